/*
 * Shows one Clover payment passed in the intent and lets the user refund it in full. onCreate
 * fills the labels, or without a payment it shows a not-found message and hides the details.
 * refundClicked shows the progress layout and opens a PaymentV3Connector; once connected, it
 * registers refundListener and sends a RefundPaymentRequest. The refund answer unregisters the
 * listener and disconnects, then either finishes with a toast or hides the progress and shows a
 * failure message.
 */
package caltevik.drivecx.com.SetupScreens;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clover.connector.sdk.v3.PaymentV3Connector;
import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.v1.ServiceConnector;
import com.clover.sdk.v3.payments.Payment;
import com.clover.sdk.v3.remotepay.AuthResponse;
import com.clover.sdk.v3.remotepay.CapturePreAuthResponse;
import com.clover.sdk.v3.remotepay.CloseoutResponse;
import com.clover.sdk.v3.remotepay.ConfirmPaymentRequest;
import com.clover.sdk.v3.remotepay.ManualRefundResponse;
import com.clover.sdk.v3.remotepay.PaymentResponse;
import com.clover.sdk.v3.remotepay.PreAuthResponse;
import com.clover.sdk.v3.remotepay.ReadCardDataResponse;
import com.clover.sdk.v3.remotepay.RefundPaymentRequest;
import com.clover.sdk.v3.remotepay.RefundPaymentResponse;
import com.clover.sdk.v3.remotepay.RetrievePaymentResponse;
import com.clover.sdk.v3.remotepay.RetrievePendingPaymentsResponse;
import com.clover.sdk.v3.remotepay.SaleResponse;
import com.clover.sdk.v3.remotepay.TipAdded;
import com.clover.sdk.v3.remotepay.TipAdjustAuthResponse;
import com.clover.sdk.v3.remotepay.VaultCardResponse;
import com.clover.sdk.v3.remotepay.VerifySignatureRequest;
import com.clover.sdk.v3.remotepay.VoidPaymentResponse;

import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;

/**
 * Shows the PAYMENT extra (amount, tip, tender) and refunds it in full through the payment
 * connector, then finishes. Closing review shows the payment as Refunded once the order holds the
 * refund.
 */
public class ManagePaymentActivity extends AppCompatActivity {

