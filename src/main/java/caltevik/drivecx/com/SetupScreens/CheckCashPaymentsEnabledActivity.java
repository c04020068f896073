/*
 * Declares an activity with no members of its own, so it adds nothing beyond AppCompatActivity.
 */
package caltevik.drivecx.com.SetupScreens;

import android.support.v7.app.AppCompatActivity;

public class CheckCashPaymentsEnabledActivity extends AppCompatActivity {
}
