/*
 * Maps an order from the Clover REST API and places or fetches orders through it. Gson fills the
 * fields from JSON. Each nested collection arrives wrapped in an object whose elements list holds
 * the items, and the has-methods treat a missing wrapper, a null list and an empty list alike. The
 * static requests read the base URL from a string resource and the token and merchant id from
 * AppSingleton, so AppSingleton must hold both before any call. createSingleCloverOrder chains two
 * requests: it creates the order, then attaches one line item for the whole total before the
 * caller hears back.
 */
package caltevik.drivecx.com.API.CloverOrders;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.CloverPayments.CloverPayment;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CloverOrder{
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("currency")
	private String currency;
	@Expose
	@SerializedName("employee")
	private CloverEmployee employee;
	@Expose
	@SerializedName("total")
	private Long total;
	@Expose
	@SerializedName("note")
	private String note;
	@Expose
	@SerializedName("taxRemoved")
	private Boolean taxRemoved;
	@Expose
	@SerializedName("isVat")
	private Boolean isVat;
	@Expose
	@SerializedName("state")
	private String state;
	@Expose
	@SerializedName("manualTransaction")
	private Boolean manualTransaction;
	@Expose
	@SerializedName("groupLineItems")
	private Boolean groupLineItems;
	@Expose
	@SerializedName("testMode")
	private Boolean testMode;
	@Expose
	@SerializedName("createdTime")
	private Long createdTime;
	@Expose
	@SerializedName("clientCreatedTime")
	private Long clientCreatedTime;
	/**
	 * The filters in CloverOrders compare modifiedTime against Date.getTime() values, which are
	 * epoch milliseconds.
	 */
	@Expose
	@SerializedName("modifiedTime")
	private Long modifiedTime;
	/**
	 * These wrappers stay null when the JSON has no such key, because Gson leaves absent fields
	 * unset.
	 */
	@Expose
	@SerializedName("discounts")
	private CloverOrderDiscounts discounts;
	@Expose
	@SerializedName("lineItems")
	private CloverOrderLineItems lineItems;
	@Expose
	@SerializedName("payments")
	private CloverOrderPayments payments;
	@Expose
	@SerializedName("refunds")
	private CloverOrderRefunds refunds;
	
	public String getId() {
		return id;
	}
	public String getCurrency() {
		return currency;
	}
	public CloverEmployee getEmployee() {
		return employee;
	}
	public Long getTotal() {
		return total;
	}
	public String getNote() {
		return note;
	}
	public Boolean getTaxRemoved() {
		return taxRemoved;
	}
	public Boolean getIsVat() {
		return isVat;
	}
	public String getState() {
		return state;
	}
	public Boolean getManualTransaction() {
		return manualTransaction;
	}
	public Boolean getGroupLineItems() {
		return groupLineItems;
	}
	public Boolean getTestMode() {
		return testMode;
	}
	public Long getCreatedTime() {
		return createdTime;
	}
	public Long getClientCreatedTime() {
		return clientCreatedTime;
	}
	public Long getModifiedTime() {
		return modifiedTime;
	}

	/**
	 * Returns null, not an empty list, when there are no discounts, so callers must null-check the
	 * result or call hasDiscounts first.
	 */
	public List<CloverDiscount> getDiscounts() {
		return this.hasDiscounts() ? discounts.getElements() : null;
	}

	/**
	 * False for a null wrapper, a null list or size 0, and true for a list of one discount. The
	 * checks run left to right, so getElements is never called on a null wrapper.
	 */
	public boolean hasDiscounts() {
		return this.discounts == null || this.discounts.getElements() == null || this.discounts.getElements().size() <= 0 ?
				false : true;
	}

	public List<CloverLineItem> getLineItems() {
		return this.hasLineItems() ? lineItems.getElements() : null;
	}

	public boolean hasLineItems() {
		return this.lineItems == null || this.lineItems.getElements() == null || this.lineItems.getElements().size() <= 0 ?
				false : true;
	}

	/**
	 * Replaces any wrapper Gson set with a fresh one that holds the given list as is, so later
	 * changes to that list show through getLineItems. A null or empty list makes hasLineItems
	 * false.
	 */
	public void setLineItems(List<CloverLineItem> lineItems) {
		this.lineItems = new CloverOrderLineItems();
		this.lineItems.setElements(lineItems);
	}



	public List<CloverPayment> getPayments() {
		return this.hasPayments() ? payments.getElements() : null;
	}

	public boolean hasPayments() {
		return this.payments == null || this.payments.getElements() == null || this.payments.getElements().size() <= 0 ?
				false : true;
	}

	public List<CloverRefund> getRefunds() {
		return this.hasRefunds() ? refunds.getElements() : null;
	}

	public boolean hasRefunds() {
		return this.refunds == null || this.refunds.getElements() == null || this.refunds.getElements().size() <= 0 ?
				false : true;
	}

	//============================================================================= API Request =======================================================================================================

	public static void createSingleCloverOrder(
			final Context context, String tableNumber, String checkNumber,
			final long total, final Callback<CloverOrder> callback) {
		// Creates an open order, then one line item for the whole total. The caller hears success
		// only after both requests return. A failure in either step, or an error status on the
		// line item, reaches callback.onFailure with the order call; an error status on the order
		// reaches callback.onResponse with its bodyless response.
		String base_url = context.getResources().getString(R.string.clover_cash_payment_base_url);
		// A new Retrofit instance is built on every call. Retrofit requires the resource's base
		// URL to end with a slash, or build throws IllegalArgumentException.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(base_url)
				.addConverterFactory(GsonConverterFactory.create()).build();

		CloverOrderInterface orderInterface = retrofit.create(CloverOrderInterface.class);

		String cloverAccessToken = AppSingleton.getInstance().getCloverAccessToken();
		String merchantId = AppSingleton.getInstance().getMerchantId();
		RequestBody postData = null;
		try {
			JSONObject order = new JSONObject();
			order.put("state", "open");

			JSONObject noteData = new JSONObject();
			// tableNumber must not be null, because equals is called on it. An empty string leaves
			// the key out, while checkNumber is always written.
			if(!tableNumber.equals("")){
				try {
					noteData.put("tableNumber",tableNumber);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			try {
				noteData.put("checkNumber", checkNumber);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The note is sent as a JSON string, not a nested object: table 7 and check 12 give a
			// note text like {"tableNumber":"7","checkNumber":"12"}.
			order.put("note", noteData.toString());


			JSONObject employee = new JSONObject();
			// The employee is added only when AppSingleton holds one, so the order can be created
			// with no employee.
			if(AppSingleton.getInstance().getEmployee() != null){
				employee.put("id", AppSingleton.getInstance().getEmployee().getId());
				order.put("employee", employee);
			}

			// The same total is later used as the price of the single line item.
			order.put("total", total);

			postData = RequestBody.create(
					MediaType.parse("application/json"), order.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Call<CloverOrder> call = orderInterface.createCloverOrder(merchantId, cloverAccessToken, postData);
		call.enqueue(new Callback<CloverOrder>() {
			@Override
			public void onResponse(final Call<CloverOrder> orderCall, final Response<CloverOrder> response) {
				final CloverOrder order = response.body();
				// An error status has no order to add the item to; the caller gets the response as it is.
				if (order == null) {
					callback.onResponse(orderCall, response);
					return;
				}

				CloverLineItem.createCloverPaymentLineItem(context, order.getId(), total, new Callback<CloverLineItem>() {
					@Override
					public void onResponse(Call<CloverLineItem> call, Response<CloverLineItem> lineItem) {
						if (lineItem.body() == null) {
							// message() is the HTTP reason phrase of the line-item response.
							callback.onFailure(orderCall, new Exception(lineItem.message()));
							return;
						}
						List<CloverLineItem> items = new ArrayList<>();
						items.add(lineItem.body());
						// The create response was built before the line item existed, so the item
						// is attached by hand. response.body() returns this same order object, so
						// the response passed on below carries the item.
						order.setLineItems(items);

						callback.onResponse(orderCall, response);
					}

					@Override
					public void onFailure(Call<CloverLineItem> call, Throwable t) {
						callback.onFailure(orderCall, t);
					}
				});
			}

			@Override
			public void onFailure(Call<CloverOrder> call, Throwable t) {
				callback.onFailure(call, t);
			}
		});
	}

	/**
	 * Fetches one order by id with the same expand list that creation uses. The callback gets
	 * Retrofit's response untouched, so an error status arrives in onResponse with a null body.
	 */
	public static void getCloverOrder(Context context, String order_id, Callback<CloverOrder> callback) {
		String base_url = context.getResources().getString(R.string.clover_cash_payment_base_url);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(base_url)
				.addConverterFactory(GsonConverterFactory.create()).build();

		CloverOrderInterface orderInterface = retrofit.create(CloverOrderInterface.class);

		String cloverAccessToken = AppSingleton.getInstance().getCloverAccessToken();
		String merchantId = AppSingleton.getInstance().getMerchantId();
		Call<CloverOrder> call = orderInterface.getCloverOrder(merchantId, order_id, cloverAccessToken);
		call.enqueue(callback);
	}
}
