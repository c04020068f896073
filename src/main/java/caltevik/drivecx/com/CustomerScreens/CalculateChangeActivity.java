/*
 * Shows the amount due, the amount received and the change for a cash payment, and lets the user
 * print a receipt and continue the payment flow. onCreate reads the amounts from the intent and
 * picks the guest being paid, and printCashReceipt later uses that guest. Printing takes one of
 * three routes to get a Clover SDK Order and Payment: built from local order data when Omnivore
 * and POS are enabled, fetched through the Clover order service when isItOnUS holds, or fetched
 * over the REST API otherwise. Each route hands its result to the same RetrievePaymentCallback,
 * which builds and prints the payment receipt.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.v1.ServiceConnector;
import com.clover.sdk.v1.printer.job.StaticPaymentPrintJob;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.order.OrderConnector;
import com.clover.sdk.v3.payments.Payment;
import com.google.gson.Gson;

import caltevik.drivecx.com.API.CloverOrders.CloverOrder;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.OrderPayment;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalculateChangeActivity extends AppCompatActivity {
    private Context mContext;
    private DCXSharedPreferences mDcxSharedPreferences;
    private OrderDataSingleton mOrderDataSingleton;

    private TextView mAmountDue;
    private TextView mAmountReceived;
    private TextView mChangeAmount;
    private LinearLayout mOrderInfoHeaderLinearLayout;
    private Button mPrintReceiptButton;

    /**
     * Created anew by each SDK print and shared with FetchOrderAsyncTask, which reads the order
     * through it and then disconnects it.
     */
    private OrderConnector mOrderConnector;
    /**
     * The guest whose payment is printed, chosen once in onCreate.
     */
    private Guest mCurrentGuest;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_payment_calculate_change);

        DCXLog.ia(this, "Enter to activity");

        this.mContext = this;
        this.mDcxSharedPreferences = new DCXSharedPreferences(this.mContext);
        this.mOrderInfoHeaderLinearLayout = findViewById(R.id.calculate_change_order_info_header);
        this.mAmountDue = findViewById( R.id.calculate_change_amount_due );
        this.mAmountReceived = findViewById( R.id.calculate_change_amount_received );
        this.mChangeAmount = findViewById( R.id.calculate_change_change_due );
        this.mPrintReceiptButton = (Button) findViewById( R.id.calculate_change_print_receipt_button );
        this.mOrderDataSingleton = OrderDataSingleton.getInstance();

        // Both amounts default to 0 when the extra is missing.
        Long amountDue = getIntent().getLongExtra("AMOUNT_DUE", 0);
        Long amountReceived = getIntent().getLongExtra("AMOUNT_RECEIVED", 0);

        // With SPLIT_INDEX, the guest is taken by that index from the list of cash and paid credit
        // guests; without it, the latest guest is used.
        if ( getIntent().hasExtra("SPLIT_INDEX") ) {
            int splitIndex = getIntent().getIntExtra( "SPLIT_INDEX", 0 );

            DCXLog.ia(this, "Order has split, the split count is: " + splitIndex);

            this.mCurrentGuest = this.mOrderDataSingleton.getListOfCashAndPaidCreditGuest().get( splitIndex );

        } else {
            DCXLog.ia(this, "Order does not have split");

            this.mCurrentGuest = this.mOrderDataSingleton.getLatestGuest();

        }

        // Change is received minus due: with 2000 received and 1250 due it is 750, and it is
        // negative when less was received than was due.
        Long changeAmountDue = amountReceived - amountDue;

        LinearLayout billInfoContainerCell = this.mOrderInfoHeaderLinearLayout.findViewById(R.id.order_info_bill_info_container);
        // The bill info block inside the order info header is made visible for this screen.
        billInfoContainerCell.setVisibility(View.VISIBLE);

        mAmountDue.setText("$" + PaymentHelperMethods.formattedAmount(amountDue) );
        mAmountReceived.setText("$" + PaymentHelperMethods.formattedAmount(amountReceived) );
        mChangeAmount.setText("$" + PaymentHelperMethods.formattedAmount(changeAmountDue));

        hideCancelButton();
    }

    //region IBActions / Button Actions.

    public void hideCancelButton() {
        // Hides the footer's cancel button; onCreate calls it so this screen offers no cancel.
        Button cancelButton = (Button) findViewById(R.id.footer_cancel_button);
        cancelButton.setVisibility(View.GONE);
    }

    public void printCashReceipt( View view ) {
        DCXLog.ia( this, "Printing receipt" );

        // The callback is built once and passed to whichever route runs, so the receipt's contents
        // depend on the order and payment that route returns.
        RetrievePaymentCallback callback = new RetrievePaymentCallback() {
            @Override
            public void retrievedPayment(Order order, Payment payment) {
                Account account = CloverAccount.getAccount(mContext);

                // The receipt carries the payment alone when there is no order or order id, or
                // whenever Omnivore and POS are enabled; only in other cases is the order
                // attached.
                if (order == null || order.getId() == null || mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled()) {
                    DCXLog.ia( CalculateChangeActivity.this, "Payment doesn't have order" );

                    new StaticPaymentPrintJob.Builder()
                            .payment(payment)
                            .build()
                            .print(mContext, account);
                } else {
                    DCXLog.ia( CalculateChangeActivity.this, "Payment has order" );

                    new StaticPaymentPrintJob.Builder()
                            .payment(payment)
                            .order(order)
                            .build()
                            .print(mContext, account);
                }
            }
        };

        // The Omnivore setting is checked first, so it wins over isItOnUS; the REST API is used
        // when neither holds.
        if ( mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled() ) {
            retrievePaymentObjectByOmnivore(this.mCurrentGuest.getOrderPayment(), this.mCurrentGuest, callback );
        } else if(AppSingleton.getInstance().isItOnUS() ){
            retrievePaymentObjectBySDK(this.mCurrentGuest.getOrderPayment(), this.mCurrentGuest, callback);
        } else {
            retrievePaymentObjectByAPI(this.mCurrentGuest.getOrderPayment(), this.mCurrentGuest, callback );
        }
    }

    private void retrievePaymentObjectByOmnivore(OrderPayment orderPayment, Guest currentGuest, RetrievePaymentCallback retrievePaymentCallback ) {
        try {
            DCXLog.ia( CalculateChangeActivity.this, "executing printAllByOmnivore()" );

            // Both objects are converted from local data and the callback runs at once on this
            // thread. Any exception in the conversion or in the printing is logged, and nothing is
            // printed.
            Order order = HelperMethods.convertDCXOrderToSdkOrder( mOrderDataSingleton.getDriveCXOrder() );
            Payment payment = HelperMethods.dcxPaymentToSdkPayment( orderPayment );

            retrievePaymentCallback.retrievedPayment(order, payment );

        } catch (Exception e) {
            DCXLog.e( this, "ClosingReviewActivity error retrievePaymentObjectsByAPI", e.getMessage() );
        }
    }

    private void retrievePaymentObjectByAPI(OrderPayment orderPayment, Guest currentGuest, final RetrievePaymentCallback retrievePaymentCallback ) {
        boolean isConnected = HelperMethods.checkWifiLevel(this);

        // When checkWifiLevel reports false, the method returns without a message and nothing is
        // printed.
        if ( !isConnected ) {
            return;
        }

        // The order is looked up by the id of the order held in OrderDataSingleton, and the reply
        // arrives later through the Retrofit callback.
        CloverOrder.getCloverOrder( this, mOrderDataSingleton.getDriveCXOrder().getOrderId(), new Callback<CloverOrder>() {
            @Override
            public void onResponse(Call<CloverOrder> call, Response<CloverOrder> response) {
                CloverOrder cloverOrder = response.body();

                // An empty response body shows the retry toast.
                if (cloverOrder == null) {
                    showPaymentObjectRetrieveFailError();
                    return;
                }

                DCXLog.ia(CalculateChangeActivity.this, " Executed retrievePaymentObjectByAPI, orderID: " + cloverOrder.getId() );

                Gson gson = new Gson();
                String orderJSONString = gson.toJson(cloverOrder);

                DCXLog.da(CalculateChangeActivity.this, " Executed retrievePaymentObjectByAPI, orderJSON: " + orderJSONString );

                // The reply is converted to an SDK Order so that the payment found below has the
                // same type the SDK route and the print job use.
                Order order = HelperMethods.convertApiOrderToSdkOrder(cloverOrder);

                if (cloverOrder.hasPayments() ) {
                    DCXLog.ia( CalculateChangeActivity.this, "Order has payments" );

                    Payment currentPayment = null;

                    for ( Payment receivedPayment : order.getPayments() ) {
                        // The payment is matched by id against the current guest's stored payment
                        // id; the first match is printed and the loop stops.
                        if ( receivedPayment.getId().equals(mCurrentGuest.getOrderPayment().getPaymentId())) {
                            retrievePaymentCallback.retrievedPayment(order, receivedPayment);

                            currentPayment = receivedPayment;
                            break;
                        }
                    }

                    // No match by id, like an order without payments, ends in the same retry
                    // toast.
                    if ( currentPayment == null ) {
                        DCXLog.ea(CalculateChangeActivity.this, "Current payment is null" );

                        showPaymentObjectRetrieveFailError();
                    }

                } else {
                    DCXLog.ea( CalculateChangeActivity.this, "Order doesn't has payments" );

                    showPaymentObjectRetrieveFailError();
                }
            }

            @Override
            public void onFailure(Call<CloverOrder> call, Throwable t) {
                // A failed request is only logged; the user sees no toast.
                t.printStackTrace();

                DCXLog.ea(CalculateChangeActivity.this, " Error on retrievePaymentObjectByAPI onFailure" + t.getMessage());
            }
        });
    }

    private void retrievePaymentObjectBySDK(OrderPayment orderPayment, Guest currentGuest, RetrievePaymentCallback retrievePaymentCallback ) {
        Account account = CloverAccount.getAccount(this);

        // Check if we can connect
        boolean isConnected = HelperMethods.checkWifiLevel(this);

        if ( !isConnected ) {
            return;
        }

        // The connector is connected and the fetch task is started right away. The listener only
        // logs connection changes and does not hold back the task.
        this.mOrderConnector = new OrderConnector(this, account, new ServiceConnector.OnServiceConnectedListener() {
            @Override
            public void onServiceConnected(ServiceConnector<? extends IInterface> connector) {
                DCXLog.ia( CalculateChangeActivity.this, "Order service connected" );
            }

            @Override
            public void onServiceDisconnected(ServiceConnector<? extends IInterface> connector) {
                DCXLog.ia( CalculateChangeActivity.this, "Order service disconnected" );
            }
        });

        mOrderConnector.connect();

        new FetchOrderAsyncTask(mOrderDataSingleton.getDriveCXOrder().getOrderId(), orderPayment.getPaymentId(),
                currentGuest, retrievePaymentCallback ).execute();
    }

    /**
     * Fetches the order through mOrderConnector off the main thread. Then, on the main thread, it
     * finds the guest's payment by id, stores it on the guest's order payment and prints it.
     */
    private class FetchOrderAsyncTask extends AsyncTask<Object, Void, Order> {
        private String orderId;
        private String paymentId;
        private Guest currentGuest;
        private RetrievePaymentCallback retrievePaymentCallback;

        private FetchOrderAsyncTask( String orderId, String paymentId, Guest currentGuest, RetrievePaymentCallback retrievePaymentCallback ) {
            this.orderId = orderId;
            this.paymentId = paymentId;
            this.currentGuest = currentGuest;
            this.retrievePaymentCallback = retrievePaymentCallback;
        }

        @Override
        protected final Order doInBackground(Object... unused) {
            try {
                // Any exception from the service call is logged and turned into a null order.
                return mOrderConnector.getOrder(this.orderId);
            } catch (Exception e) {
                e.printStackTrace();

                DCXLog.ea(CalculateChangeActivity.this, " Error on FetchOrderAsyncTask " + e.getMessage() );

                return null;
            }
        }

        @Override
        protected final void onPostExecute(Order order) {
            // Disconnecting first releases the connector on every path, including the null order
            // one.
            mOrderConnector.disconnect();

            // A null order, from a failed fetch, ends silently without the retry toast.
            if ( order == null ) {
                return;
            }

            DCXLog.ia(CalculateChangeActivity.this, " Executed FetchOrderAsyncTask, orderID: " + order.getId() );

            DCXLog.da(CalculateChangeActivity.this, " Executed FetchOrderAsyncTask, orderJSON: " + order.getJSONObject().toString() );

            if ( order.hasPayments() ) {
                DCXLog.ia( CalculateChangeActivity.this, "Order has payments" );

                for ( Payment payment : order.getPayments() ) {
                    if ( payment.getId().equals(this.paymentId ) ) {
                        // The matched payment is stored on the guest before printing, and the null
                        // check below reads it.
                        currentGuest.getOrderPayment().setPayment(payment);

                        this.retrievePaymentCallback.retrievedPayment(order, payment);
                        break;
                    }
                }

                // The check reads the payment stored on the guest, so the toast appears only when
                // none is stored there.
                if ( currentGuest.getOrderPayment().getPayment() == null ) {
                    DCXLog.ea(CalculateChangeActivity.this, "Current payment is null" );

                    showPaymentObjectRetrieveFailError();
                }

            } else {
                DCXLog.ea( CalculateChangeActivity.this, "Order doesn't has payments" );

                showPaymentObjectRetrieveFailError();
            }
        }
    }

    private void showPaymentObjectRetrieveFailError() {
        // The toast asks the user to try again; it is the only failure feedback some of the print
        // routes give.
        Toast.makeText(mContext,"Fetching order data, please try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Picks the next step from the stored payment flow: both rating flows open
     * ClosingReviewActivity, quick service hands over to PaymentFlow, and any other value leaves
     * the user on this screen.
     */
    public void continueFlow( View view ) {
        Class nextActivity;

        switch (mDcxSharedPreferences.getPaymentFlowEnumValue()) {
            case RATE_BEFORE_PAY:
            case RATE_AFTER_PAY:
                DCXLog.ia( this, "Continue with rate after or before" );

                nextActivity = ClosingReviewActivity.class;
                startActivity( new Intent( mContext, nextActivity ) );
                break;
            case QUICK_SERVICE:
                DCXLog.ia( this, "Continue with quick service" );

                PaymentFlow.paymentSuccessAfterBeforeQuickRating(this);
                break;
            default:
                break;
        }
    }

    //endregion
}
