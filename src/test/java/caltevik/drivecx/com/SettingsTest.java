package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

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
        choose(settings.findViewById(R.id.config_settings_customer_rates_spinner), "After Payment");
        choose(settings.findViewById(R.id.config_settings_send_comment_card_to_phone_spinner), "Always send to phone");
        assertEquals(PaymentFlow.RATE_AFTER_PAY, prefs.getPaymentFlowEnumValue());
        assertEquals(SendCommentCardToPhone.ALWAYS_SEND_TO_PHONE, prefs.getSendCommentCardToPhoneEnumValue());

        press(settings, "Next");
        ConfigSettingAdditionalInformationActivity second = follow(ConfigSettingAdditionalInformationActivity.class);
        waitFor("POS options", () -> ((Spinner) second.findViewById(R.id.config_settings_pos_connect_spinner)).getAdapter() != null);
        choose(second.findViewById(R.id.config_settings_allow_tipping_spinner), "No");
        choose(second.findViewById(R.id.config_settings_pos_connect_spinner), "Order at Table");
        assertFalse(prefs.getAllowTipping());
        assertTrue(prefs.getConnectToPos());
        assertEquals(PayAtTableOrOrderAtTable.ORDER_AT_TABLE, prefs.getPayOrOrderAtTable());

        click(second, R.id.btn_continue);
        ConfigSettingOmnivoreActivity omnivore = follow(ConfigSettingOmnivoreActivity.class);
        View continueButton = omnivore.findViewById(R.id.omnivore_create_ticket_continue_button);
        waitFor("Omnivore employees and revenue centres", continueButton::isEnabled);
        choose(omnivore.findViewById(R.id.omnivore_create_ticket_employee_spinner), "Jo");
        choose(omnivore.findViewById(R.id.omnivore_create_ticket_revenue_center_spinner), "Patio");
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
        choose(locations, "Harbor Grill Airport");
        assertEquals("LOC-102", prefs.getCurrentLocation());
        assertEquals("oLoc3Ap9", prefs.getOmnivoreLocationId());
        locations = launch(ConfigSettingsActivity.class).findViewById(R.id.config_location_spinner);
        assertEquals("Harbor Grill Airport", locations.getSelectedItem());
        assertEquals("oLoc3Ap9", prefs.getOmnivoreLocationId());
    }
}
