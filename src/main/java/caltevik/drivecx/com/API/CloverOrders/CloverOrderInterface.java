/*
 * Retrofit declarations for creating and reading one order. Both expand the nested collections
 * that CloverOrder's wrappers hold, and both send the token as an access_token query parameter.
 */
package caltevik.drivecx.com.API.CloverOrders;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CloverOrderInterface {
	/**
	 * The body is raw JSON built by the caller.
	 */
	@POST("merchants/{merchantId}/orders?expand=lineItems,serviceCharge,discounts,credits,payments,payments.tender,refunds")
	Call<CloverOrder> createCloverOrder(
			@Path("merchantId") String merchantId,
			@Query("access_token") String accessToken,
			@Body RequestBody body
	);

	@GET("merchants/{merchantId}/orders/{orderId}?expand=lineItems,serviceCharge,discounts,credits,payments,payments.tender,refunds")
	Call<CloverOrder> getCloverOrder(
			@Path("merchantId") String merchantId,
			@Path("orderId") String orderId,
			@Query("access_token") String accessToken);
}
