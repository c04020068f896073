package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.clover.sdk.v3.order.Order;

import org.json.JSONObject;
import org.junit.Test;

import caltevik.drivecx.com.CustomerScreens.QuickRatingActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import device.OrderStore;

public class BillInfoTest extends AppTest {

    @Test
    public void billWithoutPosMakesACloverOrderAndStartsTheGuestFlow() throws Exception {
        payBill(PaymentFlow.RATE_BEFORE_PAY, "4311");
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
}
