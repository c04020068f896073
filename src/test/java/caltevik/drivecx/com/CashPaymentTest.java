/*
 * Pays a quick-service bill in cash through the keypad, then checks the change screen, the payment
 * on the order and receipt printing with and without a server fault. Quick service skips the split
 * question, so the payment choice comes straight after the bill.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.clover.sdk.v1.printer.job.StaticPaymentPrintJob;
import com.clover.sdk.v3.payments.Payment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import caltevik.drivecx.com.CustomerScreens.CalculateChangeActivity;
import caltevik.drivecx.com.CustomerScreens.DriveCXCashPaymentActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.QuickRatingActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.OrderPayment;
import device.OrderStore;
import server.Servers;

public class CashPaymentTest extends AppTest {

    @Test
    public void cashCoversTheAmountDueShowsTheChangeAndPrintsTheReceipt() {
        payBill(PaymentFlow.QUICK_SERVICE, "1250");
        click(follow(PaymentChoiceActivity.class), R.id.payment_amount_cash_button);

        DriveCXCashPaymentActivity cash = follow(DriveCXCashPaymentActivity.class);
        View confirm = cash.findViewById(R.id.price_input_button_confirm);
        // The keypad builds the amount from key presses, and 2 on its own is 2 cents, below the
        // 12.50 due, so confirm stays hidden.
        click(cash, R.id.price_input_button_2);
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        // After "00" and "0" the entry is 2000 cents, or $20.00, which covers 1250, so confirm
        // appears.
        click(cash, R.id.price_input_button_double_zero);
        click(cash, R.id.price_input_button_0);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        click(cash, R.id.price_input_button_confirm);

        CalculateChangeActivity change = follow(CalculateChangeActivity.class);
        assertEquals("$12.50", text(change, R.id.calculate_change_amount_due));
        assertEquals("$20.00", text(change, R.id.calculate_change_amount_received));
        // Change is received minus due: 20.00 minus 12.50 gives 7.50.
        assertEquals("$7.50", text(change, R.id.calculate_change_change_due));
        OrderPayment paid = OrderDataSingleton.getInstance().getLatestGuest().getOrderPayment();
        assertTrue(paid.isPaid());
        Payment payment = OrderStore.get(OrderDataSingleton.getInstance().getDriveCXOrder().getOrderId()).getPayments().get(0);
        assertEquals(1250L, (long) payment.getAmount());
        // The guest's payment record points at the payment stored on the order.
        assertEquals(payment.getId(), paid.getPaymentId());

        // an error status from the order endpoint: the retry message, nothing printed
        Servers.faults.put("apisandbox.dev.clover.com/v3/merchants/", 500);
        press(change, "Print receipt");
        waitFor("the retry message", () -> "Fetching order data, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The fault is cleared before the second press, so the retry runs with no fault left.
        Servers.faults.clear();
        press(change, "Print receipt");
        // Exactly one print job must be queued after the successful retry.
        waitFor("the receipt", () -> device.printedJobs().size() == 1);
        assertEquals(payment.getId(), ((StaticPaymentPrintJob) device.printedJobs().get(0)).payment.getId());
        press(change, "Continue");
        nextStarted(QuickRatingActivity.class);
    }
}
