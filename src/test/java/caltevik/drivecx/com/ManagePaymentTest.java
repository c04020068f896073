/*
 * Pays one bill with two card payments through the split flow. The second payment is then refunded
 * from the closing review's payment list, and the test checks that the refund lands on that
 * payment and that only its row reads Refunded. Each step follows the activity that was started
 * last, so the clicks must come in the order the app moves between screens.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.clover.sdk.v3.payments.Refund;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import caltevik.drivecx.com.CustomerScreens.ClosingReviewActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentCreditActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitAmountActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitOptionsActivity;
import caltevik.drivecx.com.CustomerScreens.QuickRatingActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.SetupScreens.ManagePaymentActivity;
import device.OrderStore;

public class ManagePaymentTest extends AppTest {

    @Test
    public void cardPaymentChosenOnClosingReviewIsRefundedOnTheOrderAndItsRowAloneReadsRefunded() {
        // Customers rate after paying, so each card payment ends on the quick rating screen.
        payBill(PaymentFlow.RATE_AFTER_PAY, "2500");
        click(follow(PaymentSplitChoiceActivity.class), R.id.payment_split_yes_button);
        click(follow(PaymentSplitOptionsActivity.class), R.id.payment_split_choose_amount_button);
        PaymentSplitAmountActivity amount = follow(PaymentSplitAmountActivity.class);
        // The first split is 1000 (10.00), which leaves 15.00 for the second payment.
        type(amount, R.id.payment_split_amount_bordered_widget, "1000");
        click(amount, R.id.payment_split_choose_payment_button);
        payByCard();
        // From closing review the flow goes on to the next payment, and choosing no split there
        // pays the rest in one go.
        press(launch(ClosingReviewActivity.class), "Next payment");
        click(follow(PaymentSplitChoiceActivity.class), R.id.payment_split_no_button);
        payByCard();
        String orderId = OrderDataSingleton.getInstance().getDriveCXOrder().getOrderId();
        // The second payment on the order is the 15.00 one, which is refunded below.
        String paymentId = OrderStore.get(orderId).getPayments().get(1).getId();

        RecyclerView list = launch(ClosingReviewActivity.class).findViewById(R.id.closing_view_recycler_view);
        waitFor("the payment rows", () -> list.getChildCount() == 2);
        // Tapping the second row opens a dialog whose negative button leads to managing that
        // payment.
        assertTrue(list.getChildAt(1).performClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ManagePaymentActivity manage = follow(ManagePaymentActivity.class);
        assertEquals("Amount: 15.00", ((TextView) manage.findViewById(R.id.manage_payment_amount_label)).getText().toString());
        click(manage, R.id.manage_payment_refund_button);
        // The manage screen finishes once the refund has been made.
        waitFor("the refund", manage::isFinishing);

        Refund refund = OrderStore.get(orderId).getRefunds().get(0);
        assertEquals(paymentId, refund.getPayment().getId());
        // 1500 cents, the whole second payment.
        assertEquals(1500L, (long) refund.getAmount());
        // The rows look their payments up in turn, so the first is done when the second reads Refunded.
        RecyclerView after = launch(ClosingReviewActivity.class).findViewById(R.id.closing_view_recycler_view);
        waitFor("the Refunded status", () -> after.getChildCount() == 2 && status(after, 1).equals("Refunded"));
        // The first payment was not refunded and still reads Paid.
        assertEquals("Paid", status(after, 0));
    }

    /**
     * Picks card on the payment choice screen, goes through the card screen, and expects the quick
     * rating screen to be started next.
     */
    private void payByCard() {
        click(follow(PaymentChoiceActivity.class), R.id.payment_amount_credit_button);
        follow(PaymentCreditActivity.class);
        nextStarted(QuickRatingActivity.class);
    }

    private static String status(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.cell_choose_customer_to_pay_status)).getText().toString();
    }
}
