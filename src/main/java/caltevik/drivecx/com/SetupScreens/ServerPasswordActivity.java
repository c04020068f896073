package caltevik.drivecx.com.SetupScreens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.clover.sdk.v3.employees.Employee;

import caltevik.drivecx.com.API.Omnivore.Employees.EmployeesModel;
import caltevik.drivecx.com.API.Omnivore.Employees.OmnivoreEmployee;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.AllOrders.ViewAllOrdersViewHolder;
import caltevik.drivecx.com.CustomerScreens.ClosingReviewActivity;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the device back from the guest. The manager override passcode always opens it; when the
 * survey configuration's UseServerPasscode is 1, a server's PIN does too: for PAY_ORDER and
 * CALL_ORDER the selected order's server's, otherwise the current Clover employee's. PAY_ORDER goes
 * to bill info, CALL_ORDER to the ORDER_ID order's create-order screen, anything else to closing
 * review.
 */
public class ServerPasswordActivity extends AppCompatActivity {

    private AppCompatActivity mContext = this;
    private BorderedEditTextWidget mPasscodeInput;
    private TextView mErrorLabel;
    private String mServerPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_password);

        mPasscodeInput = findViewById(R.id.server_password_input);
        mErrorLabel = findViewById(R.id.server_password_error_label);

        // PAY_ORDER's order is the one PaymentFlow.setOrder stored; CALL_ORDER's server comes as
        // EMPLOYEE_ID.
        Intent intent = getIntent();
        if (intent.getBooleanExtra("PAY_ORDER", false)) {
            setServerPin(OrderDataSingleton.getInstance().getDriveCXOrder().getEmployeeId());
        } else if (intent.getBooleanExtra("CALL_ORDER", false)) {
            setServerPin(intent.getStringExtra("EMPLOYEE_ID"));
        } else {
            mServerPin = AppSingleton.getInstance().getEmployeePin();
        }
    }

    /**
     * The order's server's PIN: the Clover employee's from those SplashActivity stored, or under
     * Omnivore with POS the Omnivore employee's login, fetched. An unknown server leaves no PIN.
     */
    private void setServerPin(final String employeeId) {
        if (!new DCXSharedPreferences(mContext).getIsOmnivoreAndPOSEnabled()) {
            for (Employee employee : AppSingleton.getInstance().getListOfEmployees()) {
                if (employee.getId().equals(employeeId)) mServerPin = employee.getUnhashedPin();
            }
            return;
        }
        EmployeesModel.retrieveEmployees(mContext, new Callback<EmployeesModel>() {
            @Override
            public void onResponse(Call<EmployeesModel> call, Response<EmployeesModel> response) {
                if (!response.isSuccessful()) return;
                for (OmnivoreEmployee employee : response.body().getEmbeddedEmployeesObject().getListOfOmnivoreEmployees()) {
                    if (employee.getId().equals(employeeId)) mServerPin = employee.getLoginPin();
                }
            }

            @Override
            public void onFailure(Call<EmployeesModel> call, Throwable t) {
                Log.i("EmployeesObject", "onFailure");
            }
        });
    }

    public void continueClicked(View view) {
        String passcode = mPasscodeInput.getInputText();
        SurveyConfigurationModel surveyConfiguration = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);

        boolean isManagerPasscode = passcode.equals(surveyConfiguration.getDevicePasscode());
        boolean isServerPasscode = Integer.valueOf(1).equals(surveyConfiguration.getUseServerPasscode())
                && passcode.equals(mServerPin);

        if (passcode.isEmpty() || !(isManagerPasscode || isServerPasscode)) {
            mErrorLabel.setVisibility(View.VISIBLE);
            return;
        }

        Intent intent = getIntent();
        if (intent.getBooleanExtra("PAY_ORDER", false)) {
            PaymentFlow.showBillInfoScreen(mContext);
        } else if (intent.getBooleanExtra("CALL_ORDER", false)) {
            ViewAllOrdersViewHolder.continueOrderFlux(mContext, intent.getStringExtra("ORDER_ID"));
        } else {
            startActivity(new Intent(mContext, ClosingReviewActivity.class));
            overridePendingTransition(0, 0);
        }
        finish();
    }
}
