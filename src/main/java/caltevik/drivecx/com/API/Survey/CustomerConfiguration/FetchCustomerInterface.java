/*
 * Retrofit declaration that looks up a customer by phone number on survey/fetch_customer. It
 * authenticates with client ID, signature and location, and the reply is a FetchCustomerModel.
 */
package caltevik.drivecx.com.API.Survey.CustomerConfiguration;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FetchCustomerInterface {
    @FormUrlEncoded
    @POST("survey/fetch_customer")
    Call<FetchCustomerModel> getCustomer (
            @Field("ClientID") String drvClientId,
            @Field("Signature") String drvClientSignature,
            @Field("LocationID") String drvLocationID,
            @Field("Phone") String phone,
            @Field("TestCase") String testCase
    );
}
