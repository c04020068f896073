package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.clover.sdk.v3.order.Order;

import org.json.JSONObject;
import org.junit.Test;

import caltevik.drivecx.com.CustomerScreens.QuickRatingActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.SetupScreens.BillInfoActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import device.OrderStore;

public class BillInfoTest extends AppTest {

    @Test
    public void billWithoutPosMakesACloverOrderAndStartsTheGuestFlow() throws Exception {
        enterBill(this, DCXSharedPreferences.PaymentFlow.RATE_BEFORE_PAY);
        nextStarted(QuickRatingActivity.class);

        Order order = OrderStore.get(OrderDataSingleton.getInstance().getDriveCXOrder().getOrderId());
        JSONObject note = new JSONObject(order.getNote());
        assertEquals("12", note.getString("tableNumber"));
        assertEquals("6156", note.getString("checkNumber"));
        assertEquals("Payment Item", order.getLineItems().get(0).getName());
        assertEquals(4311L, (long) order.getTotal());
        assertEquals(1, OrderDataSingleton.getInstance().getListOfGuests().size());
        assertTrue(device.customerModeStates.contains("ENABLED"));
    }

    /**
     * Used by the guest-flow tests too: a configured device not connected to a POS at location
     * LOC-101, the server enters check 6156, table 12, $43.11 and submits; the app makes the order
     * and starts the guest flow in the given mode.
     */
    static void enterBill(AppTest t, DCXSharedPreferences.PaymentFlow flow) {
        t.configure();
        t.prefs.setCurrentLocation("LOC-101");
        t.prefs.setConnectToPos(false);
        t.prefs.setPaymentFlowEnumValue(flow);
        t.prefs.setSendCommentCardToPhoneEnumValue(DCXSharedPreferences.SendCommentCardToPhone.ALWAYS_COMPLETE_ON_DEVICE);
        click(t.launch(MainNavigationActivity.class), R.id.main_navigation_pay_bill_button);
        BillInfoActivity bill = t.follow(BillInfoActivity.class);
        type(bill, R.id.bill_info_server_bordered_input, "Sam Rivera");
        type(bill, R.id.bill_info_check_bordered_input, "6156");
        type(bill, R.id.bill_info_table_bordered_input, "12");
        type(bill, R.id.bill_info_payment_bordered_input, "4311");
        bill.submitBillInfo(null);
    }

    /** Changes one key of the stored survey configuration, as a new one fetched at login would. */
    static void setConfig(AppTest t, String key, Object value) throws Exception {
        t.prefs.setSurveyConfigurationData(new JSONObject(t.prefs.getSurveyConfigurationData()).put(key, value).toString());
    }
}
