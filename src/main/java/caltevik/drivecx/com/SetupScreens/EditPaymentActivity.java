package caltevik.drivecx.com.SetupScreens;

import android.support.v7.app.AppCompatActivity;

/**
 * Declares nothing beyond AppCompatActivity; no layout or behavior is defined here.
 */
public class EditPaymentActivity extends AppCompatActivity {
}
