/*
 * Shows the survey invitation screen, built from the stored survey configuration, and sends the
 * guest down one of three paths. Taking the survey now marks the latest guest as started and hands
 * control to SurveyFlow. Choosing later opens SurveyEnterPhoneNumberActivity. Declining records a
 * quick rating over the network, stores the returned survey ID on the guest and lets PaymentFlow
 * pick the next screen. setupViews lets the guest reselect a payment type while this screen is
 * shown, and each of the three choices turns that off again before moving on.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

import com.google.gson.Gson;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.API.Survey.RecordQuickRating.RecordQuickRatingModel;
import caltevik.drivecx.com.API.Testing.SaveData.SaveDataModel;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.Flows.SurveyFlow;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.ImageHelper;
import caltevik.drivecx.com.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyAskActivity extends AppCompatActivity {

    /**
     * Holds this activity typed as AppCompatActivity, so the one field serves both the helper
     * calls that take a Context and the activity-only calls such as overridePendingTransition.
     */
    private AppCompatActivity mContext = this;
    private RelativeLayout mProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_survey_ask);

        // Must run after setContentView, because every view it configures is looked up with
        // findViewById in the inflated layout.
        setupViews();
    }

    private void setupViews() {
        // Every text, color and logo on this screen comes from the survey configuration that
        // SurveyConfigurationModel returns for this context.
        SurveyConfigurationModel storedSurveyConfiguration = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);

        TextView surveyContestHeading = findViewById(R.id.survey_start_header);
        // Html.fromHtml renders any markup in the configured heading and details, so tags show as
        // formatting rather than as raw text.
        surveyContestHeading.setText(Html.fromHtml(storedSurveyConfiguration.getContestHeading()));

        TextView surveyContestDetailsTextView = findViewById(R.id.survey_start_description);
        surveyContestDetailsTextView.setText(Html.fromHtml(storedSurveyConfiguration.getContestDetails()));

        Button takeSurveyNowButton = findViewById(R.id.survey_start_now_button);
        takeSurveyNowButton.setText(storedSurveyConfiguration.getSurveyButtonText());
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, takeSurveyNowButton);

        setupStartLaterButton();

        mProgressLayout = findViewById(R.id.progress_layout);
        // The overlay starts hidden; only noThanksPressed shows it, for the length of the
        // quick-rating request.
        mProgressLayout.setVisibility(View.GONE);

        ImageView logoImageView = findViewById(R.id.survey_image_view);
        String base64Graphic = storedSurveyConfiguration.getSurveyContestLogoBase64();
        // An empty string means no logo is configured, so decoding is skipped and the image view
        // keeps its layout defaults.
        if (!base64Graphic.equals("")) {
            Bitmap logoBitmap = ImageHelper.getBitmapFromBase64(base64Graphic);
            LinearLayout surveyAskContainer = findViewById(R.id.survey_ask_text_container);
            ImageHelper.setImageViewToRemainingHeight(mContext, surveyAskContainer, logoBitmap, logoImageView, 440);
        }

        Guest guest = OrderDataSingleton.getInstance().getLatestGuest();
        // Payment-type reselection is allowed only while this screen is shown, and only if a guest
        // exists.
        if (guest != null) {
            guest.setUserCanReselectPaymentType();
        }
    }

    private void setupStartLaterButton() {
        Button skipButton = findViewById(R.id.survey_start_later_button);

        SurveyConfigurationModel surveyConfigurationModelStored = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);
        // Color.parseColor throws IllegalArgumentException if the configured string is not a color
        // it recognizes, such as "#RRGGBB".
        int imageColor = Color.parseColor(surveyConfigurationModelStored.getSurveyColorsCECElementsColor());

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // setStroke takes its width in pixels. No fill color is set, so only a 5-pixel outline in
        // the configured color is drawn and the button's interior stays transparent.
        int borderSize = 5;
        gradientDrawable.setStroke(borderSize, imageColor);

        skipButton.setBackground(gradientDrawable);
    }

    public void completeSurveyNow(View view) {
        Guest guest = OrderDataSingleton.getInstance().getLatestGuest();
        // Reselection is turned off before leaving, which undoes what setupViews enabled.
        guest.setUserCanReselectPaymentTypeFalse();

        guest.setSurveyState(SurveyFlow.State.USER_DEFINED_TEXT);
        // This flag is read later in SurveyEnterPhoneNumberActivity.linkCustomerToSurvey, which
        // skips sending the survey link to the phone when it is set.
        guest.setDidStartSurvey();

        SurveyFlow.showNextSurveyScreen(mContext);
    }

    public void completeSurveyLater(View view) {
        OrderDataSingleton.getInstance().getLatestGuest().setUserCanReselectPaymentTypeFalse();
        Intent customerSurveyEnterPhoneNumberIntent = new Intent(mContext, SurveyEnterPhoneNumberActivity.class);
        mContext.startActivity(customerSurveyEnterPhoneNumberIntent);
        // Passing 0 for both animations suppresses the transition. This activity is not finished,
        // so it stays on the back stack.
        mContext.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed without calling super, so the guest cannot leave this screen with the
        // back key.
        return;
    }

    public void noThanksPressed(View view) {
        OrderDataSingleton.getInstance().getLatestGuest().setUserCanReselectPaymentTypeFalse();
        // The overlay stays visible on success while the next screen opens. Only errorOccurred
        // hides it.
        mProgressLayout.setVisibility(View.VISIBLE);
        recordQuickRating();
    }

    private void recordQuickRating() {
        RecordQuickRatingModel.recordQuickRatingModel(mContext, new Callback<RecordQuickRatingModel>() {
            @Override
            public void onResponse(Call<RecordQuickRatingModel> call, Response<RecordQuickRatingModel> response) {
                // The body is saved under "record_quick_rating" before any check, so even a null
                // body is stored; Gson serializes null as "null".
                SaveDataModel.saveDataToSurvey(mContext, new Gson().toJson(response.body()), "record_quick_rating");
                Log.i("recordQuickRating", "onResponse");
                RecordQuickRatingModel model = response.body();

                // Retrofit gives a null body for unsuccessful HTTP statuses, and that case is
                // handled the same as a network failure.
                if (model == null) {
                    errorOccurred();
                    return;
                }

                String errorMsg = model.getErrorMessage();

                // A non-null error message means the server answered but rejected the request.
                if (errorMsg != null) {
                    Log.i("recordQuickRating", "Error: " + errorMsg);
                    errorOccurred();
                    return;
                }

                String surveyID = model.getSurveyID();

                // The survey ID is stored as returned, even when it is null.
                OrderDataSingleton.getInstance().getLatestGuest().setQuickRatingId(surveyID);

                PaymentFlow.showVIPOrAdvertisingScreen(mContext);
            }

            @Override
            public void onFailure(Call<RecordQuickRatingModel> call, Throwable t) {
                Log.i("recordQuickRating", "onFailure");
                errorOccurred();
            }
        });
    }

    /**
     * Hides the overlay so the guest can choose again. If the device reports a Wi-Fi or mobile
     * connection the API error toast is shown, otherwise the connection error toast.
     */
    private void errorOccurred() {
        mProgressLayout.setVisibility(View.GONE);
        if (HelperMethods.isConnectedViaWifiOrMobileNetwork(mContext)) {
            HelperMethods.showAPICallErrorToast(mContext);
        }
        else {
            HelperMethods.showConnectionErrorToast(mContext);
        }
    }
}
