/*
 * Gson model of the API-key fetch reply, plus the static call that requests it. fetchAPIKey builds
 * a Retrofit client on the registration base URL from APIHelper, adds the app's register signature
 * to the caller's username and password, and enqueues the form POST so the caller's callback
 * receives the parsed reply.
 */
package caltevik.drivecx.com.API.Register.FetchAPIKey;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FetchAPIKeyModel {
    /**
     * Success is a Boolean wrapper, so it stays null when the reply omits the key.
     */
    @SerializedName("Success")
    @Expose
    Boolean Success;

    @SerializedName("DRVClients_ID")
    @Expose
    String DRVClients_ID;

    @SerializedName("APIKey")
    @Expose
    String APIKey;

    @SerializedName("ErrorMessage")
    @Expose
    String ErrorMessage;

    public Boolean getSuccess() {
        return Success;
    }

    public String getDRVClients_ID() {
        return DRVClients_ID;
    }

    public String getAPIKey() {
        return APIKey;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public static void fetchAPIKey(
            final Context context,
            final String username,
            final String password,
            final Callback<FetchAPIKeyModel> fetchAPIKeyModelCallback
       ) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIHelper.getDriveCXBaseURLToRegister(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FetchAPIKeyInterface fetchAPIKeyInterface =
                retrofit.create(FetchAPIKeyInterface.class);

        Call<FetchAPIKeyModel> callFetchAPIKeyModel = fetchAPIKeyInterface.fetchAPIKey(
                APIHelper.getRegisterSignature(context),
                username,
                password
        );
        // Returns at once; the result arrives only through the callback.
        callFetchAPIKeyModel.enqueue(fetchAPIKeyModelCallback);
    }
}
