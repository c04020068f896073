/*
 * Declares the Retrofit endpoint that asks the server to send a full-survey link to a customer.
 * The JSON reply is parsed into the shared LinkModel.
 */
package caltevik.drivecx.com.API.Survey.LinkConfigurations;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SendLinkToFullSurveyInterface {

    /**
     * Argument order matters here: the phone comes before the test case, matching the call in
     * LinkModel.
     */
    @FormUrlEncoded
    @POST("survey/send_link_to_full_survey")
    Call<LinkModel> sendLinkToFullSurvey(@Field("ClientID") String clientID, @Field("Signature") String signature,
                                         @Field("LocationID") String locationID,
                                         @Field("ClientCustomerID") String clientCustomerID, @Field("QuickRatingSurveyID") String quickRatingSurveyID,
                                         @Field("Phone") String phone, @Field("TestCase") String testCase);
}
