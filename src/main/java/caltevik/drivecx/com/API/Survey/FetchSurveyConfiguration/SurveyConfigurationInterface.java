/*
 * Retrofit declaration that requests a client's survey configuration, authenticated by client ID
 * and signature. A Boolean flag is sent as "true" or "false" to ask for images embedded as Base64,
 * and the reply is a SurveyConfigurationModel.
 */
package caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SurveyConfigurationInterface {
    @FormUrlEncoded
    @POST("survey/fetch_survey_configuration")
    Call<SurveyConfigurationModel> getSurveyConfiguration (
            @Field("ClientID") String drvClientId,
            @Field("Signature") String drvClientSignature,
            @Field("FetchBase64Images") Boolean fetchBase64Images,
            @Field("TestCase") String testCase
    );
}
