/*
 * Lets the customer choose how to split the remaining balance: by a chosen amount through
 * PaymentSplitAmountActivity or among people through PaymentSplitByPeopleActivity. The
 * choose-items button is hidden when the screen is created; its handler opens a selectable item
 * list and passes the selected sum to PaymentFlow. The remaining balance and the bill info header
 * come from OrderDataSingleton, as on the choice screen. Back returns to
 * PaymentSplitChoiceActivity, and cancel routes by the stored payment flow. The progress overlay
 * is raised before each navigation and cleared in onResume.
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
import caltevik.drivecx.com.ItemsReview.ItemReviewInterface;
import caltevik.drivecx.com.ItemsReview.ItemsReviewLinearLayout;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;

public class PaymentSplitOptionsActivity extends AppCompatActivity {

    private Context mContext = this;
    private AppCompatActivity mAppCompatActivity = this;
    private RelativeLayout mProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DCXLog.ia(this, "Enter to activity");

        setContentView(R.layout.activity_payment_split_options);



        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();

        Button chooseItemsButton = (Button) findViewById(R.id.payment_split_choose_items_button);
        orderDataSingleton.getTotalPayment();
        TextView remainingBalanceTextView = (TextView) findViewById(R.id.payment_split_options_remaining_balance);


        // The remaining balance is read from the singleton and shown with a dollar prefix.
        Float remainingBalance = orderDataSingleton.getRemainingOrderPaymentBalance();
        String formattedRemainingBalance = PaymentHelperMethods.formattedAmountWithFloat(remainingBalance);
        remainingBalanceTextView.setText("$" + formattedRemainingBalance);

        Button chooseAmountButton = (Button) findViewById(R.id.payment_split_choose_amount_button);
        Button dividePaymentButton = (Button) findViewById(R.id.payment_split_divide_payment_button);


        chooseItemsButton.setVisibility(View.GONE);

        // All three buttons get the configured background colour, including the hidden items
        // button.
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, chooseAmountButton, dividePaymentButton, chooseItemsButton);
        setupCancelButton();

        setupBillTotalTextView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the overlay left visible by chooseAmount, dividePayment or
        // paymentSplitBackSelected once this screen is resumed.
        mProgressLayout.setVisibility(View.GONE);
    }

    private void setupCancelButton() {
        Button cancelButton = (Button) findViewById(R.id.footer_cancel_button);
        DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(mContext);

        // Cancel acts at once with no confirmation dialog. Quick service turns off customer mode
        // and opens ClosingReviewActivity. Both rating flows open ServerPasswordActivity without
        // the CANCEL extra that PaymentSplitChoiceActivity adds.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = null;

                switch (dcxSharedPreferences.getPaymentFlowEnumValue()) {
                    case QUICK_SERVICE:
                        CustomerMode.disable(mContext);
                        intent = new Intent(mContext, ClosingReviewActivity.class);
                        startActivity(intent);
                        break;
                    case RATE_BEFORE_PAY:
                    case RATE_AFTER_PAY:
                        intent = new Intent(mContext, ServerPasswordActivity.class);
                        startActivity(intent);

                }

            }
        });
    }

    /**
     * The header's bill info container is revealed only when total payment and remaining balance
     * differ. Float.equals compares them exactly, so any difference, such as 50.0 against 49.99,
     * shows it.
     */
    private void setupBillTotalTextView()
    {
        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();
        Float total = orderDataSingleton.getTotalPayment();
        Float remainingBalance = orderDataSingleton.getRemainingOrderPaymentBalance();

        boolean billTotalValuesAreDifferent = !total.equals(remainingBalance);

        if (billTotalValuesAreDifferent) {

            LinearLayout headerWidget = (LinearLayout) findViewById(R.id.payment_split_options_order_info_header_widget);

            LinearLayout billInfoWidget = (LinearLayout) headerWidget.findViewById(R.id.order_info_bill_info_container);
            billInfoWidget.setVisibility(View.VISIBLE);

        }
    }

    /** Intent used to start the payment flow */
    public void chooseAmount(View view) {
        // The overlay stays visible until this activity resumes, and the transition animation is
        // suppressed.
        mProgressLayout.setVisibility(View.VISIBLE);
        Intent intent=new Intent(mContext,PaymentSplitAmountActivity.class);

        startActivity(intent);
        overridePendingTransition(0, 0); // disables activity transition animation
    }

    /** Intent used to start the payment flow */
    public void dividePayment(View view) {
        mProgressLayout.setVisibility(View.VISIBLE);
        Intent intent=new Intent(mContext,PaymentSplitByPeopleActivity.class);

        startActivity(intent);
        overridePendingTransition(0, 0); // disables activity transition animation

    }

    /** Shows the order items for selection and pays the selected amount */
    public void chooseItems(View view) {

        // Lists the order in SELECT mode. When the widget closes, its callback passes the chosen
        // amount to PaymentFlow, which opens the payment choice screen for that sum.
        ItemsReviewLinearLayout itemsReviewLinearLayout = (ItemsReviewLinearLayout) findViewById(R.id.payment_view_order_widget);
        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();
        itemsReviewLinearLayout.setupWithOrderAndType(orderDataSingleton.getDriveCXOrder(), ItemsReviewLinearLayout.ItemsReviewType.SELECT);
        itemsReviewLinearLayout.setVisibility(View.VISIBLE);
        itemsReviewLinearLayout.addItemsReviewInterface(new ItemReviewInterface() {
            @Override
            public void closeView(Float payAmount, ItemsReviewLinearLayout.ItemsReviewType type) {
                PaymentFlow.goToPaymentChoiceActivity(mAppCompatActivity, payAmount);
            }
        });
    }


    /**
     * Starts a new PaymentSplitChoiceActivity instead of finishing this one. The choice screen
     * therefore runs onCreate again and rereads the balances from the singleton.
     */
    public void paymentSplitBackSelected(View view)
    {

        mProgressLayout.setVisibility(View.VISIBLE);
        Intent intent=new Intent(mContext,PaymentSplitChoiceActivity.class);

        startActivity(intent);
        overridePendingTransition(0, 0); // disables activity transition animation

    }
}
