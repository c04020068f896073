/*
 * Runs one card sale on a Clover device through the v3 payment connector and feeds the result into
 * the app's payment flow. The constructor stops card suppression, and connectToPaymentService
 * binds the connector. Once it connects, the listener is registered and either a queued sale runs
 * or a new sale is sent for the order in OrderDataSingleton. Sale, auth and pre-auth results go to
 * onPaymentResponse, which records the payment on the latest guest, posts it to Omnivore when
 * needed, then restarts suppression and advances the flow. A failure either returns the guest to
 * the server password screen or is reported to PaymentFlow.
 */
package caltevik.drivecx.com.HelperClasses;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.clover.connector.sdk.v3.PaymentV3Connector;
import com.clover.sdk.GenericParcelable;
import com.clover.sdk.util.CustomerMode;
import com.clover.sdk.v1.Intents;
import com.clover.sdk.v1.ServiceConnector;
import com.clover.sdk.v3.payments.Payment;
import com.clover.sdk.v3.payments.TipMode;
import com.clover.sdk.v3.remotepay.AuthResponse;
import com.clover.sdk.v3.remotepay.CapturePreAuthResponse;
import com.clover.sdk.v3.remotepay.CloseoutResponse;
import com.clover.sdk.v3.remotepay.ConfirmPaymentRequest;
import com.clover.sdk.v3.remotepay.ManualRefundResponse;
import com.clover.sdk.v3.remotepay.PaymentResponse;
import com.clover.sdk.v3.remotepay.PreAuthResponse;
import com.clover.sdk.v3.remotepay.ReadCardDataResponse;
import com.clover.sdk.v3.remotepay.RefundPaymentResponse;
import com.clover.sdk.v3.remotepay.RetrievePaymentResponse;
import com.clover.sdk.v3.remotepay.RetrievePendingPaymentsResponse;
import com.clover.sdk.v3.remotepay.SaleRequest;
import com.clover.sdk.v3.remotepay.SaleResponse;
import com.clover.sdk.v3.remotepay.TipAdded;
import com.clover.sdk.v3.remotepay.TipAdjustAuthResponse;
import com.clover.sdk.v3.remotepay.TransactionRequest;
import com.clover.sdk.v3.remotepay.TransactionType;
import com.clover.sdk.v3.remotepay.VaultCardResponse;
import com.clover.sdk.v3.remotepay.VerifySignatureRequest;
import com.clover.sdk.v3.remotepay.VoidPaymentResponse;

import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;

import java.text.ParseException;

public class CreditPaymentHelper {

    /**
     * A sale queued by startPaymentConnector_sale while the connector was not yet connected.
     * onServiceConnected runs it once and clears it.
     */
    private AsyncTask waitingTask;


    /**
     * context and mContext hold the same activity. context is used for logging and mContext for
     * connector, intents and flow calls.
     */
    public Context context;
    private AppCompatActivity mContext;

    private DCXSharedPreferences mDcxSharedPreferences;
    /**
     * Set by startPaymentConnector_sale before the request is built. setUpSaleRequest reads its
     * POS type, so it must be non-null there. onServiceConnected treats a non-null value as a sale
     * already started.
     */
    private DriveCXOrder mDriveCXOrder;

    /**
     * The sale amount passed to the constructor. It is used only for the sale that
     * onServiceConnected starts on its own.
     */
    private Long mPaymentAmount;
    // bit mask of the allowed card entry methods
    private int cardEntryMethodsAllowed = Intents.CARD_ENTRY_METHOD_ALL;

    /**
     * Read again in onPaymentResponse, so the guest and order used there are whatever the
     * singleton holds when the response arrives.
     */
    private OrderDataSingleton mOrderDataSingleton = OrderDataSingleton.getInstance();

    public CreditPaymentHelper(AppCompatActivity context,
                               Long paymentAmount){

        DCXLog.i(context, "CREATING CREDIT PAYMENT HELPER", "payment amount: "+paymentAmount);

        this.context = context;
        mContext = context;

        mDcxSharedPreferences = new DCXSharedPreferences(context);
        mPaymentAmount = paymentAmount;

        // Card suppression stays stopped for the whole sale. Only onSuccessfulCreditPayment starts
        // it again.
        DCXLog.i(context, "STOPPING CARD SUPPRESSION", "Stopping card suppression service: ");

        CardSuppressionService.stop(context);
    }


    /**
     * Created only on the first connectToPaymentService call and reused after that.
     * startPaymentConnector_sale sends nothing while it is null.
     */
    private PaymentV3Connector paymentServiceConnector;