    /**
     * Set once in onCreate; it is null when the intent carried no PAYMENT extra.
     */
    private Payment mPayment;
    /**
     * A new connector is created on each refund click and is read inside its own connect callback
     * and the listener, so it must be assigned before connect is called.
     */
    private PaymentV3Connector mPaymentConnector;
    private TextView mMessageLabel;
    private RelativeLayout mProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_payment);

        mMessageLabel = findViewById(R.id.manage_payment_message_label);
        mProgressLayout = findViewById(R.id.progress_layout);
        mPayment = getIntent().getParcelableExtra("PAYMENT");

        // Closing review passes null when the row's payment is not found on the order.
        if (mPayment == null) {
            mMessageLabel.setText("This payment could not be found.");
            findViewById(R.id.manage_payment_details_container).setVisibility(View.GONE);
            return;
        }

        ((TextView) findViewById(R.id.manage_payment_amount_label)).setText("Amount: " + PaymentHelperMethods.formattedAmount(mPayment.getAmount()));
        ((TextView) findViewById(R.id.manage_payment_tip_label)).setText("Tip: " + PaymentHelperMethods.formattedAmount(mPayment.getTipAmount()));
        ((TextView) findViewById(R.id.manage_payment_tender_label)).setText("Tender: " + (mPayment.getTender() != null ? mPayment.getTender().getLabel() : ""));
    }

    public void refundClicked(View view) {
        // Shown before connecting and hidden only by refundFailed; on success the activity
        // finishes instead.
        mProgressLayout.setVisibility(View.VISIBLE);

        // The callbacks below read mPaymentConnector, which is assigned when this constructor
        // returns and before connect is called, so it is set by the time onServiceConnected runs.
        mPaymentConnector = new PaymentV3Connector(this, CloverAccount.getAccount(this), new ServiceConnector.OnServiceConnectedListener() {
            @Override
            public void onServiceConnected(ServiceConnector connector) {
                // Registered before the request is sent, so the refund answer cannot arrive while
                // no listener is attached.
                mPaymentConnector.addPaymentServiceListener(refundListener);

                // Payments from closing review may carry no order reference; that screen's order
                // is then the one in OrderDataSingleton.
                String orderId = mPayment.getOrder() != null
                        ? mPayment.getOrder().getId()
                        : OrderDataSingleton.getInstance().getDriveCXOrder().getOrderId();

                RefundPaymentRequest request = new RefundPaymentRequest();
                request.setOrderId(orderId);
                request.setPaymentId(mPayment.getId());
                // A full refund sets no amount, and the service refunds the whole payment.
                request.setFullRefund(true);

                try {
                    // The answer comes later through refundListener.onRefundPaymentResponse, not
                    // as a return value.
                    mPaymentConnector.getService().refundPayment(request);
                } catch (RemoteException e) {
                    DCXLog.e(ManagePaymentActivity.this, "ERROR refundPayment RemoteException", e);
                    // If sending fails, the progress is hidden and the message is shown, and the
                    // user can press refund again, which makes a new connector.
                    refundFailed();
                }
            }

            // Nothing is done on disconnect; the screen keeps its current progress state.
            @Override
            public void onServiceDisconnected(ServiceConnector connector) {
            }
        });
        mPaymentConnector.connect();
    }

    /**
     * Used both when sending fails and when the refund answer is negative or missing; it leaves
     * the screen open so the user can retry.
     */
    private void refundFailed() {
        mProgressLayout.setVisibility(View.GONE);
        mMessageLabel.setText("The refund failed.");
    }

    /**
     * Only the refund answer is handled; the connector delivers it on the main thread.
     */
    final PaymentV3Connector.PaymentServiceListener refundListener = new PaymentV3Connector.PaymentServiceListener() {

        @Override
        public void onRefundPaymentResponse(RefundPaymentResponse response) {
            // On both outcomes the listener is removed and the connector disconnected first, so
            // each click's connection ends with its answer.
            mPaymentConnector.removePaymentServiceListener(this);
            mPaymentConnector.disconnect();

            // A null response counts as a failure, and so does isSuccess returning false.
            if (response != null && response.isSuccess()) {
                Toast.makeText(ManagePaymentActivity.this, "Payment refunded", Toast.LENGTH_SHORT).show();
                // The toast uses the activity as its context and is shown before finish closes
                // this screen.
                finish();
            } else {
                refundFailed();
            }
        }

        // The remaining callbacks are required by the listener interface and do nothing here.
        @Override public void onPaymentResponse(PaymentResponse response) {}
        @Override public void onTipAdded(TipAdded tipAdded) {}
        @Override public void onVoidPaymentResponse(VoidPaymentResponse response) {}
        @Override public void onRetrievePaymentResponse(RetrievePaymentResponse response) {}
        @Override public void onVaultCardResponse(VaultCardResponse response) {}
        @Override public void onManualRefundResponse(ManualRefundResponse response) {}
        @Override public void onPreAuthResponse(PreAuthResponse response) {}
        @Override public void onAuthResponse(AuthResponse response) {}
        @Override public void onSaleResponse(SaleResponse response) {}
        @Override public void onCapturePreAuthResponse(CapturePreAuthResponse response) {}
        @Override public void onTipAdjustAuthResponse(TipAdjustAuthResponse response) {}
        @Override public void onVerifySignatureRequest(VerifySignatureRequest request) {}
        @Override public void onRetrievePendingPaymentsResponse(RetrievePendingPaymentsResponse response) {}
        @Override public void onReadCardDataResponse(ReadCardDataResponse response) {}
        @Override public void onConfirmPaymentRequest(ConfirmPaymentRequest request) {}
        @Override public void onCloseoutResponse(CloseoutResponse response) {}
    };
}
