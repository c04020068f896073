/*
 * Runs the optional second step of VIP signup. It collects up to two configured dates and then
 * records the customer with the server. onCreate reads the stored survey configuration once to
 * label, hide and type the two date inputs and to style the buttons. Joining reads the
 * configuration again, and only dates whose labels are non-empty are copied into the latest
 * guest's VIPUserInfo. Both buttons end in recordCustomer, which shows a progress overlay and
 * saves the raw response. On success it stores the returned customer on the latest guest and opens
 * the closing advertising screen; otherwise it hides the overlay.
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

import com.google.gson.Gson;

import caltevik.drivecx.com.API.Survey.CustomerConfiguration.CustomerModel;
import caltevik.drivecx.com.API.Survey.CustomerConfiguration.FetchCustomerModel;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.API.Testing.SaveData.SaveDataModel;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.VIPUserInfo;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.DateBorderedEditTextWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VIPDatesActivity extends AppCompatActivity {
    private static String TAG = VIPDatesActivity.class.getName();
    /**
     * Held as fields so the anonymous Retrofit callback can reach the activity and its context
     * without qualifying this.
     */
    private AppCompatActivity mAppCompatActivity = this;
    private Context mContext = this;

    // View
    private RelativeLayout mProgressLayout;

    // Dates view
    private DateBorderedEditTextWidget mBirthdayEditText;
    private DateBorderedEditTextWidget mAnniversaryBorderedEditTextWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipdates);

        // Loaded from storage rather than passed in. setupProgressLayout must run here, before any
        // button press, because recordCustomer relies on mProgressLayout being assigned.
        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);
        setupView(surveyConfigurationModel);
        setupButtons(surveyConfigurationModel);
        setupProgressLayout();
    }

    private void setupView(SurveyConfigurationModel surveyConfigurationModel) {
        // Date 1 (birthday)
        TextView birthdayTextView = (TextView) findViewById(R.id.vip_dates_birthday_text_view);
        String birthdayText = surveyConfigurationModel.getCustomSignupDateFieldText();
        // An empty label hides the whole birthday row, but the edit text is still looked up and
        // typed. setupVIPCustomerData later skips its value by the same empty-label test.
        if (birthdayText.isEmpty()) {
            LinearLayout birthdayContainer = (LinearLayout) findViewById(R.id.vip_dates_birthday_container);
            birthdayContainer.setVisibility(View.GONE);
        }
        birthdayTextView.setText(birthdayText);
        mBirthdayEditText = (DateBorderedEditTextWidget) findViewById(R.id.vip_dates_birthday_edit_text);
        String birthdayDateType = surveyConfigurationModel.getCustomSignupDateFieldType();
        mBirthdayEditText.setDateViewType(birthdayDateType);

        // Date 2 (anniversary)
        TextView anniversaryTextView = (TextView) findViewById(R.id.vip_dates_anniversary_text_view);
        String anniversaryText = surveyConfigurationModel.getCustomSignupDateFieldText2();
        // The second date follows the same rule: an empty label hides the row, and its value is
        // ignored when joining.
        if (anniversaryText.isEmpty()) {
            LinearLayout anniversaryContainer = (LinearLayout) findViewById(R.id.vip_dates_anniversary_container);
            anniversaryContainer.setVisibility(View.GONE);
        }
        anniversaryTextView.setText(anniversaryText);
        mAnniversaryBorderedEditTextWidget = (DateBorderedEditTextWidget) findViewById(R.id.vip_dates_anniversary_edit_text);
        String anniversaryDateType = surveyConfigurationModel.getCustomSignupDateFieldType2();
        mAnniversaryBorderedEditTextWidget.setDateViewType(anniversaryDateType);
    }

    private void setupButtons(SurveyConfigurationModel surveyConfigurationModel) {
        Button agreeButton = (Button) findViewById(R.id.vip_agree_button);
        agreeButton.setText(surveyConfigurationModel.getSignupRequestText());
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, agreeButton);

        Button disagreeButton = (Button) findViewById(R.id.vip_disagree_button);
        disagreeButton.setText(surveyConfigurationModel.getSignupCancelText());
    }

    private void setupProgressLayout() {
        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        // The overlay is hidden at start. recordCustomer shows it while the request is in flight.
        mProgressLayout.setVisibility(View.GONE);
    }

    /**
     * recordVIPCustomer receives only the context and a callback, so the dates are placed on the
     * latest guest before the request starts.
     */
    public void joinUsPressed(View view) {
        setupVIPCustomerData();
        recordCustomer();
    }

    /**
     * Records the customer without copying any dates into the guest.
     */
    public void noThanksPressed(View view) {
        recordCustomer();
    }

    /**
     * Helper methods
     */
    private void setupVIPCustomerData() {
        // Date values go straight into the VIPUserInfo object obtained from the latest guest.
        Guest guest = OrderDataSingleton.getInstance().getLatestGuest();
        VIPUserInfo vipUserInfo = guest.getVipUserInfo();
        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);
        // Dates
        if (!surveyConfigurationModel.getCustomSignupDateFieldText().isEmpty()) {
            vipUserInfo.setDateOne(mBirthdayEditText.getDateValue());
        }
        if (!surveyConfigurationModel.getCustomSignupDateFieldText2().isEmpty()) {
            vipUserInfo.setDateTwo(mAnniversaryBorderedEditTextWidget.getDateValue());
        }
    }

    /*
     * API call
     */
    private void recordCustomer() {
        // Only the failure paths hide the overlay again. On success the next screen starts with
        // the overlay still visible.
        mProgressLayout.setVisibility(View.VISIBLE);

        CustomerModel.recordVIPCustomer(mContext, new Callback<FetchCustomerModel>() {
            @Override
            public void onResponse(Call<FetchCustomerModel> call, Response<FetchCustomerModel> response) {
                // The body is serialized and saved before the null check, so a missing body is
                // saved as Gson's JSON text null.
                String responseString = new Gson().toJson(response.body());
                SaveDataModel.saveDataToSurvey(mContext, responseString, "record_customer");
                Log.i("SaveDataInterface", "onResponse");
                FetchCustomerModel fetchCustomerModel = response.body();
                // A null body is handled like a network failure; Retrofit leaves body() null for
                // unsuccessful HTTP responses.
                if (fetchCustomerModel == null) {
                    errorOccurred();
                    return;
                }
                String errorMessage = fetchCustomerModel.getErrorMessage();
                // A null error message counts as success. The returned customer replaces the
                // guest's customer model before the screen changes.
                if (errorMessage == null) {
                    // No Error
                    Guest guest = OrderDataSingleton.getInstance().getLatestGuest();
                    guest.setCustomerModel(fetchCustomerModel.getCustomer());
                    showClosingAdvertisingScreen();
                } else {
                    // A server-reported error only logs and hides the overlay, leaving the user on
                    // this screen without a toast.
                    Log.i("SaveDataInterface", "Error: " + errorMessage);
                    mProgressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<FetchCustomerModel> call, Throwable t) {
                Log.i("SaveDataInterface", "onFailure");
                errorOccurred();
            }
        });
    }

    private void showClosingAdvertisingScreen() {
        Intent intent = new Intent(mAppCompatActivity, ClosingAdvertisingActivity.class);
        mAppCompatActivity.startActivity(intent);
        // Zero for both animation resources switches screens without a transition.
        mAppCompatActivity.overridePendingTransition(0, 0);
    }

    private void errorOccurred() {
        mProgressLayout.setVisibility(View.GONE);
        // Picks the toast by connectivity: with a network the API call error is shown, without one
        // the connection error is shown.
        if (HelperMethods.isConnectedViaWifiOrMobileNetwork(mContext)) {
            HelperMethods.showAPICallErrorToast(mContext);
        } else {
            HelperMethods.showConnectionErrorToast(mContext);
        }
    }
}
