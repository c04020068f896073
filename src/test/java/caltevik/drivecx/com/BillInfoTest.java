/*
 * Drives the bill-entry screen that builds a Clover order when no point-of-sale is linked, then
 * checks the order, the guest flow it starts and how failures are handled. Each test pays through
 * payBill or through the main navigation's pay-bill button. Faults are put into Servers.faults
 * before paying, so they hit the requests that the payment makes.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.clover.sdk.v3.order.Order;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import caltevik.drivecx.com.CustomerScreens.QuickRatingActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.SetupScreens.BillInfoActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import device.OrderStore;
import server.Servers;

public class BillInfoTest extends AppTest {

    @Test
    public void billWithoutPosMakesACloverOrderAndStartsTheGuestFlow() throws Exception {
        // The amount 4311 comes back as an order total of 4311, so the entered string is taken in
        // cents.
        payBill(PaymentFlow.RATE_BEFORE_PAY, "4311");
        nextStarted(QuickRatingActivity.class);

        // The singleton holds the id of the order just made, and the device store returns that
        // Clover order, whose note is JSON with the table and check numbers.
        Order order = OrderStore.get(OrderDataSingleton.getInstance().getDriveCXOrder().getOrderId());
        JSONObject note = new JSONObject(order.getNote());
        assertEquals("12", note.getString("tableNumber"));
        assertEquals("6156", note.getString("checkNumber"));
        assertEquals("Payment Item", order.getLineItems().get(0).getName());
        assertEquals(4311L, (long) order.getTotal());
        // For a single bill, exactly one guest is registered for the flow that follows.
        assertEquals(1, OrderDataSingleton.getInstance().getListOfGuests().size());
        // Customer mode must have been switched on for the guest screens.
        assertTrue(device.customerModeStates.contains("ENABLED"));
    }

    /** Clover refusing the payment line: the failure is logged and no guest flow starts. */
    @Test
    public void aRefusedPaymentLineStartsNoGuestFlow() {
        // This key ends in a slash, unlike the order-creation key further down, and the test
        // expects the failure to show only in the payment log.
        Servers.faults.put("apisandbox.dev.clover.com/v3/merchants/MX7K2P9Q4R1T5/orders/", 500);
        payBill(PaymentFlow.RATE_BEFORE_PAY, "4311");
        // The failure arrives asynchronously, so the test polls the payment log instead of
        // asserting at once.
        waitFor("the failure logged", () -> prefs.getPaymentLog().contains("ORDER CANNOT BE CREATED"));
        // No activity may have been queued for launch at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmptyPaymentAmountIsReportedAndNothingStarts() {
        // The app is only configured here, without payBill, so the amount field can be left blank.
        configure();
        click(launch(MainNavigationActivity.class), R.id.main_navigation_pay_bill_button);
        BillInfoActivity bill = follow(BillInfoActivity.class);
        type(bill, R.id.bill_info_server_bordered_input, "Sam Rivera");
        type(bill, R.id.bill_info_table_bordered_input, "12");
        // Server and table are filled in, so the missing amount is the only error validation can
        // report.
        press(bill, "Pay now");
        assertEquals("Input a Payment Amount", text(bill, R.id.bill_info_error_label));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.bill_info_error_container).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A lost or refused order creation hides the overlay and tells its error. */
    @Test
    public void aFailedOrderCreationHidesTheOverlayAndShowsTheError() {
        String orders = "apisandbox.dev.clover.com/v3/merchants/MX7K2P9Q4R1T5/orders";
        // A fault of 0 stands for a cut connection, which the screen reports as an internet
        // problem; the 500 set further down gets its own message.
        Servers.faults.put(orders, 0);
        BillInfoActivity bill = payBill(PaymentFlow.RATE_BEFORE_PAY, "4311");
        View overlay = bill.findViewById(R.id.progress_layout);
        // The progress overlay has to return to GONE, or the screen would stay blocked after the
        // failure.
        waitFor("connection error", () -> overlay.getVisibility() == View.GONE);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        Servers.faults.put(orders, 500);
        // Pressing the same screen again checks that the first failure left the button usable.
        press(bill, "Pay now");
        waitFor("order error", () -> overlay.getVisibility() == View.GONE);
        assertEquals("Internal Error. Please restart", ShadowToast.getTextOfLatestToast());
    }
}
