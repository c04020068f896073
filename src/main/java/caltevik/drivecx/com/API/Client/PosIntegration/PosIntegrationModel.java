/*
 * Fetches the POS configuration for one device. getPosIntegration builds a Retrofit client on the
 * register base URL, fills the form from stored preferences and the APIHelper signature, and
 * enqueues the call so that Gson fills this model for the callback. The getters then give the
 * integrator name and the two table flags.
 */
package caltevik.drivecx.com.API.Client.PosIntegration;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Reply of fetch_pos_configuration: which POS the client integrates with and which table modes
 * are on. Missing flags read as false. It also holds the static sender.
 */
public class PosIntegrationModel {

    interface PosIntegrationInterface {
        @FormUrlEncoded
        @POST("register/fetch_pos_configuration")
        Call<PosIntegrationModel> getPosIntegration(@Field("ClientID") String clientID,
                                                    @Field("Signature") String signature,
                                                    @Field("DeviceID") String deviceID,
                                                    @Field("TestCase") String testCase);
    }

    /**
     * Boxed, so a reply without Success gives null, and callers must check it before unboxing.
     */
    @Expose
    @SerializedName("Success")
    Boolean Success;

    @Expose
    @SerializedName("ErrorMessage")
    String ErrorMessage;

    @Expose
    @SerializedName("POSIntegrator")
    String POSIntegrator;

    @Expose
    @SerializedName("OrderAtTableEnabled")
    boolean OrderAtTableEnabled;

    @Expose
    @SerializedName("PayAtTableEnabled")
    boolean PayAtTableEnabled;

    public Boolean getSuccess() {
        return Success;
    }

    public String getPOSIntegrator() {
        return POSIntegrator;
    }

    public boolean isOrderAtTableEnabled() {
        return OrderAtTableEnabled;
    }

    public boolean isPayAtTableEnabled() {
        return PayAtTableEnabled;
    }

    /**
     * A null device id, client id or signature leaves its field out.
     */
    public static void getPosIntegration(Context context, String deviceId, Callback<PosIntegrationModel> callback) {
        // A new Retrofit instance is built on each call and nothing is cached, so a base URL
        // changed in preferences applies to the next request.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIHelper.getDriveCXBaseURLToRegister(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // getSignature returns null until login has stored both the client id and the secret, so
        // an unregistered device sends neither credential.
        Call<PosIntegrationModel> call = retrofit.create(PosIntegrationInterface.class).getPosIntegration(
                APIHelper.getClientId(context),
                APIHelper.getSignature(context),
                deviceId,
                new DCXSharedPreferences(context).getTestCase());
        // enqueue runs the request asynchronously: the callback gets the parsed model in
        // onResponse, or gets onFailure on a network or parse error.
        call.enqueue(callback);
    }
}
