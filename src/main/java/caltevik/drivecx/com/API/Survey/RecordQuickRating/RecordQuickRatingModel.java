/*
 * Sends the latest guest's quick rating and reads back the server's reply. The static method
 * builds a Retrofit client and takes credentials from APIHelper and order details from
 * OrderDataSingleton. It then enqueues the request, so the result reaches only the callback.
 */
package caltevik.drivecx.com.API.Survey.RecordQuickRating;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecordQuickRatingModel {
  /**
   * Gson maps these fields by JSON key, and a missing key leaves a field null.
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
  
  public Boolean getSuccess() {
    return Success;
  }
  
  public String getErrorMessage() {
    return ErrorMessage;
  }
  
  public String getSurveyID() {
    return SurveyID;
  }
  
  public static void recordQuickRatingModel(AppCompatActivity activity, Callback<RecordQuickRatingModel> callback) {
    RecordQuickRatingInterface request = new Retrofit.Builder().baseUrl(APIHelper.getDriveCXBaseURL(activity))
      .addConverterFactory(GsonConverterFactory.create())
      .build()
      .create(RecordQuickRatingInterface.class);
    
    String clientId = APIHelper.getClientId(activity);
    String signature = APIHelper.getSignature(activity);
    String locationId = APIHelper.getLocation(activity);
    OrderDataSingleton singleton = OrderDataSingleton.getInstance();
    // Requires a latest guest in the singleton, which is dereferenced without a check.
    Integer quickRating = singleton.getLatestGuest().getQuickRatingSelection();
    String server = singleton.getServerNumber();
    String checkNumber = singleton.getCheckNumber();
    String tableNumber = singleton.getTableNumber();
    // These values are fixed: manager notifications are always requested as 1, and the source is
    // always the literal "Clover".
    Integer sendManagerNotifications = 1;
    String source = "Clover";
    String testCase = new DCXSharedPreferences(activity).getTestCase();
    Call<RecordQuickRatingModel> call = request.recordQuickRating(clientId, signature, locationId, quickRating, server, checkNumber, tableNumber, sendManagerNotifications, source,
      testCase);
    // Returns immediately; the parsed RecordQuickRatingModel or the failure arrives later through
    // the callback.
    call.enqueue(callback);
    
  }
}
