/*
 * Shows one equal share of the unpaid balance for the next payer in a by-people split, and lets
 * them go on to payment or pick another way to split. onCreate reads the remaining balance and the
 * remaining split count from the shared OrderDataSingleton, divides them, and keeps the formatted
 * result in paymentAmount. Continue parses that same text, so the amount passed on matches what
 * was displayed. Cancel branches on the payment flow saved in DCXSharedPreferences. A progress
 * overlay is shown before each navigation and hidden again in onResume.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clover.sdk.util.CustomerMode;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;

public class PaymentPreSplitAmountActivity extends AppCompatActivity {

    private Context mContext;
    private AppCompatActivity mAppCompatActivity;
    private RelativeLayout mProgressLayout;

    /**
     * Kept as formatted text rather than the raw quotient, so continue re-parses exactly the value
     * the customer saw.
     */
    private String paymentAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DCXLog.ia(this, "Enter to activity");
        mContext = this;
        mAppCompatActivity = this;
        setContentView(R.layout.activity_payment_pre_split_amount);
        mProgressLayout = (RelativeLayout)findViewById(R.id.progress_layout);

        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();

        TextView amountToPayTextView = (TextView) findViewById(R.id.payment_pre_split_amount_amount_to_pay);

        Float remainingPayment = orderDataSingleton.getRemainingOrderPaymentBalance();
        int numberOfSplit = orderDataSingleton.getNumberOfRemainingSplits();
        // Example: a remaining balance of 100.00 over 3 splits gives about 33.333336f, which the
        // helper then formats for display and for paymentAmount.
        Float splitAmount = remainingPayment / numberOfSplit;
        paymentAmount = PaymentHelperMethods.formattedAmountWithFloat(splitAmount);
        amountToPayTextView.setText("$" + paymentAmount);

        Button continueBtn = (Button) findViewById(R.id.payment_pre_split_amount_continue);
        Button changeSplitBtn = (Button) findViewById(R.id.payment_pre_split_amount_change_split);
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, continueBtn, changeSplitBtn);
        setupCancelButton();
        setupBillTotalTextView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the overlay that continue or change showed before launching the next screen, so
        // coming back here does not leave this screen covered.
        mProgressLayout.setVisibility(View.GONE);
    }

    private void setupCancelButton() {
        Button cancelBtn = (Button) findViewById(R.id.footer_cancel_button);
        final DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(mContext);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Quick service leaves customer mode and opens the closing review. The two rate
                // flows open the password screen with CANCEL set to true. Any other stored flow
                // value makes cancel do nothing.
                switch (dcxSharedPreferences.getPaymentFlowEnumValue()) {
                    case QUICK_SERVICE:
                        CustomerMode.disable(mContext);
                        Intent intent = new Intent(mContext, ClosingReviewActivity.class);
                        startActivity(intent);
                        break;
                    case RATE_AFTER_PAY:
                    case RATE_BEFORE_PAY:
                        Intent setupIntent = new Intent(mContext, ServerPasswordActivity.class);
                        setupIntent.putExtra("CANCEL", true);
                        startActivity(setupIntent);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * The empty body keeps the system back key from finishing this screen, so the customer leaves
     * through the on-screen buttons.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    private void setupBillTotalTextView() {

        LinearLayout orderInfoHeaderWidget = (LinearLayout) findViewById(R.id.payment_pre_split_amount_order_info_header_widget);
        // The bill info section sits inside the header widget and is always made visible here. The
        // other split screens show it only once the remaining balance differs from the total.
        LinearLayout orderInfoBillInfoContainer = (LinearLayout) orderInfoHeaderWidget.findViewById(R.id.order_info_bill_info_container);
        orderInfoBillInfoContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Public with a single View parameter, the signature Android requires for an android:onClick
     * handler declared in a layout.
     */
    public void paymentPreSplitAmountContinue(View view) {
        mProgressLayout.setVisibility(View.VISIBLE);
        PaymentFlow.goToPaymentChoiceActivity(mAppCompatActivity, Float.parseFloat(paymentAmount));
    }

    public void paymentPreSplitAmountChange(View view) {
        mProgressLayout.setVisibility(View.VISIBLE);
        Intent intent = new Intent(mContext, PaymentSplitChoiceActivity.class);
        // Sends TYPE 2 to the split choice screen, and the zero-duration transition that follows
        // opens it without animation.
        intent.putExtra("TYPE", 2);
        startActivity(intent);
        overridePendingTransition(0,0);
    }
}
