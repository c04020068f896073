/*
 * Checks the end of a paid-in-full after-payment flow. After the guest pays by card, the closing
 * advertising screen offers a hand-back button with its footer cancel hidden, and that button
 * opens the server passcode screen. A wrong passcode shows an error and starts nothing. The
 * manager passcode opens the closing review and closes the passcode screen.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import caltevik.drivecx.com.CustomerScreens.ClosingAdvertisingActivity;
import caltevik.drivecx.com.CustomerScreens.ClosingReviewActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentCreditActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.QuickRatingActivity;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;

public class AdvertisingTest extends AppTest {

    @Test
    public void paidOffGuestHandsTheDeviceBackThroughThePasscodeToClosingReview() {
        // The RATE_AFTER_PAY flow makes payBill set customers rating "After Payment".
        payBill(PaymentFlow.RATE_AFTER_PAY, "1500");
        // Declining a split and choosing credit leads through the card screen to the quick rating
        // screen.
        click(follow(PaymentSplitChoiceActivity.class), R.id.payment_split_no_button);
        click(follow(PaymentChoiceActivity.class), R.id.payment_amount_credit_button);
        follow(PaymentCreditActivity.class);
        nextStarted(QuickRatingActivity.class);

        // Launched on its own intent rather than followed from the rating screen.
        ClosingAdvertisingActivity advertising = launch(ClosingAdvertisingActivity.class);
        assertEquals("Return payment device", ((TextView) advertising.findViewById(R.id.advertising_button)).getText().toString());
        assertEquals(View.GONE, advertising.findViewById(R.id.footer_cancel_button).getVisibility());
        click(advertising, R.id.advertising_button);
        Intent handBack = nextStarted(ServerPasswordActivity.class);
        assertFalse(handBack.hasExtra("CANCEL"));

        ServerPasswordActivity password = launch(ServerPasswordActivity.class, handBack);
        type(password, R.id.server_password_input, "1234");
        click(password, R.id.server_password_continue_button);
        assertEquals(View.VISIBLE, password.findViewById(R.id.server_password_error_label).getVisibility());
        // Nothing was started after the rejected passcode, so the screen stays on its error.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The same value as MANAGER_PASSCODE in AppTest.
        type(password, R.id.server_password_input, "4321");
        click(password, R.id.server_password_continue_button);
        nextStarted(ClosingReviewActivity.class);
        assertTrue(password.isFinishing());
    }
}
