/*
 * Gson model of the login reply, plus the static login call. login builds a Retrofit client on the
 * registration base URL, puts the register signature from APIHelper before the caller's
 * credentials, and enqueues the form POST. The parsed LoginModel reaches the caller's callback
 * asynchronously, so this method returns before any field is filled.
 */
package caltevik.drivecx.com.API.Register.Login;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginModel {
    /**
     * Each field names its exact JSON key; Success is a Boolean wrapper, so a missing key leaves
     * it null rather than false.
     */
    @SerializedName("Success")
    @Expose
    Boolean Success;

    @SerializedName("ErrorMessage")
    @Expose
    String ErrorMessage;

    @SerializedName("ClientID")
    @Expose
    String ClientID;

    @SerializedName("UserID")
    @Expose
    String UserID;

    @SerializedName("APIKey")
    @Expose
    String APIKey;

    @SerializedName("FirstName")
    @Expose
    String FirstName;

    @SerializedName("LastName")
    @Expose
    String LastName;

    @SerializedName("RedirectURL")
    @Expose
    String RedirectURL;

    /**
     * UserType arrives as a JSON object whose keys and values Gson reads as strings into a
     * HashMap.
     */
    @SerializedName("UserType")
    @Expose
    HashMap<String, String> UserType;

    @SerializedName("TestCase")
    @Expose
    String TestCase;

    public Boolean getSuccess() {
        return Success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getClientID() {
        return ClientID;
    }

    public String getUserID() {
        return UserID;
    }

    public String getAPIKey() {
        return APIKey;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getRedirectURL() {
        return RedirectURL;
    }

    public HashMap<String, String> getUserType() {
        return UserType;
    }

    public String getTestCase() {
        return TestCase;
    }

    public static void login(
            final Context context,
            final String username,
            final String password,
            final Callback<LoginModel> loginModelCallback
    ) {
        // A new Retrofit client is created per call, using the same registration base URL as the
        // API-key fetch.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIHelper.getDriveCXBaseURLToRegister(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        LoginInterface loginInterface =
                retrofit.create(LoginInterface.class);

        Call<LoginModel> loginModelCall = loginInterface.login(
                APIHelper.getRegisterSignature(context),
                username,
                password
        );
        loginModelCall.enqueue(loginModelCallback);
    }
}
