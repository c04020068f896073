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
import caltevik.drivecx.com.CustomerScreens.PaymentSplitChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.QuickRatingActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.SetupScreens.ManagePaymentActivity;
import device.OrderStore;

public class ManagePaymentTest extends AppTest {

    @Test
    public void cardPaymentChosenOnClosingReviewIsRefundedOnTheOrder() {
        payBill(PaymentFlow.RATE_AFTER_PAY, "2500");
        click(follow(PaymentSplitChoiceActivity.class), R.id.payment_split_no_button);
        click(follow(PaymentChoiceActivity.class), R.id.payment_amount_credit_button);
        follow(PaymentCreditActivity.class);
        nextStarted(QuickRatingActivity.class);
        String orderId = OrderDataSingleton.getInstance().getDriveCXOrder().getOrderId();
        String paymentId = OrderStore.get(orderId).getPayments().get(0).getId();

        RecyclerView list = launch(ClosingReviewActivity.class).findViewById(R.id.closing_view_recycler_view);
        waitFor("the payment row", () -> list.getChildCount() == 1);
        assertTrue(list.getChildAt(0).performClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ManagePaymentActivity manage = follow(ManagePaymentActivity.class);
        assertEquals("Amount: 25.00", ((TextView) manage.findViewById(R.id.manage_payment_amount_label)).getText().toString());
        click(manage, R.id.manage_payment_refund_button);
        waitFor("the refund", manage::isFinishing);

        Refund refund = OrderStore.get(orderId).getRefunds().get(0);
        assertEquals(paymentId, refund.getPayment().getId());
        assertEquals(2500L, (long) refund.getAmount());
        RecyclerView after = launch(ClosingReviewActivity.class).findViewById(R.id.closing_view_recycler_view);
        waitFor("the Refunded status", () -> after.getChildCount() == 1 && ((TextView) after.getChildAt(0)
                .findViewById(R.id.cell_choose_customer_to_pay_status)).getText().toString().equals("Refunded"));
    }
}
