/*
 * Shows the closing screen at the end of a survey: the title, message and optional logo come from
 * the stored survey configuration, and the order's remaining balance, read from the shared order
 * data singleton, decides the rest. While a balance remains, the main button starts the next
 * payment flow and the cancel button stays visible. With no balance left, the main button leads to
 * the server password screen and the cancel button is hidden. Back presses do nothing, so the user
 * leaves through these buttons.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.ImageHelper;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;

/**
 * ClosingAdvertisingActivity class where activity_closing_advertising layout is displayed.
 */
public class ClosingAdvertisingActivity extends AppCompatActivity {
    private String TAG = ClosingAdvertisingActivity.class.getName();
    /**
     * Both fields hold this activity; mContext is used where a context is needed, and
     * mAppCompatActivity is passed to the image helper and the payment flow.
     */
    private AppCompatActivity mAppCompatActivity = this;
    private AppCompatActivity mContext = this;

    private Button mButton;
    private Button mCancelButton;
    private RelativeLayout mProgressLayout;
    private TextView mCustomerRemainingBalanceLabel;
    private TextView mCustomerRemainingBalance;

    private OrderDataSingleton mOrderDataSingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closing_advertising);

        // Fetched before setupViews and setupButton, which both read the remaining balance from
        // it.
        mOrderDataSingleton = OrderDataSingleton.getInstance();
        // Looked up here, ahead of setupButton, because setupButton hides it when the bill is paid
        // off and setupCancelButton attaches its listener.
        mCancelButton = (Button) findViewById(R.id.footer_cancel_button);
        setupViews();
        setupButton();
        setupCancelButton();
    }

    /**
     * Disables back button
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Sets up and populates all the views within the activity_closing_advertising screen
     */
    private void setupViews() {
        // The title and closing message go through Html.fromHtml, so markup stored in the
        // configuration is shown as formatted text.
        SurveyConfigurationModel mSurveyConfigurationModel = SurveyConfigurationModel
                .getStoredSurveyConfigurationModel(mContext);
        TextView closingHeaderTitle = (TextView) findViewById(R.id.closing_advertising_header);
        closingHeaderTitle.setText(Html.fromHtml(mSurveyConfigurationModel.getSurveyClosingTitle()));

        TextView closingDescription = (TextView) findViewById(R.id.closing_advertising_description);
        closingDescription.setText(Html.fromHtml(mSurveyConfigurationModel.getClosingMessage()));

        ImageView logoImageView = (ImageView) findViewById(R.id.closing_image_view);
        String surveyClosingLogoBase64 = mSurveyConfigurationModel.getSurveyAdvertisingLogoBase64();

        setupRemainingBalance();

        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        mProgressLayout.setVisibility(View.GONE);

        // An empty logo string skips decoding and leaves the image view as the layout declares it;
        // otherwise the bitmap is decoded and sized by ImageHelper against the text container,
        // with 260 passed through as given.
        if (!surveyClosingLogoBase64.equals("")) {
            Bitmap logoBitmap = ImageHelper.getBitmapFromBase64(surveyClosingLogoBase64);
            LinearLayout textContainer = (LinearLayout) findViewById(R.id.closing_advertising_text_container);
            ImageHelper.setImageViewToRemainingHeight(mAppCompatActivity, textContainer, logoBitmap, logoImageView, 260);
        }
    }

    /**
     * Displays the remaining balance in the activity_closing_advertising screen
     *
     * Only displayed when there is still a remaining balance on the order
     */
    private void setupRemainingBalance() {
        mCustomerRemainingBalanceLabel = (TextView) findViewById(R.id.customer_remaining_balance_label);
        mCustomerRemainingBalance = (TextView) findViewById(R.id.customer_remaining_balance);

        // The float balance goes through convertFloatToLong before the test, so any balance that
        // converts to 0 or less hides both the label and the amount.
        if (PaymentHelperMethods.convertFloatToLong(mOrderDataSingleton.getRemainingOrderPaymentBalance()) > 0) {
            mCustomerRemainingBalance.setText(mOrderDataSingleton.getRemainingOrderPaymentBalanceString());
            mCustomerRemainingBalanceLabel.setVisibility(View.VISIBLE);
            mCustomerRemainingBalance.setVisibility(View.VISIBLE);
        } else {
            mCustomerRemainingBalanceLabel.setVisibility(View.GONE);
            mCustomerRemainingBalance.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the main button at the bottom of the screen.
     */
    private void setupButton() {
        mButton = (Button) findViewById(R.id.advertising_button);
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, mButton);

        // Worked out once at setup: a converted balance of 0 or below counts as paid off, a
        // negative one included. The click listener captures this value, so the button text and
        // its action always stay matched.
        boolean isBillPaidOff = PaymentHelperMethods.convertFloatToLong(mOrderDataSingleton
                .getRemainingOrderPaymentBalance()) > 0 ? false : true;
        if (isBillPaidOff) {
            // If the bill is paid off then a cancel button that cancels the order
            // is not needed
            mButton.setText("Return payment device");
            mCancelButton.setVisibility(View.GONE);
        } else {
            mButton.setText("Make next payment");
        }

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBillPaidOff) {
                    finishView();
                } else {
                    nextPayment();
                }
            }
        });
    }

    /**
     * Starts the selected payment flow for the next payment
     */
    private void nextPayment() {
        // Hands this activity to PaymentFlow, which picks and starts the payment flow; this screen
        // does not finish itself here.
        PaymentFlow.startFlowSelected(mAppCompatActivity);
    }

    /**
     * Navigates to the server password screen.
     */
    private void navigateToServerPasswordActivity() {
        // Started without extras, which sets this path apart from the cancel button that opens the
        // same screen.
        Intent serverPasswordActivity = new Intent(mContext, ServerPasswordActivity.class);
        mContext.overridePendingTransition(0, 0);
        mContext.startActivity(serverPasswordActivity);
    }

    /**
     * Navigates user to the next screen
     */
    private void finishView() {
        navigateToServerPasswordActivity();
    }

    /**
     * Logs the failure and hides the progress view
     */
    private void errorOccurred(String message) {
        Log.i(message, "onFailure");
        mProgressLayout.setVisibility(View.GONE);
    }

    /**
     * setup the bottom cancel order button
     */
    private void setupCancelButton() {
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent serverPasswordScreen = new Intent(mContext, ServerPasswordActivity.class);
                // ServerPasswordActivity gets CANCEL set to true only from this button, which is
                // visible only while a balance remains.
                serverPasswordScreen.putExtra("CANCEL", true);
                mContext.startActivity(serverPasswordScreen);
            }
        });
    }
}
