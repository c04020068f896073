/*
 * Screen for managing the stored text log: clear it, open DCXLogDetailActivity to read it, or send
 * it to Rollbar through DCXLog.sendLog and then clear it.
 */
package caltevik.drivecx.com.Logs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.R;

public class DCXLogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_log);
    }

    public void onClearClick(View view) {
        Toast.makeText(this, "CLEANED", Toast.LENGTH_SHORT).show();
        new DCXSharedPreferences(this).clearPaymentLog();
        // Disables the button on this screen instance only; nothing here enables it again.
        findViewById(R.id.clear_log_button).setEnabled(false);
    }

    public void onShowLogClick(View view) {
        Intent intent = new Intent(this, DCXLogDetailActivity.class);
        this.startActivity(intent);
    }

    public void onSendLogClick(View view) {
        DCXLog.sendLog(this);
        // Must follow sendLog, which reads the stored log; clearing first would send what remains
        // after clearing.
        new DCXSharedPreferences(this).clearPaymentLog();
        findViewById(R.id.send_log_button).setEnabled(false);
    }
}
