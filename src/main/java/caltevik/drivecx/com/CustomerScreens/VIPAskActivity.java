/*
 * Offers VIP signup on a screen whose logo, texts and button color come from the stored survey
 * configuration. Joining opens VIPSignupActivity and declining opens ClosingAdvertisingActivity,
 * with no transition animation for either. Both handlers show the progress overlay before starting
 * the next activity, and onResume hides it, so it is cleared whenever this screen is shown again.
 * The back key is disabled.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.HelperClasses.ImageHelper;
import caltevik.drivecx.com.R;

public class VIPAskActivity extends AppCompatActivity {

    /**
     * Two references to the same activity: this one for ImageHelper and activity transitions, the
     * Context one for configuration and color calls.
     */
    private AppCompatActivity mAppCompatActivity = this;
    private Context mContext = this;
    private RelativeLayout mProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_ask);

        mProgressLayout = findViewById(R.id.progress_layout);

        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);

        ImageView logoImageView = findViewById(R.id.vip_image_view);
        String base64Graphic = surveyConfigurationModel.getVIPSignupLogoBase64();
        if (!base64Graphic.equals("")) {
            Bitmap logoBitmap = ImageHelper.getBitmapFromBase64(base64Graphic);
            LinearLayout vipContainer = findViewById(R.id.vip_text_container);
            // The logo is sized only when a non-empty base64 string is configured.
            ImageHelper.setImageViewToRemainingHeight(mAppCompatActivity, vipContainer, logoBitmap, logoImageView, 380);
        }

        TextView headerTextView = findViewById(R.id.vip_header_text_view);
        // The newsletter heading is set as plain text, unlike the description, which is rendered
        // from HTML.
        headerTextView.setText(surveyConfigurationModel.getContestNewsletter());

        TextView descriptionTextView = findViewById(R.id.vip_description_text_view);
        descriptionTextView.setText(Html.fromHtml(surveyConfigurationModel.getVIPCustomerSignupMessage()));

        Button agreeButton = findViewById(R.id.vip_agree_button);
        agreeButton.setText(surveyConfigurationModel.getSignupRequestText());
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, agreeButton);

        Button disagreeButton = findViewById(R.id.vip_disagree_button);
        disagreeButton.setText(surveyConfigurationModel.getSignupCancelText());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and again on each return to this screen, so the overlay is
        // hidden both on first display and after coming back.
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed without calling super, so this screen can only be left through its two
        // buttons.
        return;
    }

    public void joinUsPressed(View view) {
        // This activity is not finished, so the overlay shown here is still up if the guest
        // returns, until onResume hides it.
        mProgressLayout.setVisibility(View.VISIBLE);
        Intent vipSignupIntent = new Intent(mAppCompatActivity, VIPSignupActivity.class);
        mAppCompatActivity.startActivity(vipSignupIntent);
        mAppCompatActivity.overridePendingTransition(0, 0);
    }

    public void noThanksPressed(View view) {
        mProgressLayout.setVisibility(View.VISIBLE);
        Intent closingAdvertisingIntent = new Intent(mAppCompatActivity, ClosingAdvertisingActivity.class);
        mAppCompatActivity.startActivity(closingAdvertisingIntent);
        mAppCompatActivity.overridePendingTransition(0, 0);
    }
}
