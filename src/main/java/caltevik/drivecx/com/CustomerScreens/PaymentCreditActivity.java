/*
 * Works out the amount to charge by card and hands it to CreditPaymentHelper as a Long. It then
 * connects that helper to the Clover payment service the first time the screen resumes. The amount
 * is the remaining order balance unless a non-zero SPLIT_AMOUNT extra supplies one.
 * hasTriggeredPayment keeps later resumes from starting a second connection.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.clover.sdk.util.CloverAccount;

import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.CreditPaymentHelper;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;

/**
 * Handles credit card payments through the Clover SDK.
 */

public class PaymentCreditActivity extends AppCompatActivity {

    // Fields //
    private CreditPaymentHelper mCreditPaymentHelper;
    private Context mContext;
    /**
     * Set on the first resume, before the account check, so a connection is attempted at most once
     * per activity instance.
     */
    boolean hasTriggeredPayment;
    private Account account;

    /**
     * Constructor
     */
    public PaymentCreditActivity() {
        mContext = this;
        hasTriggeredPayment = false;
        account = null;
    }

    /**
     * Here we setup everything
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DCXLog.ia( this, "Enter to activity");
        setContentView(R.layout.activity_payment_credit);

        DCXLog.i(this, "OPEN PAYMENT CREDIT", "Payment credit activity has been opened");

        Float splitAmount = OrderDataSingleton.getInstance().getRemainingOrderPaymentBalance();

        if (this.getIntent() != null) {
            // A missing extra yields 0, which keeps the remaining balance.
            Float amountExtra = this.getIntent().getFloatExtra("SPLIT_AMOUNT", 0);
            if (amountExtra != 0) {
                splitAmount = amountExtra;
            }
        }

        // PaymentHelperMethods converts the Float to a Long before the helper is built with it.
        Long balanceInCents = PaymentHelperMethods.convertFloatToLong(splitAmount);

        mCreditPaymentHelper = new CreditPaymentHelper(this, balanceInCents);
    }

    /**
     * This is where we actually perform a payment
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hasTriggeredPayment) {
            DCXLog.i(this, "TRIGGERED PAYMENT", "HAS TRIGGERED PAYMENT TRUE");
        }
        else {
            hasTriggeredPayment = true;

            if (account == null) {
                account = CloverAccount.getAccount(this);
                // Without a Clover account no connection can be made, so the screen shows a short
                // toast and closes.
                if(account == null) {
                    DCXLog.e(this, "ACCOUNT CANNNOT BE OBTAINED", "ACCOUNT CANNNOT BE OBTAINED");
                    Toast.makeText(this, "no account", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }

            DCXLog.i(this, "ACCOUNT FOR PAYMENT SERVICE", "Account name: " + account.name);
            DCXLog.i(this, "CONNECTING WITH PAYMENT SERVICE", "Conecting with clover payment service...");

            // Connection errors are only logged. The activity stays open, and because the flag is
            // already set, the connection is not retried on later resumes.
            try {
                mCreditPaymentHelper.connectToPaymentService(account);
            }
            catch (Exception e) {
                DCXLog.i(this, "ERROR CENNECTING WITH PAYMENT SERVICE", "An error has been occurred: \n" + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
