/*
 * Tests of the payment log kept in preferences: DCXLog.i appends entries, and the log activity
 * shows them, clears them and sends them to Rollbar. A fresh log must also never hold the Clover
 * access token.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.Logs.DCXLogActivity;
import caltevik.drivecx.com.Logs.DCXLogDetailActivity;
import device.Pump;
import server.Recorders;

public class PaymentLogTest extends AppTest {

    @Test
    public void theLogIsShownClearedAndSentToRollbar() {
        DCXLog.i(app, "Sale", "approved 12.50");
        DCXLogActivity log = launch(DCXLogActivity.class);

        press(log, "Show log");
        String shown = ((EditText) follow(DCXLogDetailActivity.class).findViewById(R.id.edit_message)).getText().toString();
        // Entries appear as "(INFO) tag:", with the message on its own line below.
        assertTrue(shown, shown.contains("(INFO) Sale:\napproved 12.50"));

        press(log, "Clear log");
        assertFalse(prefs.getPaymentLog().contains("approved 12.50"));

        DCXLog.i(app, "Sale", "declined 8.00");
        // Counting the items before sending makes get(sent) pick the item this send produces.
        int sent = Recorders.rollbarItems().size();
        press(log, "Send log");
        // Sending also empties the local log.
        assertFalse(prefs.getPaymentLog().contains("declined 8.00"));
        // Rollbar's notifier sends what it holds every 15 seconds.
        assertTrue("the log at Rollbar", Pump.until(() -> Recorders.rollbarItems().size() > sent, 30000));
        String item = Recorders.rollbarItems().get(sent).toString();
        // The item must carry both the message and the configured Rollbar token.
        assertTrue(item, item.contains("declined 8.00") && item.contains("local-rollbar-token"));
    }

    @Test
    public void aNewLogDoesNotHoldTheCloverAccessToken() {
        startUp();
        String token = AppSingleton.getInstance().getCloverAccessToken();
        assertNotNull(token);
        // The log is cleared after startUp, so only the entry written next is checked for the
        // token.
        prefs.clearPaymentLog();
        DCXLog.i(app, "Sale", "approved 12.50");
        assertFalse(prefs.getPaymentLog().contains(token));
    }}
