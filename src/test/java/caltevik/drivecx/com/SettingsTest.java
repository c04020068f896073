/*
 * Tests of the setup pages. The first settings page, the additional-information page and the
 * Omnivore page store each spinner choice in preferences as it is made and end on main navigation.
 * A second location's Omnivore id is stored and kept, a quick-service login gets its defaults, and
 * failed requests end each page's loading. Pages load their options asynchronously, so each test
 * waits for adapters or an enabled button before choosing.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PayAtTableOrOrderAtTable;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.SendCommentCardToPhone;
import caltevik.drivecx.com.SetupScreens.ConfigSettingAdditionalInformationActivity;
import caltevik.drivecx.com.SetupScreens.ConfigSettingOmnivoreActivity;
import caltevik.drivecx.com.SetupScreens.ConfigSettingsActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import device.Pump;
import server.Backend;
import server.Servers;

public class SettingsTest extends AppTest {

    @Test
    public void settingsPagesStoreTheChoicesAndEndOnMainNavigation() {
        configure();
        ConfigSettingsActivity settings = launch(ConfigSettingsActivity.class);
        // Before any choice is made, the flow is rate before payment.
        assertEquals(PaymentFlow.RATE_BEFORE_PAY, prefs.getPaymentFlowEnumValue());
        choose(settings.findViewById(R.id.config_settings_customer_rates_spinner), "After Payment");
        choose(settings.findViewById(R.id.config_settings_send_comment_card_to_phone_spinner), "Always send to phone");
        // The preferences change as soon as a spinner item is chosen, before Next is pressed.
        assertEquals(PaymentFlow.RATE_AFTER_PAY, prefs.getPaymentFlowEnumValue());
        assertEquals(SendCommentCardToPhone.ALWAYS_SEND_TO_PHONE, prefs.getSendCommentCardToPhoneEnumValue());

        press(settings, "Next");
        ConfigSettingAdditionalInformationActivity second = follow(ConfigSettingAdditionalInformationActivity.class);
        // The POS spinner has no adapter until its options arrive, so choosing any earlier would
        // fail.
        waitFor("POS options", () -> ((Spinner) second.findViewById(R.id.config_settings_pos_connect_spinner)).getAdapter() != null);
        choose(second.findViewById(R.id.config_settings_allow_tipping_spinner), "No");
        choose(second.findViewById(R.id.config_settings_pos_connect_spinner), "Order at Table");
        assertFalse(prefs.getAllowTipping());
        assertTrue(prefs.getConnectToPos());
        assertEquals(PayAtTableOrOrderAtTable.ORDER_AT_TABLE, prefs.getPayOrOrderAtTable());

        click(second, R.id.btn_continue);
        ConfigSettingOmnivoreActivity omnivore = follow(ConfigSettingOmnivoreActivity.class);
        View continueButton = omnivore.findViewById(R.id.omnivore_create_ticket_continue_button);
        // The continue button is enabled only after both Omnivore lists have loaded.
        waitFor("Omnivore employees and revenue centres", continueButton::isEnabled);
        choose(omnivore.findViewById(R.id.omnivore_create_ticket_employee_spinner), "Jo");
        choose(omnivore.findViewById(R.id.omnivore_create_ticket_revenue_center_spinner), "Patio");
        continueButton.performClick();
        MainNavigationActivity main = follow(MainNavigationActivity.class);
        // Choosing by name stores the matching ids: e200 for Jo and rc2 for Patio.
        assertEquals("e200", prefs.getOmnivoreEmployeeId());
        assertEquals("Jo", prefs.getOmnivoreEmployeeName());
        assertEquals("rc2", prefs.getOmnivoreRevenueCenterId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_navigation_new_order_button).getVisibility());
    }

    /** Issue 11 slip 6: another Omnivore location kept the first location's Omnivore id. */
    @Test
    public void choosingAnotherOmnivoreLocationStoresItsOmnivoreIdAndIsKept() throws Exception {
        // The second location of client CL-4821 carries an Omnivore id only while configure()
        // runs; the finally block removes it again, so later tests see the fixture unchanged.
        JSONObject airport = Backend.client("CL-4821").getJSONArray("Locations").getJSONObject(1);
        airport.put("OmnivoreLocationID", "oLoc3Ap9");
        try {
            configure();
        } finally {
            airport.remove("OmnivoreLocationID");
        }
        Spinner locations = launch(ConfigSettingsActivity.class).findViewById(R.id.config_location_spinner);
        // The fixture no longer holds the id here, so the stored oLoc3Ap9 must come from what
        // configure() loaded.
        choose(locations, "Harbor Grill Airport");
        assertEquals("LOC-102", prefs.getCurrentLocation());
        assertEquals("oLoc3Ap9", prefs.getOmnivoreLocationId());
        // Relaunching shows that both the chosen location and its id persist in preferences.
        locations = launch(ConfigSettingsActivity.class).findViewById(R.id.config_location_spinner);
        assertEquals("Harbor Grill Airport", locations.getSelectedItem());
        assertEquals("oLoc3Ap9", prefs.getOmnivoreLocationId());
    }

    /** A quick-service restaurant sends comment cards to the phone by default. */
    @Test
    public void quickServiceSendsCommentCardsToThePhoneByDefault() {
        logIn(QS_ADMIN, QS_ADMIN_PASSWORD);
        // The quick-service login leads to the settings page with both defaults already set,
        // before any choice is made.
        follow(ConfigSettingsActivity.class);
        assertEquals(PaymentFlow.QUICK_SERVICE, prefs.getPaymentFlowEnumValue());
        assertEquals(SendCommentCardToPhone.ALWAYS_SEND_TO_PHONE, prefs.getSendCommentCardToPhoneEnumValue());
    }

    /**
     * An error status on the POS options leaves the second page without them; a failed Omnivore
     * employees or revenue centres request ends the loading dialog with its error.
     */
    @Test
    public void failedRequestsOfTheSettingsPagesEndTheirLoading() {
        configure();
        Servers.faults.put("console.backend-service.example/api/register/fetch_pos_configuration", 500);
        Spinner posOptions = launch(ConfigSettingAdditionalInformationActivity.class).findViewById(R.id.config_settings_pos_connect_spinner);
        // With the POS configuration call failing, the adapter must stay unset for the full 2000
        // ms.
        assertFalse(Pump.until(() -> posOptions.getAdapter() != null, 2000));
        for (String path : new String[] {"employees", "revenue_centers"}) {
            // Each Omnivore request fails in turn, once with status 500 and once with status 0.
            for (int status : new int[] {500, 0}) {
                // Clearing here also drops the POS configuration fault set above.
                Servers.faults.clear();
                Servers.faults.put("api.omnivore.io/1.0/locations/oLoc7Hb2/" + path, status);
                ConfigSettingOmnivoreActivity omnivore = launch(ConfigSettingOmnivoreActivity.class);
                // The other request's answer is waited for too, so that it reaches no later test.
                Spinner other = omnivore.findViewById(path.equals("employees")
                        ? R.id.omnivore_create_ticket_revenue_center_spinner : R.id.omnivore_create_ticket_employee_spinner);
                waitFor(path + " " + status, () -> !ShadowDialog.getLatestDialog().isShowing() && other.getAdapter() != null);
                // Status 0 must lead to the connection message, and 500 to the internal-error
                // message.
                assertEquals(status == 0 ? "Please check your internet connection" : "Internal Error. Please restart",
                        ShadowToast.getTextOfLatestToast());
                // With either list missing, the continue button stays disabled.
                assertFalse(omnivore.findViewById(R.id.omnivore_create_ticket_continue_button).isEnabled());
            }
        }
    }
}
