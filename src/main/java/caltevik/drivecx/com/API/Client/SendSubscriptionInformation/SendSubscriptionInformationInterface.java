/*
 * Declares a JSON-body POST to subscriptions/app whose reply Gson maps into
 * SendSubscriptionInformationModel.
 */
package caltevik.drivecx.com.API.Client.SendSubscriptionInformation;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SendSubscriptionInformationInterface {

    @POST("subscriptions/app")
    Call<SendSubscriptionInformationModel> sendSubscriptionInformation(@Body RequestBody body);

}
