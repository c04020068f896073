/*
 * Declares the Retrofit endpoint that posts one purchase record as form fields to
 * client/record_purchase_details and parses the JSON reply into RecordPurchaseDetailsModel.
 * RecordPurchaseDetailsModel.recordPurchaseDetails builds the Retrofit instance, fills every
 * argument and enqueues the call.
 */
package caltevik.drivecx.com.API.Client.RecordPurchaseDetails;

import java.util.Date;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit implements this interface at runtime through Retrofit.create, so nothing in the app
 * implements it directly.
 */
public interface RecordPurchaseDetailsInterface {

    @FormUrlEncoded
    @POST("client/record_purchase_details")
    Call<RecordPurchaseDetailsModel> recordPurchaseDetails(@Field("ClientID") String clientID,
                                                           @Field("LocationID") String locationID,
                                                           @Field("Signature") String signature,
                                                           @Field("DateOfVisit") Date dateOfVisit,
                                                           @Field("ClientCustomerID") String clientCustomerID,
                                                           @Field("SurveyResultHashID") String surveyResultHashID,
                                                           @Field("OrderID") String orderID,
                                                           @Field("Server") String server,
                                                           @Field("TableNumber") String tableNumber,
                                                           @Field("NumberGuests") Integer numberGuests,
                                                           @Field("PaymentSplit") Boolean paymentSplit,
                                                           @Field("PaymentAmount") String paymentAmount,
                                                           @Field("GrossSales") String grossSales,
                                                           @Field("NetSales") String netSales,
                                                           @Field("NumberItemsSold") Integer numberItemsSold,
                                                           @Field("DiscountAmount") String discountAmount,
                                                           @Field("NumberDiscounts") Integer numberDiscounts,
                                                           @Field("Tax") String tax,
                                                           @Field("Gratuity") String gratuity,
                                                           @Field("PaymentType") JSONArray paymentTypes,
                                                           @Field("TestCase") String testCase
    );
}
