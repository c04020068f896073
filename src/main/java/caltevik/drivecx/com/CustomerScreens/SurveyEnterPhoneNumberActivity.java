/*
 * Takes the guest's phone number and runs a chain of network calls, each started from the previous
 * call's success callback. With a valid number it looks the customer up, records a new customer if
 * none is found, records a quick rating, links the customer to that rating and, unless the guest
 * already started the survey, sends the full-survey link. "No thanks" enters the chain at the
 * quick rating. Each step saves its response body through SaveDataModel under its own key and
 * stores results on the latest guest in OrderDataSingleton. A null body, a server error message or
 * a failure calls errorOccurred, which ends the chain; each path that gets through ends in
 * PaymentFlow.showVIPOrAdvertisingScreen.
 */
package caltevik.drivecx.com.CustomerScreens;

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

import com.google.gson.Gson;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Survey.CustomerConfiguration.CustomerModel;
import caltevik.drivecx.com.API.Survey.CustomerConfiguration.FetchCustomerInterface;
import caltevik.drivecx.com.API.Survey.CustomerConfiguration.FetchCustomerModel;
import caltevik.drivecx.com.API.Survey.CustomerConfiguration.RecordCustomerInterface;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.API.Survey.LinkConfigurations.LinkModel;
import caltevik.drivecx.com.API.Survey.RecordQuickRating.RecordQuickRatingModel;
import caltevik.drivecx.com.API.Testing.SaveData.SaveDataModel;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.ImageHelper;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SurveyEnterPhoneNumberActivity extends AppCompatActivity {

    private AppCompatActivity mContext = this;
    /**
     * Supplies both the raw input text and the phone-number validity check used by enterToWin.
     */
    private BorderedEditTextWidget mPhoneNumberBorderedWidget;
    private RelativeLayout mProgressLayout;
    /**
     * Supplies the test-case value sent with the customer lookup and record requests.
     */
    private DCXSharedPreferences mDCXSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_survey_enter_phone_number);

        mPhoneNumberBorderedWidget = findViewById(R.id.survey_enter_phone_number_input);

        mProgressLayout = findViewById(R.id.progress_layout);
        mProgressLayout.setVisibility(View.GONE);

        // Created in onCreate, before any click handler can reach fetchCustomer or recordCustomer,
        // which both read it.
        mDCXSharedPreferences = new DCXSharedPreferences(this);

        setupViews();
    }

    private void setupViews() {
        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);

        TextView contestHeadingTextView = findViewById(R.id.survey_start_header);
        TextView enterPhoneNumberInfoTextView = findViewById(R.id.survey_start_description);

        String surveyContactHeader = surveyConfigurationModel.getSurveyContactHeader();
        String surveyContactInvitation = surveyConfigurationModel.getSurveyContactInvitation();

        contestHeadingTextView.setText(Html.fromHtml(surveyContactHeader));
        enterPhoneNumberInfoTextView.setText(Html.fromHtml(surveyContactInvitation));

        // Each of the three known contest types gets its own button label. A null or unrecognized
        // type leaves the text from the layout.
        String contestType = surveyConfigurationModel.getContestType();

        Button enterToWinButton = findViewById(R.id.survey_start_enter_to_win_button);

        if (contestType != null) {
            if (contestType.equals("Enter to Win")) {
                enterToWinButton.setText("Enter the contest");
            }
            else if (contestType.equals("Gift Card")) {
                enterToWinButton.setText("Get the Gift Card");
            }
            else if (contestType.equals("Product Offer")) {
                enterToWinButton.setText("Receive the offer");
            }
        }
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, enterToWinButton);

        ImageView logoImageView = findViewById(R.id.survey_image_view);
        String base64Graphic = surveyConfigurationModel.getSurveyContestLogoBase64();
        // An empty string means no logo is configured, so no bitmap is decoded.
        if (!base64Graphic.equals("")) {
            Bitmap logoBitmap = ImageHelper.getBitmapFromBase64(base64Graphic);
            LinearLayout surveyEnterPhoneNumberContainer = findViewById(R.id.survey_enter_phone_number_text_container);
            ImageHelper.setImageViewToRemainingHeight(mContext, surveyEnterPhoneNumberContainer, logoBitmap, logoImageView, 480);
        }
    }

    public void enterToWin(View view) {
        String phoneNumber = mPhoneNumberBorderedWidget.getInputText();

        // An input that fails the check does nothing here: no request is made and the overlay
        // stays hidden.
        if (mPhoneNumberBorderedWidget.isPhoneNumber()) {
            mProgressLayout.setVisibility(View.VISIBLE);
            fetchCustomer(phoneNumber);
        }
    }

    public void noThanksPressed(View view) {
        // Skips the phone lookup. Whether linking follows then depends only on whether the latest
        // guest already carries a customer model. The overlay is not shown for this path.
        recordQuickRating();
    }

    private void fetchCustomer(final String phoneNumber) {
        // A new Retrofit instance is built for each call, using the base URL from APIHelper and a
        // Gson converter for the JSON body.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(APIHelper.getDriveCXBaseURL(mContext))
                .addConverterFactory(GsonConverterFactory.create()).build();

        FetchCustomerInterface customerInterface = retrofit.create(FetchCustomerInterface.class);
        // The request carries the client id, signature and location from APIHelper, plus the
        // entered number and the stored test case.
        Call<FetchCustomerModel> call = customerInterface.getCustomer(APIHelper.getClientId(mContext), APIHelper.getSignature(mContext), APIHelper.getLocation(mContext), phoneNumber, mDCXSharedPreferences.getTestCase());
        call.enqueue(new Callback<FetchCustomerModel>() {
            @Override
            public void onResponse(Call<FetchCustomerModel> call, Response<FetchCustomerModel> response) {
                SaveDataModel.saveDataToSurvey(mContext, new Gson().toJson(response.body()), "fetch_customer");
                Log.i("fetchCustomer", "onResponse");

                FetchCustomerModel model = response.body();

                if (model == null) {
                    errorOccurred();
                    return;
                }

                String errorMsg = model.getErrorMessage();

                if (errorMsg != null) {
                    Log.i("SaveDataInterface", "Error: " + errorMsg);
                    DCXLog.e(SurveyEnterPhoneNumberActivity.this, "fetchCustomer", "Error: " + errorMsg);
                    errorOccurred();
                    return;
                }

                CustomerModel customer = model.getCustomer();

                // A found customer is stored on the guest and the chain goes straight to the quick
                // rating. A null customer means none exists for this number, so one is recorded
                // first.
                if (customer != null) {
                    OrderDataSingleton.getInstance().getLatestGuest().setCustomerModel(customer);
                    recordQuickRating();
                }
                else {
                    recordCustomer(phoneNumber);
                    Log.i("fetchCustomer", "onResponse");
                }
            }

            @Override
            public void onFailure(Call<FetchCustomerModel> call, Throwable t) {
                Log.i("fetchCustomer", "onFailure");
                DCXLog.e(SurveyEnterPhoneNumberActivity.this, "fetchCustomer", "onFailure");
                errorOccurred();
            }
        });
    }

    private void recordCustomer(String phoneNumber) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(APIHelper.getDriveCXBaseURL(mContext))
                .addConverterFactory(GsonConverterFactory.create()).build();

        RecordCustomerInterface customerInterface = retrofit.create(RecordCustomerInterface.class);
        Call<FetchCustomerModel> call = customerInterface.recordCustomer(APIHelper.getClientId(mContext), APIHelper.getSignature(mContext), APIHelper.getLocation(mContext), phoneNumber, 1, mDCXSharedPreferences.getTestCase());
        call.enqueue(new Callback<FetchCustomerModel>() {
            @Override
            public void onResponse(Call<FetchCustomerModel> call, Response<FetchCustomerModel> response) {
                SaveDataModel.saveDataToSurvey(mContext, new Gson().toJson(response.body()), "record_customer");
                Log.i("SaveDataInterface", "onResponse");

                FetchCustomerModel model = response.body();

                if (model == null) {
                    errorOccurred();
                    return;
                }

                String errorMsg = model.getErrorMessage();

                if (errorMsg != null) {
                    Log.i("SaveDataInterface", "Error: " + errorMsg);
                    errorOccurred();
                    return;
                }

                CustomerModel customer = model.getCustomer();

                // Whatever customer the server returned is stored, even null. In that case
                // recordQuickRating's check then skips linking and goes straight to the next
                // screen.
                OrderDataSingleton.getInstance().getLatestGuest().setCustomerModel(customer);

                recordQuickRating();
            }

            @Override
            public void onFailure(Call<FetchCustomerModel> call, Throwable t) {
                Log.i("SaveDataInterface", "onFailure");
                errorOccurred();
            }
        });
    }

    private void recordQuickRating() {
        RecordQuickRatingModel.recordQuickRatingModel(mContext, new Callback<RecordQuickRatingModel>() {
            @Override
            public void onResponse(Call<RecordQuickRatingModel> call, Response<RecordQuickRatingModel> response) {
                SaveDataModel.saveDataToSurvey(mContext, new Gson().toJson(response.body()), "record_quick_rating");
                Log.i("recordQuickRating", "onResponse");
                RecordQuickRatingModel model = response.body();

                if (model == null) {
                    errorOccurred();
                    return;
                }

                String errorMsg = model.getErrorMessage();

                if (errorMsg != null) {
                    Log.i("recordQuickRating", "Error: " + errorMsg);
                    errorOccurred();
                    return;
                }

                String surveyID = model.getSurveyID();

                OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();

                // The survey ID is stored before the branch, so the guest keeps it whether or not
                // linking happens.
                orderDataSingleton.getLatestGuest().setQuickRatingId(surveyID);

                // Linking needs both a customer and a survey ID. For example, "no thanks" with no
                // customer on the guest goes straight to progressToNextScreen.
                if (orderDataSingleton.getLatestGuest().getCustomerModel() != null && surveyID != null) {
                    linkCustomerToSurvey();
                }
                else {
                    progressToNextScreen();
                }
            }

            @Override
            public void onFailure(Call<RecordQuickRatingModel> call, Throwable t) {
                Log.i("recordQuickRating", "onFailure");
                errorOccurred();
            }
        });

    }

    private void linkCustomerToSurvey() {
        LinkModel.linkCustomerToSurvey(mContext, new Callback<LinkModel>() {
            @Override
            public void onResponse(Call<LinkModel> call, Response<LinkModel> response) {
                // The body is saved under "link_customer_to_quick_rating" before the null check,
                // matching the other steps.
                SaveDataModel.saveDataToSurvey(mContext, new Gson().toJson(response.body()), "link_customer_to_quick_rating");
                Log.i("linkCustomerToSurvey", "onResponse");
                if (response.body() == null) {
                    errorOccurred();
                    return;
                }
                String errorMsg = response.body().getErrorMessage();

                if (errorMsg != null) {
                    Log.i("linkCustomerToSurvey", "Error: " + errorMsg);
                    errorOccurred();
                    return;
                }

                /*
                NOTE: If the user has already started the survey, the sendSurveyToPhone call isn't made
                 */
                Guest guest = OrderDataSingleton.getInstance().getLatestGuest();

                // getDidStartSurvey is true after SurveyAskActivity.completeSurveyNow called
                // setDidStartSurvey.
                if (guest.getDidStartSurvey()) {
                    progressToNextScreen();
                }
                else {
                    sendSurveyToPhone();
                }
            }

            @Override
            public void onFailure(Call<LinkModel> call, Throwable t) {
                Log.i("linkCustomerToSurvey", "onFailure");
                errorOccurred();
            }
        });
    }

    private void sendSurveyToPhone() {
        LinkModel.sendLinkToFullSurvey(mContext, new Callback<LinkModel>() {
            @Override
            public void onResponse(Call<LinkModel> call, Response<LinkModel> response) {
                // Last network step of the chain; success leads only to progressToNextScreen.
                SaveDataModel.saveDataToSurvey(mContext, new Gson().toJson(response.body()), "send_link_to_full_survey");
                Log.i("sendSurveyToPhone", "onResponse");
                if (response.body() == null) {
                    errorOccurred();
                    return;
                }
                String errorMsg = response.body().getErrorMessage();

                if (errorMsg != null) {
                    Log.i("sendSurveyToPhone", "Error: " + errorMsg);
                    errorOccurred();
                    return;
                }

                progressToNextScreen();
            }

            @Override
            public void onFailure(Call<LinkModel> call, Throwable t) {
                Log.i("linkCustomerToSurvey", "onFailure");
                errorOccurred();
            }
        });
    }

    private void progressToNextScreen() {
        // The overlay is left visible while PaymentFlow opens the next screen. Only errorOccurred
        // hides it.
        PaymentFlow.showVIPOrAdvertisingScreen(mContext);
    }

    /**
     * Hides the overlay so the guest can try again. The toast depends on connectivity: with Wi-Fi
     * or mobile data it reports an API error, otherwise a connection error.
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
