/*
 * Puts payment management behind the device passcode from the stored survey configuration. It then
 * loads the order named by the ORDERID extra through CloverOrder.getCloverOrder, converts it to an
 * SDK Order and lists its payments as amount and tender label. The passcode view is hidden once
 * the list shows. Picking a row attaches the order id to that payment, opens ManagePaymentActivity
 * with it and finishes this screen.
 */
package caltevik.drivecx.com.SetupScreens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clover.sdk.v3.base.Reference;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.payments.Payment;

import caltevik.drivecx.com.API.CloverOrders.CloverOrder;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for the manager override passcode, then lists the payments of the ORDERID order; picking one
 * opens ManagePaymentActivity with it.
 */
public class PaymentManagerPasswordActivity extends AppCompatActivity {

    private AppCompatActivity mContext = this;
    private BorderedEditTextWidget mPasscodeInput;
    private TextView mErrorLabel;
    private RelativeLayout mProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_manager_password);

        mPasscodeInput = findViewById(R.id.payment_manager_password_input);
        mErrorLabel = findViewById(R.id.payment_manager_password_error_label);
        mProgressLayout = findViewById(R.id.progress_layout);
    }

    public void continueClicked(View view) {
        String passcode = mPasscodeInput.getInputText();
        String managerPasscode = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext).getDevicePasscode();

        // An empty entry is always rejected, whatever passcode is stored.
        if (passcode.isEmpty() || !passcode.equals(managerPasscode)) {
            mErrorLabel.setVisibility(View.VISIBLE);
            return;
        }

        mErrorLabel.setVisibility(View.GONE);
        // The progress layout stays visible until the fetch answers, and it is hidden on both
        // response and failure.
        mProgressLayout.setVisibility(View.VISIBLE);
        // The order id comes from the intent extra; if the extra is missing, null goes to the
        // fetch.
        fetchPayments(getIntent().getStringExtra("ORDERID"));
    }

    private void fetchPayments(final String orderId) {
        CloverOrder.getCloverOrder(mContext, orderId, new Callback<CloverOrder>() {
            @Override
            public void onResponse(Call<CloverOrder> call, Response<CloverOrder> response) {
                mProgressLayout.setVisibility(View.GONE);
                // The REST order is converted to an SDK Order so that its payments are SDK Payment
                // objects, which can go into an intent as parcelables.
                Order order = HelperMethods.convertApiOrderToSdkOrder(response.body());
                // An order without payments shows an empty list instead of failing.
                showPayments(orderId, order.getPayments() != null ? order.getPayments() : new ArrayList<Payment>());
            }

            @Override
            public void onFailure(Call<CloverOrder> call, Throwable t) {
                mProgressLayout.setVisibility(View.GONE);
                // On failure the passcode view stays, so the user can tap continue again to retry.
                HelperMethods.showAPICallErrorToast(mContext);
            }
        });
    }

    private void showPayments(final String orderId, final List<Payment> payments) {
        List<String> labels = new ArrayList<>();
        // Labels are built in the same order as the payments, so a row's position indexes straight
        // into the list.
        for (Payment payment : payments) {
            String tender = payment.getTender() != null ? payment.getTender().getLabel() : "";
            labels.add(PaymentHelperMethods.formattedAmount(payment.getAmount()) + " " + tender);
        }

        // The list replaces the passcode view on this screen; no new screen opens until a row is
        // picked.
        findViewById(R.id.payment_manager_password_passcode_container).setVisibility(View.GONE);
        ListView paymentsListView = findViewById(R.id.payment_manager_password_payments_list);
        paymentsListView.setVisibility(View.VISIBLE);
        paymentsListView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, labels));
        paymentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Payments read from the REST order carry no order reference; the refund needs it.
                Payment payment = payments.get(position);
                payment.setOrder(new Reference().setId(orderId));

                Intent managePaymentIntent = new Intent(mContext, ManagePaymentActivity.class);
                managePaymentIntent.putExtra("PAYMENT", payment);
                startActivity(managePaymentIntent);
                // Finishing here means that going back from ManagePaymentActivity skips the
                // passcode and the list.
                finish();
            }
        });
    }
}
