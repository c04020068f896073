package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PayAtTableOrOrderAtTable;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.SendCommentCardToPhone;
import caltevik.drivecx.com.SetupScreens.ConfigSettingAdditionalInformationActivity;
import caltevik.drivecx.com.SetupScreens.ConfigSettingOmnivoreActivity;
import caltevik.drivecx.com.SetupScreens.ConfigSettingsActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import server.Backend;

public class SettingsTest extends AppTest {

    @Test
    public void settingsPagesStoreTheChoicesAndEndOnMainNavigation() {
        configure();
        ConfigSettingsActivity settings = launch(ConfigSettingsActivity.class);
        assertEquals(PaymentFlow.RATE_BEFORE_PAY, prefs.getPaymentFlowEnumValue());
        choose(settings, R.id.config_settings_customer_rates_spinner, "After Payment");
        choose(settings, R.id.config_settings_send_comment_card_to_phone_spinner, "Always send to phone");
        assertEquals(PaymentFlow.RATE_AFTER_PAY, prefs.getPaymentFlowEnumValue());
        assertEquals(SendCommentCardToPhone.ALWAYS_SEND_TO_PHONE, prefs.getSendCommentCardToPhoneEnumValue());

        clickText(settings, "Next");
        ConfigSettingAdditionalInformationActivity second = follow(ConfigSettingAdditionalInformationActivity.class);
        waitFor("POS options", () -> ((Spinner) second.findViewById(R.id.config_settings_pos_connect_spinner)).getAdapter() != null);
        choose(second, R.id.config_settings_allow_tipping_spinner, "No");
        choose(second, R.id.config_settings_pos_connect_spinner, "Order at Table");
        assertFalse(prefs.getAllowTipping());
        assertTrue(prefs.getConnectToPos());
        assertEquals(PayAtTableOrOrderAtTable.ORDER_AT_TABLE, prefs.getPayOrOrderAtTable());

        click(second, R.id.btn_continue);
        ConfigSettingOmnivoreActivity omnivore = follow(ConfigSettingOmnivoreActivity.class);
        View continueButton = omnivore.findViewById(R.id.omnivore_create_ticket_continue_button);
        waitFor("Omnivore employees and revenue centres", continueButton::isEnabled);
        choose(omnivore, R.id.omnivore_create_ticket_employee_spinner, "Jo");
        choose(omnivore, R.id.omnivore_create_ticket_revenue_center_spinner, "Patio");
        continueButton.performClick();
        MainNavigationActivity main = follow(MainNavigationActivity.class);
        assertEquals("e200", prefs.getOmnivoreEmployeeId());
        assertEquals("Jo", prefs.getOmnivoreEmployeeName());
        assertEquals("rc2", prefs.getOmnivoreRevenueCenterId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_navigation_new_order_button).getVisibility());
    }

    /** Issue 11 slip 6: another Omnivore location kept the first location's Omnivore id. */
    @Test
    public void choosingAnotherOmnivoreLocationStoresItsOmnivoreIdAndIsKept() throws Exception {
        JSONObject airport = Backend.client("CL-4821").getJSONArray("Locations").getJSONObject(1);
        airport.put("OmnivoreLocationID", "oLoc3Ap9");
        try {
            configure();
        } finally {
            airport.remove("OmnivoreLocationID");
        }
        Spinner locations = launch(ConfigSettingsActivity.class).findViewById(R.id.config_location_spinner);
        boolean airportFirst = "oLoc3Ap9".equals(prefs.getOmnivoreLocationId());
        String other = airportFirst ? "Harbor Grill Pier Road" : "Harbor Grill Airport";
        choose(locations, other);
        assertEquals(airportFirst ? "LOC-101" : "LOC-102", prefs.getCurrentLocation());
        assertEquals(airportFirst ? "oLoc7Hb2" : "oLoc3Ap9", prefs.getOmnivoreLocationId());
        locations = launch(ConfigSettingsActivity.class).findViewById(R.id.config_location_spinner);
        assertEquals(other, locations.getSelectedItem());
        assertEquals(airportFirst ? "oLoc7Hb2" : "oLoc3Ap9", prefs.getOmnivoreLocationId());
    }

    /** Picks the entry with this label, as a tap in the open spinner does. */
    private static void choose(Activity a, int spinnerId, String label) {
        choose((Spinner) a.findViewById(spinnerId), label);
    }

    private static void choose(Spinner spinner, String label) {
        int i = 0;
        while (!label.equals(spinner.getAdapter().getItem(i))) i++;
        spinner.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).performClick());
    }
}
