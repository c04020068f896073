/*
 * Shows the amount the current payer owes and lets them choose cash or credit, passing the chosen
 * method and amount to PaymentFlow. The amount is the remaining order balance shared equally
 * across the remaining splits, unless a non-zero SPLIT_AMOUNT extra overrides it. Comparing that
 * amount with the order total decides whether this is a partial payment, which hides the tax line
 * and reveals the bill total. Cancel and resume behaviour depend on the stored payment flow
 * setting. The progress overlay shown when a method is picked is cleared again in onResume.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SetupScreens.BillInfoActivity;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;

public class PaymentChoiceActivity extends AppCompatActivity {

    private AppCompatActivity mAppCompatActivity;
    private RelativeLayout mProgressLayout;
    private Context mContext;
    private DCXSharedPreferences mDcxSharedPreferences;

    private OrderDataSingleton mOrderDataSingleton;

    /**
     * Amount the payer is asked for on this screen, held as a Float and passed unchanged to
     * PaymentFlow.
     */
    private Float mSplitAmount;

    public PaymentChoiceActivity(){
        mAppCompatActivity = this;
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DCXLog.ia( this, "Enter to activity");
        setContentView(R.layout.activity_payment_choice);

        mProgressLayout = (RelativeLayout)findViewById(R.id.progress_layout);

        mOrderDataSingleton = OrderDataSingleton.getInstance();
        mDcxSharedPreferences = new DCXSharedPreferences(mContext);

        TextView amountTextView = (TextView)findViewById(R.id.payment_choice_text_view);

        Button cashButton = (Button)findViewById(R.id.payment_amount_cash_button);
        Button creditButton = (Button)findViewById(R.id.payment_amount_credit_button);
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, cashButton, creditButton);

        setupCancelButton();
        setupBackButton();

        Intent intent = getIntent();
        int remainingSplits = mOrderDataSingleton.getNumberOfRemainingSplits();

        // Zero remaining splits is treated as one, so the whole remaining balance is asked for
        // instead of dividing by zero.
        if (remainingSplits == 0) {
            remainingSplits = 1;
        }

        // For example, a remaining balance of 30.00 over 3 splits gives 10.00.
        mSplitAmount = mOrderDataSingleton.getRemainingOrderPaymentBalance() / remainingSplits;

        Log.i("Payment", "" + remainingSplits);
        Log.i("Payment", mSplitAmount.toString());

        if (intent != null) {
            if (intent.hasExtra("SPLIT_AMOUNT")) {
                Float splitAmount = intent.getFloatExtra("SPLIT_AMOUNT", 0);
                // getFloatExtra returns 0 when the extra is absent, and 0 is also ignored, so only
                // a non-zero passed amount replaces the computed share.
                if (splitAmount != 0) {
                    mSplitAmount = splitAmount;
                }
            }
        }

        Float remainingBalance = mOrderDataSingleton.getRemainingOrderPaymentBalance();
        String formattedTotal = PaymentHelperMethods.formattedAmountWithFloat(mOrderDataSingleton.getTotalPayment());
        String formattedAmountString = PaymentHelperMethods.formattedAmountWithFloat(mSplitAmount);
        amountTextView.setText("$" + formattedAmountString);

        TextView taxTextView = (TextView)findViewById(R.id.payment_choice_tax);

        // Uses exact Float equality, so any amount that differs from the order total counts as
        // partial.
        boolean isPartialPayment = !mOrderDataSingleton.getTotalPayment().equals(mSplitAmount);

        // The tax and fee breakdown appears only when the full total is being paid and the
        // merchant has taxes and fees.
        if (!isPartialPayment && HelperMethods.hasTaxesAndFees(mContext)) {
            String taxString = PaymentHelperMethods.calculateTotalFeesAndTaxesString(mOrderDataSingleton.getDriveCXOrder());
            taxTextView.setText(taxString);
            taxTextView.setVisibility(View.VISIBLE);
        }
        else {
            taxTextView.setVisibility(View.GONE);
        }


        if (isPartialPayment) {
            setupBillTotalTextView();
        }
    }

    private void setupCancelButton() {
        Button cancelButton = (Button)findViewById(R.id.footer_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);
                // Retail businesses without a POS connection cancel straight back to bill entry.
                boolean isRetail = surveyConfigurationModel.getBusinessCategory().equals("Retail");

                DCXSharedPreferences mPreferences = new DCXSharedPreferences(mContext);
                boolean isNotConnectedToPos = !mPreferences.getConnectToPos();

                if (isRetail && isNotConnectedToPos) {
                    CustomerMode.disable(mContext);
                    Intent intent = new Intent(mContext, BillInfoActivity.class);
                    // The check number is read before resetInstance clears the order data, so it
                    // survives the reset and travels to BillInfoActivity.
                    intent.putExtra("CHECKNUMBERFROMCANCEL", mOrderDataSingleton.getCheckNumber());

                    OrderDataSingleton.resetInstance();
                    startActivity(intent);
                    // Zero animation resources make the screen switch immediate.
                    overridePendingTransition(0, 0);
                    return;
                }

                // Both rate flows fall through to the server password screen with a CANCEL flag.
                // Quick service leaves customer mode and opens the closing review, and any other
                // flow value does nothing.
                switch (mDcxSharedPreferences.getPaymentFlowEnumValue()) {
                    case RATE_BEFORE_PAY:

                    case RATE_AFTER_PAY:
                        Intent intent = new Intent(mContext, ServerPasswordActivity.class);
                        intent.putExtra("CANCEL", true);
                        startActivity(intent);
                        break;
                    case QUICK_SERVICE:
                        CustomerMode.disable(mContext);
                        Intent quickServiceIntent = new Intent(mContext, ClosingReviewActivity.class);
                        startActivity(quickServiceIntent);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the overlay that cash or credit selection turned on, so this screen is usable
        // again when the user comes back to it.
        mProgressLayout.setVisibility(View.GONE);
        
        // Only the two rate flows re-enter customer mode, and they do so on every resume.
        switch(mDcxSharedPreferences.getPaymentFlowEnumValue()) {
            case RATE_AFTER_PAY:
            case RATE_BEFORE_PAY:
                CustomerMode.enable(mContext);
                break;
        }
    }

    private void setupBackButton() {
        // The back button is kept only when split screens are allowed.
        if (!HelperMethods.allowSplitScreen(mContext)) {
            Button backButton = (Button) findViewById(R.id.payment_amount_back_button);
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the bill info container inside the order header, which happens only for partial
     * payments.
     */
    private void setupBillTotalTextView() {
        LinearLayout orderInfoHeaderWidget = (LinearLayout) findViewById(R.id.payment_choice_order_info_header_widget);

        LinearLayout orderInfoBillContainer = (LinearLayout)orderInfoHeaderWidget
                .findViewById(R.id.order_info_bill_info_container);

        orderInfoBillContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Continues the payment flow with a cash payment.
     */
    public void cashPaymentSelected(View view) {
        // Public with a View parameter, the form Android requires for methods named in a layout's
        // onClick attribute. The overlay stays up while PaymentFlow handles the next step.
        mProgressLayout.setVisibility(View.VISIBLE);
        PaymentFlow.paymentMethodSelected(mAppCompatActivity, /*payWithCredit*/false, mSplitAmount);
    }

    /**
     * Continues the payment flow with a credit payment.
     */
    public void creditPaymentSelected(View view) {
        mProgressLayout.setVisibility(View.VISIBLE);
        PaymentFlow.paymentMethodSelected(mAppCompatActivity, /*payWithCredit*/true, mSplitAmount);
    }

    /**
     * Closes this screen.
     */
    public void paymentBackSelected(View view) {
        finish();
    }
}
