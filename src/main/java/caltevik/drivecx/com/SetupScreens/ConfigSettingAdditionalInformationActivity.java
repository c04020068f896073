/*
 * Shows the second setup page of device configuration and writes each choice straight into
 * DCXSharedPreferences as the user changes it. onCreate builds three sections in turn: a tipping
 * spinner for every business category except Retail, a POS connect spinner filled from a network
 * request only when the client allows POS connect, and a read-only manager PIN taken from the
 * stored survey configuration. The shared preferences object is the state that all the sections
 * read and write. The footer buttons then go either to the Omnivore page or to the main
 * navigation, depending on a stored flag.
 */
package caltevik.drivecx.com.SetupScreens;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import caltevik.drivecx.com.API.Client.PosIntegration.PosIntegrationModel;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.API.Testing.SaveData.SaveDataModel;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.FooterWidget;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigSettingAdditionalInformationActivity extends AppCompatActivity {

    private Context mContext;
    private DCXSharedPreferences mDcxSharedPreferences;
    private RelativeLayout mProgressLayout;
    private LinearLayout mAllowTippingContainer;
    private Spinner mAllowTippingSpinner;
    private Spinner mManagerOverridePinSpinner;
    private Spinner mPOSConnectSpinner;
    private TextView mPOSConnectNoneText;
    private TextView mPOSConnectPayAtTableText;
    private TextView mPOSConnectOrderAtTableText;
    private LinearLayout mConnectToPOSContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_settings_second_page);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Config Info");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mContext = this;
        mDcxSharedPreferences = new DCXSharedPreferences(mContext);

        hideFooterCancelButton();

        setupTippingSpinner();

        // For Omnivore clients another setup page follows, so the footer's continue button is
        // given this label.
        if (mDcxSharedPreferences.getIsOmnivore()) {
            Button continueButton = (Button) findViewById(R.id.btn_continue);
            continueButton.setText("Continue");
        }

        // Check if Client allows for POS Connect
        if (mDcxSharedPreferences.getAllowToPosConnect()) {
            setupPOSConnectSpinner();
        } else {//not allowed, set to false just incase
            // Without this, a true value saved by an earlier run would stay, because the POS
            // spinner that could change it is never built.
            mDcxSharedPreferences.setConnectToPos(false);
        }

        setupManagerOverridePin();

        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        mProgressLayout.setVisibility(View.GONE);

    }

    /**
     * Every menu item, the action bar's up arrow included, just closes this page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    /**
     * Picks the tipping setup from the stored business category. Retail writes false and never
     * reveals the tipping container. Restaurant writes true before the spinner is built, so the
     * spinner reads that value back. Any other category writes false first, so it opens on No.
     * getBusinessCategory must not return null, since equals is called on its result.
     */
    private void setupTippingSpinner() {

        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);
        String storedBusinessCategory = surveyConfigurationModel.getBusinessCategory();

        if (storedBusinessCategory.equals("Retail")) {
            mDcxSharedPreferences.setAllowTipping(false);
        } else if (storedBusinessCategory.equals("Restaurant")) {
            mDcxSharedPreferences.setAllowTipping(true);

            setupAllowTippingSpinner();
        } else {
            mDcxSharedPreferences.setAllowTipping(false);
            setupAllowTippingSpinner();
        }
    }

    /**
     * Reveals the container and fills a two-item spinner whose indexes match tippingOptions: 0 is
     * No and 1 is Yes. The shown selection and the stored value are brought into agreement before
     * the listener is attached. After that, each pick writes true only for Yes.
     */
    private void setupAllowTippingSpinner() {
        mAllowTippingContainer = (LinearLayout) findViewById(R.id.config_settings_allow_tipping_container);
        mAllowTippingContainer.setVisibility(View.VISIBLE);

        mAllowTippingSpinner = (Spinner) findViewById(R.id.config_settings_allow_tipping_spinner);
        final String[] tippingOptions = {"No", "Yes"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_single_choice, tippingOptions);
        mAllowTippingSpinner.setAdapter(arrayAdapter);

        if (mDcxSharedPreferences.hasAllowTipping()) {

            if (mDcxSharedPreferences.getAllowTipping()) {
                mAllowTippingSpinner.setSelection(1);
                mDcxSharedPreferences.setAllowTipping(true);
            } else {
                setAllowTipFalse();
            }
        } else {
            setAllowTipFalse();
        }

        mAllowTippingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener also receives the spinner's initial selection once it is laid out,
                // so the stored value is rewritten to match what is shown.
                String chosenItem = tippingOptions[i];

                if (chosenItem.equals("Yes")) {
                    mDcxSharedPreferences.setAllowTipping(true);
                } else {
                    mDcxSharedPreferences.setAllowTipping(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Keeps the spinner and the stored flag in step for No, both when the stored value is false
     * and when nothing is stored.
     */
    private void setAllowTipFalse() {
        mAllowTippingSpinner.setSelection(0);
        mDcxSharedPreferences.setAllowTipping(false);
    }

    /**
     * Reveals the POS section, shows the progress overlay and requests this device's POS
     * integration. The spinner gets options only after a successful response with a model.
     */
    private void setupPOSConnectSpinner() {
        mConnectToPOSContainer = (LinearLayout) findViewById(R.id.config_settings_pos_connect_container);
        mConnectToPOSContainer.setVisibility(View.VISIBLE);

        // Looked up here because this runs before onCreate assigns the overlay field.
        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        mProgressLayout.setVisibility(View.VISIBLE);

        mPOSConnectNoneText = (TextView) findViewById(R.id.config_settings_pos_connect_none_text);
        mPOSConnectPayAtTableText = (TextView) findViewById(R.id.config_settings_pos_connect_pay_at_table_text);
        mPOSConnectOrderAtTableText = (TextView) findViewById(R.id.config_settings_pos_connect_order_at_table_text);
        mPOSConnectSpinner = (Spinner) findViewById(R.id.config_settings_pos_connect_spinner);


        // The device id is null when phone-state permission is missing, and that null is passed on
        // to the request.
        PosIntegrationModel.getPosIntegration(mContext, getTelephonyDeviceId(), new Callback<PosIntegrationModel>() {
            @Override
            public void onResponse(Call<PosIntegrationModel> call, Response<PosIntegrationModel> response) {
                // The body is serialized and saved before any check, so unsuccessful responses are
                // recorded too.
                SaveDataModel.saveDataToRegister(mContext, new Gson().toJson(response.body()), "fetch_pos_configuration");
                PosIntegrationModel posIntegrationModel = response.body();

                if (posIntegrationModel != null && posIntegrationModel.getSuccess()) {
                    boolean isOrderAtTableEnabled = posIntegrationModel.isOrderAtTableEnabled();
                    boolean isPayAtTableEnabled = posIntegrationModel.isPayAtTableEnabled();

                    // None is always first. With both flags the list is None, Pay at Table, Order
                    // at Table. With only order it is None, Order at Table. Otherwise, even when
                    // neither flag is set, it is None, Pay at Table.
                    final String[] posOptions;
                    //check if both order at table and pay at table are enabled
                    if (isOrderAtTableEnabled && isPayAtTableEnabled) {
                        posOptions = new String[]{"None", "Pay at Table", "Order at Table"};
                    } else if (isOrderAtTableEnabled) {//check if just order at table is enabled
                        posOptions = new String[]{"None", "Order at Table"};
                    } else {
                        posOptions = new String[]{"None", "Pay at Table"};
                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext,
                            android.R.layout.simple_list_item_single_choice, posOptions);
                    mPOSConnectSpinner.setAdapter(arrayAdapter);

                    // A stored mode is restored by looking up its label, because its index depends
                    // on which options exist: Order at Table is index 2 when both are enabled but
                    // index 1 when only order is. A stored false leaves the spinner on its first
                    // item, None.
                    if (mDcxSharedPreferences.hasConnectToPOS()) {
                        if (mDcxSharedPreferences.getConnectToPos()){
                            if (mDcxSharedPreferences.getPayOrOrderAtTable().equals(DCXSharedPreferences.PayAtTableOrOrderAtTable.PAY_AT_TABLE)) {
                                int selectionPosition = Arrays.asList(posOptions).indexOf("Pay at Table");
                                mPOSConnectSpinner.setSelection(selectionPosition);
                                mDcxSharedPreferences.setConnectToPos(true);
                            } else {
                                int selectionPosition = Arrays.asList(posOptions).indexOf("Order at Table");
                                mPOSConnectSpinner.setSelection(selectionPosition);
                                mDcxSharedPreferences.setConnectToPos(true);
                            }
                        }
                    } else {
                        // With nothing stored, the first real option is preselected and connecting
                        // is turned on. For example, index 1 is Pay at Table in the list with both
                        // options.
                        mPOSConnectSpinner.setSelection(1);
                        mDcxSharedPreferences.setConnectToPos(true);
                    }

                    mPOSConnectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // One selection sets both the stored mode and which single explanation
                            // text is visible. The default branch can only receive Order at Table
                            // here.
                            String chosenItem = posOptions[i];

                            switch (chosenItem) {
                                case "None":
                                    mDcxSharedPreferences.setConnectToPos(false);
                                    mPOSConnectNoneText.setVisibility(View.VISIBLE);
                                    mPOSConnectPayAtTableText.setVisibility(View.GONE);
                                    mPOSConnectOrderAtTableText.setVisibility(View.GONE);
                                    break;
                                case "Pay at Table":
                                    mDcxSharedPreferences.setPayOrOrderAtTable(DCXSharedPreferences.PayAtTableOrOrderAtTable.PAY_AT_TABLE);
                                    mDcxSharedPreferences.setConnectToPos(true);
                                    mPOSConnectNoneText.setVisibility(View.GONE);
                                    mPOSConnectPayAtTableText.setVisibility(View.VISIBLE);
                                    mPOSConnectOrderAtTableText.setVisibility(View.GONE);
                                    break;
                                default:
                                    mDcxSharedPreferences.setPayOrOrderAtTable(DCXSharedPreferences.PayAtTableOrOrderAtTable.ORDER_AT_TABLE);
                                    mDcxSharedPreferences.setConnectToPos(true);
                                    mPOSConnectNoneText.setVisibility(View.GONE);
                                    mPOSConnectPayAtTableText.setVisibility(View.GONE);
                                    mPOSConnectOrderAtTableText.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                }
                // Hidden whether or not the response held a usable model. In that case the section
                // stays visible with no options.
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<PosIntegrationModel> call, Throwable t) {
                mProgressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the stored device passcode as the only item and disables the spinner, so the PIN can
     * be seen but not changed.
     */
    private void setupManagerOverridePin() {
        mManagerOverridePinSpinner = (Spinner) findViewById(R.id.config_settings_manager_override_pin_spinner);

        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);
        final String[] managerOverridePin = {surveyConfigurationModel.getDevicePasscode()};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, managerOverridePin);
        mManagerOverridePinSpinner.setAdapter(arrayAdapter);
        mManagerOverridePinSpinner.setEnabled(false);
    }

    /**
     * Footer continue handler; the View parameter fits an XML onClick handler. The zero
     * transitions skip the animation, and this page is not finished, so it stays on the back
     * stack.
     */
    public void finishConfiguration(View view) {
        if (mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled()) {
            Intent intent = new Intent(mContext, ConfigSettingOmnivoreActivity.class);
            startActivity(intent);
            this.overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(mContext, MainNavigationActivity.class);
            startActivity(intent);
            this.overridePendingTransition(0, 0);
        }
    }

    /**
     * Goes back by starting a new ConfigSettingsActivity rather than finishing this one.
     */
    public void returnToConfigSettingPage(View view) {
        Intent intent = new Intent(mContext, ConfigSettingsActivity.class);
        startActivity(intent);
        this.overridePendingTransition(0, 0);
    }

    private void hideFooterCancelButton() {
        FooterWidget footerWidget = (FooterWidget) findViewById(R.id.vip_footer_widget);
        footerWidget.hideCancelButton();
    }

    /**
     * Empty override, so the hardware back button does nothing here.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returns null when READ_PHONE_STATE has not been granted. The permission is only checked
     * here, never requested.
     */
    private String getTelephonyDeviceId() {

        String deviceId = null;

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = tm.getDeviceId();
            Log.i("SplashActivity", "DeviceId: " + deviceId);
        } else {
            deviceId = null;
        }

        return deviceId;
    }
}
