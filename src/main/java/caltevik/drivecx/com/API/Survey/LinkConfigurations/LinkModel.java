/*
 * Holds the JSON reply of the two survey link endpoints and builds both requests. Each static
 * method creates a Retrofit client against the configured base URL and gathers credentials from
 * APIHelper, the latest guest from OrderDataSingleton and the test case from stored preferences.
 * It then enqueues the call, so the result arrives only through the callback. Both methods read
 * the same guest, so that guest must be set before either is called.
 */
package caltevik.drivecx.com.API.Survey.LinkConfigurations;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.Guest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class handles the methods needed for Processing the Link or Link to Full Survey call.
 */

public class LinkModel {

    @SerializedName("Success")
    @Expose
    Boolean Success;

    @SerializedName("ErrorMessage")
    @Expose
    String ErrorMessage;

    @SerializedName("ClientCustomerID")
    @Expose
    String ClientCustomerID;

    public Boolean getSuccess() {
        return Success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getClientCustomerID() {
        return ClientCustomerID;
    }

    /**
     * @param context  your current context from activity your calling from
     * @param callback callback for the response
     */
    public static void linkCustomerToSurvey(Context context, Callback<LinkModel> callback) {

        // A new Retrofit instance is built on every call. Retrofit rejects a base URL that lacks a
        // trailing slash.
        LinkCustomerToSurveyInterface request = new Retrofit.Builder().baseUrl(APIHelper.getDriveCXBaseURL(context))
                .addConverterFactory(GsonConverterFactory.create()).build().create(LinkCustomerToSurveyInterface.class);

        String clientID = APIHelper.getClientId(context);
        String signature = APIHelper.getSignature(context);
        String locationID = APIHelper.getLocation(context);
        // The guest and its customer model are dereferenced without checks, so a missing one
        // throws before any request is sent.
        Guest currentGuest = OrderDataSingleton.getInstance().getLatestGuest();
        String quickRatingSurveyID = currentGuest.getQuickRatingId();
        String clientCustomerID = currentGuest.getCustomerModel().getDRVClientCustomer_ID(); //get this from the customer model

        String testCase = new DCXSharedPreferences(context).getTestCase();

        Call<LinkModel> call = request.linkCustomerToSurvey(clientID, signature, locationID, clientCustomerID, quickRatingSurveyID, testCase);
        // The call is asynchronous: the method returns at once, and the callback later gets the
        // parsed LinkModel or the failure.
        call.enqueue(callback);
    }

    public static void sendLinkToFullSurvey(Context context, Callback<LinkModel> callback) {

        SendLinkToFullSurveyInterface request = new Retrofit.Builder().baseUrl(APIHelper.getDriveCXBaseURL(context))
                .addConverterFactory(GsonConverterFactory.create()).build().create(SendLinkToFullSurveyInterface.class);

        String clientID = APIHelper.getClientId(context);
        String signature = APIHelper.getSignature(context);
        String locationID = APIHelper.getLocation(context);
        Guest currentGuest = OrderDataSingleton.getInstance().getLatestGuest();
        String quickRatingSurveyID = currentGuest.getQuickRatingId();
        String clientCustomerID = currentGuest.getCustomerModel().getDRVClientCustomer_ID(); //get this from the customer model

        // Sends the same fields as the link call plus the customer's phone, which the full-survey
        // endpoint also takes.
        String phone = currentGuest.getCustomerModel().getPhoneNumber();
        String testCase = new DCXSharedPreferences(context).getTestCase();

        Call<LinkModel> call = request.sendLinkToFullSurvey(clientID, signature, locationID, clientCustomerID, quickRatingSurveyID, phone, testCase);
        call.enqueue(callback);
    }
}
