/*
 * Retrofit declaration that posts only a phone number and a contact-me permission to
 * survey/record_customer. RecordVIPCustomerInterface uses the same endpoint with name, email and
 * date fields added, and both replies parse as FetchCustomerModel.
 */
package caltevik.drivecx.com.API.Survey.CustomerConfiguration;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecordCustomerInterface {
    @FormUrlEncoded
    @POST("survey/record_customer")
    Call<FetchCustomerModel> recordCustomer (
            @Field("ClientID") String drvClientId,
            @Field("Signature") String drvClientSignature,
            @Field("LocationID") String drvLocationID,
            @Field("Phone") String phone,
            @Field("ContactMePermission") int contactMePermission,
            @Field("TestCase") String testCase
    );
}
