/*
 * Collects the customer's quick rating with either smiley faces or the star widget. The survey
 * title, message, question, button colour and an optional brand logo all come from the stored
 * SurveyConfigurationModel. The submit button stays disabled until either rating control reports a
 * selection. Submitting stores the chosen value on the order's latest guest and hands control to
 * PaymentFlow.quickRatingPayNowSelected. Back is ignored. Cancel either sends retail, non-POS,
 * rate-before-pay setups back to bill entry with the check number or opens the server password
 * screen.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clover.sdk.util.CustomerMode;
import com.hsalf.smilerating.SmileRating;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.ImageHelper;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SetupScreens.BillInfoActivity;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;
import caltevik.drivecx.com.Widgets.StarRatingInterface;
import caltevik.drivecx.com.Widgets.StarRatingWidget;

public class QuickRatingActivity extends AppCompatActivity implements SmileRating.OnSmileySelectionListener, StarRatingInterface {

    private SmileRating mSmileRating;
    private StarRatingWidget mStarRating;
    private Button mButton;
    private Context mContext = this;
    private AppCompatActivity mAppCompat = this;
    private RelativeLayout mProgressLayout;

    private DCXSharedPreferences mDcxSharedPreferences;
    /**
     * Set once in onCreate and read again in submitQuickRating, so the value stored always comes
     * from the control that was shown.
     */
    private Boolean facesInsteadOfStars = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quick_rating);
        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        OrderDataSingleton.getInstance();
        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);

        Boolean inTesting = mContext.getResources().getBoolean(R.bool.is_testing);
        // Faces are used only when the configuration asks for them and the is_testing boolean
        // resource is false. For example, in a testing build stars are used even if faces are
        // configured.
        this.facesInsteadOfStars = surveyConfigurationModel.getFacesInsteadOfStars() && !inTesting;

        TextView titleTextView = (TextView) findViewById(R.id.quick_rating_title);
        titleTextView.setText(surveyConfigurationModel.getSurveyName());

        TextView messageText = (TextView) findViewById(R.id.quick_rating_message);
        messageText.setText(surveyConfigurationModel.getOpeningMessage());

        TextView questionText = (TextView) findViewById(R.id.quick_rating_question);
        questionText.setText(surveyConfigurationModel.getQuickRatingQuestion());

        mButton = (Button) findViewById(R.id.quick_rating_button);

        mDcxSharedPreferences = new DCXSharedPreferences(mContext);
        // Only rate-before-pay uses the configured submit label; the other two flows show a fixed
        // "Submit Rating".
        switch (mDcxSharedPreferences.getPaymentFlowEnumValue())
        {
            case RATE_AFTER_PAY:
                mButton.setText("Submit Rating");
                break;
            case RATE_BEFORE_PAY:
                mButton.setText(surveyConfigurationModel.getSubmitRatingButton());
                break;
            case QUICK_SERVICE:
                mButton.setText("Submit Rating");
                break;
        }

        // The button starts disabled; onSmileySelected or didSelectRating enables it after the
        // first pick.
        HelperMethods.setButtonDisabled(mButton);

        SurveyConfigurationModel.setViewsBackgroundColor(mContext, mButton);


        mSmileRating = (SmileRating) findViewById(R.id.quick_rating_smile_rating);
        mSmileRating.setOnSmileySelectionListener(this);

        mStarRating = (StarRatingWidget) findViewById(R.id.quick_rating_start_rating);
        mStarRating.addRatingInterface(this);

        // Only the faces case changes visibility; with stars, both controls keep the visibility
        // the layout gives them.
        if (facesInsteadOfStars)
        {
            mSmileRating.setVisibility(View.VISIBLE);
            mStarRating.setVisibility(View.GONE);
        }

        ImageView logoImageView = (ImageView) findViewById(R.id.quick_rating_image_view);
        String logoBase64 = surveyConfigurationModel.getSurveyBrandingLogoBase64();

        // An empty base64 string means there is no logo. Otherwise the logo is decoded and passed
        // to ImageHelper with the text container it must fit under.
        boolean hasImage = !logoBase64.equals("");
        if (hasImage) {
            Bitmap bitmap = ImageHelper.getBitmapFromBase64(logoBase64);

            LinearLayout textContainer = (LinearLayout) findViewById(R.id.quick_rating_text_container);

            ImageHelper.setImageViewToRemainingHeight(mAppCompat, textContainer, bitmap, logoImageView, 10);
        }


        setupCancelButton();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSmileySelected(int smiley, boolean reselected) {
        // Any selection, including reselecting the same face, enables submit; it is never disabled
        // again.
        HelperMethods.setButtonEnabled(mButton);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    public void didSelectRating(StarRatingWidget widget, int selectedIndex) {
        // The star widget's selection enables submit in the same way as a face selection.
        HelperMethods.setButtonEnabled(mButton);
    }

    public void submitQuickRating(View view) {

        // The overlay stays until this activity resumes.
        mProgressLayout.setVisibility(View.VISIBLE);

        // The smiley rating is read when faces are shown, and the star index otherwise. Both
        // values go into the same guest field.
        if (facesInsteadOfStars)
        {
            OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();
            orderDataSingleton.getLatestGuest().setQuickRatingSelection(mSmileRating.getRating());

        }
        else
        {
            OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();
            orderDataSingleton.getLatestGuest().setQuickRatingSelection(mStarRating.getSelectedIndex());

        }

        PaymentFlow.quickRatingPayNowSelected(this);
    }

    private void setupCancelButton() {
        Button cancelButton = (Button) findViewById(R.id.footer_cancel_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);
                // All three conditions must hold to return to bill entry: a Retail business
                // category, no POS connection and the rate-before-pay flow.
                boolean isRetail = surveyConfigurationModel.getBusinessCategory().equals("Retail");
                DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(mContext);
                boolean connectToPos = dcxSharedPreferences.getConnectToPos();
                boolean rateBeforePay = dcxSharedPreferences.getPaymentFlowEnumValue().equals(DCXSharedPreferences.PaymentFlow.RATE_BEFORE_PAY) ;

                if(isRetail && !connectToPos && rateBeforePay)
                {
                    CustomerMode.disable(mContext);
                    Intent intent = new Intent(mContext, BillInfoActivity.class);
                    // The check number is read before resetInstance so that it comes from the
                    // current order, which the reset then discards.
                    intent.putExtra("CHECKNUMBERFROMCANCEL",OrderDataSingleton.getInstance().getCheckNumber());
                    OrderDataSingleton.resetInstance();
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    return;
                }

                // Every other combination opens the server password screen with CANCEL set to true
                // and keeps the order singleton.
                Intent intent = new Intent(mContext, ServerPasswordActivity.class);
                intent.putExtra("CANCEL",true);
                mContext.startActivity(intent);

            }
        });
    }


}
