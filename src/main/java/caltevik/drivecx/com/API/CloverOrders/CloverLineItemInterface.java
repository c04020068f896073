/*
 * Declares the Clover POST that creates a line item on an order, with the merchant and order ids
 * in the path, the access token as a query parameter and a raw JSON body.
 */
package caltevik.drivecx.com.API.CloverOrders;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CloverLineItemInterface {
    @POST("merchants/{merchantId}/orders/{orderId}/line_items")
    Call<CloverLineItem> createCloverLineItem(@Path("merchantId") String merchantId,
                                              @Path("orderId") String orderId,
                                              @Query("access_token") String access_token,
                                              @Body RequestBody body);
}
