package caltevik.drivecx.com.API.CloverOrders;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Wrapper for a list response of orders, plus the static helpers that build filtered order
 * queries.
 */
public class CloverOrders {

	@Expose
	@SerializedName("elements")
	private List<CloverOrder> elements;

	public List<CloverOrder> getElements() {
		return elements;
	}
	public void setElements(List<CloverOrder> elements) {
		this.elements = elements;
	}

	/**
	 * Chooses the state-specific endpoint. ALL_ORDERS applies no state filter.
	 */
	public static enum TypeOfGet{
		ALL_ORDERS,
		OPEN_ORDERS,
		LOCKED_ORDERS
	}

	//================================================================= API REQUEST ========================================================================
	public static void getCloverOrders(Context context, TypeOfGet typeOfGet, String limit, String offset, String orderByTimeMode, String tableNumber, String employeeId,
									   final Callback<CloverOrders> callback){
		// Paged query. limit and offset are decimal strings; a non-numeric value throws
		// NumberFormatException before any request is sent. orderByTimeMode must not be null:
		// "ASC" gives "modifiedTime ASC".
		String base_url = context.getResources().getString(R.string.clover_cash_payment_base_url);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(base_url)
				.addConverterFactory(GsonConverterFactory.create()).build();

		CloverOrdersInterface orderInterface = retrofit.create(CloverOrdersInterface.class);

		String cloverAccessToken = AppSingleton.getInstance().getCloverAccessToken();
		String merchantId = AppSingleton.getInstance().getMerchantId();

		String orderByFilter = "modifiedTime "+orderByTimeMode.trim();
		// Both filters start as "note!=EMPTY", so with no table and no employee only orders
		// carrying a note are listed.
		String noteFilter = "note!=EMPTY";
		String employeeFilter = "note!=EMPTY";

		if(tableNumber!=null) {
			// Matches the note against JSON holding the table number. For example, table 5 gives
			// note={"tableNumber":"5"}.
			noteFilter = "note={\"tableNumber\":\""+tableNumber+"\"}";
		}

		if(employeeId!=null){
			employeeFilter = "employee.id="+employeeId;
		}

		Call<CloverOrders> call;
		switch(typeOfGet){
			case ALL_ORDERS:
				call =  orderInterface.getCloverAllOrders(merchantId,cloverAccessToken, orderByFilter, Integer.parseInt(limit), Integer.parseInt(offset), noteFilter, employeeFilter);
				break;
			case OPEN_ORDERS:
				call =  orderInterface.getCloverOpenOrders(merchantId,cloverAccessToken, orderByFilter, Integer.parseInt(limit), Integer.parseInt(offset), noteFilter, employeeFilter);
				break;
			case LOCKED_ORDERS:
				call =  orderInterface.getCloverLockedOrders(merchantId,cloverAccessToken, orderByFilter, Integer.parseInt(limit), Integer.parseInt(offset), noteFilter, employeeFilter);
				break;
			default:
				call =  orderInterface.getCloverAllOrders(merchantId,cloverAccessToken, orderByFilter, Integer.parseInt(limit), Integer.parseInt(offset), noteFilter, employeeFilter);
				break;
		}


		call.enqueue(callback);
	}


