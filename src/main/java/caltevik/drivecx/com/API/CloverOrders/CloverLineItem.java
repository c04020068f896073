/*
 * Maps one Clover order line item from JSON and creates new payment line items on a Clover order.
 * Gson fills the fields by their serialized names, including the nested item, order and tax-rate
 * objects. The getters return these unchanged, except for the tax-rate helpers.
 * createCloverPaymentLineItem reads the base URL from a string resource and the merchant id and
 * access token from AppSingleton, so those must be set before it runs.
 */
package caltevik.drivecx.com.API.CloverOrders;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.R;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The class has no setters, so its values come only from a parsed response.
 */
public class CloverLineItem {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("item")
    private CloverItem item;

    @Expose
    @SerializedName("orderRef")
    private CloverOrder orderRef;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Prices are boxed Longs, so a key missing from the JSON leaves null and unboxing it throws.
     */
    @Expose
    @SerializedName("price")
    private Long price;

    @Expose
    @SerializedName("priceWithModifiers")
    private Long priceWithModifiers;

    @Expose
    @SerializedName("priceWithModifiersAndItemAndOrderDiscounts")
    private Long priceWithModifiersAndItemAndOrderDiscounts;

    @Expose
    @SerializedName("unitQty")
    private Integer unitQty;

    @Expose
    @SerializedName("printed")
    private Boolean printed;

    @Expose
    @SerializedName("createdTime")
    private Long createdTime;

    @Expose
    @SerializedName("orderClientCreatedTime")
    private Long orderClientCreatedTime;

    @Expose
    @SerializedName("exchanged")
    private Boolean exchanged;

    @Expose
    @SerializedName("refunded")
    private Boolean refunded;

    @Expose
    @SerializedName("isRevenue")
    private Boolean isRevenue;

    /**
     * Kept as the wrapper object because the JSON nests the list under an "elements" key.
     */
    @Expose
    @SerializedName("taxRates")
    private CloverLineItemTaxRates taxRates;

    public String getId() {
        return id;
    }

    public CloverItem getItem() {
        return item;
    }

    public boolean hasItem() {
        return this.item != null;
    }

    public CloverOrder getOrderRef() {
        return orderRef;
    }

    public String getName() {
        return name;
    }

    public Long getPrice() {
        return price;
    }

    public Long getPriceWithModifiers() {
        return priceWithModifiers;
    }

    public Long getPriceWithModifiersAndItemAndOrderDiscounts() {
        return priceWithModifiersAndItemAndOrderDiscounts;
    }

    public Integer getUnitQty() {
        return unitQty;
    }

    public Boolean getPrinted() {
        return printed;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public Long getOrderClientCreatedTime() {
        return orderClientCreatedTime;
    }

    public Boolean getExchanged() {
        return exchanged;
    }

    public Boolean getRefunded() {
        return refunded;
    }

    public Boolean getIsRevenue() {
        return isRevenue;
    }

    /**
     * Returns null both when the wrapper or list is absent and when the list is empty, so callers
     * need only one null check.
     */
    public List<CloverTaxRate> getTaxRates() {
        return hasTaxRates() ? taxRates.getElements() : null;
    }

    public boolean hasTaxRates() {
        return taxRates != null && taxRates.getElements() != null && taxRates.getElements().size() > 0;
    }

    /**
     * Adds a line item named "Payment Item" with the given price to an existing order and returns
     * at once; the created item arrives in callback.
     */
    public static void createCloverPaymentLineItem(Context context, String orderId, long amount_in_cents,
                                                   Callback<CloverLineItem> callback) {
        String baseUrl = context.getResources().getString(R.string.clover_cash_payment_base_url);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        CloverLineItemInterface lii = retrofit.create(CloverLineItemInterface.class);
        String access_token = AppSingleton.getInstance().getCloverAccessToken();
        String merchantId = AppSingleton.getInstance().getMerchantId();

        RequestBody body = null;

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("name", "Payment Item");
            jsonBody.put("price", amount_in_cents);
            // With org.json, putting null removes the key. unitQty and taxRates are therefore left
            // out, and the body holds only name and price, e.g. {"name":"Payment
            // Item","price":1500}.
            jsonBody.put("unitQty", null);
            jsonBody.put("taxRates", null);

            MediaType mediaType = MediaType.parse("application/json");
            body = RequestBody.create(mediaType, jsonBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The access token travels as a query parameter, and the merchant and order ids fill the
        // URL path.
        Call<CloverLineItem> call = lii.createCloverLineItem(merchantId, orderId, access_token, body);
        call.enqueue(callback);
    }
}
