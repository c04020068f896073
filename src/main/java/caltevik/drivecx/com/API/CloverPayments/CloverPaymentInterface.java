/*
 * Declares the Retrofit endpoint that creates a payment on a Clover order.
 */
package caltevik.drivecx.com.API.CloverPayments;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CloverPaymentInterface {


    /**
     * Both IDs fill the path segments, the token goes in the access_token query parameter, and the
     * body is sent unchanged.
     */
    @POST("merchants/{merchantId}/orders/{orderId}/payments")
    Call<CloverPayment> makeCloverPaymentOnCloverOrder(@Path("merchantId") String merchantId,
                                                       @Path("orderId") String cloverOrderID,
                                                       @Query("access_token") String access_token,
                                                       @Body RequestBody jsonBody);
}
