/*
 * Checks how HelperMethods turns a Clover order into a DriveCXOrder. The status and the pending
 * amount come from the order's lines, payments and refunds, and the table and check numbers are
 * read from a JSON note. Each case is built by order() and then read either through Gson into the
 * REST CloverOrder or through the SDK Order's JSON constructor, so both readers get the same data.
 * One test also turns the REST order into an SDK order and checks that the tender survives.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.clover.sdk.v3.base.Tender;
import com.clover.sdk.v3.order.Order;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import caltevik.drivecx.com.API.CloverOrders.CloverOrder;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder.DriveCXOrderStatus;
import caltevik.drivecx.com.HelperClasses.HelperMethods;

/** The order conversions of HelperMethods, fed with Clover REST orders as Retrofit's Gson reads them. */
@RunWith(RobolectricTestRunner.class)
public class HelperMethodsTest {

    /** Lines of 10.00 taxed at 10% and 5.00: 16.00 with tax. */
    @Test
    public void stateAndAmountDueComeFromPaymentsAndRefundsAndTheNoteGivesTableAndCheck() throws Exception {
        // With no payments the whole 16.00 is pending and the order stays opened.
        DriveCXOrder open = convert(order("{\"tableNumber\":\"4\",\"checkNumber\":\"C9\"}", new long[0], new long[0]));
        assertEquals(DriveCXOrderStatus.OPENED, open.getDriveCXOrderStatus());
        assertEquals(16.00f, open.getPendingAmount(), 0.001);
        assertEquals("4", open.getTableNumber());
        assertEquals("C9", open.getCheckNumber());

        // Payments of 10.00 and 6.00 cover the 16.00, so nothing is pending and the order is
        // closed.
        DriveCXOrder paid = convert(order("{\"tableNumber\":\"4\"}", new long[] {1000, 600}, new long[0]));
        assertEquals(DriveCXOrderStatus.CLOSED, paid.getDriveCXOrderStatus());
        assertEquals(0f, paid.getPendingAmount(), 0.001);
        assertEquals("4", paid.getTableNumber());
        // resetInstance starts a fresh singleton. The note has no check number, so the singleton
        // is expected to give the order id "ORDER1" instead.
        OrderDataSingleton.resetInstance().setDriveCXOrder(paid);
        assertEquals("ORDER1", OrderDataSingleton.getInstance().getCheckNumber());

        // A bill entered without a table: the note has its check number alone, in both readers.
        assertEquals("7720", convert(order("{\"checkNumber\":\"7720\"}", new long[0], new long[0])).getCheckNumber());
        // The SDK reader gets the same note through an SDK Order built directly.
        Order sdkOrder = new Order().setId("ORDER2").setCreatedTime(1700000000000L).setNote("{\"checkNumber\":\"7720\"}");
        assertEquals("7720", HelperMethods.convertCloverOrderToDriveCXOrder(sdkOrder).getCheckNumber());

        // A note that is not JSON yields neither a table nor a check number. A 6.00 refund on a
        // fully paid order leaves it closed with 6.00 pending, the amount given back.
        DriveCXOrder partlyRefunded = convert(order("Table by the window", new long[] {1600}, new long[] {600}));
        assertEquals(DriveCXOrderStatus.CLOSED, partlyRefunded.getDriveCXOrderStatus());
        assertEquals(6.00f, partlyRefunded.getPendingAmount(), 0.001);
        assertNull(partlyRefunded.getTableNumber());
        assertNull(partlyRefunded.getCheckNumber());

        // Refunds of 10.00 and 6.00 return all 16.00 paid, so the order counts as cancelled and
        // the full amount is pending again.
        DriveCXOrder refunded = convert(order(null, new long[] {1600}, new long[] {1000, 600}));
        assertEquals(DriveCXOrderStatus.CANCELLED, refunded.getDriveCXOrderStatus());
        assertEquals(16.00f, refunded.getPendingAmount(), 0.001);
    }

