/*
 * Retrofit form POST to the login endpoint that sends the signature, username and password as form
 * fields and parses the reply into LoginModel.
 */
package caltevik.drivecx.com.API.Register.Login;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginInterface {
    @FormUrlEncoded
    @POST("register/log_in")
    Call<LoginModel> login(
            @Field("Signature") String signature,
            @Field("Username") String username,
            @Field("Password") String password
    );
}
