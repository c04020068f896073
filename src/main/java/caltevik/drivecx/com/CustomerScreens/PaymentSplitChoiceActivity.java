/*
 * Asks the customer whether to split the remaining payment. It shows the remaining balance, the
 * invoice total and, once part of the order has been paid, the amount paid so far, all read from
 * the shared OrderDataSingleton. Yes opens PaymentSplitOptionsActivity, No hands off to
 * PaymentFlow's payment choice screen, and View Bill expands the order's item list. A progress
 * overlay is raised before each navigation and hidden again in onResume. Cancel asks for
 * confirmation, then routes by the stored payment flow setting.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import caltevik.drivecx.com.ItemsReview.ItemsReviewLinearLayout;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;

public class PaymentSplitChoiceActivity extends AppCompatActivity {

    /**
     * Both fields hold this activity so the anonymous listeners below can use it as a Context or
     * as an activity.
     */
    private Context mContext = this;
    private AppCompatActivity mAppCompatActivity = this;
    private RelativeLayout mProgressLayout;

    /**
     * Assigned in setupCancelButton and read later by onCancelPayment, so setupCancelButton must
     * run in onCreate before the cancel dialog can be confirmed.
     */
    public DCXSharedPreferences dcxSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DCXLog.ia(this, "Enter to activity");

        setContentView(R.layout.activity_payment_split_choice);

        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);

        Button viewBillButton = (Button) findViewById(R.id.payment_split_choice_view_bill_button);

        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();


        TextView remainingBalanceTextView = (TextView) findViewById(R.id.payment_split_choice_remaining_balance);
        // The remaining balance comes from the singleton and is shown with a dollar prefix.
        Float remainingBalance = orderDataSingleton.getRemainingOrderPaymentBalance();
        String formattedRemainingBalance = PaymentHelperMethods.formattedAmountWithFloat(remainingBalance);
        remainingBalanceTextView.setText("$" + formattedRemainingBalance);

        TextView totalAmountPaidTextView = (TextView) findViewById(R.id.activity_payment_split_choice_payed_amount);
        TextView totalInvoiceTextView = (TextView) findViewById(R.id.activity_payment_split_choice_total);

        // The paid amount is derived from the order itself, not from the singleton balance: a
        // total of 50.00 with 20.00 pending gives 30.00 paid.
        Float total = orderDataSingleton.getDriveCXOrder().getTotal();
        Float pending = orderDataSingleton.getDriveCXOrder().getPendingAmount();
        Float payed = total - pending;

        // The paid row appears only when something has been paid and the remaining balance differs
        // from the order total. If nothing is paid, or the remaining balance still equals the
        // total, the whole container is hidden. Both checks go through HelperMethods.equalsFloat
        // rather than ==.
        boolean paymentsReceived = !HelperMethods.equalsFloat(payed, 0f);
        boolean paymentValueChanged = !HelperMethods.equalsFloat(remainingBalance, total);

        String formattedPaidAmount;
        if (paymentsReceived && paymentValueChanged) {
            formattedPaidAmount = PaymentHelperMethods.formattedAmountWithFloat(payed);
            totalAmountPaidTextView.setText(formattedPaidAmount);
        }
        else {
            findViewById(R.id.activity_payment_split_choice_payed_amount_container).setVisibility(View.GONE);
        }

        String formattedInvoiceAmount = PaymentHelperMethods.formattedAmountWithFloat(total);
        totalInvoiceTextView.setText(formattedInvoiceAmount);

        // View Bill is hidden whenever the connect-to-POS preference is off.
        DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(mContext);
        boolean connectToPos = dcxSharedPreferences.getConnectToPos();


        if (!connectToPos) {
            viewBillButton.setVisibility(View.GONE);
        }

        Button yesButton = (Button) findViewById(R.id.payment_split_yes_button);
        Button noButton = (Button) findViewById(R.id.payment_split_no_button);
        // Both answer buttons take their background colour from the survey configuration.
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, yesButton, noButton);
        setupCancelButton();

        setupBillTotalTextView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the overlay that paymentSplitYes or paymentSplitNo raised before leaving, so it
        // is gone when the customer comes back to this screen.
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    private void setupCancelButton() {
        Button cancelButton = (Button) findViewById(R.id.footer_cancel_button);

        this.dcxSharedPreferences = new DCXSharedPreferences(mContext);


        // The button roles are swapped relative to their labels. The positive button, labelled No,
        // only dismisses the dialog. The negative button, labelled Yes, runs onCancelPayment.
        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.cancel();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        onCancelPayment();
                        break;
                }

            }
        };

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setMessage("Are you sure you want to cancel the payment?").setPositiveButton("No", dialogClickListener)
                        .setNegativeButton("Yes", dialogClickListener).show();
            }
        });

    }

    /**
     * Both rating flows open ServerPasswordActivity with the CANCEL extra set to true. The
     * quick-service flow first turns off Clover customer mode and opens ClosingReviewActivity with
     * no extra.
     */
    private void onCancelPayment()
    {
        Intent intent =null;
        switch (this.dcxSharedPreferences.getPaymentFlowEnumValue())
        {
            case RATE_BEFORE_PAY:
                 intent = new Intent(mContext, ServerPasswordActivity.class);
                 intent.putExtra("CANCEL",true);
                 break;
            case RATE_AFTER_PAY:
                intent = new Intent(mContext, ServerPasswordActivity.class);
                intent.putExtra("CANCEL",true);
                break;
            case QUICK_SERVICE:
                CustomerMode.disable(mContext);
                intent = new Intent(mContext, ClosingReviewActivity.class);

        }

        startActivity(intent);

    }

    /**
     * The bill info section inside the header widget is shown only when the singleton's total
     * payment differs from its remaining balance. Float.equals compares the boxed values exactly,
     * so 50.0 against 49.99 shows the section. When the values are equal, the container is left as
     * it is.
     */
    private void setupBillTotalTextView()
    {
        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();
        Float total = orderDataSingleton.getTotalPayment();
        Float remainingBalance = orderDataSingleton.getRemainingOrderPaymentBalance();

        boolean billTotalValuesAreDifferent = !total.equals(remainingBalance);

        if (billTotalValuesAreDifferent) {

            LinearLayout headerWidget = (LinearLayout) findViewById(R.id.payment_split_choice_order_info_header_widget);

            LinearLayout billInfoWidget = (LinearLayout) headerWidget.findViewById(R.id.order_info_bill_info_container);
            billInfoWidget.setVisibility(View.VISIBLE);

        }
    }

    /** Called when the user clicks the View Bill button */
    public void viewBillClicked(View view) {

        Log.i("PaymentSplit","ViewBillClicked");

        // Fills the item list widget with the current order in read-only VIEW mode and then
        // reveals it.
        ItemsReviewLinearLayout itemsReviewLinearLayout = (ItemsReviewLinearLayout) findViewById(R.id.payment_view_order_widget);
        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();
        itemsReviewLinearLayout.setupWithOrderAndType(orderDataSingleton.getDriveCXOrder(), ItemsReviewLinearLayout.ItemsReviewType.VIEW);
        itemsReviewLinearLayout.setVisibility(View.VISIBLE);


    }

    /**
     * Click Handler for yes button
     */
    public void paymentSplitYes(View view) {
        // The overlay stays up until onResume runs again, which covers the gap while the next
        // activity starts.
        mProgressLayout.setVisibility(View.VISIBLE);
        Intent intent=new Intent(mContext,PaymentSplitOptionsActivity.class);

        startActivity(intent);
        overridePendingTransition(0, 0); // disables activity transition animation

    }

    /**
     * Click Handler for no button
     */
    public void paymentSplitNo(View view) {
        mProgressLayout.setVisibility(View.VISIBLE);
        // A null amount is passed here, unlike chooseItems in PaymentSplitOptionsActivity, which
        // passes the sum of the selected items.
        PaymentFlow.goToPaymentChoiceActivity(mAppCompatActivity, null);
    }

}