    public void connectToPaymentService(Account account){

        DCXLog.i(context, "CONNECTING TO PAYMENT SERVICE", "CONNECTING TO PAYMENT SERVICE");

        // A second call does not build another connector or add another listener. It only
        // reconnects when the existing connector is not connected.
        if(this.paymentServiceConnector == null) {
            this.paymentServiceConnector = new PaymentV3Connector(mContext, account, new ServiceConnector.OnServiceConnectedListener() {

                @Override
                public void onServiceConnected(ServiceConnector connector) {


                    DCXLog.i(context, "CONECTED TO PAYMENT SERVICE", "ON SERVICE CONNECTED: "+connector);

                    Log.d(getClass().getSimpleName(), "onServiceConnected " + connector);
                    // The listener is added on every connect, because onPaymentResponse removes it
                    // after each response.
                    paymentServiceConnector.addPaymentServiceListener(paymentConnectorListener);
                    AsyncTask task = CreditPaymentHelper.this.waitingTask;
                    // The field is cleared before the task runs, so a later reconnect does not
                    // execute the same AsyncTask again, which would throw IllegalStateException.
                    waitingTask = null;
                    if (task != null) {
                        task.execute();
                    }

                    // A sale is started here only when none was started or queued before (which
                    // set mDriveCXOrder), so a reconnect after a drop does not charge again. It
                    // uses the order held in the singleton and the amount given to the constructor.
                    if (mDriveCXOrder != null) {
                        return;
                    }
                    DriveCXOrder order = mOrderDataSingleton.getDriveCXOrder();
                    startPaymentConnector_sale(order, mPaymentAmount);
                }

                @Override
                public void onServiceDisconnected(ServiceConnector connector) {
                    DCXLog.i(context, "DISCONNECTED TO PAYMENT SERVICE", "ON SERVICE DISCONNECTED: "+connector);
                    Log.d(getClass().getSimpleName(), "onServiceDisconnected " + connector);
                }
            });

            paymentServiceConnector.connect();
        } else {
            if (!paymentServiceConnector.isConnected()) {
                paymentServiceConnector.connect();
            }
        }
    }

    /**
     * Requires connectToPaymentService to have created the connector. If the connector is not
     * connected, this method calls connect and defers the sale to onServiceConnected through
     * waitingTask.
     */
    public void startPaymentConnector_sale(DriveCXOrder dcxOrder, Long paymentAmount) {
        // Stored first because setUpSaleRequest reads the POS type from this field.
        mDriveCXOrder = dcxOrder;

        final SaleRequest request = new SaleRequest();
        setUpSaleRequest(request, paymentAmount);

        DCXLog.i(context, "START PAYMENT CONNECTOR SALE", "START PAYMENT CONNECTOR SALE");

        try {
            // validate throws IllegalArgumentException for a request that is not valid. That
            // exception is caught below, its message is shown as a toast, and nothing is sent.
            request.validate();
            Log.i(getClass().getSimpleName(), request.toString());

            if (paymentServiceConnector != null) {
                if (paymentServiceConnector.isConnected()) {
                    paymentServiceConnector.getService().sale(request);
                } else {
                    paymentServiceConnector.connect();
                    // Runs on the AsyncTask background thread when onServiceConnected executes it.
                    // A RemoteException there is only logged.
                    waitingTask = new AsyncTask() {
                        protected Object doInBackground(Object[] objects) {
                            try {
                                CreditPaymentHelper.this.paymentServiceConnector.getService().sale(request);
                            }  catch (RemoteException e) {
                                DCXLog.e(context, "ERROR startPaymentConnector_sale RemoteException", e);
                            }

                            return null;
                        }
                    };
                }
            }
        } catch (IllegalArgumentException iae) {
            DCXLog.e(context, "ERROR startPaymentConnector_sale IllegalArgumentException", iae);
            Log.e(getClass().getSimpleName()," sale", iae);
            Toast.makeText(mContext, iae.getMessage(),Toast.LENGTH_LONG).show();
        } catch (RemoteException rme) {
            DCXLog.e(context, "ERROR startPaymentConnector_sale RemoteException", rme);
            Log.e(getClass().getSimpleName()," sale", rme);
        }

    }

