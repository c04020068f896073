/*
 * Holds the registration backend's reply to an onboarding-email request, and also issues that
 * request. sendOnboardingEmail builds a Retrofit client with a Gson converter on the registration
 * base URL. It fills the form with the register signature, a fixed device type and the app-wide
 * subscription string, then queues the call. Gson fills Success and ErrorMessage from the JSON
 * reply before the callback sees this object.
 */
package caltevik.drivecx.com.API.Register.SendWelcomeEmail;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.Flows.AppSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SendOnboardingEmailModel {
    @SerializedName("Success")
    @Expose
    Boolean Success;

    public Boolean getSuccess() {
        return Success;
    }

    @SerializedName("ErrorMessage")
    @Expose
    String ErrorMessage;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    /**
     * Returns at once, because the result or any network failure reaches the caller only through
     * callback. The request is sent to the registration base URL, while the IsDev test compares
     * the general base URL.
     */
    public static void sendOnboardingEmail(Context context, String emailAddress, String deviceID, Callback<SendOnboardingEmailModel> callback) {
        Retrofit retroFitBuilder = new Retrofit.Builder()
                .baseUrl(APIHelper.getDriveCXBaseURLToRegister(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SendOnboardingEmailInterface onboardingInterface = retroFitBuilder.create(SendOnboardingEmailInterface.class);

        // IsDev is true when the app points at the development backend
        Call<SendOnboardingEmailModel> call =
                onboardingInterface.sendOnboardingEmail(
                        APIHelper.getRegisterSignature(context),
                        emailAddress,
                        "Clover",
                        deviceID,
                        AppSingleton.getInstance().getSubscriptionString(),
                        APIHelper.getDriveCXBaseURL(context).equals("https://dev.service.example/api/"));
        // enqueue runs the call off the calling thread, and Retrofit delivers the callback on
        // Android's main thread.
        call.enqueue(callback);
    }
}
