/*
 * Opens the cash payment screen: onCreate logs the entry through DCXLog and then sets the
 * activity_cash_payment_screen layout; no other lifecycle method or listener is defined here.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.accounts.Account;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.clover.sdk.v3.order.OrderConnector;

import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.OrderPayment;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;

public class CompleteCashPaymentActivity extends AppCompatActivity {
    private static final int CASH_PAY_REQUEST_CODE = 2;

    private AppCompatActivity mContext = this;

    private OrderDataSingleton mOrderDataSingleton;

    private OrderPayment mOrderPayment;
    private Guest mCurrentGuest;

    private Account mAccount;
    private OrderConnector mOrderConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The entry is logged before super.onCreate, so it is recorded before the layout is set.
        DCXLog.ia(this, "Enter to activity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_payment_screen);
    }
}