    /**
     * Builds a plain payment with no cashback and no offline approval. Tipping follows the shared
     * preference: with tipping on, the guest enters a tip on the device before paying.
     */
    private void setUpSaleRequest(SaleRequest request, Long paymentAmount) {
        try {

            request.setDisableCashback(true);
            request.setType(TransactionType.PAYMENT);
            request.setAllowOfflinePayment(false);

            if(mDcxSharedPreferences.getAllowTipping()) {
                request.setTipMode(TipMode.ON_SCREEN_BEFORE_PAYMENT);
            }else{
                request.setTipMode(TipMode.NO_TIP);
            }

            // Tax is always sent as 0.0 converted by PaymentHelperMethods.convertFloatToLong. Only
            // the amount argument carries the charge.
            Float tax = 0.0F;

            // Only orders from the Clover POS are linked to an existing Clover order id. Other POS
            // types send an amount-only sale.
            if(this.mDriveCXOrder.getPosType().equals(DriveCXOrder.POSType.CLOVER)) {
                request.setOrderId(this.mDriveCXOrder.getOrderId());
            }

            request.setTaxAmount(PaymentHelperMethods.convertFloatToLong(tax));
            request.setAmount(paymentAmount);

            setUpTransactionRequest(request);
        } catch (ParseException e) {
            DCXLog.e(context, "ERROR setUpSaleRequest ParseException", e);
        }
    }

    private void setUpTransactionRequest(TransactionRequest request) throws ParseException {

        request.setAutoAcceptSignature(true);
        request.setCardEntryMethods(cardEntryMethodsAllowed);
        // Math.random() returns a double in [0, 1000) after scaling. For example, 0.4217 gives
        // "DEFAULTED421.7", so the id carries a decimal fraction.
        request.setExternalId("DEFAULTED"+ (Math.random() * 1000));
    }