    @Test
    public void restPaymentTenderKeepsItsLabelKeyAndLabel() throws Exception {
        // The JSON is read by Gson exactly as in convert and then turned into an SDK order, whose
        // first payment must keep both the tender label and the labelKey.
        CloverOrder order = new Gson().fromJson(order(null, new long[] {1600}, new long[0]).toString(), CloverOrder.class);
        Tender tender = HelperMethods.convertApiOrderToSdkOrder(order).getPayments().get(0).getTender();
        assertEquals("com.clover.tender.cash", tender.getLabelKey());
        assertEquals("Cash", tender.getLabel());
    }

    /** A card payment without a tip and a payment without a tender, in both readers. */
    @Test
    public void aCardPaymentWithoutATipAndAPaymentWithoutATenderAreCounted() throws Exception {
        JSONObject json = order(null, new long[] {1000, 600}, new long[0]);
        JSONArray paid = json.getJSONObject("payments").getJSONArray("elements");
        // The first payment loses its tipAmount field and becomes a Credit Card payment, so a
        // missing tip has to read as no tip.
        paid.getJSONObject(0).remove("tipAmount");
        paid.getJSONObject(0).getJSONObject("tender").put("label", "Credit Card");
        // The second payment has no tender at all and is expected to count under the other amount.
        paid.getJSONObject(1).remove("tender");
        // Both readers must give 10.00 credit and 6.00 other.
        for (DriveCXOrder o : new DriveCXOrder[] {convert(json), HelperMethods.convertCloverOrderToDriveCXOrder(new Order(json.toString()))}) {
            assertEquals(10.00f, o.getCreditAmount(), 0.001);
            assertEquals(6.00f, o.getAnotherAmount(), 0.001);
        }
    }

    /**
     * Reads the JSON the way Retrofit's Gson converter reads a REST answer, before the app
     * converts it.
     */
    private static DriveCXOrder convert(JSONObject order) {
        return HelperMethods.convertCloverOrderToDriveCXOrder(new Gson().fromJson(order.toString(), CloverOrder.class));
    }

    /**
     * Builds a Clover REST order that always has the same two lines. Each payment amount becomes a
     * successful cash payment with a zero tip, and each refund amount becomes a refund, all in
     * cents.
     */
    private static JSONObject order(String note, long[] payments, long[] refunds) throws Exception {
        // Only the burger line carries the tax rate; the fries line has no taxRates key.
        JSONObject tax = new JSONObject().put("elements", new JSONArray().put(new JSONObject().put("id", "TAX10").put("rate", 1000000)));
        JSONArray lines = new JSONArray()
                .put(new JSONObject().put("id", "L1").put("name", "Burger").put("price", 1000).put("taxRates", tax))
                .put(new JSONObject().put("id", "L2").put("name", "Fries").put("price", 500));
        JSONArray paid = new JSONArray(), back = new JSONArray();
        for (long amount : payments) {
            // Ids are taken from the array length before each put, giving P0, P1 and so on.
            paid.put(new JSONObject().put("id", "P" + paid.length()).put("amount", amount).put("tipAmount", 0).put("result", "SUCCESS")
                    .put("tender", new JSONObject().put("id", "TENDCASH00001").put("label", "Cash").put("labelKey", "com.clover.tender.cash")));
        }
        for (long amount : refunds) back.put(new JSONObject().put("id", "R" + back.length()).put("amount", amount));
        // A null note is written as JSONObject.NULL, so the key is present with a null value; each
        // list sits inside an "elements" object, as in Clover's expanded REST answers.
        return new JSONObject().put("id", "ORDER1").put("note", note == null ? JSONObject.NULL : note).put("createdTime", 1700000000000L)
                .put("lineItems", new JSONObject().put("elements", lines)).put("payments", new JSONObject().put("elements", paid))
                .put("refunds", new JSONObject().put("elements", back));
    }
}
