/*
 * Lets the customer type any amount to pay toward the remaining balance. A text watcher rewrites
 * each edit as US currency and treats the typed digits as cents. choosePaymentMethodClicked strips
 * the currency symbol and commas and parses the amount. It continues only when that amount does
 * not exceed the remaining balance, and it first sets the remaining split count to zero. The bill
 * info section appears only after part of the order has been paid.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;

import java.text.NumberFormat;
import java.util.Locale;

public class PaymentSplitAmountActivity extends AppCompatActivity {

    /**
     * Holds this activity itself. It is used both as a Context and as the AppCompatActivity that
     * PaymentFlow calls need.
     */
    private AppCompatActivity mContext;
    private BorderedEditTextWidget mBorderedEditTextWidget;
    private RelativeLayout mProgressLayout;

    /**
     * Assigning in the constructor works because the field only stores the reference to this
     * instance and uses no window or resources yet.
     */
    public PaymentSplitAmountActivity() {
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DCXLog.ia(this, "Enter to activity");
        setContentView(R.layout.activity_payment_split_amount);
        mProgressLayout = (RelativeLayout)findViewById(R.id.progress_layout);

        mBorderedEditTextWidget = (BorderedEditTextWidget) findViewById(R.id.payment_split_amount_bordered_widget);
        mBorderedEditTextWidget.setTextWatcher(mPaymentTextWatcher);
        mBorderedEditTextWidget.setPlaceholderText("Enter Amount to Pay");
        mBorderedEditTextWidget.setLabelText("Amount");

        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();

        TextView rbTextView = (TextView) findViewById(R.id.payment_split_amount_remaining_balance);
        Float remainingPayment = orderDataSingleton.getRemainingOrderPaymentBalance();
        rbTextView.setText("$" + PaymentHelperMethods.formattedAmountWithFloat(remainingPayment));

        Button continueBtn = (Button) findViewById(R.id.payment_split_choose_payment_button);
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, continueBtn);
        setupCancelButton();
        setupBillTotalTextView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProgressLayout.setVisibility(View.GONE);
    }

    private void setupCancelButton() {
        Button cancelBtn = (Button) findViewById(R.id.footer_cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentFlow.pressedCancelOnPaymentSplitChosenOptionsScreens(mContext);
            }
        });
    }

    private void setupBillTotalTextView() {

        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();

        Float totalPayment = orderDataSingleton.getTotalPayment();
        Float remainingPayment = orderDataSingleton.getRemainingOrderPaymentBalance();

        // Float.equals compares the exact values. When the two are equal, nothing has been paid
        // yet and the bill info container keeps its layout default.
        if (!totalPayment.equals(remainingPayment)) {
            LinearLayout orderInfoHeaderWidget = (LinearLayout)findViewById(R.id.payment_split_amount_order_info_header_widget);
            LinearLayout orderInfoBillInfoContainer = (LinearLayout)orderInfoHeaderWidget.findViewById(R.id.order_info_bill_info_container);
            orderInfoBillInfoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Treats typed digits as cents and reformats them as currency. For example, typing 1, 2, 3, 4
     * gives "1234", which becomes 12.34 and shows as "$12.34" in the US format, whatever the
     * device's locale, so the text always parses back.
     */
    private TextWatcher mPaymentTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

            // limitPaymentInput runs on the raw text first, and the text is read back afterwards,
            // so the formatting below works on whatever that call left.
            HelperMethods.limitPaymentInput(mBorderedEditTextWidget);

            String locallyCurrentText = mBorderedEditTextWidget.getInputText();

            // Detaching before setText keeps the programmatic change from calling afterTextChanged
            // again recursively.
            mBorderedEditTextWidget.removeTextWatcher(mPaymentTextWatcher);
            // Example: deleting the last digit of "$0.01" leaves "$0.0", which counts as a reset.
            // The field is cleared and the watcher reattached through resetPaymentInput rather
            // than reformatted.
            if (locallyCurrentText.length() == 0 || locallyCurrentText.equals(".") || locallyCurrentText.equals("$0.0")) {
                //text has been reset
                mBorderedEditTextWidget.removeTextWatcher(mPaymentTextWatcher);
                resetPaymentInput();
                return;
            }

            // Example: typing 5 after "$12.34" gives "$12.345". Stripping leaves "12345", which
            // becomes 123.45 and shows as "$123.45", so every digit shifts the value one decimal
            // place left.
            locallyCurrentText = locallyCurrentText.replaceAll("[$,.]", "");
            double doubleValue = Double.parseDouble(locallyCurrentText);

            String formatted = NumberFormat.getCurrencyInstance(Locale.US).format((doubleValue/100));
            mBorderedEditTextWidget.setText(formatted);

            // Reattaches the watcher only after the reformatted text is in place, then moves the
            // cursor to the end so the next digit is appended.
            mBorderedEditTextWidget.setTextWatcher(mPaymentTextWatcher);
            mBorderedEditTextWidget.setSelectionToEnd();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Called while the watcher is detached, so setting empty text does not trigger formatting. The
     * watcher is attached again afterwards.
     */
    private void resetPaymentInput() {
        mBorderedEditTextWidget.setText("");
        mBorderedEditTextWidget.setTextWatcher(mPaymentTextWatcher);
    }

    public void choosePaymentMethodClicked(View view) {

        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();

        String valueInputIntoField = mBorderedEditTextWidget.getInputText();

        // An empty field is ignored. Otherwise substring(1) drops the leading "$" the watcher
        // always adds, so "$1,234.56" parses as 1234.56.
        if (!valueInputIntoField.isEmpty()) {
            Float remainingPayment = orderDataSingleton.getRemainingOrderPaymentBalance();
            Float paymentInputValue = Float.parseFloat(valueInputIntoField.substring(1).replace(",",""));
            // Clearing the split count happens before the amount check, so it applies even when
            // the amount is then rejected.
            orderDataSingleton.setNumberOfRemainingSplits(0);

            // An amount equal to the balance is allowed. A larger amount leaves the user on this
            // screen with no change.
            if (paymentInputValue <= remainingPayment) {
                mProgressLayout.setVisibility(View.VISIBLE);
                PaymentFlow.goToPaymentChoiceActivity(mContext, paymentInputValue);
            }
        }
    }

    /**
     * Shows the overlay and finishes immediately, with no transition animation, returning to the
     * previous screen.
     */
    public void chosenSplitOptionBack(View view) {
        mProgressLayout.setVisibility(View.VISIBLE);
        finish();
        overridePendingTransition(0, 0);
    }
}
