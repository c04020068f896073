/*
 * Tests of the survey phone-number screen: a full number looks up or records the customer, records
 * and links a quick rating, and sends survey links. Any refusal or error status along that chain
 * must hide the progress overlay and show a toast. Each test first pays a bill with rating after
 * payment through startGuest, then drives the screen and compares what the fake Backend holds
 * before and after. enterToWinUntilRefused removes a stored record partway through the chain, so
 * the next call is refused.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import caltevik.drivecx.com.CustomerScreens.PaymentSplitChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.SurveyEnterPhoneNumberActivity;
import caltevik.drivecx.com.CustomerScreens.VIPAskActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.Guest;
import server.Backend;
import server.Servers;

public class PhoneNumberTest extends AppTest {

    @Test
    public void newCustomerGetsTheFullSurveyLinkKnownCustomerIsLinked() {
        startGuest();
        // Taking the counts first lets the assertions read only the records this test adds.
        int customers = Backend.customers().size(), links = Backend.links().size();
        SurveyEnterPhoneNumberActivity screen = enterPhone(launch(SurveyEnterPhoneNumberActivity.class), "415");
        // a partial number sends nothing
        click(screen, R.id.survey_start_enter_to_win_button);
        // A three-digit entry never shows the overlay, so no request was started.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_layout).getVisibility());
        click(enterPhone(screen, "555-301-4401"), R.id.survey_start_enter_to_win_button);
        nextStarted(VIPAskActivity.class);
        // The new customer is the first record added after the count.
        Map<String, String> customer = Backend.customers().get(customers);
        String id = customer.get("DRVClientCustomer_ID");
        assertEquals("555-301-4401", customer.get("PhoneNumber"));
        assertEquals(id, guest().getCustomerModel().getDRVClientCustomer_ID());
        assertEquals(id, rating(guest().getQuickRatingId()).get("ClientCustomerID"));
        List<Map<String, String>> sent = Backend.links().subList(links, Backend.links().size());
        // A new customer gets two links; the second is the full-survey link, with the phone sent
        // as digits only.
        assertEquals(2, sent.size());
        assertEquals("survey/send_link_to_full_survey", sent.get(1).get("Endpoint"));
        assertEquals("5553014401", sent.get(1).get("Phone"));

        // The next guest, already in the survey, is the same customer: linked, no link sent.
        OrderDataSingleton.getInstance().addGuest(new Guest());
        guest().setDidStartSurvey();
        // A differently formatted copy of the same number must match the stored customer.
        click(enterPhone(launch(SurveyEnterPhoneNumberActivity.class), "(555) 301-4401"), R.id.survey_start_enter_to_win_button);
        nextStarted(VIPAskActivity.class);
        // customers + 1 means no second customer record was created.
        assertEquals(customers + 1, Backend.customers().size());
        assertEquals(id, rating(guest().getQuickRatingId()).get("ClientCustomerID"));
        // Only one more link entry is recorded this time, against the two recorded for the new
        // customer.
        assertEquals(links + 3, Backend.links().size());
    }

    @Test
    public void refusalsAfterTheLookupHideTheProgressOverlay() {
        startGuest();
        SurveyEnterPhoneNumberActivity screen = enterPhone(launch(SurveyEnterPhoneNumberActivity.class), "555-301-4402");
        View overlay = screen.findViewById(R.id.progress_layout);
        // new number: the lookup is answered, then recordCustomer is refused (unknown location)
        click(screen, R.id.survey_start_enter_to_win_button);
        // The location is set only after the click, so the lookup already has its answer and the
        // record call after it meets the unknown location.
        prefs.setCurrentLocation("LOC-999");
        waitFor("the overlay to hide", () -> overlay.getVisibility() == View.GONE);
        assertNotNull(ShadowToast.getLatestToast());

        // With a known location the number is recorded and the flow moves on, so the next attempt
        // finds a known customer.
        prefs.setCurrentLocation("LOC-101");
        click(screen, R.id.survey_start_enter_to_win_button);
        nextStarted(VIPAskActivity.class);
        // known number: the lookup is answered, then recordQuickRating is refused
        ShadowToast.reset();
        click(screen, R.id.survey_start_enter_to_win_button);
        prefs.setCurrentLocation("LOC-999");
        waitFor("the overlay to hide", () -> overlay.getVisibility() == View.GONE);
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void refusedLinksHideTheProgressOverlay() {
        startGuest();
        SurveyEnterPhoneNumberActivity screen = enterPhone(launch(SurveyEnterPhoneNumberActivity.class), "555-301-4407");
        // the new customer is gone before the rating is linked to it: the link is refused
        int customers = Backend.customers().size();
        // First run: once the new customer is stored, it is removed, so linking the rating to it
        // is refused.
        enterToWinUntilRefused(screen, () -> Backend.customers().size() > customers, () -> Backend.customers().remove(customers));
        // the rating is gone before the full-survey link is sent: that link is refused
        int links = Backend.links().size(), ratings = Backend.quickRatings().size();
        enterToWinUntilRefused(screen, () -> Backend.links().size() > links, () -> Backend.quickRatings().remove(ratings));
    }

    @Test
    public void errorStatusesHideTheProgressOverlay() {
        startGuest();
        SurveyEnterPhoneNumberActivity screen = enterPhone(launch(SurveyEnterPhoneNumberActivity.class), "555-301-4408");
        View overlay = screen.findViewById(R.id.progress_layout);
        // The survey endpoints share the base URL with its scheme removed, which is the form used
        // as the key in Servers.faults.
        String survey = prefs.getDriveCXBaseURL().replace("https://", "") + "survey/";
        // each call in turn answers an error status, the calls before it having succeeded
        for (String call : new String[] {"fetch_customer", "record_customer", "record_quick_rating", "link_customer_to_quick_rating", "send_link_to_full_survey"}) {
            // Clearing the faults on each pass lets every earlier call in the chain succeed, so
            // only the named call fails.
            Servers.faults.clear();
            Servers.faults.put(survey + call, 500);
            ShadowToast.reset();
            click(screen, R.id.survey_start_enter_to_win_button);
            waitFor("the overlay to hide", () -> overlay.getVisibility() == View.GONE);
            assertNotNull(call, ShadowToast.getLatestToast());
        }
    }

    /** Enter to win; once the backend holds what stored() waits for, forget() makes its next answer a refusal. */
    private static void enterToWinUntilRefused(SurveyEnterPhoneNumberActivity screen, BooleanSupplier stored, Runnable forget) {
        View overlay = screen.findViewById(R.id.progress_layout);
        // Resetting first means the toast asserted below comes from this attempt.
        ShadowToast.reset();
        click(screen, R.id.survey_start_enter_to_win_button);
        // The helper waits until the backend holds the record, and forget then removes it before
        // the next call needs it.
        waitFor("the backend to store it", stored);
        forget.run();
        waitFor("the overlay to hide", () -> overlay.getVisibility() == View.GONE);
        assertNotNull(ShadowToast.getLatestToast());
    }

    private void startGuest() {
        // Pays check 4311 with rating after payment, then gives the guest a rating of 4 so the
        // phone screen has a rating to record.
        payBill(PaymentFlow.RATE_AFTER_PAY, "4311");
        nextStarted(PaymentSplitChoiceActivity.class);
        guest().setQuickRatingSelection(4);
    }

    private static SurveyEnterPhoneNumberActivity enterPhone(SurveyEnterPhoneNumberActivity screen, String phone) {
        type(screen, R.id.survey_enter_phone_number_input, phone);
        return screen;
    }

    private static Map<String, String> rating(String surveyId) {
        // Returns the first quick rating with this SurveyID; if there is none, the test fails with
        // an AssertionError.
        for (Map<String, String> r : Backend.quickRatings()) if (r.get("SurveyID").equals(surveyId)) return r;
        throw new AssertionError("no quick rating " + surveyId);
    }

    private static Guest guest() {
        // The latest guest is the one the screens act on.
        return OrderDataSingleton.getInstance().getLatestGuest();
    }
}
