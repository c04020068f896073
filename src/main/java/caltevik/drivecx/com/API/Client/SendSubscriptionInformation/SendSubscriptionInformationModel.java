/*
 * Posts subscription data as a JSON body built from three sources: the client id from APIHelper,
 * the secret API key from DCXSharedPreferences and a payload string from AppSingleton. These go
 * into one JSON object, and the request is enqueued to a fixed subscription host. The reply's only
 * mapped field is Success.
 */
package caltevik.drivecx.com.API.Client.SendSubscriptionInformation;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SendSubscriptionInformationModel {

    @Expose
    @SerializedName("Success")
    Boolean Success;




    public Boolean getSuccess() {
        return Success;
    }




    /**
     * The payload string must already be stored in AppSingleton, since it is read once here and
     * sent as it is.
     */
    public static void sendSubscriptionInformation(Context context, Callback<SendSubscriptionInformationModel> callback) {
        String driveID = APIHelper.getClientId(context);
        DCXSharedPreferences sharedPreferences = new DCXSharedPreferences(context);
        String secretKey = sharedPreferences.getSecretApiKey();
        AppSingleton singleton = AppSingleton.getInstance();
        String payload = singleton.getSubscriptionString();

        JSONObject jsonObject = new JSONObject();
        RequestBody body = null;

        // The JSON keys are sent exactly as written, and a JSONException is only printed.
        try {
            jsonObject.put("DriveID", driveID);
            jsonObject.put("ApiKey ", secretKey);
            jsonObject.put("Payload ", payload);
            MediaType mediaType = MediaType.parse("application/json");
            body = RequestBody.create(mediaType, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // This host is fixed in code rather than taken from APIHelper's configured base URL, as
        // the other client calls do.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl( " https://subscription.vendor.example/api/" )
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        SendSubscriptionInformationInterface ssii = retrofit.create(SendSubscriptionInformationInterface.class);


        Call<SendSubscriptionInformationModel> call = ssii.sendSubscriptionInformation(body);


        call.enqueue(callback);



    }







}