	/**
	 * Unpaged query. ALL_ORDERS merges today's orders with earlier open ones, OPEN_ORDERS ignores
	 * the day boundary, and LOCKED_ORDERS covers only today.
	 */
	public static void getCloverOrders(final Context context, TypeOfGet typeOfGet, final String orderByTimeMode, final String tableNumber, String employee_id,
									   final Callback<CloverOrders> callback){
		String base_url = context.getResources().getString(R.string.clover_cash_payment_base_url);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(base_url)
				.addConverterFactory(GsonConverterFactory.create()).build();

		CloverOrdersInterface orderInterface = retrofit.create(CloverOrdersInterface.class);

		String cloverAccessToken = AppSingleton.getInstance().getCloverAccessToken();
		String merchantId = AppSingleton.getInstance().getMerchantId();

		String orderByFilter = "modifiedTime "+orderByTimeMode.trim();
		String noteFilter = "note!=EMPTY";
		String employeeFilter = "note!=EMPTY";
		String modifiedTimeFilter;

		if(tableNumber!=null) {
			noteFilter = "note={\"tableNumber\":\""+tableNumber+"\"}";
		}
		if(employee_id!=null){
			employeeFilter = "employee.id="+employee_id;
		}


		{
			// Sets local midnight of the current day in epoch milliseconds. The millisecond part
			// of now is kept, so at 14:30:12.345 the bound is midnight plus 345 ms.
			Date date = new Date();
			date.setHours(0);
			date.setMinutes(0);
			date.setSeconds(0);
			modifiedTimeFilter = "modifiedTime>="+date.getTime();
		}

		Call<CloverOrders> call;
		switch(typeOfGet){
			case ALL_ORDERS:

				orderInterface.getCloverAllOrdersByTime(merchantId,cloverAccessToken, orderByFilter, noteFilter, modifiedTimeFilter, employeeFilter)
						.enqueue(new Callback<CloverOrders>() {
							@Override
							public void onResponse(Call<CloverOrders> call, Response<CloverOrders> response) {


								if (response.body() == null) {
									callback.onFailure(call, new Exception(response.message()));
									return;
								}
								// The second request starts only after this one returns, so the
								// two lists are fetched in sequence.
								final List<CloverOrder> todayOrders = response.body().getElements();
								CloverOrders.getPreviousOpenCloverOrders(context, orderByTimeMode, tableNumber, employee_id, new Callback<CloverOrders>() {
									@Override
									public void onResponse(Call<CloverOrders> call, Response<CloverOrders> response) {

										if (response.body() == null) {
											callback.onFailure(call, new Exception(response.message()));
											return;
										}
										List<CloverOrder> finalList = new ArrayList<CloverOrder>();
										// Keeps the merged list in the requested direction. Any
										// mode containing "ASC" puts the earlier orders first; any
										// other mode puts today's first.
										if(orderByTimeMode.contains("ASC")){
											finalList.addAll(response.body().getElements()); //previous
											finalList.addAll(todayOrders);//today
										}else{
											finalList.addAll(todayOrders);//today
											finalList.addAll(response.body().getElements()); //previous
										}

										// The merged list is delivered through the second response
										// and call, with its elements replaced.
										response.body().setElements(finalList);
										callback.onResponse(call, response);
									}

									@Override
									public void onFailure(Call<CloverOrders> call, Throwable t) {
										callback.onFailure(call, t);
									}
								});
							}

							@Override
							public void onFailure(Call<CloverOrders> call, Throwable t) {
								callback.onFailure(call, t);
							}
						});
				// ALL_ORDERS has already enqueued its own chained calls, so it must not fall
				// through to the shared enqueue below.
				return;
			case OPEN_ORDERS:
				call =  orderInterface.getCloverOpenOrders(merchantId,cloverAccessToken, orderByFilter, noteFilter, employeeFilter);
				break;
			case LOCKED_ORDERS:
				call =  orderInterface.getCloverLockedOrdersByTime(merchantId,cloverAccessToken, orderByFilter, noteFilter, modifiedTimeFilter, employeeFilter);
				break;
			default:
				call =  orderInterface.getCloverOpenOrders(merchantId,cloverAccessToken, orderByFilter, noteFilter, employeeFilter);
				break;
		}

		call.enqueue(callback);
	}

	/**
	 * Lists open orders modified before today, with the same table and employee filters, sorted by
	 * modified time.
	 */
	public static void getPreviousOpenCloverOrders(Context context, String orderByTimeMode, String tableNumber, String employeeId,
									   final Callback<CloverOrders> callback){
		String base_url = context.getResources().getString(R.string.clover_cash_payment_base_url);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(base_url)
				.addConverterFactory(GsonConverterFactory.create()).build();

		CloverOrdersInterface orderInterface = retrofit.create(CloverOrdersInterface.class);

		String cloverAccessToken = AppSingleton.getInstance().getCloverAccessToken();
		String merchantId = AppSingleton.getInstance().getMerchantId();

		String orderByFilter = "modifiedTime "+orderByTimeMode.trim();
		String noteFilter = "note!=EMPTY";
		String employeeFilter = "note!=EMPTY";
		String filter;

		if(tableNumber!=null) {
			noteFilter = "note={\"tableNumber\":\""+tableNumber+"\"}";
		}
		if(employeeId!=null){
			employeeFilter = "employee.id="+employeeId;
		}

		{
			Date date = new Date();
			date.setHours(0);
			date.setMinutes(0);
			date.setSeconds(0);
			filter = "modifiedTime<"+date.getTime();
		}

		orderInterface.getCloverOpenOrdersByTime(merchantId,cloverAccessToken, orderByFilter, 100, 0, noteFilter, filter, employeeFilter)
					.enqueue(callback);
	}


	/**
	 * Report query covering orders modified since the same clock time yesterday, local time. For
	 * example, at 09:00 it covers everything from 09:00 the day before, sorted oldest first.
	 */
	public static void getFlashReportCloverOrders(Context context, String employeeId, final Callback<CloverOrders> callback){
		String base_url = context.getResources().getString(R.string.clover_cash_payment_base_url);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(base_url)
				.addConverterFactory(GsonConverterFactory.create()).build();

		CloverOrdersInterface orderInterface = retrofit.create(CloverOrdersInterface.class);

		// This endpoint takes the token as a Bearer Authorization header, not as a query
		// parameter.
		String authorization = "Bearer "+AppSingleton.getInstance().getCloverAccessToken();
		String merchantId = AppSingleton.getInstance().getMerchantId();

		String orderByFilter = "modifiedTime ASC";
		String employeeFilter = "note!=EMPTY";
		String filter;

		if(employeeId!=null){
			employeeFilter = "employee.id="+employeeId;
		}

		{
			Date date = new Date();
			date.setDate(date.getDate()-1);
			filter = "modifiedTime>="+date.getTime();
		}

		orderInterface.getCloverAllOrdersToReport(merchantId,authorization, orderByFilter, filter, employeeFilter)
				.enqueue(callback);
	}

}
