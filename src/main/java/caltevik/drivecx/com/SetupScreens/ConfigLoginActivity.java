/*
 * Walks an administrator through configuring the device: a login form whose Configure action
 * starts a chain of asynchronous Retrofit requests, each started from the previous one's success
 * callback. The chain runs IP address lookup, login, survey configuration, POS integration check,
 * then either the Omnivore location list or the plain location list, and finally opens
 * ConfigSettingsActivity. Results are written to DCXSharedPreferences along the way, and later
 * steps reuse values such as the test case that earlier steps stored. A non-cancelable progress
 * dialog is shown at the start, and every branch of the chain ends by dismissing it, on success or
 * through showInputError or showInternetError. In testing or sandbox builds a spinner chooses
 * which backend base URL is stored before any request runs.
 */
package caltevik.drivecx.com.SetupScreens;

import android.Manifest;
import android.app.ProgressDialog;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Client.FetchIPAddress.IPAddressModel;
import caltevik.drivecx.com.API.Client.FetchLocations.FetchLocationsInterface;
import caltevik.drivecx.com.API.Client.FetchLocations.FetchLocationsModel;
import caltevik.drivecx.com.API.Client.FetchOmnivoreLocations.FetchOmnivoreLocationsInterface;
import caltevik.drivecx.com.API.Client.FetchOmnivoreLocations.FetchOmnivoreLocationsModel;
import caltevik.drivecx.com.API.Client.PosIntegration.PosIntegrationModel;
import caltevik.drivecx.com.API.Register.Login.LoginModel;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationInterface;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.API.Testing.SaveData.SaveDataModel;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Report.View.Activities.ViewFlashReportActivity;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;
import caltevik.drivecx.com.Widgets.FooterWidget;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfigLoginActivity extends AppCompatActivity {

    private ImageButton mShowPasswordButton;
    private ImageButton mHidePasswordButton;
    private BorderedEditTextWidget mUsernameBorderedInput;
    private BorderedEditTextWidget mPasswordBorderedInput;

    private TextView mErrorTextView;
    private TextView mNoAdminAccessErrorTextView;
    /**
     * The activity itself is the Context for preferences, toasts and requests, and the anonymous
     * callbacks capture it, so they act on this activity instance.
     */
    private Context mContext = this;

    private ProgressDialog mProgressDialog;
    /**
     * Preferences wrapper held for the activity's lifetime; some callbacks also create short-lived
     * DCXSharedPreferences instances of their own.
     */
    private DCXSharedPreferences mDcxSharedPreferences;

    private TextView mAppVersion;
    /**
     * Read from boolean resources in onCreate; if either flag is true, the environment picker is
     * shown.
     */
    boolean isTesting;
    boolean isSandbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_login);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setTitle("Config Info");
            // The Up arrow appears only when a stored survey configuration model can be read,
            // which the success path of fetchSurveyConfiguration provides; on a first run there is
            // none.
            if (SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext) != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }

        // A missing extra counts as false, so only callers passing fromMainNavigation as true see
        // the flash report button.
        boolean isFromMainNavigation = getIntent().getBooleanExtra("fromMainNavigation", false);
        if(!isFromMainNavigation) {
            findViewById(R.id.config_report_button).setVisibility(View.GONE);
        }

        // Both flags must be read before setupEnvironmentSpinner runs, because it branches on
        // them.
        isTesting = mContext.getResources().getBoolean(R.bool.is_testing);
        isSandbox = mContext.getResources().getBoolean(R.bool.is_sandbox);

        mDcxSharedPreferences = new DCXSharedPreferences(mContext);

        Button configureButton = (Button) findViewById(R.id.config_configure_button);
        mErrorTextView = (TextView)findViewById(R.id.config_error);
        mErrorTextView.setVisibility(View.GONE);
        mNoAdminAccessErrorTextView = (TextView)findViewById(R.id.config_no_access_error);
        mNoAdminAccessErrorTextView.setVisibility(View.GONE);

        // Order matters: the dialog must exist before configureClicked can show it, and
        // mDcxSharedPreferences, assigned above, must exist before setupBorderedEditText reads the
        // stored username.
        setupLoadingIndicator();
        setupEnvironmentSpinner();
        setupBorderedEditText();
        setupShowAndHidePasswordButton();
        FooterWidget footer = (FooterWidget)findViewById(R.id.vip_footer_widget);
        footer.hideCancelButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the Up arrow, simply closes this screen.
        finish();
        return true;
    }

    private void setupLoadingIndicator() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Fetching Configuration Data");
        // Not cancelable, so the user cannot dismiss it with Back or a tap outside while requests
        // run; only progressToNextScreen and the two error helpers dismiss it.
        mProgressDialog.setCancelable(false);
    }

    /**
     * The constant names double as the spinner labels and as the string cases in the selection
     * switch.
     */
    private enum Environment {
        DEV, CONSOLE;
    }

    private void setupEnvironmentSpinner() {
        final DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(mContext);
        LinearLayout environmentPickerContainer = (LinearLayout) findViewById(R.id.config_login_choose_environment_container);

        // When neither flag is set, the picker is hidden and the console base URL is written
        // unconditionally, so such builds never offer the DEV backend.
        if ((isTesting || isSandbox)) {
            final Spinner environmentPicker = (Spinner) findViewById(R.id.config_login_choose_environment_spinner);
            final String[] environmentChoices = {Environment.DEV.toString(), Environment.CONSOLE.toString()};
            environmentPicker.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, environmentChoices));

            environmentPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes environmentChoices directly because the adapter was built
                    // from that same array; for example, position 0 gives "DEV" and stores the dev
                    // URL.
                    String chosenEnvironment = environmentChoices[position];
                    switch (chosenEnvironment) {
                        case "DEV":
                            dcxSharedPreferences.setDriveCXBaseURL("https://dev.backend-service.example/api/");
                            break;
                        case "CONSOLE":
                            dcxSharedPreferences.setDriveCXBaseURL("https://console.backend-service.example/api/");
                            break;
                        default:
                            dcxSharedPreferences.setDriveCXBaseURL("https://console.backend-service.example/api/");
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            environmentPickerContainer.setVisibility(View.GONE);
            dcxSharedPreferences.setDriveCXBaseURL("https://console.backend-service.example/api/");
        }
    }

    private void setupBorderedEditText () {
        mUsernameBorderedInput = (BorderedEditTextWidget) findViewById(R.id.config_client_id_bordered_input);
        // Prefilled with the username saved after the last successful admin login; the password
        // field always starts empty.
        mUsernameBorderedInput.setText(mDcxSharedPreferences.getUsername());

        mPasswordBorderedInput = (BorderedEditTextWidget) findViewById(R.id.config_api_key_bordered_input);

        mAppVersion = (TextView)findViewById(R.id.app_version);

        mAppVersion.setText("Version: 1.0.2");
    }

    private void setupShowAndHidePasswordButton () {
        mShowPasswordButton = (ImageButton) findViewById(R.id.show_password_button);
        mHidePasswordButton = (ImageButton) findViewById(R.id.hide_password_button);
        // Exactly one of the two buttons is visible at a time; each click toggles the password
        // masking and swaps which button shows, so the icon stays in step with the field.
        mShowPasswordButton.setVisibility(View.VISIBLE);
        mHidePasswordButton.setVisibility(View.GONE);

        mShowPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPasswordBorderedInput.changePasswordVisibility();
                mShowPasswordButton.setVisibility(View.GONE);
                mHidePasswordButton.setVisibility(View.VISIBLE);
            }
        });

        mHidePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPasswordBorderedInput.changePasswordVisibility();
                mHidePasswordButton.setVisibility(View.GONE);
                mShowPasswordButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts the configuration chain and hides both error labels left from an earlier attempt; it
     * takes a View so it can be bound as a click handler.
     */
    public void configureClicked(View v) {
        mProgressDialog.show();
        mErrorTextView.setVisibility(View.GONE);
        mNoAdminAccessErrorTextView.setVisibility(View.GONE);

        fetchIPAddress();
    }

    /**
     * Opens the flash report screen, whose button is visible only when this screen was opened from
     * main navigation.
     */
    public void showFlashReport(View v) {
        Intent viewFlashReportIntent = new Intent(this, ViewFlashReportActivity.class);
        startActivity(viewFlashReportIntent);
    }

    private void fetchIPAddress () {
        // First step of the chain: on success the IP address is stored and login starts, and
        // otherwise an error toast ends the chain.
        IPAddressModel.fetchIPAddress(mContext, "406", new Callback<IPAddressModel>() {
            @Override
            public void onResponse(Call<IPAddressModel> call, Response<IPAddressModel> response) {
                // The body is saved through SaveDataModel before the null check, so every response
                // is recorded; Gson writes a null body as the text null.
                SaveDataModel.saveDataToClient(mContext, new Gson().toJson(response.body()), "fetch_ip_address");

                Log.i("SaveDataInterface", "onResponse");
                if (response.body() == null) {
                    showInputError();
                    return;
                }
                String ipAddress = response.body().getIPAddress();

                // A parsed body can still lack the address, and this is treated like a bad
                // response.
                if (ipAddress == null) {
                    showInputError();
                } else {
                    DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(mContext);
                    dcxSharedPreferences.setIpAddress(ipAddress);

                    login();
                }
            }

            @Override
            public void onFailure(Call<IPAddressModel> call, Throwable t) {
                Log.i("SaveDataInterface", "onFailure");
                showInternetError();
            }
        });
    }

    private void login() {
        // The inputs are read when the IP lookup returns, not when Configure was tapped, so edits
        // made in between are the ones sent.
        final String username = mUsernameBorderedInput.getInputText();
        final String password = mPasswordBorderedInput.getInputText();
        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views and the dialog directly.
        LoginModel.login(mContext, username, password, new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                if (response.body() == null) {
                    showInputError();
                    return;
                }
                LoginModel loginModel = response.body();
                if (loginModel.getSuccess()) {
                    // The test case is stored before the admin check, and every later request in
                    // the chain reads it back from preferences.
                    mDcxSharedPreferences.setTestCase(loginModel.getTestCase());

                    // A successful login without an admin user type stops the chain with its own
                    // label instead of the generic error.
                    if (hasAdminAccess(loginModel.getUserType())) {
                        mErrorTextView.setVisibility(View.GONE);

                        // Client id, API key and username are stored before APIHelper is asked for
                        // the signature; the username is kept only for admin logins.
                        mDcxSharedPreferences.setClientId(loginModel.getClientID());
                        mDcxSharedPreferences.setSecretApiKey(loginModel.getAPIKey());
                        mDcxSharedPreferences.setUsername(username);
                        String signature = APIHelper.getSignature(mContext);
                        fetchSurveyConfiguration(signature, loginModel.getClientID());
                    } else {
                        mNoAdminAccessErrorTextView.setVisibility(View.VISIBLE);
                        mProgressDialog.dismiss();
                    }
                } else {
                    // A body with success false leaves the credentials rejected, shown by the
                    // inline error label rather than a toast.
                    mErrorTextView.setVisibility(View.VISIBLE);
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                showInternetError();
            }
        });
    }

    /**
     * Only the presence of the keys counts, not their values; for example, a map holding key "2"
     * passes and one holding only "3" does not.
     */
    private boolean hasAdminAccess(HashMap<String, String> userTypeMap) {
        return userTypeMap.containsKey("1") || userTypeMap.containsKey("2");
    }

    private void fetchSurveyConfiguration (String apiSignature, String clientId) {
        // A new Retrofit instance is built for each request from whatever base URL APIHelper
        // returns at that moment, so an environment picked in the spinner applies to the next
        // request.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(APIHelper.getDriveCXBaseURL(mContext))
                .addConverterFactory(GsonConverterFactory.create());

        // Create an instance of our SurveyConfiguration API interface.
        Retrofit retrofit = builder.build();
        SurveyConfigurationInterface client = retrofit.create(SurveyConfigurationInterface.class);

        Call<SurveyConfigurationModel> call = client.getSurveyConfiguration(clientId, apiSignature, true, mDcxSharedPreferences.getTestCase());
        call.enqueue(new Callback<SurveyConfigurationModel>() {
            @Override
            public void onResponse(Call<SurveyConfigurationModel> call, Response<SurveyConfigurationModel> response) {
                SaveDataModel.saveDataToSurvey(mContext, new Gson().toJson(response.body()), "fetch_survey_configuration");

                Log.i("SurveyConfiguration", "onResponse");
                if (response.body() == null) {
                    showInputError();
                    return;
                }

                SurveyConfigurationModel surveyConfigurationModel = response.body();
                if (surveyConfigurationModel.getSuccess()) {
                    // The whole response model is re-serialized and stored as JSON, and the server
                    // screen flag is set, before the POS check continues the chain.
                    String surveyConfigurationString = new Gson().toJson(surveyConfigurationModel);

                    mDcxSharedPreferences.setSurveyConfigurationData(surveyConfigurationString);
                    mDcxSharedPreferences.setShowServerScreen(true);
                    checkPosIntegration();
                } else {
                    // A body with success false ends the chain with the generic credentials toast;
                    // the server message is only logged.
                    Log.i("SurveyConfiguration", "Error: " + surveyConfigurationModel.getErrorMessage());
                    showInputError();
                }
            }

            @Override
            public void onFailure(Call<SurveyConfigurationModel> call, Throwable t) {
                Log.i("SurveyConfiguration", "onFailure");
                showInternetError();
            }
        });


    }

    private void fetchLocations () {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(APIHelper.getDriveCXBaseURL(mContext))
                .addConverterFactory(GsonConverterFactory.create());

        // Create an instance of our FetchLocations API interface.
        Retrofit retrofit = builder.build();
        FetchLocationsInterface client = retrofit.create(FetchLocationsInterface.class);

        String signature = APIHelper.getSignature(mContext);
        String clientId = APIHelper.getClientId(mContext);

        // Unlike fetchSurveyConfiguration, this takes the client id and signature from APIHelper
        // instead of parameters, and reuses the test case stored during login.
        Call<FetchLocationsModel> call = client.getLocations(clientId, signature, mDcxSharedPreferences.getTestCase());
        call.enqueue(new Callback<FetchLocationsModel>() {
            @Override
            public void onResponse(Call<FetchLocationsModel> call, Response<FetchLocationsModel> response) {
                SaveDataModel.saveDataToClient(mContext, new Gson().toJson(response.body()), "fetch_locations");

                Log.i("SurveyConfiguration", "onResponse");
                if (response.body() == null) {
                    showInputError();
                    return;
                }
                FetchLocationsModel fetchLocationsModel = response.body();
                if (fetchLocationsModel.getSuccess()) {
                    String locationsString = new Gson().toJson(fetchLocationsModel);
                    // fetchOmnivoreLocations writes to the same preference, so whichever branch
                    // ran last decides the stored location data.
                    mDcxSharedPreferences.setLocationsData(locationsString);
                    progressToNextScreen();
                } else {
                    Log.i("SurveyConfiguration", "Error: " + fetchLocationsModel.getErrorMessage());
                    showInputError();
                }
            }

            @Override
            public void onFailure(Call<FetchLocationsModel> call, Throwable t) {
                Log.i("SurveyConfiguration", "onFailure");
                showInternetError();
            }
        });


    }

    /**
     * Omnivore branch of the last step, chosen by checkPosIntegration; besides the location list
     * it stores the Omnivore API key, and on success it opens the settings screen.
     */
    public void fetchOmnivoreLocations() {
        Retrofit.Builder omnivoreBuilder = new Retrofit.Builder()
                .baseUrl(APIHelper.getDriveCXBaseURL(mContext))
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit driveCXRetrofit = omnivoreBuilder.build();
        FetchOmnivoreLocationsInterface omnivoreLocationsInterface = driveCXRetrofit.create(FetchOmnivoreLocationsInterface.class);

        final String apiSignature = APIHelper.getSignature(mContext);
        String clientId = APIHelper.getClientId(mContext);

        Call<FetchOmnivoreLocationsModel> call = omnivoreLocationsInterface.getOmnivoreLocations(clientId, apiSignature, mDcxSharedPreferences.getTestCase());
        call.enqueue(new Callback<FetchOmnivoreLocationsModel>() {
            @Override
            public void onResponse(Call<FetchOmnivoreLocationsModel> call, Response<FetchOmnivoreLocationsModel> response) {
                SaveDataModel.saveDataToClient(mContext, new Gson().toJson(response.body()), "fetch_omnivore_locations");
                Log.i("FetchOmnivoreLocations", "onResponse");
                if (response.body() == null) {
                    showInputError();
                    return;
                }
                FetchOmnivoreLocationsModel fetchOmnivoreLocationsModel = response.body();
                if (fetchOmnivoreLocationsModel.getSuccess()) {
                    String omnivoreAPIKey = fetchOmnivoreLocationsModel.getOmnivoreAPIKey();
                    // Both the key and the location data are written before progressToNextScreen
                    // starts the next activity.
                    mDcxSharedPreferences.setOmnivoreAPIKey(omnivoreAPIKey);
                    String locationsString = new Gson().toJson(fetchOmnivoreLocationsModel);
                    mDcxSharedPreferences.setLocationsData(locationsString);
                    progressToNextScreen();
                } else {
                    Log.i("FetchOmnivoreLocations", "Error: " + fetchOmnivoreLocationsModel.getErrorMessage());
                    showInputError();
                }
            }

            @Override
            public void onFailure(Call<FetchOmnivoreLocationsModel> call, Throwable t) {
                Log.i("FetchOmnivoreLocations", "onFailure");
                showInternetError();
            }
        });
    }

    private void checkPosIntegration() {
        // getTelephonyDeviceId returns null without READ_PHONE_STATE, and that null is passed on as the
        // device id.
        PosIntegrationModel.getPosIntegration(mContext, getTelephonyDeviceId(), new Callback<PosIntegrationModel>() {
            @Override
            public void onResponse(Call<PosIntegrationModel> call, Response<PosIntegrationModel> response) {
                // As in the other steps, the raw body is saved before the null check.
                SaveDataModel.saveDataToRegister(mContext, new Gson().toJson(response.body()), "fetch_pos_configuration");

                DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(mContext);
                // Only isOmnivore gets the false initializer; the other three are assigned on the
                // success path before they are used.
                boolean isOrderAtTableEnabled, isPayAtTableEnabled, allowToPosConnect, isOmnivore = false;
                if (response.body() == null) {
                    showInputError();
                    return;
                }
                PosIntegrationModel posIntegrationModel = response.body();
                if(posIntegrationModel.getSuccess()) {
                    isOrderAtTableEnabled = posIntegrationModel.isOrderAtTableEnabled();
                    isPayAtTableEnabled = posIntegrationModel.isPayAtTableEnabled();
                    if(posIntegrationModel.getPOSIntegrator() != null) {
                        // Exact, case-sensitive match, so a null or differently spelled integrator
                        // leaves isOmnivore false.
                        isOmnivore = posIntegrationModel.getPOSIntegrator().equals("Omnivore");
                    }

                    dcxSharedPreferences.setIsOmnivore(isOmnivore);
                    //allow to pos connect
                    boolean flex = posIntegrationModel.getPOSIntegrator() == null? false: posIntegrationModel.getPOSIntegrator().equals("CloverFlex");
                    // Worked cases: "Omnivore" with pay-at-table on gives true; "CloverFlex" with
                    // both table features off gives false; a null integrator always gives false.
                    allowToPosConnect = flex || (posIntegrationModel.getPOSIntegrator() != null && posIntegrationModel.getPOSIntegrator().equals("Omnivore"));
                    allowToPosConnect = allowToPosConnect && (isOrderAtTableEnabled || isPayAtTableEnabled);
                    if(allowToPosConnect) {
                        dcxSharedPreferences.setAllowToPOSConnect(true);
                    }
                    else {
                        // When POS connection is not allowed, the stored connect-to-POS choice is
                        // also reset, so a true value from an earlier configuration does not
                        // remain.
                        dcxSharedPreferences.setAllowToPOSConnect(false);
                        dcxSharedPreferences.setConnectToPos(false);
                    }

                    // Both branches end in progressToNextScreen on success and in an error toast
                    // otherwise.
                    if(isOmnivore) {
                        fetchOmnivoreLocations();
                    }
                    else {
                        fetchLocations();
                    }
                } else {
                    showInputError();
                }
            }

            @Override
            public void onFailure(Call<PosIntegrationModel> call, Throwable t) {
                showInternetError();
            }
        });
    }

    private void progressToNextScreen() {
        Intent settingsIntent = new Intent(mContext, ConfigSettingsActivity.class);
        // The dialog is dismissed before the next activity starts; this activity is not finished,
        // so Back returns to the login form.
        mProgressDialog.dismiss();
        startActivity(settingsIntent);
    }

    /**
     * Used for every failure that still got an HTTP response, such as a null body or success false
     * in any step, so the credentials wording appears even when a later step failed.
     */
    private void showInputError() {
        mProgressDialog.dismiss();
        Toast.makeText(mContext, "Error: Could not fetch data. Please double check your ClientId and Secret API key", Toast.LENGTH_SHORT).show();
    }

    /**
     * Used for every Retrofit onFailure callback, where no usable response arrived.
     */
    private void showInternetError() {
        mProgressDialog.dismiss();
        HelperMethods.showConnectionErrorToast(mContext);
    }

    // Returns the telephony device id, or null without the phone state permission.
    private String getTelephonyDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The permission is only checked here, never requested, so the result depends on whether
        // it was granted before this screen ran.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String deviceId = telephonyManager.getDeviceId();
            Log.i("SplashActivity", "DeviceId: " + deviceId);
            return deviceId;
        }
        return null;
    }
}
