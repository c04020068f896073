/*
 * Records one guest's purchase with the server by gathering credentials from APIHelper, order
 * totals from the shared OrderDataSingleton and payment details from the Guest. It turns these
 * into formatted amount strings and enqueues a form POST through RecordPurchaseDetailsInterface.
 * The same class is the Gson target for the reply, exposing a success flag, an error message and
 * the DriveOrderID. OrderDataSingleton must already hold the current check, table and totals,
 * since they are read at the moment of the call.
 */
package caltevik.drivecx.com.API.Client.RecordPurchaseDetails;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Survey.CustomerConfiguration.CustomerModel;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecordPurchaseDetailsModel {

    @Expose
    @SerializedName("Success")
    Boolean Success;

    @Expose
    @SerializedName("ErrorMessage")
    String ErrorMessage;

    /**
     * Server-side order id; SendOrderLineItemModel sends a field of the same name, taken from the
     * Guest.
     */
    @Expose
    @SerializedName("DriveOrderID")
    String DriveOrderID;


    public Boolean getSuccess() {
        return Success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getDriveOrderID() {
        return DriveOrderID;
    }


    /**
     * Builds a new Retrofit client on each call and returns at once, and the outcome reaches
     * callback later. guest must have an order payment, since its amount and type are read without
     * a null check.
     */
    public static void recordPurchaseDetails(AppCompatActivity callerActivity, Callback<RecordPurchaseDetailsModel> callback,
                                             Guest guest){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl( APIHelper.getDriveCXBaseURL(callerActivity) )
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RecordPurchaseDetailsInterface rpdi = retrofit.create(RecordPurchaseDetailsInterface.class);

        String clientID = APIHelper.getClientId(callerActivity);
        String signature = APIHelper.getSignature(callerActivity);
        String locationID = APIHelper.getLocation(callerActivity);

        OrderDataSingleton odata = OrderDataSingleton.getInstance();

        // Stays null when the guest has no customer model, so ClientCustomerID is left out of the
        // form.
        String clientCustomerID = null;
        CustomerModel customer = guest.getCustomerModel();
        if (customer != null)
            clientCustomerID = customer.getDRVClientCustomer_ID();

        String fullSurvey = guest.getFullSurveyId();
        // The full survey id wins, and the quick rating id is used only when there is no full
        // survey.
        String surveyResultHashID = (fullSurvey != null) ? fullSurvey : guest.getQuickRatingId();




        DriveCXOrder driveCXOrder = odata.getDriveCXOrder();
        // Stays null without a current order, which drops NumberItemsSold from the request.
        Integer numberItemsSold = null;
        if(driveCXOrder != null) {
            numberItemsSold = driveCXOrder.getListOfDriveCXMenuItems().size();
        }

        Long orderTotalAmount = guest.getOrderPayment().getLongAmount();

        //Tip amount
        Long tip = 0L;
        // Only card payments read a tip; cash keeps 0, which still passes through the formatting
        // branch below.
        if(guest.getOrderPayment().isCardPayment()) {
            tip = guest.getOrderPayment().getPayment().getTipAmount();
        }
        String gratuity;
        // A card payment may report no tip, and then gratuity is "0.00" and the total is left as
        // it is. Otherwise the tip is added: an amount of 2000 with a tip of 300 sends
        // PaymentAmount formatted from 2300.
        if(tip == null) {
            gratuity = "0.00";
        } else {
            gratuity = PaymentHelperMethods.formattedAmount(tip);
            orderTotalAmount += tip;
        }

        int numberOfGuests = odata.numberPaidGuestsInOrder();
        Boolean paymentSplit = numberOfGuests > 1;

        String totalAmount = PaymentHelperMethods.formattedAmount(orderTotalAmount);
        // A single payment entry carries the type and the tip-inclusive total. A JSONException is
        // only printed, and the entry is still added.
        JSONArray payments = new JSONArray();
        JSONObject payment = new JSONObject();
        String paymentType = guest.getOrderPayment().isCardPayment() ? "credit" : "cash";
        try {
            payment.put("PaymentType",paymentType);
            payment.put("Amount", totalAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payments.put(payment);

        //Taxes
        Float taxesAmount = driveCXOrder != null ? driveCXOrder.getTax() : 0f;
        // Tax and service fees fall back to 0 without an order, and both feed netSales below.
        String taxesString = PaymentHelperMethods.formattedAmountWithFloat(taxesAmount);

        //Service Fees
        Float serviceFees = driveCXOrder != null ? driveCXOrder.getFees() : 0f;

        Long discountsAmount = PaymentHelperMethods.convertFloatToLong(driveCXOrder != null ? driveCXOrder.getDiscounts() : 0f);
        String discountsString = PaymentHelperMethods.formattedAmount(discountsAmount);

        Long subTotalPrice = PaymentHelperMethods.convertFloatToLong(odata.getTotalPayment());
        // Gross sales is the subtotal plus any tip, before discounts, tax or fees are taken off.
        String grossSales = PaymentHelperMethods.formattedAmount(subTotalPrice + (tip == null ? 0L : tip));

        // Subtracts discounts and the combined tax plus fees, which are summed as floats and
        // converted once. A subtotal of 5000, discounts of 200 and converted tax plus fees of 300
        // give 4500 before formatting.
        String netSales = PaymentHelperMethods.formattedAmount
                (subTotalPrice - discountsAmount - PaymentHelperMethods.convertFloatToLong(taxesAmount + serviceFees));




        Call<RecordPurchaseDetailsModel> call = rpdi.recordPurchaseDetails(
                clientID,  //clientID,
                locationID,//locationID,
                signature, //signature,
                new Date(),//dateOfVisit,
                clientCustomerID,//clientCustomerID,
                surveyResultHashID,//surveyResultHashID,
                odata.getCheckNumber(),//orderID,
                odata.getServerNumber(),//server,
                odata.getTableNumber(), //tableNumber
                numberOfGuests, //numberOfGuests
                paymentSplit, //paymentSplit
                totalAmount, //paymentAmount
                grossSales, //grossSales
                netSales, //netSales
                numberItemsSold, //numberItemsSold
                discountsString, //discountAmount
                0,//numberDiscounts
                taxesString, //tax
                gratuity, //gratuity
                payments,//PaymentType
                new DCXSharedPreferences((callerActivity)).getTestCase()
        );

        call.enqueue(callback);

    }

}
