/*
 * Collects the Omnivore employee and revenue center for this device, then stores them and opens
 * the main navigation. onCreate shows a progress dialog, disables continue and fires the employee
 * and revenue center requests one after the other without waiting. Each successful response goes
 * through the shared callback field, which fills its spinner and sets its done flag. Only when
 * both flags are true is the dialog hidden and continue enabled. Spinner selections fill the id
 * and name fields that continueClicked writes to preferences.
 */
package caltevik.drivecx.com.SetupScreens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import caltevik.drivecx.com.API.Omnivore.Employees.EmployeesModel;
import caltevik.drivecx.com.API.Omnivore.Employees.OmnivoreEmployee;
import caltevik.drivecx.com.API.Omnivore.RevenueCenters.RevenueCentersModel;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.FooterWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigSettingOmnivoreActivity extends AppCompatActivity {

    private Context mContext;
    private Button mContinueButton;
    private String mEmployeeId, mEmployeeName, mRevenueCenterId;
    private ProgressDialog mLoadOmnivoreInfoProgressDialog;
    /**
     * Both flags start false and are only ever set to true, so each request must succeed once
     * before continue unlocks.
     */
    private boolean hasFetchedEmployees = false;
    private boolean hasFetchedRevenueCenters = false;

    /**
     * Sends each successful fetch to its spinner setup, passing a map whose keys are shown and
     * whose values are stored.
     */
    RetrieveOmnivoreInformationCallback retrieveOmnivoreInformationCallback = new RetrieveOmnivoreInformationCallback() {
        @Override
        public void retrieveOmnivoreEmployees(List<OmnivoreEmployee> list, HashMap<String, String> mapOfEmployees) {
            setupEmployeeSpinner(mapOfEmployees);
        }

        @Override
        public void retrieveOmnivoreRevenueCenters(HashMap<String, String> mapOfRevenueCenters) {
            setupRevenueCenterSpinner(mapOfRevenueCenters);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_setting_omnivore);

        mContext = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Omnivore Config Info");
            // Up navigation is offered only when a survey configuration is stored.
            if (SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext) != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }

        mContinueButton = (Button) findViewById(R.id.omnivore_create_ticket_continue_button);

        setupLoadingOmnivoreInfoProgressLayout();
        // The dialog cannot be cancelled. shouldCloseOmnivoreInfoProgressLayout hides it, or a
        // failed request.
        mLoadOmnivoreInfoProgressDialog.show();
        // Continue stays off until both lists have loaded, so the saved fields come from filled
        // spinners.
        mContinueButton.setEnabled(false);

        fetchOmnivoreInfo();

        FooterWidget footerWidget = (FooterWidget) findViewById(R.id.vip_footer_widget);
        footerWidget.hideCancelButton();

    }

    /**
     * Called after each spinner is filled, so whichever fetch finishes second closes the dialog. A
     * failed request hides the dialog without going through here, which leaves continue disabled.
     */
    private void shouldCloseOmnivoreInfoProgressLayout() {
        if (hasFetchedEmployees && hasFetchedRevenueCenters) {
            mLoadOmnivoreInfoProgressDialog.hide();
            mContinueButton.setEnabled(true);
        }
    }


    private void fetchOmnivoreInfo() {
        fetchOmnivoreEmployees(mContext, retrieveOmnivoreInformationCallback);
        fetchOmnivoreRevenueCenters(mContext, retrieveOmnivoreInformationCallback);
    }

    private void setupEmployeeSpinner(HashMap<String, String> mapOfEmployees) {
        Spinner employeeSpinner = (Spinner) findViewById(R.id.omnivore_create_ticket_employee_spinner);
        // keySet and values of the same unchanged HashMap iterate in matching order, so index i
        // pairs a name with its id. For example, a map holding X→7 gives names [X] and ids [7].
        // Names are map keys, so two employees with the same name appear once.
        final String[] employeeArray = mapOfEmployees.keySet().toArray(new String[0]);
        final List<String> listOfEmployeeIds = new ArrayList<String>(mapOfEmployees.values());

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_single_choice, employeeArray);
        employeeSpinner.setAdapter(arrayAdapter);

        // The flag is set before the listener is attached. The spinner's initial selection still
        // reaches the listener, which fills the id and name without any user action.
        hasFetchedEmployees = true;
        shouldCloseOmnivoreInfoProgressLayout();

        employeeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mEmployeeId = listOfEmployeeIds.get(i);
                mEmployeeName = employeeArray[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Uses the same name and id pairing as the employee spinner, but keeps only the revenue center
     * id.
     */
    private void setupRevenueCenterSpinner(HashMap<String, String> mapOfRevenueCenters) {
        Spinner revenueCenterSpinner = (Spinner) findViewById(R.id.omnivore_create_ticket_revenue_center_spinner);
        final String[] revenueCenterNames = mapOfRevenueCenters.keySet().toArray(new String[0]);
        final List<String> listOfRevenueCenterIds = new ArrayList<String>(mapOfRevenueCenters.values());

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_single_choice, revenueCenterNames);
        revenueCenterSpinner.setAdapter(arrayAdapter);

        hasFetchedRevenueCenters = true;
        shouldCloseOmnivoreInfoProgressLayout();

        revenueCenterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mRevenueCenterId = listOfRevenueCenterIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    /**
     * Made non-cancelable so that back or an outside touch cannot dismiss it while the requests
     * run.
     */
    private void setupLoadingOmnivoreInfoProgressLayout() {
        mLoadOmnivoreInfoProgressDialog = new ProgressDialog(ConfigSettingOmnivoreActivity.this);
        mLoadOmnivoreInfoProgressDialog.setMessage("Loading Information");
        mLoadOmnivoreInfoProgressDialog.setCancelable(false);
    }

    /**
     * On success, passes the employee list and the name-to-id map on. On an HTTP error, reads the
     * first entry of the body's errors array for logging only; an unreadable or non-JSON body is
     * printed and skipped. Both error paths hide the dialog and show a toast, and the done flag
     * stays false.
     */
    private void fetchOmnivoreEmployees(Context context, final RetrieveOmnivoreInformationCallback retrieveOmnivoreInformationCallback) {
        EmployeesModel.retrieveEmployees(context, new Callback<EmployeesModel>() {
            @Override
            public void onResponse(Call<EmployeesModel> call, Response<EmployeesModel> response) {
                Log.i("EmployeesObject", "onResponse");
                if (response.isSuccessful()) {
                    retrieveOmnivoreInformationCallback.retrieveOmnivoreEmployees(response.body().getEmbeddedEmployeesObject().getListOfOmnivoreEmployees(), response.body().getEmbeddedEmployeesObject().getHashMapOfEmployees());
                } else {
                    String description = response.message();

                    try {
                        String errorBody = response.errorBody().string();
                        JSONObject objectResponse = new JSONObject(errorBody);

                        JSONArray errorArray = objectResponse.getJSONArray("errors");

                        Log.i("EmployeesObject", ((JSONObject) errorArray.get(0)).getString("description"));
                        Log.i("EmployeesObject", ((JSONObject) errorArray.get(0)).getString("error"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    Log.i("EmployeesObject", "Description: " + description);
                    mLoadOmnivoreInfoProgressDialog.hide();
                    HelperMethods.showAPICallErrorToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<EmployeesModel> call, Throwable t) {
                Log.i("EmployeesObject", "onFailure");
                mLoadOmnivoreInfoProgressDialog.hide();
                HelperMethods.showConnectionErrorToast(mContext);
            }
        });
    }

    /**
     * Works like fetchOmnivoreEmployees for revenue centers, but passes only the name-to-id map on
     * success.
     */
    private void fetchOmnivoreRevenueCenters(Context context, final RetrieveOmnivoreInformationCallback retrieveOmnivoreInformationCallback) {
        RevenueCentersModel.retrieveRevenueCenters(context, new Callback<RevenueCentersModel>() {
            @Override
            public void onResponse(Call<RevenueCentersModel> call, Response<RevenueCentersModel> response) {
                if (response.isSuccessful()) {
                    retrieveOmnivoreInformationCallback.retrieveOmnivoreRevenueCenters(response.body().getEmbeddedRevenueCenterObject().getHashMapOfRevenueCenters());
                } else {
                    String description = response.message();

                    try {
                        String errorBody = response.errorBody().string();
                        JSONObject objectResponse = new JSONObject(errorBody);

                        JSONArray errorArray = objectResponse.getJSONArray("errors");

                        Log.i("RevenueCentersModel", ((JSONObject) errorArray.get(0)).getString("description"));
                        Log.i("RevenueCentersModel", ((JSONObject) errorArray.get(0)).getString("error"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    Log.i("RevenueCentersModel", "Description: " + description);
                    mLoadOmnivoreInfoProgressDialog.hide();
                    HelperMethods.showAPICallErrorToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<RevenueCentersModel> call, Throwable t) {
                mLoadOmnivoreInfoProgressDialog.hide();
                HelperMethods.showConnectionErrorToast(mContext);
            }
        });
    }

    /**
     * Saves the three selections and opens the main navigation. Each field holds whatever its
     * spinner last reported.
     */
    public void continueClicked(View view) {
        DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(this);
        dcxSharedPreferences.setOmnivoreEmployeeId(mEmployeeId);
        dcxSharedPreferences.setOmnivoreEmployeeName(mEmployeeName);
        dcxSharedPreferences.setOmnivoreRevenueCenterId(mRevenueCenterId);

        Intent intent = new Intent(mContext, MainNavigationActivity.class);
        startActivity(intent);
        this.overridePendingTransition(0, 0);
    }

    /**
     * Returns by starting a new ConfigSettingAdditionalInformationActivity rather than finishing
     * this page.
     */
    public void returnToConfigSettingPage(View view) {
        Intent intent = new Intent(mContext, ConfigSettingAdditionalInformationActivity.class);
        startActivity(intent);
        this.overridePendingTransition(0, 0);
    }

    /**
     * Lets the fetch methods hand results back without knowing how the spinners are built.
     */
    interface RetrieveOmnivoreInformationCallback {
        public void retrieveOmnivoreEmployees(List<OmnivoreEmployee> listOfEmployees, HashMap<String, String> mapOfEmployees);

        public void retrieveOmnivoreRevenueCenters(HashMap<String, String> mapOfRevenueCenters);
    }
}
