/*
 * Maps a Clover payment JSON response into a Gson model and posts cash payments against an
 * existing Clover order. makeCloverPaymentOnCloverOrder reads the access token, merchant ID,
 * tender list and current employee from AppSingleton. It builds the JSON body by hand with
 * org.json and sends it through a Retrofit client created from CloverPaymentInterface. The
 * response is converted back into a CloverPayment and delivered to the caller's callback. The
 * tender list must already be loaded in AppSingleton before the call, because the cash tender ID
 * is looked up there.
 */
package caltevik.drivecx.com.API.CloverPayments;

import android.content.Context;

import com.clover.sdk.v1.tender.Tender;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.CloverOrders.CloverEmployee;
import caltevik.drivecx.com.API.CloverOrders.CloverOrder;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.R;

import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CloverPayment {

    @SerializedName("id")
    @Expose
    private String paymentId;
    @SerializedName("order")
    @Expose
    private CloverOrder order;
    @SerializedName("tender")
    @Expose
    private CloverTender tender;
    /**
     * Amount and tip are boxed Longs, so each stays null when its key is absent from the response.
     */
    @SerializedName("amount")
    @Expose
    private Long amount;
    @SerializedName("tipAmount")
    @Expose
    private Long tipAmount;
    @SerializedName("employee")
    @Expose
    private CloverEmployee employee;
    @SerializedName("createdTime")
    @Expose
    private Long createdTime;
    @SerializedName("clientCreatedTime")
    @Expose
    private Long clientCreatedTime;
    @SerializedName("modifiedTime")
    @Expose
    private Long modifiedTime;
    @SerializedName("result")
    @Expose
    private String result;

    public String getPaymentId() {
        return paymentId;
    }

    public CloverOrder getOrder() {
        return order;
    }

    public CloverTender getTender() {
        return tender;
    }

    public Long getAmount() {
        return amount;
    }

    /**
     * True only when the response carried a tipAmount; checking this before getTipAmount avoids
     * unboxing a null.
     */
    public Boolean hasTipAmount() {
        return (tipAmount != null) ? true : false;
    }

    public Long getTipAmount() {
        return tipAmount;
    }

    public CloverEmployee getEmployee() {
        return employee;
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

    public String getResult() {
        return result;
    }

    /**
     * Used when the default behavior is to make a cash payment. Calls onCashPaymentCallback when done
     */
    public static void makeCloverPaymentOnCloverOrder( String orderID, int paymentAmount, Context activityContext, Callback<CloverPayment> onCashPaymentCallback) {
        // Retrofit requires this base URL to end in a slash so that the relative payments path
        // resolves beneath it.
        String baseURLString = activityContext.getResources().getString(R.string.clover_cash_payment_base_url);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseURLString).addConverterFactory(GsonConverterFactory.create()).build();
        CloverPaymentInterface cpi = retrofit.create(CloverPaymentInterface.class);
        String accessToken = AppSingleton.getInstance().getCloverAccessToken();
        String merchantID = AppSingleton.getInstance().getMerchantId();
        // The first tender whose label is exactly "Cash" wins. With no match the ID stays null,
        // and org.json's put with a null value leaves "id" out of the tender object.
        String cashTenderID = null;
        for (Tender tender : AppSingleton.getInstance().getListOfTenders()) {
            if (tender.getLabel().equals("Cash")) {
                cashTenderID = tender.getId();
                break;
            }
        }

        // Stays null if building the JSON throws, and that null is still handed to the call below.
        RequestBody requestBody = null;
        try {
            JSONObject tenderJSON = new JSONObject();
            JSONObject employeeJSON = new JSONObject();
            JSONObject paymentJSON = new JSONObject();
            tenderJSON.put("id", cashTenderID);
            // The employee block is sent only when an employee is set in the singleton; otherwise
            // the payment carries no employee.
            if(AppSingleton.getInstance().getEmployee() != null){
                employeeJSON.put("id", AppSingleton.getInstance().getEmployee().getId());
                paymentJSON.put("employee", employeeJSON);
            }
            paymentJSON.put("tender", tenderJSON);
            // paymentAmount is written exactly as given, with no conversion; for example, 1250 is
            // sent as "amount":1250.
            paymentJSON.put("amount", paymentAmount);
            requestBody = RequestBody.create(MediaType.parse("application/json"), paymentJSON.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // enqueue runs the request off the calling thread, and the result or failure reaches the
        // caller only through onCashPaymentCallback.
        cpi.makeCloverPaymentOnCloverOrder(merchantID, orderID, accessToken, requestBody).enqueue(onCashPaymentCallback);
    }
}