    /**
     * Handles every connector callback. Only sale, auth and pre-auth responses change app state.
     * The others are logged and passed to displayoutput, which does nothing.
     */
    final PaymentV3Connector.PaymentServiceListener paymentConnectorListener = new PaymentV3Connector.PaymentServiceListener() {

        @Override
        public void onPaymentResponse(PaymentResponse paymentResponse) {

            // The listener removes itself after the first response, so later callbacks reach it
            // only after onServiceConnected registers it again.
            if (paymentServiceConnector != null) {
                paymentServiceConnector.removePaymentServiceListener(this);
            }

            // Success means a response that carries a Payment. Any other response, including null,
            // takes the failure path.
            if ((paymentResponse != null) && paymentResponse.isNotNullPayment()) {
                Log.i("onPaymentResponse","success");
                DCXLog.i(context, "onPaymentResponse success", "success");

                mOrderDataSingleton = OrderDataSingleton.getInstance();
                Guest latestGuest = mOrderDataSingleton.getLatestGuest();
                // Results are written to the guest the singleton reports as latest. That guest is
                // assumed to have an order payment.
                latestGuest.getOrderPayment().setPaid();
                Payment payment = paymentResponse.getPayment();

                latestGuest.getOrderPayment().setPayment(payment);
                // The tip is taken from the Payment the device returned, so it covers any tip
                // entered on screen; a payment without a tip keeps 0.
                latestGuest.getOrderPayment().setTipAmount(
                        payment.hasTipAmount() ? payment.getTipAmount() : 0L
                );

                // For Omnivore orders, the success steps wait until the Omnivore posting calls
                // back. Every other POS type proceeds at once.
                if(mOrderDataSingleton.getDriveCXOrder().getPosType().equals(DriveCXOrder.POSType.OMNIVORE)) {
                    PaymentHelperMethods.makeOmnivorePOSOrderPayment(latestGuest, mContext, new OmnivorePaymentCallback() {
                        @Override
                        public void completeOmnivorePayment() {
                            onSuccessfulCreditPayment();
                        }
                    });
                }else{
                    onSuccessfulCreditPayment();
                }

            } else {

                // In quick service, customer mode is turned back on and the server password screen
                // opens about 500 ms later. The screen gets the CREDIT and CANCEL flags set to
                // true.
                if (mDcxSharedPreferences.getPaymentFlowEnumValue().equals(DCXSharedPreferences.PaymentFlow.QUICK_SERVICE)) {

                    CustomerMode.enable(mContext);

                    // The no-argument Handler posts to the Looper of the thread that delivers this
                    // response.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(CreditPaymentHelper.this.mContext, ServerPasswordActivity.class);
                            intent.putExtra("CREDIT", true);
                            intent.putExtra("CANCEL", true);
                            CreditPaymentHelper.this.mContext.startActivity(intent);
                        }
                    }, 500L);

                } else {
                    // Flows other than quick service report the failure to PaymentFlow. The
                    // response message is logged.
                    PaymentFlow.paymentFail(mContext);
                    Log.i("onPaymentResponse", "fail");
                    DCXLog.e(context, "onPaymentResponse FAIL", "onPaymentResponse FAIL "+paymentResponse.getMessage());
                    displayoutput(paymentResponse);
                }
            }
        }


        @Override
        public void onRefundPaymentResponse(RefundPaymentResponse response) {
            Log.d(getClass().getSimpleName(), "onRefundPaymentResponse " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onRefundPaymentResponse " + response);
            displayoutput(response);
        }

        @Override
        public void onTipAdded(TipAdded response) {
            Log.d(getClass().getSimpleName(), "onTipAdded " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onTipAdded " + response);
            displayoutput(response);
        }

        @Override
        public void onVoidPaymentResponse(VoidPaymentResponse response) {
            Log.d(getClass().getSimpleName(), "onVoidPaymentResponse " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onVoidPaymentResponse " + response);
            displayoutput(response);
        }

        // Payment lookups are ignored here, not even logged.
        @Override
        public void onRetrievePaymentResponse(RetrievePaymentResponse retrievePaymentResponse) {
        }

        @Override
        public void onVaultCardResponse(VaultCardResponse response) {
            Log.d(getClass().getSimpleName(), "onVaultCardResponse " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onVaultCardResponse " + response);
            displayoutput(response);
        }

        @Override
        public void onManualRefundResponse(ManualRefundResponse response) {
            Log.d(getClass().getSimpleName(), "onManualRefundResponse " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onManualRefundResponse " + response);
            displayoutput(response);
        }

        // Pre-auth and auth results go through the same success and failure handling as a sale.
        @Override
        public void onPreAuthResponse(PreAuthResponse response) {
            Log.d(getClass().getSimpleName(), "onPreAuthResponse " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onPreAuthResponse " + response);
            onPaymentResponse(response);
        }

        @Override
        public void onAuthResponse(AuthResponse response) {
            Log.d(getClass().getSimpleName(), "onAuthResponse " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onAuthResponse " + response);
            onPaymentResponse(response);
        }

        @Override
        public void onSaleResponse(SaleResponse response) {
            Log.d(getClass().getSimpleName(), "onSaleResponse " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onSaleResponse " + response);
            onPaymentResponse(response);
        }

        @Override
        public void onCapturePreAuthResponse(CapturePreAuthResponse response) {
            Log.d(getClass().getSimpleName(), "onCapturePreAuthResponse " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onCapturePreAuthResponse " + response);
            displayoutput(response);
        }

        @Override
        public void onTipAdjustAuthResponse(TipAdjustAuthResponse response) {
            Log.d(getClass().getSimpleName(), "onTipAdjustAuthResponse " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onTipAdjustAuthResponse " + response);
            displayoutput(response);
        }

        @Override
        public void onVerifySignatureRequest(VerifySignatureRequest response) {
            Log.d(getClass().getSimpleName(), "onVerifySignatureRequest " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onVerifySignatureRequest " + response);
            displayoutput(response);
        }

        @Override
        public void onRetrievePendingPaymentsResponse(RetrievePendingPaymentsResponse response) {
            Log.d(getClass().getSimpleName(), "onRetrievePendingPaymentsResponse " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onRetrievePendingPaymentsResponse " + response);
            displayoutput(response);
        }

        @Override
        public void onReadCardDataResponse(ReadCardDataResponse response) {
            Log.d(getClass().getSimpleName(), "onReadCardDataResponse " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onReadCardDataResponse " + response);
            displayoutput(response);
        }

        @Override
        public void onConfirmPaymentRequest(ConfirmPaymentRequest response) {
            Log.d(getClass().getSimpleName(), "onConfirmPaymentRequest " + response);
            DCXLog.d(context, getClass().getSimpleName(), "onConfirmPaymentRequest " + response);
            displayoutput(response);
        }

        // Does nothing with its argument, so every response routed here ends after logging.
        private void displayoutput(GenericParcelable output) {}

        @Override
        public void onCloseoutResponse(CloseoutResponse response) {}
    };

    /**
     * Restarts the card suppression that the constructor stopped. Then it advances the flow chosen
     * in shared preferences.
     */
    private void onSuccessfulCreditPayment(){
        CardSuppressionService.start(mContext);

        switch (mDcxSharedPreferences.getPaymentFlowEnumValue()) {
            // Rate-after-pay and quick service share one continuation. Rate-before-pay calls the
            // completed-rating step with false.
            case RATE_AFTER_PAY:
            case QUICK_SERVICE:
                DCXLog.i(context, getClass().getSimpleName(), "onSuccessfulCreditPayment RATE_AFTER_PAY or QUICK_SERVICE");
                PaymentFlow.paymentSuccessAfterBeforeQuickRating(mContext);
                break;
            case RATE_BEFORE_PAY:
                DCXLog.i(context, getClass().getSimpleName(), "onSuccessfulCreditPayment RATE_BEFORE_PAY");
                PaymentFlow.paymentSuccessAfterCompletedQuickRating(mContext, false);
                break;

        }
    }

}
