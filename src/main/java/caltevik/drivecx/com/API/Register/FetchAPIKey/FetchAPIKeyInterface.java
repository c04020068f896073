/*
 * Retrofit form POST to the registration endpoint that sends the signature, username and password
 * as form fields and parses the reply into FetchAPIKeyModel.
 */
package caltevik.drivecx.com.API.Register.FetchAPIKey;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FetchAPIKeyInterface {
    @FormUrlEncoded
    @POST("register/fetch_api_key")
    Call<FetchAPIKeyModel> fetchAPIKey(
            @Field("Signature") String signature,
            @Field("Username") String username,
            @Field("Password") String password
    );
}
