package caltevik.drivecx.com.SetupScreens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.AllOrders.ViewAllOrdersViewHolder;
import caltevik.drivecx.com.CustomerScreens.ClosingReviewActivity;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;

/**
 * Takes the device back from the guest. The manager override passcode always opens it; when the
 * survey configuration's UseServerPasscode is 1, the current Clover employee's PIN does too.
 * PAY_ORDER goes to bill info, CALL_ORDER to the ORDER_ID order's create-order screen, anything
 * else to closing review.
 */
public class ServerPasswordActivity extends AppCompatActivity {

    private AppCompatActivity mContext = this;
    private BorderedEditTextWidget mPasscodeInput;
    private TextView mErrorLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_password);

        mPasscodeInput = findViewById(R.id.server_password_input);
        mErrorLabel = findViewById(R.id.server_password_error_label);
    }

    public void continueClicked(View view) {
        String passcode = mPasscodeInput.getInputText();
        SurveyConfigurationModel surveyConfiguration = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);

        boolean isManagerPasscode = passcode.equals(surveyConfiguration.getDevicePasscode());
        boolean isServerPasscode = Integer.valueOf(1).equals(surveyConfiguration.getUseServerPasscode())
                && passcode.equals(AppSingleton.getInstance().getEmployeePin());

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
