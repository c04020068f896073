/*
 * Retrofit declarations for listing a merchant's orders, each expanding the same nested
 * collections. The variants differ in a fixed state filter written into the path, in whether they
 * page with limit and offset, and in how many filter values they take. Retrofit appends every
 * @Query("filter") argument as its own filter parameter after the ones in the path and URL-encodes
 * the value, so conditions such as a JSON note value travel intact.
 */
package caltevik.drivecx.com.API.CloverOrders;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CloverOrdersInterface {
	/**
	 * Plain all-states listing with paging, used by the paged getCloverOrders for ALL_ORDERS.
	 */
	@GET("merchants/{merchantId}/orders?expand=lineItems,serviceCharge,discounts,credits,payments,payments.tender,refunds")
	Call<CloverOrders> getCloverAllOrders(
			@Path("merchantId") String merchantId,
			@Query("access_token") String accessToken,
			@Query("orderBy") String orderByFilter,
			@Query("limit") int limit,
			@Query("offset") int offset,
			@Query("filter") String noteFilter,
			@Query("filter") String employeeFilter
	);

	/**
	 * No limit or offset is sent; the time filter bounds the result instead.
	 */
	@GET("merchants/{merchantId}/orders?expand=lineItems,serviceCharge,discounts,credits,payments,payments.tender,refunds")
	Call<CloverOrders> getCloverAllOrdersByTime(
			@Path("merchantId") String merchantId,
			@Query("access_token") String accessToken,
			@Query("orderBy") String orderByFilter,
			@Query("filter") String noteFilter,
			@Query("filter") String modifiedTimeFilter,
			@Query("filter") String employeeFilter
	);

	/**
	 * The only method here that authenticates with a header; the caller passes the full Bearer
	 * value.
	 */
	@GET("merchants/{merchantId}/orders?expand=lineItems,serviceCharge,discounts,credits,payments,payments.tender,refunds")
	Call<CloverOrders> getCloverAllOrdersToReport(
			@Path("merchantId") String merchantId,
			@Header("Authorization") String authorization,
			@Query("orderBy") String orderByFilter,
			@Query("filter") String modifiedTimeFilter,
			@Query("filter") String employeeFilter
	);

	/**
	 * state=open sits in the path string, so it is always sent alongside the caller's filters.
	 */
	@GET("merchants/{merchantId}/orders?expand=lineItems,serviceCharge,discounts,credits,payments,payments.tender,refunds&filter=state=open")
	Call<CloverOrders> getCloverOpenOrders(
			@Path("merchantId") String merchantId,
			@Query("access_token") String accessToken,
			@Query("orderBy") String orderByFilter,
			@Query("limit") int limit,
			@Query("offset") int offset,
			@Query("filter") String noteFilter,
			@Query("filter") String employeeFilter
	);

	/**
	 * Overload without limit and offset, chosen by the unpaged getCloverOrders.
	 */
	@GET("merchants/{merchantId}/orders?expand=lineItems,serviceCharge,discounts,credits,payments,payments.tender,refunds&filter=state=open")
	Call<CloverOrders> getCloverOpenOrders(
			@Path("merchantId") String merchantId,
			@Query("access_token") String accessToken,
			@Query("orderBy") String orderByFilter,
			@Query("filter") String noteFilter,
			@Query("filter") String employeeFilter
	);

	/**
	 * Takes both paging and a time filter; getPreviousOpenCloverOrders passes limit 100 and offset
	 * 0.
	 */
	@GET("merchants/{merchantId}/orders?expand=lineItems,serviceCharge,discounts,credits,payments,payments.tender,refunds&filter=state=open")
	Call<CloverOrders> getCloverOpenOrdersByTime(
			@Path("merchantId") String merchantId,
			@Query("access_token") String accessToken,
			@Query("orderBy") String orderByFilter,
			@Query("limit") int limit,
			@Query("offset") int offset,
			@Query("filter") String noteFilter,
			@Query("filter") String modifiedTimeFilter,
			@Query("filter") String employeeFilter
	);

	/**
	 * Locked counterpart of the paged open listing.
	 */
	@GET("merchants/{merchantId}/orders?expand=lineItems,serviceCharge,discounts,credits,payments,payments.tender,refunds&filter=state=locked")
	Call<CloverOrders> getCloverLockedOrders(
			@Path("merchantId") String merchantId,
			@Query("access_token") String accessToken,
			@Query("orderBy") String orderByFilter,
			@Query("limit") int limit,
			@Query("offset") int offset,
			@Query("filter") String noteFilter,
			@Query("filter") String employeeFilter
	);

	/**
	 * Locked orders within a time bound, used for today's locked orders.
	 */
	@GET("merchants/{merchantId}/orders?expand=lineItems,serviceCharge,discounts,credits,payments,payments.tender,refunds&filter=state=locked")
	Call<CloverOrders> getCloverLockedOrdersByTime(
			@Path("merchantId") String merchantId,
			@Query("access_token") String accessToken,
			@Query("orderBy") String orderByFilter,
			@Query("filter") String noteFilter,
			@Query("filter") String modifiedTimeFilter,
			@Query("filter") String employeeFilter
	);
}
