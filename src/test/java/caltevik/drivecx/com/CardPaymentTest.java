/*
 * Pays a bill by card through the split-choice, payment-choice and credit screens, then checks the
 * recorded payment, the guest's state and the card-suppression service around the sale. Every test
 * reaches the credit screen through payByCard. The simulated device decides approval through
 * device.declineNextSale, and order() reads the resulting Clover order back from the device store.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.clover.connector.sdk.v3.PaymentV3Connector;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.payments.Payment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import caltevik.drivecx.com.CustomerScreens.PaymentChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentCreditActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.QuickRatingActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.CardSuppressionService;
import caltevik.drivecx.com.HelperClasses.CreditPaymentHelper;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;
import device.OrderStore;

public class CardPaymentTest extends AppTest {

    @Test
    public void approvedSalePaysTheGuestOnTheOrderAndRestartsCardSuppression() {
        // The suppression service is stopped for the sale and started again after approval, as the
        // two service checks show.
        payByCard(PaymentFlow.RATE_AFTER_PAY);
        assertEquals(CardSuppressionService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        nextStarted(QuickRatingActivity.class);

        Guest guest = OrderDataSingleton.getInstance().getLatestGuest();
        assertTrue(guest.hasPaid());
        Payment payment = order().getPayments().get(0);
        // The sale amount is the 4000 bill, and the 600 tip, 15 percent of 4000, is kept apart on
        // the guest's payment.
        assertEquals(4000L, (long) payment.getAmount());
        assertEquals(payment.getId(), guest.getOrderPayment().getPayment().getId());
        assertEquals(600L, (long) guest.getOrderPayment().getTipAmount());
        assertTrue(suppressionStarted());
    }

    @Test
    public void declinedSaleInQuickServiceOpensThePasscodeScreenAfterTheDelay() {
        // The flag makes the simulated device decline the next sale only.
        device.declineNextSale = true;
        payByCard(PaymentFlow.QUICK_SERVICE);
        waitFor("the decline", () -> device.customerModeStates.contains("ENABLED"));
        // Right after the decline nothing has been launched, because the passcode screen waits for
        // a delay.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Advancing the main looper by 500 ms runs the delayed launch.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent password = nextStarted(ServerPasswordActivity.class);
        assertTrue(password.getBooleanExtra("CREDIT", false));
        assertTrue(password.getBooleanExtra("CANCEL", false));
        assertFalse(OrderDataSingleton.getInstance().getLatestGuest().hasPaid());
        assertFalse(order().hasPayments());
        assertFalse(suppressionStarted());
    }

    /** The payment service drops after the sale and binds again: the sale is not sent a second time. */
    @Test
    public void aReconnectedPaymentServiceIsNotSentTheSaleAgain() throws Exception {
        PaymentCreditActivity credit = payByCard(PaymentFlow.RATE_AFTER_PAY);
        nextStarted(QuickRatingActivity.class);
        assertEquals(1, order().getPayments().size());
        // These are private fields read by reflection, so renaming mCreditPaymentHelper or
        // paymentServiceConnector breaks this test.
        Field helper = PaymentCreditActivity.class.getDeclaredField("mCreditPaymentHelper");
        Field connector = CreditPaymentHelper.class.getDeclaredField("paymentServiceConnector");
        helper.setAccessible(true);
        connector.setAccessible(true);
        PaymentV3Connector service = (PaymentV3Connector) connector.get(helper.get(credit));
        ComponentName engine = new ComponentName("com.clover.engine", "CloverDevice");
        // The same binder is handed back on reconnect, as if the service had bound again.
        IBinder binder = service.getService().asBinder();
        service.onServiceDisconnected(engine);
        service.onServiceConnected(engine, binder);
        // Runs any work the reconnect posted, so a resent sale would already be on the order
        // before the payments are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, order().getPayments().size());
    }

    /**
     * Pays a 4000 bill and follows the screens to the card screen, answering no to splitting where
     * that question is asked.
     */
    private PaymentCreditActivity payByCard(PaymentFlow flow) {
        payBill(flow, "4000");
        // a quick-service restaurant does not split bills
        if (flow != PaymentFlow.QUICK_SERVICE) click(follow(PaymentSplitChoiceActivity.class), R.id.payment_split_no_button);
        click(follow(PaymentChoiceActivity.class), R.id.payment_amount_credit_button);
        return follow(PaymentCreditActivity.class);
    }

    /**
     * Reads the current order from the device store, using the id the singleton holds.
     */
    private static Order order() {
        return OrderStore.get(OrderDataSingleton.getInstance().getDriveCXOrder().getOrderId());
    }

    private boolean suppressionStarted() {
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            // Started intents without a component are skipped, which avoids a null dereference.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(CardSuppressionService.class.getName())) return true;
        }
        return false;
    }
}
