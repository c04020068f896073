/*
 * Loads the Clover employee list once at startup, then picks the first real screen. onCreate
 * connects the EmployeeConnector and starts the background task. The task reads the employees off
 * the main thread, and its completion on the main thread stores them, disconnects the connector
 * and navigates. Navigation waits until the list is stored.
 */
package caltevik.drivecx.com.SetupScreens;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.v3.employees.Employee;
import com.clover.sdk.v3.employees.EmployeeConnector;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;

import java.util.List;

/**
 * Loads the merchant's employees into AppSingleton, then opens CheckPOSIntegrationActivity when the
 * admin login has stored a survey configuration and a client id, or ConfigLoginActivity otherwise.
 */
public class SplashActivity extends AppCompatActivity {

    private Context mContext = this;
    private EmployeeConnector mEmployeeConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The connector is created and connected before the task starts, because doInBackground
        // uses this same field.
        mEmployeeConnector = new EmployeeConnector(this, CloverAccount.getAccount(this), null);
        mEmployeeConnector.connect();
        // The screen never moves on before this task finishes, so every later screen finds the
        // list already set.
        new EmployeesAsyncTask().execute();
    }

    private void navigateToNextScreen() {
        // Both checks must pass. A stored configuration without a client id still goes to
        // ConfigLoginActivity.
        boolean isConfigured = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext) != null
                && new DCXSharedPreferences(mContext).getClientId() != null;

        Intent intent = new Intent(mContext, isConfigured ? CheckPOSIntegrationActivity.class : ConfigLoginActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing removes the splash screen from the back stack, so Back on the next screen does
        // not return here.
        finish();
    }

    private class EmployeesAsyncTask extends AsyncTask<Void, Void, List<Employee>> {

        @Override
        protected final List<Employee> doInBackground(Void... params) {
            // Any exception, from the connector or the service, is logged and turned into a null
            // result rather than crashing the task.
            try {
                return mEmployeeConnector.getEmployees();
            } catch (Exception e) {
                DCXLog.e(mContext, e);
            }
            // On failure the list passed to onPostExecute, and so stored in AppSingleton, is null.
            return null;
        }

        @Override
        protected final void onPostExecute(List<Employee> employees) {
            // HelperMethods.getEmployeeNameFromId reads this list to name each order's server.
            AppSingleton.getInstance().setListOfEmployees(employees);
            // Disconnected only after the result is in, because the connector was in use until
            // doInBackground returned.
            mEmployeeConnector.disconnect();
            navigateToNextScreen();
        }
    }
}
