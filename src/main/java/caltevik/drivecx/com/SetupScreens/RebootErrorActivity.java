package caltevik.drivecx.com.SetupScreens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import caltevik.drivecx.com.R;

/**
 * Shown when the merchant lookup fails at start-up: asks the user to restart the device.
 */
public class RebootErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reboot_error);
    }
}
