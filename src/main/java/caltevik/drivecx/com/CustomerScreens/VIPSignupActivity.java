/*
 * Collects a VIP signup's name and chosen contact methods and validates them. It then either
 * records the customer directly or hands over to VIPDatesActivity for date entry. onCreate wires
 * the inputs and the two checkbox rows, applies the stored survey configuration's phone-hiding
 * option and button texts, and prefills the phone number from a customer already on the latest
 * guest. On a valid join, the entered values are written into the latest guest's VIPUserInfo,
 * which VIPDatesActivity later reads and extends with dates. The next step depends on whether
 * either configured date label is non-empty. Declining records nothing and goes straight to the
 * closing advertising screen.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VIPSignupActivity extends AppCompatActivity {

    /**
     * Held as fields so the anonymous listeners and the Retrofit callback can reach the activity
     * and its context.
     */
    private AppCompatActivity mAppCompatActivity = this;
    private Context mContext = this;

    // Inputs
    private BorderedEditTextWidget mFirstNameBorderedInput;
    private BorderedEditTextWidget mLastNameBorderedInput;
    private BorderedEditTextWidget mMobileNumberBorderedInput;
    private BorderedEditTextWidget mEmailAddressBorderedInput;

    //Choose Contact Method
    private LinearLayout mCheckBoxesContainer;
    private LinearLayout mMobileNumberCheckboxContainer;
    private LinearLayout mEmailCheckboxContainer;
    private CheckBox mMobileNumberCheckbox;
    private CheckBox mEmailCheckbox;

    // View
    private RelativeLayout mProgressLayout;

    /**
     * Order matters. setupBorderedEditTexts and setupCheckBoxes must run before
     * checkToSeeIfNeedToHidePhoneInput, which uses the mobile input, checkbox and container they
     * assign.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_signup);

        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);

        setupBorderedEditTexts();
        setupCheckBoxes();
        checkToSeeIfNeedToHidePhoneInput(surveyConfigurationModel);
        setupButtons(surveyConfigurationModel);

        // If a customer is already known, prefill the phone number
        CustomerModel customerModel = OrderDataSingleton.getInstance().getLatestGuest().getCustomerModel();
        // getLatestGuest() is dereferenced directly, so a latest guest must already exist. The
        // prefill happens only when that guest already carries a customer model.
        if (customerModel != null) {
            String customerPhoneNumber = customerModel.getPhoneNumber();
            mMobileNumberBorderedInput.setText(customerPhoneNumber);
        }

        // Hidden until recordCustomer shows it for the skip-dates path.
        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        mProgressLayout.setVisibility(View.GONE);
    }

    private void setupBorderedEditTexts() {
        mFirstNameBorderedInput = (BorderedEditTextWidget) findViewById(R.id.vip_first_name_bordered_input);
        mLastNameBorderedInput = (BorderedEditTextWidget) findViewById(R.id.vip_last_name_bordered_input);
        mMobileNumberBorderedInput = (BorderedEditTextWidget) findViewById(R.id.vip_mobile_number_bordered_input);
        mEmailAddressBorderedInput = (BorderedEditTextWidget) findViewById(R.id.vip_email_address_bordered_input);
    }

    private void setupCheckBoxes() {
        //Contact Method
        mCheckBoxesContainer = (LinearLayout) findViewById(R.id.vip_check_boxes_container);

        mMobileNumberCheckboxContainer = (LinearLayout) findViewById(R.id.vip_mobile_number_checkbox_container);
        mMobileNumberCheckbox = (CheckBox) findViewById(R.id.vip_mobile_number_checkbox);
        // Both contact methods start checked, so both inputs start visible unless the
        // configuration hides the phone fields.
        mMobileNumberCheckbox.setChecked(true);
        mMobileNumberCheckbox.setClickable(false); // onClick is done from the container
        // A tap on the row flips the box and shows or hides the matching input, keeping the two in
        // step. An unchecked box also exempts its input from validation in joinUsPressed.
        mMobileNumberCheckboxContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMobileNumberCheckbox.setChecked(!mMobileNumberCheckbox.isChecked());
                if (mMobileNumberCheckbox.isChecked()) {
                    mMobileNumberBorderedInput.setVisibility(View.VISIBLE);
                } else {
                    mMobileNumberBorderedInput.setVisibility(View.GONE);
                }
            }
        });

        mEmailCheckboxContainer = (LinearLayout) findViewById(R.id.vip_email_address_checkbox_container);
        mEmailCheckbox = (CheckBox) findViewById(R.id.vip_email_address_checkbox);
        // Same row-toggle pattern as the mobile checkbox.
        mEmailCheckbox.setChecked(true);
        mEmailCheckbox.setClickable(false); // onClick is done from the container
        mEmailCheckboxContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmailCheckbox.setChecked(!mEmailCheckbox.isChecked());
                if (mEmailCheckbox.isChecked()) {
                    mEmailAddressBorderedInput.setVisibility(View.VISIBLE);
                } else {
                    mEmailAddressBorderedInput.setVisibility(View.GONE);
                }
            }
        });
    }

    private void checkToSeeIfNeedToHidePhoneInput(SurveyConfigurationModel surveyConfigurationModel) {
        // The Boolean is unboxed by the if test, so the configuration must supply a non-null value
        // here.
        Boolean hidePhoneFields = surveyConfigurationModel.getHidePhoneFieldsOnSignupYN();
        // With the phone box unchecked, joinUsPressed skips phone validation and
        // setVIPCustomerInfo stores no phone number. With the container gone, the user cannot
        // check the box again.
        if (hidePhoneFields) {
            // hide and uncheck phone
            mCheckBoxesContainer.setVisibility(View.GONE);
            mMobileNumberBorderedInput.setVisibility(View.GONE);
            mMobileNumberCheckbox.setChecked(false);
        }
    }

    private void setupButtons(SurveyConfigurationModel surveyConfigurationModel) {
        Button agreeButton = (Button) findViewById(R.id.vip_agree_button);
        agreeButton.setText(surveyConfigurationModel.getSignupRequestText());
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, agreeButton);

        Button disagreeButton = (Button) findViewById(R.id.vip_disagree_button);
        disagreeButton.setText(surveyConfigurationModel.getSignupCancelText());
    }

    public void joinUsPressed(View view) {
        // Validate inputs
        Boolean firstNameChecked = mFirstNameBorderedInput.isValid();
        Boolean lastNameChecked = mLastNameBorderedInput.isValid();
        // Mobile number must be valid or checkbox must not be checked
        Boolean mobileNumberChecked = mMobileNumberBorderedInput.isPhoneNumber() || !mMobileNumberCheckbox.isChecked();
        // E-mail address must be valid or checkbox must not be checked
        Boolean emailAddressChecked = mEmailAddressBorderedInput.isEmail() || !mEmailCheckbox.isChecked();

        // Example: phone unchecked and email checked with a valid address makes both field checks
        // true and this true. With both boxes unchecked, both field checks pass but this is false,
        // so the join is rejected.
        Boolean atLeastOneReportForm = mMobileNumberCheckbox.isChecked() || mEmailCheckbox.isChecked();

        Boolean dataIsValid = firstNameChecked && lastNameChecked && mobileNumberChecked && emailAddressChecked && atLeastOneReportForm;

        // Invalid input returns without any action in this method.
        if (dataIsValid) {
            // Guest data is written before either branch, because both recordCustomer here and
            // VIPDatesActivity work from what is stored on the latest guest.
            setVIPCustomerInfo();
            Boolean skipDatesView = shouldSkipDatesView();

            if (skipDatesView) {
                recordCustomer();
            } else {
                // No overlay is shown in this branch; VIPDatesActivity records the customer itself
                // once the user chooses there.
                Intent intent = new Intent(mAppCompatActivity, VIPDatesActivity.class);
                mAppCompatActivity.startActivity(intent);
            }
        }
    }

    /**
     * Declining leaves the guest's VIPUserInfo unchanged and sends no request.
     */
    public void noThanksPressed(View view) {
        showClosingAdvertisingScreen();
    }

    /**
     * Helpers
     */
    private void showClosingAdvertisingScreen() {
        Intent intent = new Intent(mAppCompatActivity, ClosingAdvertisingActivity.class);
        mAppCompatActivity.startActivity(intent);
        mAppCompatActivity.overridePendingTransition(0, 0);
    }

    /**
     * Helper methods
     */
    private void setVIPCustomerInfo() {
        // Every call overwrites all six VIP fields, so a repeated join replaces earlier values.
        Guest guest = OrderDataSingleton.getInstance().getLatestGuest();
        VIPUserInfo vipUserInfo = guest.getVipUserInfo();
        // Name
        vipUserInfo.setFirstName(mFirstNameBorderedInput.getInputText());
        vipUserInfo.setLastName(mLastNameBorderedInput.getInputText());
        // Mobile number and e-mail
        int textPermission = 0;
        String phoneNumberText = null;
        if (mMobileNumberCheckbox.isChecked()) {
            textPermission = 1;
            phoneNumberText = mMobileNumberBorderedInput.getInputText();
        }
        vipUserInfo.setTextPermission(textPermission);
        vipUserInfo.setPhoneNumber(phoneNumberText);

        // Email follows the same rule: 1 with the typed address when checked, 0 with null when
        // not.
        int emailPermission = 0;
        String emailText = null;
        if (mEmailCheckbox.isChecked()) {
            emailPermission = 1;
            emailText = mEmailAddressBorderedInput.getInputText();
        }
        vipUserInfo.setEmailPermission(emailPermission);
        vipUserInfo.setEmail(emailText);

        guest.setVipUserInfo(vipUserInfo);
    }

    /*
     * API call
     */
    private void recordCustomer() {
        // Shown before the call and hidden only by errorOccurred. On success the next screen
        // starts with the overlay still visible.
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
                    Log.i("SaveDataInterface", "Error: " + errorMessage);
                    // A server-reported error also goes through errorOccurred here, so the overlay
                    // is hidden and a toast is shown.
                    errorOccurred();
                }
            }

            @Override
            public void onFailure(Call<FetchCustomerModel> call, Throwable t) {
                Log.i("SaveDataInterface", "onFailure");
                errorOccurred();
            }
        });
    }

    /**
     * Returns true only when both configured date labels are empty, matching VIPDatesActivity,
     * which hides each date row whose label is empty. Example: an empty first label and a
     * non-empty second label give false, so the dates screen opens showing only the second date.
     */
    private boolean shouldSkipDatesView() {
        Boolean skipDatesView;

        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);
        String dateOneText = surveyConfigurationModel.getCustomSignupDateFieldText();
        String dateTwoText = surveyConfigurationModel.getCustomSignupDateFieldText2();

        if (dateOneText.isEmpty() && dateTwoText.isEmpty()) {
            // No dates, skip
            skipDatesView = true;
        } else {
            skipDatesView = false;
        }
        return skipDatesView;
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
