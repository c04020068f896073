package caltevik.drivecx.com.API.Client.FetchIPAddress;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Reply of fetch_ip_address: the device's address as the backend saw it. It also holds the static
 * sender.
 */
public class IPAddressModel {

    interface FetchIPAddressInterface {
        @FormUrlEncoded
        @POST("client/fetch_ip_address")
        Call<IPAddressModel> fetchIPAddress(@Field("Code") String code);
    }

    @Expose
    @SerializedName("Success")
    Boolean Success;

    @Expose
    @SerializedName("IPAddress")
    String IPAddress;

    public String getIPAddress() {
        return IPAddress;
    }

    /**
     * Runs before login, so it sends no client id or signature; the code is passed through as given.
     */
    public static void fetchIPAddress(Context context, String code, Callback<IPAddressModel> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIHelper.getDriveCXBaseURL(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        retrofit.create(FetchIPAddressInterface.class).fetchIPAddress(code).enqueue(callback);
    }
}
