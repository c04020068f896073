/*
 * Checks the closing-review screen that lists a bill's payments: its rows and remaining balance,
 * collecting unpaid cash from a row, ending the bill with cancel or new order, and its behaviour
 * when the order cannot be fetched. Each test pays part or all of a bill first and then launches
 * the review directly. row reads the single payment row, and backToMainNavigation checks the
 * return and waits for the backend line item. Backend list sizes are captured before the review,
 * so each test counts only what the review adds.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import caltevik.drivecx.com.CustomerScreens.CalculateChangeActivity;
import caltevik.drivecx.com.CustomerScreens.ClosingReviewActivity;
import caltevik.drivecx.com.CustomerScreens.DriveCXCashPaymentActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentCreditActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitAmountActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitOptionsActivity;
import caltevik.drivecx.com.CustomerScreens.QuickRatingActivity;
import caltevik.drivecx.com.CustomerScreens.SurveyAskActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.OrderPayment;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import caltevik.drivecx.com.SetupScreens.ManagePaymentActivity;
import server.Backend;
import server.Servers;

public class ClosingReviewTest extends AppTest {

    @Test
    public void partPaymentIsListedOffersTheNextPaymentAndCancelRecordsSurveyAndPurchase() {
        // This is a 30.00 bill, and 10.00 of it is paid by card below, leaving 20.00.
        payBill(PaymentFlow.RATE_AFTER_PAY, "3000");
        click(follow(PaymentSplitChoiceActivity.class), R.id.payment_split_yes_button);
        click(follow(PaymentSplitOptionsActivity.class), R.id.payment_split_choose_amount_button);
        PaymentSplitAmountActivity amount = follow(PaymentSplitAmountActivity.class);
        // 1000 cents is the 10.00 share this guest pays.
        type(amount, R.id.payment_split_amount_bordered_widget, "1000");
        click(amount, R.id.payment_split_choose_payment_button);
        click(follow(PaymentChoiceActivity.class), R.id.payment_amount_credit_button);
        follow(PaymentCreditActivity.class);
        click(follow(QuickRatingActivity.class), R.id.quick_rating_button);
        click(follow(SurveyAskActivity.class), R.id.survey_start_now_button);
        // The baselines are taken after the payment, so the assertions below count only records
        // made from the review onward.
        int surveys = Backend.surveys().size(), purchases = Backend.purchases().size(), lines = Backend.lineItems().size();

        ClosingReviewActivity review = launch(ClosingReviewActivity.class);
        assertEquals("Card  |   $10.00 Paid", row(review));
        assertEquals("20.00", ((TextView) review.findViewById(R.id.closing_review_remaining_balance)).getText().toString());
        // Next payment starts the split question again for the remaining 20.00.
        press(review, "Next payment");
        nextStarted(PaymentSplitChoiceActivity.class);

        click(review, R.id.footer_cancel_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        backToMainNavigation(lines);
        assertEquals(surveys + 1, Backend.surveys().size());
        assertEquals(purchases + 1, Backend.purchases().size());
        // the restaurant allows tipping (the settings page's default): the guest's 15% tip is in the amount
        assertEquals("11.50", last(Backend.purchases()).get("PaymentAmount"));
    }

    @Test
    public void unpaidCashIsCollectedFromItsRowAndNewOrderRecordsThePurchase() {
        // Cash is chosen but never entered on the keypad, so the payment is still unpaid when the
        // review opens.
        payInCash();
        int purchases = Backend.purchases().size(), lines = Backend.lineItems().size();

        ClosingReviewActivity review = launch(ClosingReviewActivity.class);
        assertEquals("Cash  |   $20.00 Unpaid", row(review));
        assertEquals(View.VISIBLE, review.findViewById(R.id.closing_review_collect_cash_text_view).getVisibility());
        // While this cash is uncollected, the new-order buttons stay hidden and the collect hint
        // is shown instead.
        assertEquals(View.GONE, review.findViewById(R.id.closing_review_new_order_buttons).getVisibility());
        ((RecyclerView) review.findViewById(R.id.closing_view_recycler_view)).getChildAt(0).performClick();
        DriveCXCashPaymentActivity cash = follow(DriveCXCashPaymentActivity.class);
        // 2, 00 and 0 enter 2000 cents, the $20.00 due.
        click(cash, R.id.price_input_button_2);
        click(cash, R.id.price_input_button_double_zero);
        click(cash, R.id.price_input_button_0);
        click(cash, R.id.price_input_button_confirm);
        // Continue leads back to a fresh review rather than to the quick rating.
        press(follow(CalculateChangeActivity.class), "Continue");

        ClosingReviewActivity settled = follow(ClosingReviewActivity.class);
        assertEquals("Cash  |   $20.00 Paid", row(settled));
        assertEquals(View.GONE, settled.findViewById(R.id.closing_review_collect_cash_text_view).getVisibility());
        press(settled, "New order");
        backToMainNavigation(lines);
        assertEquals(purchases + 1, Backend.purchases().size());
        // The purchase stores its payments as a JSON array string with one object per payment.
        assertEquals("[{\"PaymentType\":\"cash\",\"Amount\":\"20.00\"}]", last(Backend.purchases()).get("PaymentType"));
    }

    @Test
    public void orderFetchFailuresHideTheOverlayReportThePrintAndFindNoPayment() {
        payInCash();
        // the cash is collected, but its payment is not on the order yet
        OrderPayment cash = OrderDataSingleton.getInstance().getLatestGuest().getOrderPayment();
        // Marked paid but given an unknown id, the row reads Paid while the order lookup cannot
        // match the payment.
        cash.setPaid();
        cash.setPaymentId("PAYMENT-NOT-ON-THE-ORDER");
        // nor can the rows fetch the order
        device.failing.add("getOrder");
        String orders = "apisandbox.dev.clover.com/v3/merchants/";
        ClosingReviewActivity review = null;
        // answered without the payment, with an error status, with the connection cut
        for (int fault : new int[] {-1, 500, 0}) {
            if (fault >= 0) Servers.faults.put(orders, fault);
            View overlay = (review = launch(ClosingReviewActivity.class)).findViewById(R.id.progress_layout);
            waitFor("the overlay to hide", () -> overlay.getVisibility() == View.GONE);
        }
        // Reset so that the wait below only sees a toast raised by printing.
        ShadowToast.reset();
        Servers.faults.put(orders, 500);
        // Printing under a 500 status must raise some toast, but its text is not checked.
        press(review, "Print receipts");
        waitFor("the error toast", () -> ShadowToast.getLatestToast() != null);

        // The row still reads Paid from the guest's local record, even though no order could be
        // fetched.
        assertEquals("Cash  |   $20.00 Paid", row(review));
        ((RecyclerView) review.findViewById(R.id.closing_view_recycler_view)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button of the row dialog leads to the payment management screen, which
        // cannot find the unknown id.
        assertEquals("This payment could not be found.", text(follow(ManagePaymentActivity.class), R.id.manage_payment_message_label));
    }

    /** A 20.00 bill that the guest pays whole in cash; the quick rating opens. */
    private void payInCash() {
        // A 20.00 bill, not split.
        payBill(PaymentFlow.RATE_AFTER_PAY, "2000");
        click(follow(PaymentSplitChoiceActivity.class), R.id.payment_split_no_button);
        click(follow(PaymentChoiceActivity.class), R.id.payment_amount_cash_button);
        nextStarted(QuickRatingActivity.class);
    }

    /** The only payment row, as "label status". */
    private static String row(Activity review) {
        RecyclerView list = review.findViewById(R.id.closing_view_recycler_view);
        // Waits for exactly one row, because rows are filled in asynchronously. The spaces and bar
        // in the expected strings belong to the label text itself.
        waitFor("the payment row", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        return ((TextView) row.findViewById(R.id.cell_choose_customer_to_pay_label)).getText() + " "
                + ((TextView) row.findViewById(R.id.cell_choose_customer_to_pay_status)).getText();
    }

    private void backToMainNavigation(int lines) {
        // CLEAR_TOP must be set, so the payment screens beneath are removed.
        Intent main = nextStarted(MainNavigationActivity.class);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The line item is posted asynchronously, so its count is polled against the baseline.
        waitFor("the line item", () -> Backend.lineItems().size() == lines + 1);
    }

    private static Map<String, String> last(List<Map<String, String>> list) {
        // Assumes a non-empty list, since an empty one throws.
        return list.get(list.size() - 1);
    }
}
