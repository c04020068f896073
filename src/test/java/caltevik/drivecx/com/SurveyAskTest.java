/*
 * Covers the three answers on the survey ask screen after a paid bill. Start now opens the first
 * user-defined question and marks the guest as started, and later asks for a phone number. No
 * thanks records the guest's quick rating before the VIP ask. A second test shows that a refused
 * or failing quick-rating record only hides the progress overlay and opens no screen.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

import java.util.Map;

import caltevik.drivecx.com.CustomerScreens.PaymentSplitChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.SurveyAskActivity;
import caltevik.drivecx.com.CustomerScreens.SurveyEnterPhoneNumberActivity;
import caltevik.drivecx.com.CustomerScreens.VIPAskActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.SurveyViews.UserDefinedSurveyActivity;
import server.Backend;
import server.Servers;

public class SurveyAskTest extends AppTest {

    @Test
    public void nowStartsTheSurveyLaterAsksForThePhoneNoThanksRecordsTheRating() {
        payBill(PaymentFlow.RATE_AFTER_PAY, "4311");
        nextStarted(PaymentSplitChoiceActivity.class);
        // Rating 5 is set here, so the record checked below carries QuickRating "5".
        guest().setQuickRatingSelection(5);

        click(launch(SurveyAskActivity.class), R.id.survey_start_now_button);
        assertEquals("What should we add to the menu?", nextStarted(UserDefinedSurveyActivity.class).getStringExtra("USER_DEFINED_TEXT_HEADER"));
        assertTrue(guest().getDidStartSurvey());

        click(launch(SurveyAskActivity.class), R.id.survey_start_later_button);
        nextStarted(SurveyEnterPhoneNumberActivity.class);

        // Counting first makes get(before) read the record that this press adds.
        int before = Backend.quickRatings().size();
        press(launch(SurveyAskActivity.class), "No thanks");
        nextStarted(VIPAskActivity.class);
        // The record's SurveyID must match the id stored on the guest, so the guest keeps the id
        // the record returned.
        Map<String, String> record = Backend.quickRatings().get(before);
        assertEquals("5", record.get("QuickRating"));
        assertEquals(record.get("SurveyID"), guest().getQuickRatingId());
    }

    @Test
    public void refusedNoThanksHidesTheOverlayAndStays() {
        payBill(PaymentFlow.RATE_AFTER_PAY, "4311");
        nextStarted(PaymentSplitChoiceActivity.class);
        // A location the test expects the quick-rating record to be refused for, so the guest gets
        // no rating id.
        prefs.setCurrentLocation("LOC-999");
        SurveyAskActivity ask = launch(SurveyAskActivity.class);
        View overlay = ask.findViewById(R.id.progress_layout);
        press(ask, "No thanks");
        // The record finishes after the click returns: the overlay shows at once, and the test
        // waits for it to hide.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        waitFor("the overlay to hide", () -> overlay.getVisibility() == View.GONE);
        assertNull(guest().getQuickRatingId());
        assertNull(shadowOf(app).getNextStartedActivity());

        // an error status
        prefs.setCurrentLocation("LOC-101");
        Servers.faults.put(prefs.getDriveCXBaseURL().replace("https://", "") + "survey/record_quick_rating", 500);
        press(ask, "No thanks");
        waitFor("the overlay to hide", () -> overlay.getVisibility() == View.GONE);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static Guest guest() {
        return OrderDataSingleton.getInstance().getLatestGuest();
    }
}
