/*
 * Checks the start-up paths. A fresh device loads merchant, token, tenders and a free
 * subscription, then goes from the splash to login. A configured device runs the POS check before
 * main navigation, and an unreadable merchant ends on the reboot error. The POS check is also run
 * with each of its two requests failing; it must still reach main navigation without switching POS
 * connection on.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.SetupScreens.CheckPOSIntegrationActivity;
import caltevik.drivecx.com.SetupScreens.CheckSubscriptionActivity;
import caltevik.drivecx.com.SetupScreens.ConfigLoginActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import caltevik.drivecx.com.SetupScreens.RebootErrorActivity;
import caltevik.drivecx.com.SetupScreens.SplashActivity;
import server.Servers;

public class StartUpTest extends AppTest {

    @Test
    public void freshDeviceGoesFromTheLauncherThroughSplashToLogin() {
        startUp();
        assertEquals("MX7K2P9Q4R1T5", AppSingleton.getInstance().getMerchantId());
        assertEquals(device.token, AppSingleton.getInstance().getCloverAccessToken());
        assertNotNull(AppSingleton.getInstance().getListOfTenders());
        // the app's subscription is the device's free plan, unpaid
        assertTrue(AppSingleton.getInstance().getSubscriptionString().contains("\"amount\":0"));
        launch(SplashActivity.class);
        nextStarted(ConfigLoginActivity.class);
    }

    @Test
    public void configuredDeviceGoesThroughThePosCheckToMainNavigation() {
        configure();
        // Both flags start false, so the assertions below show that the POS check itself turned
        // them on.
        prefs.setIsOmnivore(false);
        prefs.setAllowToPOSConnect(false);
        launch(SplashActivity.class);
        follow(CheckPOSIntegrationActivity.class);
        nextStarted(MainNavigationActivity.class);
        assertTrue(prefs.getIsOmnivore());
        assertTrue(prefs.getAllowToPosConnect());
    }

    /** An error status on the IP or POS configuration request still goes on to the main navigation. */
    @Test
    public void anErrorStatusInThePosCheckStillReachesMainNavigation() {
        configure();
        for (String path : new String[] {"client/fetch_ip_address", "register/fetch_pos_configuration"}) {
            // Faults are cleared on each pass, so only that pass's endpoint fails.
            Servers.faults.clear();
            // Fault keys are host and path without a scheme, and 500 is the status the test
            // expects that request to get.
            Servers.faults.put("console.backend-service.example/api/" + path, 500);
            prefs.setAllowToPOSConnect(false);
            launch(SplashActivity.class);
            follow(CheckPOSIntegrationActivity.class);
            nextStarted(MainNavigationActivity.class);
            // The path is the assertion message, so a failure names the endpoint that changed the
            // flag.
            assertFalse(path, prefs.getAllowToPosConnect());
        }
    }

    @Test
    public void unreadableMerchantShowsTheRebootError() {
        device.merchantUnreadable = true;
        launch(CheckSubscriptionActivity.class);
        follow(RebootErrorActivity.class);
    }
}
