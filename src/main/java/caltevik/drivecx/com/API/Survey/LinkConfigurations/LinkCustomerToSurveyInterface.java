/*
 * Declares the Retrofit endpoint that asks the server to tie a customer to a quick-rating survey.
 * It returns a Call whose JSON body is parsed into LinkModel.
 */
package caltevik.drivecx.com.API.Survey.LinkConfigurations;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LinkCustomerToSurveyInterface {

    /**
     * A form-encoded POST. Retrofit leaves out of the body any field whose argument is null.
     */
    @FormUrlEncoded
    @POST("survey/link_customer_to_quick_rating")
    Call<LinkModel> linkCustomerToSurvey(@Field("ClientID") String clientID, @Field("Signature") String signature,
                                         @Field("LocationID") String locationID,
                                         @Field("ClientCustomerID") String clientCustomerID, @Field("QuickRatingSurveyID") String quickRatingSurveyID,
                                         @Field("TestCase") String testCase);
}
