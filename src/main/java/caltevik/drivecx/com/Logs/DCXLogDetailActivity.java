/*
 * Shows the stored text log in the edit_message field when the screen is created; it is read only
 * once, so entries logged while the screen is open appear only after it is recreated.
 */
package caltevik.drivecx.com.Logs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.R;

public class DCXLogDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_log_detail);
        EditText editText = (EditText) findViewById(R.id.edit_message);
        editText.setText( new DCXSharedPreferences(this).getPaymentLog());
    }
}
