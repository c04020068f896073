/*
 * Declares the Retrofit form POST to client/send_order_line_item that reports a single sold line
 * item against a DriveOrderID. SendOrderLineItemModel.sendOrderLineItem fills and enqueues it.
 */
package caltevik.drivecx.com.API.Client.SendOrderLineItem;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SendOrderLineItemInterface {

    /**
     * Fields are form-encoded under their annotation names. A null argument, such as a missing
     * DriveOrderID, is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("client/send_order_line_item")
    Call<SendOrderLineItemModel> sendOrderLineItem(@Field("ClientID") String clientID,
                                                       @Field("LocationID") String locationID,
                                                       @Field("Signature") String signature,
                                                       @Field("DriveOrderID") String driveOrderID,
                                                       @Field("LineItemName") String itemName,
                                                       @Field("NumberUnitsSold") Integer numberUnitsSold,
                                                       @Field("UnitPrice") String unitPrice,
                                                       @Field("GrossUnitSales") String grossUnitSales,
                                                       @Field("NetUnitSales") String netUnitSales,
                                                       @Field("TestCase") String testCase
    );
}
