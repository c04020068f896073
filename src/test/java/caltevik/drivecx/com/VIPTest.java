/*
 * Covers the VIP sign-up after a paid bill: the fields that block sign-up, the date type set for
 * each field on the dates screen, the customer record sent to the backend and the phone field's
 * default visibility. It also checks an error status on recording the customer, both from the
 * dates screen and from a sign-up with no date fields. In both cases the only effect is that the
 * progress overlay hides.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import java.util.Map;

import caltevik.drivecx.com.CustomerScreens.ClosingAdvertisingActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.VIPAskActivity;
import caltevik.drivecx.com.CustomerScreens.VIPDatesActivity;
import caltevik.drivecx.com.CustomerScreens.VIPSignupActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import server.Backend;
import server.Servers;

public class VIPTest extends AppTest {

    @Test
    public void signUpWithDatesRecordsTheCustomerThenAdvertising() throws Exception {
        payBill(PaymentFlow.RATE_AFTER_PAY, "4311");
        nextStarted(PaymentSplitChoiceActivity.class);
        // The second date field gets the Month/Day/Year type, so only its year box shows below.
        setConfig("CustomSignupDateFieldType2", "Month/Day/Year");
        click(launch(VIPAskActivity.class), R.id.vip_agree_button);

        VIPSignupActivity signup = follow(VIPSignupActivity.class);
        type(signup, R.id.vip_first_name_bordered_input, "Ana");
        type(signup, R.id.vip_last_name_bordered_input, "Lopez");
        // A three-digit mobile number, which must still block the sign-up.
        type(signup, R.id.vip_mobile_number_bordered_input, "415");
        type(signup, R.id.vip_email_address_bordered_input, "ana@");
        // e-mail unticked: its invalid address no longer blocks the sign-up, but a partial mobile number does
        click(signup, R.id.vip_email_address_checkbox_container);
        assertEquals(View.GONE, signup.findViewById(R.id.vip_email_address_bordered_input).getVisibility());
        click(signup, R.id.vip_agree_button);
        // No screen started, so the partial mobile number kept the sign-up on this screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        type(signup, R.id.vip_mobile_number_bordered_input, "555-301-4403");
        click(signup, R.id.vip_agree_button);

        VIPDatesActivity dates = follow(VIPDatesActivity.class);
        View birthday = dates.findViewById(R.id.vip_dates_birthday_edit_text);
        View anniversary = dates.findViewById(R.id.vip_dates_anniversary_edit_text);
        // each date field gets its own configured type
        assertEquals(View.GONE, birthday.findViewById(R.id.widget_date_year).getVisibility());
        assertEquals(View.VISIBLE, anniversary.findViewById(R.id.widget_date_year).getVisibility());
        // The birthday field shows no year and is given none, so CustomSignupDateFieldYear is null
        // in the record.
        setDate(birthday, "7", "14", null);
        setDate(anniversary, "6", "2", "2015");
        // Counting first makes get(before) read the record sent by this click.
        int before = Backend.customers().size();
        click(dates, R.id.vip_agree_button);
        nextStarted(ClosingAdvertisingActivity.class);

        Map<String, String> customer = Backend.customers().get(before);
        assertEquals("Ana", customer.get("FirstName"));
        assertEquals("Lopez", customer.get("LastName"));
        assertEquals("555-301-4403", customer.get("PhoneNumber"));
        assertEquals("1", customer.get("TextPermission"));
        assertEquals("0", customer.get("EmailPermission"));
        assertNull(customer.get("EmailAddress"));
        // Keys without a suffix come from the birthday field, and keys suffixed 2 from the
        // anniversary field.
        assertEquals("7", customer.get("CustomSignupDateFieldMonth"));
        assertEquals("14", customer.get("CustomSignupDateFieldDay"));
        assertNull(customer.get("CustomSignupDateFieldYear"));
        assertEquals("6", customer.get("CustomSignupDateFieldMonth2"));
        assertEquals("2", customer.get("CustomSignupDateFieldDay2"));
        assertEquals("2015", customer.get("CustomSignupDateFieldYear2"));
        assertTrue(OrderDataSingleton.getInstance().getLatestGuest().getCustomerModel().isVIPCustomer());
    }

    @Test
    public void aConfigurationWithoutTheHidePhoneKeyShowsThePhoneField() throws Exception {
        configure();
        // With this key absent, the phone field must show.
        setConfig("HidePhoneFieldsOnSignupYN", null);
        VIPSignupActivity signup = launch(VIPSignupActivity.class);
        assertEquals(View.VISIBLE, signup.findViewById(R.id.vip_mobile_number_bordered_input).getVisibility());
    }

    @Test
    public void errorStatusOnRecordingTheCustomerHidesTheOverlay() throws Exception {
        payBill(PaymentFlow.RATE_AFTER_PAY, "4311");
        nextStarted(PaymentSplitChoiceActivity.class);
        // Every customer-record call gets status 500 from here to the end of the test.
        Servers.faults.put(prefs.getDriveCXBaseURL().replace("https://", "") + "survey/record_customer", 500);
        VIPDatesActivity dates = launch(VIPDatesActivity.class);
        // The failing record must end with the overlay hidden, and no screen change is checked
        // here.
        press(dates, "No thanks");
        waitFor("the dates overlay to hide", () -> dates.findViewById(R.id.progress_layout).getVisibility() == View.GONE);

        // no date fields: the sign-up screen records the customer itself
        setConfig("CustomSignupDateFieldText", "");
        setConfig("CustomSignupDateFieldText2", "");
        VIPSignupActivity signup = launch(VIPSignupActivity.class);
        type(signup, R.id.vip_first_name_bordered_input, "Ana");
        type(signup, R.id.vip_last_name_bordered_input, "Lopez");
        type(signup, R.id.vip_mobile_number_bordered_input, "555-301-4409");
        click(signup, R.id.vip_email_address_checkbox_container);
        click(signup, R.id.vip_agree_button);
        waitFor("the sign-up overlay to hide", () -> signup.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        // A failed record opens no next screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Fills month and day of a date widget, and the year only when one is given, since the
     * birthday field's year box is hidden.
     */
    private static void setDate(View date, String month, String day, String year) {
        ((EditText) date.findViewById(R.id.widget_date_month)).setText(month);
        ((EditText) date.findViewById(R.id.widget_date_day)).setText(day);
        if (year != null) ((EditText) date.findViewById(R.id.widget_date_year)).setText(year);
    }
}
