/*
 * Drives a split bill through the customer screens under Robolectric. A 100.00 bill is opened for
 * splitting, one share is chosen by amount and another by head count, and the head-count share is
 * paid in cash. The options screen stays open, so both split paths start from the same instance.
 * The closing review then offers the next equal share.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.annotation.Config;

import caltevik.drivecx.com.CustomerScreens.ClosingReviewActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentPreSplitAmountActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitAmountActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitByPeopleActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitOptionsActivity;
import caltevik.drivecx.com.CustomerScreens.QuickRatingActivity;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;

public class SplitPaymentTest extends AppTest {

    /** On a device set to the UK: the typed amounts are still read as dollars. */
    @Test
    @Config(qualifiers = "en-rGB")
    public void splitsByAmountAndByPeopleThenOffersTheNextEqualShare() {
        // The bill total is passed as the string "10000", which the split choice screen below
        // shows as $100.00.
        payBill(PaymentFlow.RATE_AFTER_PAY, "10000");

        PaymentSplitChoiceActivity choice = follow(PaymentSplitChoiceActivity.class);
        assertEquals("$100.00", text(choice, R.id.payment_split_choice_remaining_balance));
        click(choice, R.id.payment_split_yes_button);
        PaymentSplitOptionsActivity options = follow(PaymentSplitOptionsActivity.class);
        click(options, R.id.payment_split_choose_amount_button);
        PaymentSplitAmountActivity amount = follow(PaymentSplitAmountActivity.class);
        // typed a digit at a time, each after the amount shown
        BorderedEditTextWidget field = amount.findViewById(R.id.payment_split_amount_bordered_widget);
        // Each pass sets the field to its displayed text plus one digit, so the widget has to
        // reformat after every digit for the final text to be $25.50.
        for (char digit : "2550".toCharArray()) field.setText(field.getInputText() + digit);
        assertEquals("$25.50", field.getInputText());
        click(amount, R.id.payment_split_choose_payment_button);
        assertEquals("$25.50", text(follow(PaymentChoiceActivity.class), R.id.payment_choice_text_view));

        // The $25.50 share is never paid: the test goes back to the same options screen and
        // divides the bill instead.
        click(options, R.id.payment_split_divide_payment_button);
        PaymentSplitByPeopleActivity people = follow(PaymentSplitByPeopleActivity.class);
        click(people, R.id.payment_split_three_people);
        click(people, R.id.payment_split_choose_payment_button);
        PaymentChoiceActivity pay = follow(PaymentChoiceActivity.class);
        // 100.00 split three ways is 33.333..., shown as $33.33.
        assertEquals("$33.33", text(pay, R.id.payment_choice_text_view));
        click(pay, R.id.payment_amount_cash_button);
        nextStarted(QuickRatingActivity.class);

        ClosingReviewActivity review = launch(ClosingReviewActivity.class);
        press(review, "Next payment");
        PaymentPreSplitAmountActivity next = follow(PaymentPreSplitAmountActivity.class);
        // After the $33.33 cash payment 66.67 is left, and split over two shares that is 33.335,
        // so the next share is asserted as $33.33 again.
        assertEquals("$33.33", text(next, R.id.payment_pre_split_amount_amount_to_pay));
    }
}
