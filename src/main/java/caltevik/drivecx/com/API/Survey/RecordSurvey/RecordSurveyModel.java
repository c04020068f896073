/*
 * Submits one guest's full survey and reads the server's reply. The static method builds a
 * Retrofit client and assembles the answers from the guest's SurveyDataInfo and the customer
 * details from the guest's CustomerModel. It takes the server's name from AppSingleton and the
 * check, table and server numbers from OrderDataSingleton, passing all of them positionally to
 * RecordSurveyInterface. The request is enqueued, so the outcome is delivered only through the
 * callback.
 */
package caltevik.drivecx.com.API.Survey.RecordSurvey;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Survey.CustomerConfiguration.CustomerModel;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.SurveyDataInfo;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.Guest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class handles the methods needed for Processing a record Survey call.
 */

public class RecordSurveyModel {

    /**
     * Filled by Gson from the reply by JSON key; absent keys leave the fields null.
     */
    @SerializedName("Success")
    @Expose
    Boolean Success;

    @SerializedName("ErrorMessage")
    @Expose
    String ErrorMessage;

    @SerializedName("SurveyID")
    @Expose
    String SurveyID;

    /**
     * Returns a Boolean wrapper, so callers must handle null when the reply had no Success key.
     */
    public Boolean getSuccess() {
        return Success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getSurveyID() {
        return SurveyID;
    }

    /**
     * @param activity     Your current activity context from activity from
     * @param callback     callback for the response
     * @param currentGuest guest whose survey answers are recorded
     */
    public static void recordSurveyModel(AppCompatActivity activity, Callback<RecordSurveyModel> callback, Guest currentGuest) {

        // A new client is built for each submission against the configured base URL, with Gson
        // converting the JSON reply.
        RecordSurveyInterface request = new Retrofit.Builder().baseUrl(APIHelper.getDriveCXBaseURL(activity))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RecordSurveyInterface.class);

        String clientID = APIHelper.getClientId(activity);
        String signatured = APIHelper.getSignature(activity);
        String locationID = APIHelper.getLocation(activity);

        OrderDataSingleton singleton = OrderDataSingleton.getInstance();

        // Read directly from the guest's field and dereferenced below without a check, so the
        // guest must carry survey data.
        SurveyDataInfo surveyDataInfo = currentGuest.surveyDataInfo;

        CustomerModel customerModel = currentGuest.getCustomerModel();

        // Customer details start as null and stay null when the guest has no customer model.
        // Retrofit then leaves those fields out of the form body instead of failing.
        String clientCustomerID = null;
        String FirstName = null;
        String LastName = null;
        String Email = null;
        String Phone = null;
        if (customerModel != null) {
            clientCustomerID = customerModel.getDRVClientCustomer_ID();
            FirstName = customerModel.getFirstName();
            LastName = customerModel.getLastName();
            Email = customerModel.getEmailAddress();
            Phone = customerModel.getPhoneNumber();
        }
        // Requires an employee in AppSingleton. Its name fills WhoWasYourServer, while the
        // separate Server field gets the order's server number.
        String WhoWasYourServer = AppSingleton.getInstance().getEmployee().getName();
        String quickRatingSurveyID = currentGuest.getQuickRatingId();

        String CheckNumber = singleton.getCheckNumber();
        String TableNumber = singleton.getTableNumber();
        String ServerNumber = singleton.getServerNumber();

        // The source is always the literal "Clover", and the test case comes from stored
        // preferences.
        String Source = "Clover";
        String testCase = new DCXSharedPreferences(activity).getTestCase();

        // Arguments follow the interface order exactly, including location before signature.
        // Several neighbouring arguments share the String or Integer type, so a swap would still
        // compile and would send answers under the wrong keys.
        Call<RecordSurveyModel> call = request.recordSurvey(clientID, locationID, signatured, clientCustomerID, quickRatingSurveyID, WhoWasYourServer,
                //Default text
                surveyDataInfo.getUserDefinedFreeForm_1(), surveyDataInfo.getDineoutFrequency_1(), surveyDataInfo.getDineoutFrequency_2(),
                surveyDataInfo.getDineoutFrequencyFreeForm_2(), surveyDataInfo.getNetPromoterScore(), surveyDataInfo.getNetPromoterScoreFreeForm_2(),
                surveyDataInfo.getNetPromoterScoreFreeForm_3(), surveyDataInfo.getMarketingIntelligence_1(), surveyDataInfo.getMarketingIntelligenceFreeForm_1(),
                surveyDataInfo.getMarketingIntelligence_2(), surveyDataInfo.getMarketingIntelligenceFreeForm_2(), surveyDataInfo.getMarketingIntelligence_3(),
                surveyDataInfo.getMarketingIntelligenceFreeForm_3(),

                //Multiple Choices
                surveyDataInfo.getUserDefinedMultipleChoice_1(), surveyDataInfo.getUserDefinedMultipleChoice_2(), surveyDataInfo.getUserDefinedMultipleChoice_3(),

                //Ratings
                surveyDataInfo.getProductAnswer_1(), surveyDataInfo.getProductAnswer_2(), surveyDataInfo.getProductAnswer_3(), surveyDataInfo.getProductAnswerFreeForm_1(),
                surveyDataInfo.getServiceAnswer_1(), surveyDataInfo.getServiceAnswer_2(), surveyDataInfo.getServiceAnswer_3(), surveyDataInfo.getServiceAnswerFreeForm_1(),
                surveyDataInfo.getAmbianceAnswer_1(), surveyDataInfo.getAmbianceAnswer_2(), surveyDataInfo.getAmbianceAnswer_3(), surveyDataInfo.getAmbianceAnswerFreeForm_1(),

                //Customer details
                FirstName, LastName, Email, Phone,

                //Other Values taken from singleton
                ServerNumber, CheckNumber, TableNumber,

                //Source and testCase
                Source, testCase
        );
        // Returns at once; the parsed RecordSurveyModel or the failure arrives later through the
        // callback.
        call.enqueue(callback);
    }
}
