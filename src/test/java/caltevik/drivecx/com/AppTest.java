package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.clover.sdk.v3.base.Reference;
import com.clover.sdk.v3.order.LineItem;
import com.clover.sdk.v3.order.Order;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;
import caltevik.drivecx.com.SetupScreens.BillInfoActivity;
import caltevik.drivecx.com.SetupScreens.CheckPOSIntegrationActivity;
import caltevik.drivecx.com.SetupScreens.CheckSubscriptionActivity;
import caltevik.drivecx.com.SetupScreens.ConfigSettingAdditionalInformationActivity;
import caltevik.drivecx.com.SetupScreens.ConfigLoginActivity;
import caltevik.drivecx.com.SetupScreens.ConfigSettingsActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import caltevik.drivecx.com.SetupScreens.SplashActivity;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;
import device.CloverDevice;
import device.OrderStore;
import device.Pump;
import server.Servers;

/**
 * Runs the app as its host does: the server replacements and the Clover device stand-in from
 * stubs/host, Activities built from the intents the app starts, the main looper idled while the
 * app's background work runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String ADMIN = "manager@harbor-grill.example", ADMIN_PASSWORD = "Manager#2024";
    /** The admin of the quick-service client, whose POS is Clover. */
    public static final String QS_ADMIN = "manager@harbor-express.example", QS_ADMIN_PASSWORD = "Counter#2024";
    static final String SAM = "EMPSAMRIVERA1", JO = "EMPJOCHEN0002", MANAGER_PASSCODE = "4321";

    protected Application app;
    protected CloverDevice device;
    protected DCXSharedPreferences prefs;

    @Before
    public void startHost() throws Exception {
        Servers.start();
        Servers.faults.clear();
        app = RuntimeEnvironment.getApplication();
        device = CloverDevice.install(app);
        prefs = new DCXSharedPreferences(app);
    }

    /** Idles the main looper until cond holds, failing after ten seconds. */
    protected static void waitFor(String what, java.util.function.BooleanSupplier cond) {
        assertTrue("timed out waiting for " + what, Pump.until(cond, 10000));
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next Activity the app starts, waited for. */
    protected Intent nextStarted(Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName(), () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            while (i != null && !expected.getName().equals(i.getComponent().getClassName()))
                i = shadowOf(app).getNextStartedActivity();
            return (next[0] = i) != null;
        });
        return next[0];
    }

    /** Builds the Activity the app starts next, as the host does. */
    protected <T extends Activity> T follow(Class<T> expected) {
        return launch(expected, nextStarted(expected));
    }

    protected static void type(Activity a, int widgetId, String text) {
        ((BorderedEditTextWidget) a.findViewById(widgetId)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        assertTrue(a.getResources().getResourceEntryName(id) + " shown", v.isShown());
        assertTrue(v.performClick());
    }

    /** Clicks the shown view reading exactly this text. */
    protected static void press(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !label.contentEquals(((TextView) v).getText()));
        assertTrue(label, !found.isEmpty() && found.get(0).performClick());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the entry with this label, as a tap in the open spinner does. */
    protected static void choose(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no " + label);
    }

    /** Taps the grid tile with this name, after laying the grid out as the screen would. */
    protected static void tap(RecyclerView grid, String name) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1280, 2000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.name_text_view)).getText().toString())) {
                tile.performClick();
                return;
            }
        }
        fail("no tile " + name);
    }

    /** The start-up check as the launcher runs it: AppSingleton holds the Clover state after it. */
    protected void startUp() {
        launch(CheckSubscriptionActivity.class);
        nextStarted(SplashActivity.class);
    }

    /** Admin login on the login screen, up to the settings screen it opens. */
    protected void logIn(String user, String password) {
        ConfigLoginActivity login = launch(ConfigLoginActivity.class);
        type(login, R.id.config_client_id_bordered_input, user);
        type(login, R.id.config_api_key_bordered_input, password);
        click(login, R.id.config_configure_button);
    }

    /**
     * A device configured by its admin: start-up check and login through the app's screens, and the
     * location the settings screen stores when it opens (the client's first).
     */
    protected void configure() {
        startUp();
        logIn(ADMIN, ADMIN_PASSWORD);
        nextStarted(ConfigSettingsActivity.class);
        prefs.setCurrentLocation("LOC-101");
        prefs.setOmnivoreLocationId("oLoc7Hb2");
    }

    /**
     * Start-up, login and the settings pages as the admin goes through them: the location the
     * settings screen stores first, customers rating "Before Payment" or "After Payment", comment
     * cards completed on the device, the POS connection ("None", "Pay at Table" or "Order at
     * Table"); ends on the main navigation.
     */
    protected MainNavigationActivity setUpDevice(String user, String password, String rates, String posConnect) {
        startUp();
        logIn(user, password);
        ConfigSettingsActivity settings = follow(ConfigSettingsActivity.class);
        choose(settings.findViewById(R.id.config_settings_customer_rates_spinner), rates);
        choose(settings.findViewById(R.id.config_settings_send_comment_card_to_phone_spinner), "Complete on device");
        press(settings, "Next");
        ConfigSettingAdditionalInformationActivity pos = follow(ConfigSettingAdditionalInformationActivity.class);
        waitFor("POS options", () -> ((Spinner) pos.findViewById(R.id.config_settings_pos_connect_spinner)).getAdapter() != null);
        choose(pos.findViewById(R.id.config_settings_pos_connect_spinner), posConnect);
        click(pos, R.id.btn_continue);
        return follow(MainNavigationActivity.class);
    }

    /**
     * A device set up without a POS connection, by the quick-service admin for QUICK_SERVICE and
     * else by the full-service admin with customers rating before or after payment: the server
     * enters check 6156 at table 12 for the amount in cents on Pay Bill and presses Pay now.
     */
    protected BillInfoActivity payBill(PaymentFlow flow, String cents) {
        boolean quick = flow == PaymentFlow.QUICK_SERVICE;
        MainNavigationActivity main = setUpDevice(quick ? QS_ADMIN : ADMIN, quick ? QS_ADMIN_PASSWORD : ADMIN_PASSWORD,
                flow == PaymentFlow.RATE_BEFORE_PAY ? "Before Payment" : "After Payment", "None");
        assertEquals(flow, prefs.getPaymentFlowEnumValue());
        click(main, R.id.main_navigation_pay_bill_button);
        BillInfoActivity bill = follow(BillInfoActivity.class);
        type(bill, R.id.bill_info_server_bordered_input, "Sam Rivera");
        type(bill, R.id.bill_info_check_bordered_input, "6156");
        type(bill, R.id.bill_info_table_bordered_input, "12");
        type(bill, R.id.bill_info_payment_bordered_input, cents);
        press(bill, "Pay now");
        return bill;
    }

    /**
     * A device whose quick-service admin chose the Clover POS with order at table, then started
     * again: the splash screen holds the device's employees.
     */
    protected void cloverPos() {
        setUpDevice(QS_ADMIN, QS_ADMIN_PASSWORD, "After Payment", "Order at Table");
        launch(SplashActivity.class);
        nextStarted(CheckPOSIntegrationActivity.class);
    }

    /** An open order as the order screens leave it (table in the note). */
    protected static Order order(String employee, String table, long modified, LineItem... items) {
        return new Order().setId(OrderStore.newId()).setState("open")
                .setEmployee(new Reference().setId(employee)).setCreatedTime(modified).setModifiedTime(modified)
                .setNote(table == null ? null : "{\"tableNumber\":\"" + table + "\"}").setLineItems(Arrays.asList(items));
    }

    protected static LineItem item(String name, long price) {
        return new LineItem().setId(OrderStore.newId()).setName(name).setPrice(price);
    }

    /** The order list's row showing the order, scrolled to as the user does; null if not listed. */
    protected static RecyclerView.ViewHolder row(RecyclerView list, String orderId) {
        int at = find(list, orderId, 0);
        return at < 0 ? null : list.findViewHolderForAdapterPosition(at);
    }

    /** The position of the order's row after skipping as many earlier rows of it, scrolled to; -1 if none. */
    protected static int find(RecyclerView list, String orderId, int skip) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && orderId.contentEquals(((TextView) h.itemView.findViewById(R.id.order_id)).getText()) && skip-- == 0) return i;
        }
        return -1;
    }

    /** Changes one key of the stored survey configuration, as a new one fetched at login would. */
    protected void setConfig(String key, Object value) throws Exception {
        prefs.setSurveyConfigurationData(new JSONObject(prefs.getSurveyConfigurationData()).put(key, value).toString());
    }
}
