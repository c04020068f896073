package caltevik.drivecx.com;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.SetupScreens.CheckSubscriptionActivity;
import caltevik.drivecx.com.SetupScreens.ConfigLoginActivity;
import caltevik.drivecx.com.SetupScreens.ConfigSettingsActivity;
import caltevik.drivecx.com.SetupScreens.SplashActivity;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;
import device.CloverDevice;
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

    protected Application app;
    protected CloverDevice device;
    protected DCXSharedPreferences prefs;

    @Before
    public void startHost() throws Exception {
        Servers.start();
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
        assertTrue(v.performClick());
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

    /** A device configured by its admin: start-up check and login through the app's screens. */
    protected void configure() {
        startUp();
        logIn(ADMIN, ADMIN_PASSWORD);
        nextStarted(ConfigSettingsActivity.class);
    }
}
