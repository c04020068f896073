/*
 * Gson target for the customer object nested in a FetchCustomerModel reply, exposing the
 * customer's name, ID, contact details and permission flags. The static recordVIPCustomer takes
 * the latest guest's VIP sign-up data from OrderDataSingleton. It posts that data with the client
 * ID, signature, location and saved test case to survey/record_customer through
 * RecordVIPCustomerInterface. The reply comes back as a FetchCustomerModel.
 */
package caltevik.drivecx.com.API.Survey.CustomerConfiguration;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.VIPDate;
import caltevik.drivecx.com.Flows.VIPUserInfo;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomerModel {
    @SerializedName("FirstName")
    @Expose
    String FirstName;
    @SerializedName("LastName")
    @Expose
    String LastName;
    @SerializedName("DRVClientCustomer_ID")
    @Expose
    String DRVClientCustomer_ID;

    @SerializedName("EmailPermission")
    @Expose
    String EmailPermission;
    @SerializedName("EmailAddress")
    @Expose
    String EmailAddress;
    @SerializedName("TextPermission")
    @Expose
    String TextPermission;
    @SerializedName("PhoneNumber")
    @Expose
    String PhoneNumber;

    public String getDRVClientCustomer_ID() {
        return DRVClientCustomer_ID;
    }

    /**
     * A customer counts as VIP when either permission string is exactly "1", so "0" with "1" gives
     * true. EmailPermission must be non-null, and TextPermission must also be non-null whenever
     * EmailPermission is not "1".
     */
    public Boolean isVIPCustomer() {
        return (EmailPermission.equals("1")) || (TextPermission.equals("1"));
    }

    /**
     * Removes every hyphen but no other separator, so "555-123-4567" becomes "5551234567" and
     * "(555) 123" stays unchanged. A missing number stays null.
     */
    public String getPhoneNumber() {
        if (PhoneNumber != null)
            return PhoneNumber.replace("-","");
        else
            return null;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    /**
     * Uses the general base URL rather than the registration one. A guest must already be in
     * OrderDataSingleton with its VIP info and both dates set, because each is dereferenced
     * without a null check.
     */
    public static void recordVIPCustomer(Context context, Callback<FetchCustomerModel> customerModelCallback) {
        Retrofit retroFitBuilder = new Retrofit.Builder()
                .baseUrl(APIHelper.getDriveCXBaseURL(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RecordVIPCustomerInterface vipCustomerInterface = retroFitBuilder.create(RecordVIPCustomerInterface.class);
        String clientID = APIHelper.getClientId(context);
        String signature = APIHelper.getSignature(context);
        String locationID = APIHelper.getLocation(context);
        // This path always sends a contact-me permission of 1. Per-channel consent is carried
        // separately by textPermission and emailPermission.
        int contactMePermission = 1;

        Call<FetchCustomerModel> call;

        VIPUserInfo vipUserInfo = OrderDataSingleton.getInstance().getLatestGuest().getVipUserInfo();
        String firstName = vipUserInfo.getFirstName();
        String lastName = vipUserInfo.getLastName();
        int textPermission =vipUserInfo.getTextPermission();
        String phoneNumber = vipUserInfo.getPhoneNumber();
        int emailPermission = vipUserInfo.getEmailPermission();
        String email = vipUserInfo.getEmail();

        VIPDate date1 = vipUserInfo.getDateOne();
        VIPDate date2 = vipUserInfo.getDateTwo();

        // The test case string saved in shared preferences is forwarded unchanged as the TestCase
        // field.
        DCXSharedPreferences dcxPrefs = new DCXSharedPreferences(context);

        // VIP
        call = vipCustomerInterface.recordVIPCustomer(clientID,signature,locationID,
                contactMePermission,
                firstName,
                lastName,
                phoneNumber,
                textPermission,
                email,
                emailPermission,
                date1.getDay(),
                date1.getMonth(),
                date1.getYear(),
                date2.getDay(),
                date2.getMonth(),
                date2.getYear(),
                dcxPrefs.getTestCase());
        // Asynchronous, so the method returns before the server replies. Success, failure and the
        // parsed FetchCustomerModel all arrive through customerModelCallback.
        call.enqueue(customerModelCallback);
    }
}
