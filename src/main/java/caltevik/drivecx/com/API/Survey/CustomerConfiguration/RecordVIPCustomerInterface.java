/*
 * Retrofit declaration for the full VIP sign-up form posted to survey/record_customer by
 * CustomerModel.recordVIPCustomer. It adds first and last name, email, separate text and email
 * permissions, and two custom sign-up dates to the fields RecordCustomerInterface sends.
 */
package caltevik.drivecx.com.API.Survey.CustomerConfiguration;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecordVIPCustomerInterface {
    /**
     * Each date part is a boxed Integer, so a null day, month or year is left out of the form
     * instead of sent as a value. The int permission arguments are always sent as numbers.
     */
    @FormUrlEncoded
    @POST("survey/record_customer")
    Call<FetchCustomerModel> recordVIPCustomer (
            @Field("ClientID") String drvClientId,
            @Field("Signature") String drvClientSignature,
            @Field("LocationID") String drvLocationID,
            @Field("ContactMePermission") int contactMePermission,

            @Field("FirstName") String firstName,
            @Field("LastName") String lastName,
            @Field("Phone") String phoneNumber,
            @Field("TextPermission") int textPermission,
            @Field("Email") String emailAddress,
            @Field("EmailPermission") int emailPermission,

            @Field("CustomSignupDateFieldDay") Integer date1Day,
            @Field("CustomSignupDateFieldMonth") Integer date1Month,
            @Field("CustomSignupDateFieldYear") Integer date1Year,

            @Field("CustomSignupDateFieldDay2") Integer date2Day,
            @Field("CustomSignupDateFieldMonth2") Integer date2Month,
            @Field("CustomSignupDateFieldYear2") Integer date2Year,

            @Field("TestCase") String testCase
    );
}
