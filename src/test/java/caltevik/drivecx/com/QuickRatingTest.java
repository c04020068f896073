/*
 * Tests of the quick-rating screen in both styles. Faces before payment lead on to the split
 * choice. Stars after payment lead to the survey ask or, with offers off, straight to the survey,
 * with the rating recorded at the backend and its id kept on the guest. The style comes from the
 * QuickRatingStyle setting, and guest() reads the rating from the latest guest in
 * OrderDataSingleton.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.hsalf.smilerating.SmileRating;

import org.junit.Test;

import java.util.Map;

import caltevik.drivecx.com.CustomerScreens.PaymentChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.QuickRatingActivity;
import caltevik.drivecx.com.CustomerScreens.SurveyAskActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.SurveyViews.UserDefinedSurveyActivity;
import server.Backend;

public class QuickRatingTest extends AppTest {

    @Test
    public void facesBeforePaymentLeadToPayment() {
        payBill(PaymentFlow.RATE_BEFORE_PAY, "4311");
        QuickRatingActivity rating = follow(QuickRatingActivity.class);
        SmileRating faces = rating.findViewById(R.id.quick_rating_smile_rating);
        assertEquals(View.VISIBLE, faces.getVisibility());
        // The continue button stays disabled until a face is chosen.
        assertFalse(rating.findViewById(R.id.quick_rating_button).isEnabled());
        // the second of five faces
        faces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, faces.getWidth() * 1.5f / 5, 10, 0));
        click(rating, R.id.quick_rating_button);
        nextStarted(PaymentSplitChoiceActivity.class);
        assertEquals(2, guest().getQuickRatingSelection());
    }

    @Test
    public void starsAfterPaymentLeadToTheSurveyAskOrStraightToTheSurvey() throws Exception {
        payBill(PaymentFlow.RATE_AFTER_PAY, "4311");
        // The style is set before the rating screen opens, so that screen shows stars and hides
        // the faces.
        setConfig("QuickRatingStyle", "stars");
        click(follow(PaymentSplitChoiceActivity.class), R.id.payment_split_no_button);
        click(follow(PaymentChoiceActivity.class), R.id.payment_amount_cash_button);
        rateWithStars(follow(QuickRatingActivity.class), R.id.widget_star_4);
        nextStarted(SurveyAskActivity.class);
        assertEquals(4, guest().getQuickRatingSelection());

        // Without offers the rating is recorded at once and the survey starts.
        setConfig("UseOffersYN", "0");
        // Taking the count before rating makes get(before) the record this rating adds.
        int before = Backend.quickRatings().size();
        rateWithStars(launch(QuickRatingActivity.class), R.id.widget_star_3);
        nextStarted(UserDefinedSurveyActivity.class);
        waitFor("the quick rating record", () -> Backend.quickRatings().size() > before);
        Map<String, String> record = Backend.quickRatings().get(before);
        assertEquals("3", record.get("QuickRating"));
        assertEquals("6156", record.get("CheckNumber"));
        // With offers off, the survey is marked as started on the guest.
        assertTrue(guest().getDidStartSurvey());
        // kept on the guest, so the survey posted at closing review is linked to it
        waitFor("the quick rating's id on the guest", () -> record.get("SurveyID").equals(guest().getQuickRatingId()));
    }

    private static void rateWithStars(QuickRatingActivity rating, int star) {
        View stars = rating.findViewById(R.id.quick_rating_start_rating);
        // In star style the faces view must be gone.
        assertEquals(View.GONE, rating.findViewById(R.id.quick_rating_smile_rating).getVisibility());
        // performClick returns true only when a click listener ran, so this asserts the star is
        // wired up.
        assertTrue(stars.findViewById(star).performClick());
        click(rating, R.id.quick_rating_button);
    }

    private static Guest guest() {
        return OrderDataSingleton.getInstance().getLatestGuest();
    }
}
