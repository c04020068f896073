/*
 * Reports one menu item as a line item, taking credentials from APIHelper, the order id from the
 * Guest, and the name and price from the DriveCXMenuItem. It formats the price fields and enqueues
 * the POST. The class is also the Gson target for the reply's success flag and error message.
 */
package caltevik.drivecx.com.API.Client.SendOrderLineItem;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SendOrderLineItemModel {

    @Expose
    @SerializedName("Success")
    Boolean Success;

    @Expose
    @SerializedName("ErrorMessage")
    String ErrorMessage;

    public Boolean getSuccess() {
        return Success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    /**
     * Sends exactly one line item per call, builds its own Retrofit client each time and returns
     * before the server answers.
     */
    public static void sendOrderLineItem(AppCompatActivity callerActivity, DriveCXMenuItem menuItem, Callback<SendOrderLineItemModel> callback,
                                         Guest guest){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl( APIHelper.getDriveCXBaseURL(callerActivity) )
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        SendOrderLineItemInterface solii = retrofit.create(SendOrderLineItemInterface.class);

        String clientID = APIHelper.getClientId(callerActivity);
        String signature = APIHelper.getSignature(callerActivity);
        String locationID = APIHelper.getLocation(callerActivity);

        String driveOrderID = guest.getDriveOrderID();
        String itemName = menuItem.getName();
        // Quantity is fixed at 1, so gross and net unit sales both equal the unit price; a price
        // of 450 yields three identical formatted strings. No discount is taken off the net
        // figure.
        Integer numberUnitsSold = 1;
        String unitPrice = PaymentHelperMethods.formattedAmount(menuItem.getPrice());
        String grossUnitSales = PaymentHelperMethods.formattedAmount(menuItem.getPrice()*numberUnitsSold);
        String netUnitSales = PaymentHelperMethods.formattedAmount(menuItem.getPrice()*numberUnitsSold);


        Call<SendOrderLineItemModel> call = solii.sendOrderLineItem(
                clientID,  //clientID,
                locationID,//locationID,
                signature, //signature,
                driveOrderID,//DriveOrderID,
                itemName,//LineItemName,
                numberUnitsSold,//NumberUnitsSold,
                unitPrice,//UnitPrice,
                grossUnitSales,//GrossUnitSales,
                netUnitSales,//NetUnitSales,
                new DCXSharedPreferences(callerActivity).getTestCase()
        );

        call.enqueue(callback);



    }






}
