/*
 * Runs the configuration login against the test backend. A successful admin login must reach the
 * settings screen with the client's data stored in preferences. Each refusal or failed request
 * must close the progress dialog and leave an error behind. Tests that change the shared backend
 * client record put the removed or replaced value back in a finally block, so later cases and
 * tests see the record whole.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.SetupScreens.CheckPOSIntegrationActivity;
import caltevik.drivecx.com.SetupScreens.ConfigLoginActivity;
import caltevik.drivecx.com.SetupScreens.ConfigSettingsActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import caltevik.drivecx.com.SetupScreens.SplashActivity;
import server.Backend;
import server.Servers;

public class LoginTest extends AppTest {
    private static final String INPUT_ERROR = "Error: Could not fetch data. Please double check your ClientId and Secret API key";

    @Test
    public void adminReachesSettingsWithTheClientsLocations() {
        startUp();
        logIn(ADMIN, ADMIN_PASSWORD);
        Spinner locations = follow(ConfigSettingsActivity.class).findViewById(R.id.config_location_spinner);
        // Once the settings screen is reached, the progress dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, locations.getAdapter().getCount());
        assertEquals("Harbor Grill Pier Road", locations.getSelectedItem());
        // Each of these values comes from the backend's record for client CL-4821.
        assertEquals("CL-4821", prefs.getClientId());
        assertEquals("LOC-101", prefs.getCurrentLocation());
        assertEquals("oLoc7Hb2", prefs.getOmnivoreLocationId());
        assertEquals("omni-harbor-5c81f0", prefs.getOmnivoreAPIKey());
    }

    @Test
    public void nonAdminAndWrongPasswordAreRefused() {
        ConfigLoginActivity login = launch(ConfigLoginActivity.class);
        // A non-admin user gets only the no-access message, and nothing is stored.
        configureAs(login, "server@harbor-grill.example", "Server#2024");
        waitFor("no access error", () -> shown(login, R.id.config_no_access_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(prefs.getClientId());
        // The admin with a wrong password gets the general error instead, and the no-access
        // message must stay hidden.
        configureAs(login, ADMIN, "Manager#2025");
        waitFor("login error", () -> shown(login, R.id.config_error));
        assertFalse(shown(login, R.id.config_no_access_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(prefs.getClientId());
    }

    /** Issue 11 slip 7: both refusals used to leave the progress dialog up. */
    @Test
    public void refusedPosConfigurationOrOmnivoreLocationsEndInTheInputError() throws Exception {
        JSONObject client = Backend.client("CL-4821");
        for (String key : new String[] {"POS", "OmnivoreAPIKey"}) {
            // Each key is removed in turn, so one login lacks the POS configuration and the next
            // lacks the Omnivore API key.
            Object kept = client.remove(key);
            try {
                logIn(ADMIN, ADMIN_PASSWORD);
                waitFor(key + " refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
                assertEquals(INPUT_ERROR, ShadowToast.getTextOfLatestToast());
            } finally {
                // Put back after each key, even when an assertion fails, because every other test
                // shares the client record.
                client.put(key, kept);
            }
        }
    }

    /** An error status on any request of the login chain ends in the input error. */
    @Test
    public void anErrorStatusInTheLoginChainEndsInTheInputError() {
        // Each row gives the backend path to fail, then the user and password to log in with; the
        // last row uses the other admin pair.
        String[][] cases = {{"client/fetch_ip_address", ADMIN, ADMIN_PASSWORD}, {"register/log_in", ADMIN, ADMIN_PASSWORD},
                {"survey/fetch_survey_configuration", ADMIN, ADMIN_PASSWORD}, {"register/fetch_pos_configuration", ADMIN, ADMIN_PASSWORD},
                {"client/fetch_omnivore_locations", ADMIN, ADMIN_PASSWORD}, {"client/fetch_locations", QS_ADMIN, QS_ADMIN_PASSWORD}};
        for (String[] c : cases) {
            // Cleared first so that each login meets exactly one failing request.
            Servers.faults.clear();
            Servers.faults.put("console.backend-service.example/api/" + c[0], 500);
            logIn(c[1], c[2]);
            waitFor(c[0], () -> !ShadowDialog.getLatestDialog().isShowing());
            // The failing path serves as the assertion message, naming the case that went wrong.
            assertEquals(c[0], INPUT_ERROR, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void posConnectIsAllowedOnlyForCloverFlexOrOmnivoreWithATableMode() throws Exception {
        JSONObject client = Backend.client("CL-4821");
        Object kept = client.get("POS");
        // Each row holds the POS integrator, the order-at-table flag, the pay-at-table flag, and
        // whether connecting to the POS is expected to be allowed. Omnivore with neither table
        // mode is refused, CloverFlex is allowed, and another integrator is refused even with both
        // modes on.
        Object[][] cases = {{"Omnivore", false, false, false}, {"CloverFlex", false, true, true}, {"OtherPOS", true, true, false}};
        try {
            startUp();
            for (Object[] c : cases) {
                client.put("POS", new JSONObject().put("POSIntegrator", c[0]).put("OrderAtTableEnabled", c[1]).put("PayAtTableEnabled", c[2]));
                // Set to true before logging in, so a refusal shows up as the flag turning off.
                prefs.setConnectToPos(true);
                logIn(ADMIN, ADMIN_PASSWORD);
                nextStarted(ConfigSettingsActivity.class);
                assertEquals(c[0] + " at login", c[3], prefs.getAllowToPosConnect());
                assertEquals(c[0] + " at login", c[3], prefs.getConnectToPos());
                // The stored flags are set to the wrong answer, so the start-up check has to work
                // the value out again instead of keeping what login stored.
                prefs.setAllowToPOSConnect(!(Boolean) c[3]);
                prefs.setConnectToPos(true);
                // Start-up goes through the POS check screen to the main navigation, and there
                // both flags must again match the expected value.
                launch(SplashActivity.class);
                follow(CheckPOSIntegrationActivity.class);
                nextStarted(MainNavigationActivity.class);
                assertEquals(c[0] + " at start-up", c[3], prefs.getAllowToPosConnect());
                assertEquals(c[0] + " at start-up", c[3], prefs.getConnectToPos());
            }
        } finally {
            client.put("POS", kept);
        }
    }

    /** The backend's HMAC-SHA256 in lowercase hex, worked out apart from the app. */
    @Test
    public void signaturesAreTheHmacsTheBackendChecks() {
        // Client id, secret key and IP address are fixed, so both signatures must come out as
        // these fixed strings.
        prefs.setClientId("CL-4821");
        prefs.setSecretApiKey("sk-harbor-9d27e1b4");
        prefs.setIpAddress("127.0.0.1");
        assertEquals("cde0e90bbd8baaa38488e94a6052745ebe958559771f068cb1909d1b6e132115", APIHelper.getSignature(app));
        // The register signature differs from the general one, even though both use the same
        // stored inputs.
        assertEquals("7ba6ceccb2ff0ecd4921a6ee58df45aff449fba0bbe2048364e0910f95f3fd01", APIHelper.getRegisterSignature(app));
    }

    /**
     * Types the user into the client id input and the password into the API key input, then
     * presses Configure.
     */
    private static void configureAs(ConfigLoginActivity login, String user, String password) {
        type(login, R.id.config_client_id_bordered_input, user);
        type(login, R.id.config_api_key_bordered_input, password);
        click(login, R.id.config_configure_button);
    }

    private static boolean shown(ConfigLoginActivity login, int id) {
        return login.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
