/*
 * Retrofit declaration of the form-encoded POST that asks the registration backend to send an
 * onboarding email. The reply is parsed into SendOnboardingEmailModel.
 */
package caltevik.drivecx.com.API.Register.SendWelcomeEmail;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SendOnboardingEmailInterface {
    /**
     * Each argument is sent as a form field under the key in its annotation, and Boolean IsDev
     * goes out as "true" or "false".
     */
    @FormUrlEncoded
    @POST("register/send_onboarding_email")
    Call<SendOnboardingEmailModel> sendOnboardingEmail(
            @Field("Signature") String driveCXSignature,
            @Field("EmailAddress") String emailAddress,
            @Field("DeviceType") String deviceType,
            @Field("DeviceID") String deviceID,
            @Field("Context") String context,
            @Field("IsDev") Boolean isDev
    );
}
