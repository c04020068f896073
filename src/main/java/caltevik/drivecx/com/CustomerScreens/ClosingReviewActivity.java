/*
 * Screen that reviews an order's payments. It shows the remaining balance from the shared
 * OrderDataSingleton, fills a RecyclerView through ClosingReviewPaymentsAdapter, and offers next
 * payment, edit order, manage payment, new order and receipt printing. On creation it reattaches
 * Clover Payment objects to cash guests that hold only a payment id, either through the on-device
 * OrderConnector and a background FetchOrderAsyncTask or through a REST fetch, and hides a
 * progress overlay when that finishes or fails. Leaving by new order or by cancel first starts an
 * asynchronous chain for each paying guest: survey, then purchase details, then one call per order
 * line item. onResume rebuilds the balance view and the adapter each time the screen comes back to
 * the front.
 */
package caltevik.drivecx.com.CustomerScreens;

import android.accounts.Account;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.util.CustomerMode;
import com.clover.sdk.v1.ServiceConnector;
import com.clover.sdk.v1.printer.job.StaticPaymentPrintJob;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.order.OrderConnector;
import com.clover.sdk.v3.payments.Payment;
import com.google.gson.Gson;

import caltevik.drivecx.com.API.Client.RecordPurchaseDetails.RecordPurchaseDetailsModel;
import caltevik.drivecx.com.API.Client.SendOrderLineItem.SendOrderLineItemModel;
import caltevik.drivecx.com.API.CloverOrders.CloverOrder;
import caltevik.drivecx.com.API.Survey.RecordSurvey.RecordSurveyModel;
import caltevik.drivecx.com.API.Testing.SaveData.SaveDataModel;
import caltevik.drivecx.com.CreateOrder.CloverCreateOrderActivity;
import caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreCreateOrderActivity;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SetupScreens.ClosingReviewScreenPaymentSelected;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import caltevik.drivecx.com.SetupScreens.ManagePaymentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that keeps no order data of its own: balances and guests come from OrderDataSingleton
 * and are re-read in onResume. The class itself holds only view references, the Clover order
 * connector and preference access.
 */
public class ClosingReviewActivity extends AppCompatActivity {

    //Singleton Instance Variables
    private OrderDataSingleton mOrderDataSingleton;

    //Layout Variables
    private RecyclerView mCustomerPaymentsRecyclerView;
    /**
     * Header container; setupViews makes only its bill-info section visible.
     */
    private LinearLayout mOrderInfoHeaderLinearLayout;
    /**
     * Shows the formatted remaining balance and is refreshed in setupView on every resume.
     */
    private TextView mRemainingBalanceTextView;
    /**
     * Full-screen progress overlay. The retrieval paths hide it when they finish or fail, and
     * errorOccurred and the record-survey response also hide it.
     */
    private RelativeLayout mProgressLayout;
    /**
     * Footer cancel button. It opens the confirm dialog and is hidden once the balance is not
     * positive and no guest is left to pay.
     */
    private Button mCancelButton;

    //OrderConnector Variable to retrieve order
    private OrderConnector mOrderConnector;

    //Context&Activity
    private AppCompatActivity mAppCompatActivity = this;
    /**
     * mContext and mAppCompatActivity both refer to this activity and are set at construction.
     * Anonymous listeners can use them without writing ClosingReviewActivity.this.
     */
    private Context mContext = this;


    /**
     * Visible only while the singleton reports a non-zero remaining cash payment.
     */
    private TextView mCollectCashTextView;
    /**
     * Created in onCreate after setupViews. printAllReceipts reads it to decide whether to take
     * the Omnivore route.
     */
    private DCXSharedPreferences mDCXSharedPreferences;

    /**
     * Builds the screen, then picks how to load payments. With Omnivore and POS enabled nothing is
     * loaded; otherwise it uses the SDK connector when AppSingleton reports on-US, or the REST API
     * when it does not. Any exception is logged and the screen stays as far as it got.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            DCXLog.ia(this, "Enter to activity");
            setContentView(R.layout.activity_closing_review);
            mOrderDataSingleton = OrderDataSingleton.getInstance();

            mCustomerPaymentsRecyclerView = (RecyclerView) findViewById(R.id.closing_view_recycler_view);
            mCustomerPaymentsRecyclerView.setLayoutManager(new LinearLayoutManager(ClosingReviewActivity.this));
            mCollectCashTextView = (TextView) findViewById(R.id.closing_review_collect_cash_text_view);

            // Turns off Clover customer mode when this screen is created.
            CustomerMode.disable(mContext);

            setupViews();
            mDCXSharedPreferences = new DCXSharedPreferences(mContext);
            mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
            if(!mDCXSharedPreferences.getIsOmnivoreAndPOSEnabled()){
                DCXLog.ia(this,"it is NOT omnivore and POS");
                // The is_testing boolean resource keeps the overlay hidden. Otherwise the overlay
                // covers the screen until retrieval finishes or fails.
                if(mContext.getResources().getBoolean(R.bool.is_testing)) {
                    mProgressLayout.setVisibility(View.GONE);
                } else {
                    mProgressLayout.setVisibility(View.VISIBLE);
                }

                // Both paths hide the overlay when matching completes or an error occurs. The SDK
                // path keeps it up while it re-fetches the order.
                if(AppSingleton.getInstance().isItOnUS()) {
                    retrievePaymentObjects();
                } else {
                    retrievePaymentObjectsByAPI();
                }
            }else{
                DCXLog.ia(this,"it is omnivore and POS");
                // No retrieval runs on this route, so the overlay is hidden at once.
                mProgressLayout.setVisibility(View.GONE);
            }


        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error onCreate", exception.getMessage());
        }


    }

    /**
     * Binds the balance text, header and cancel button. The cancel button never navigates
     * directly; it always asks for confirmation through setupWarning.
     */
    private void setupViews() {

        try {
            mRemainingBalanceTextView = (TextView) findViewById(R.id.closing_review_remaining_balance);
            mOrderInfoHeaderLinearLayout = (LinearLayout) findViewById(R.id.closing_review_order_info_header);
            LinearLayout billInfoLinearLayout = (LinearLayout) mOrderInfoHeaderLinearLayout.findViewById(R.id.order_info_bill_info_container);
            // Reveals the bill-info part of the order header here.
            billInfoLinearLayout.setVisibility(View.VISIBLE);

            mCancelButton = (Button) findViewById(R.id.footer_cancel_button);
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupWarning();
                }
            });

        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error setupViews", exception.getMessage());
        }

    }


    /**
     * Runs after onCreate, and again whenever this screen returns from the cash payment, manage
     * payment or edit order screens it starts. None of those launches finish this activity, so the
     * balance, the button rows and the adapter are rebuilt from current singleton data each time.
     */
    @Override
    protected void onResume() {

        try {
            super.onResume();

            // Re-reading the singleton here keeps the view tied to whatever getInstance returns at
            // this moment.
            mOrderDataSingleton = OrderDataSingleton.getInstance();
            setupView();
            setupRecyclerView();

        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error onResume", exception.getMessage());
        }

    }

    /**
     * REST variant of payment retrieval. It fetches the order as a CloverOrder, converts it to an
     * SDK Order, and attaches matching Payment objects to cash guests that have a payment id but
     * no Payment yet. When HelperMethods.checkWifiLevel returns false, the overlay is hidden and
     * nothing is fetched.
     */
    private void retrievePaymentObjectsByAPI() {

        try {
            DCXLog.ia(this,"executing retrievePaymentObjectsByAPI()");
            if(!HelperMethods.checkWifiLevel(this)){
                mProgressLayout.setVisibility(View.GONE);
                return;
            }
            CloverOrder.getCloverOrder(this, mOrderDataSingleton.getDriveCXOrder().getOrderId(), new retrofit2.Callback<CloverOrder>() {
                @Override
                public void onResponse(Call<CloverOrder> call, Response<CloverOrder> response) {
                    CloverOrder cloverOrder = response.body();
                    // A null body is treated like a failure. Retrofit leaves body() null for an
                    // unsuccessful HTTP status, for example.
                    if (cloverOrder == null) {
                        errorOccurred();
                        return;
                    }
                    DCXLog.ia(ClosingReviewActivity.this, " Executed retrievePaymentObjectByAPI, orderID: " + cloverOrder.getId());
                    DCXLog.da(ClosingReviewActivity.this, " Executed retrievePaymentObjectByAPI, orderJSON: " + new Gson().toJson(cloverOrder));
                    // Payments are read from the converted SDK Order, while the presence check
                    // below uses the CloverOrder itself.
                    Order order = HelperMethods.convertApiOrderToSdkOrder(cloverOrder);

                    // An exception while matching lands in the inner catch, which hides the
                    // overlay.
                    try {
                        for (Guest guest : mOrderDataSingleton.getListOfCashAndPaidCreditGuest()) {
                            Boolean isCashPayment = !guest.getOrderPayment().isCardPayment();
                            Boolean hasPaymentId = guest.getOrderPayment().getPaymentId() != null;
                            // Same matching rule as FetchOrderAsyncTask.onPostExecute. This path
                            // does not re-fetch: an unmatched payment hides the progress overlay
                            // and returns without calling retrievedPayments.
                            if (isCashPayment && hasPaymentId && guest.getOrderPayment().getPayment() == null) {
                                if (cloverOrder.hasPayments()) {
                                    // Example: a guest whose payment id equals the id of the
                                    // order's second payment gets that Payment set. Every payment
                                    // is scanned, so if two ids matched, the last one would win.
                                    for (Payment payment : order.getPayments()) {
                                        String paymentId = guest.getOrderPayment().getPaymentId();
                                        if (paymentId != null) {
                                            if (paymentId.equals(payment.getId())) {
                                                guest.getOrderPayment().setPayment(payment);
                                            }
                                        }

                                    }

                                    // Guests after the first unmatched one are left unexamined.
                                    if (guest.getOrderPayment().getPayment() == null) {
                                        DCXLog.e(ClosingReviewActivity.this, "payment " + guest.getOrderPayment().getPaymentId(), "Does not have payment in the api");
                                        mProgressLayout.setVisibility(View.GONE);
                                        return;
                                    }

                                } else {
                                    DCXLog.ia(ClosingReviewActivity.this, "Order does not have payments");
                                    mProgressLayout.setVisibility(View.GONE);
                                    return;
                                }
                            }
                        }

                        // Reached only when every guest that needed a Payment got one.
                        retrievePaymentsCallback.retrievedPayments();

                    } catch (Exception exception) {
                        mProgressLayout.setVisibility(View.GONE);
                        DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error retrievePaymentObjectsByAPI", exception.getMessage());
                    }


                }

                @Override
                public void onFailure(Call<CloverOrder> call, Throwable t) {
                    t.printStackTrace();
                    DCXLog.ea(ClosingReviewActivity.this, " Error on retrievePaymentObjectsByAPI onFailure" + t.getMessage());
                    errorOccurred();
                }
            });
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error retrievePaymentObjectsByAPI", exception.getMessage());
            mProgressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * On-device variant of retrieval. It connects an OrderConnector with the Clover account, then
     * starts FetchOrderAsyncTask to read the order off the main thread. The connector is kept in a
     * field because FetchOrderAsyncTask and PrintReceiptsTask both read it.
     */
    private void retrievePaymentObjects() {

        try {
            DCXLog.ia(this,"executing retrievePaymentObjects()");
            if(!HelperMethods.checkWifiLevel(this)){
                mProgressLayout.setVisibility(View.GONE);
                return;
            }

            Account account = CloverAccount.getAccount(this);
            DCXLog.ia(this,"retrievePaymentObjects ACCOUNT NAME:" + account.name);
            DCXLog.ia(this,"Connecting with order connector");
            // The listener only logs. The fetch below starts right after connect, without waiting
            // for onServiceConnected.
            mOrderConnector = new OrderConnector(this, account, new ServiceConnector.OnServiceConnectedListener() {

                @Override
                public void onServiceConnected(ServiceConnector<? extends IInterface> connector) {
                    DCXLog.ia(ClosingReviewActivity.this, "Order service connected");
                }

                @Override
                public void onServiceDisconnected(ServiceConnector<? extends IInterface> connector) {
                    DCXLog.ia(ClosingReviewActivity.this, "Order service disconnected");
                }

            });

            mOrderConnector.connect();

            // Passes the field callback, so this task and any re-fetch it spawns report to the
            // same handler.
            new FetchOrderAsyncTask(retrievePaymentsCallback).execute();
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error retrievePaymentObjects", exception.getMessage());
            mProgressLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Creates a new adapter on every resume. The adapter gets the selection listener, so rows can
     * open the cash payment screen or the manage payment dialog.
     */
    private void setupRecyclerView() {

        try {
            ClosingReviewPaymentsAdapter closingReviewPaymentsAdapter = new ClosingReviewPaymentsAdapter(closingReviewScreenPaymentSelected);
            mCustomerPaymentsRecyclerView.setAdapter(closingReviewPaymentsAdapter);
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error setupRecyclerView", exception.getMessage());
        }


    }

    /**
     * Refreshes the balance text, the collect-cash notice and the button rows from the singleton.
     * The float balance is converted to a Long before the sign test in
     * showOrHideRemainingBalanceButtons.
     */
    private void setupView() {

        try {
            mRemainingBalanceTextView.setText(PaymentHelperMethods.formattedAmountWithFloat(mOrderDataSingleton.getRemainingOrderPaymentBalance()));


            // Exact comparison with zero: any non-zero remaining cash amount shows the notice.
            if (mOrderDataSingleton.getRemainingOrderCashPayment() != 0) {
                mCollectCashTextView.setVisibility(View.VISIBLE);
            } else {
                mCollectCashTextView.setVisibility(View.GONE);
            }

            showOrHideRemainingBalanceButtons(PaymentHelperMethods.convertFloatToLong(mOrderDataSingleton.getRemainingOrderPaymentBalance()));

        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error setupView", exception.getMessage());
        }

    }

    /**
     * Returns true while some guest is still to pay; in that case the new-order buttons stay
     * hidden.
     */
    private Boolean shouldHideNewOrderButtons() {
        return mOrderDataSingleton.hasRemainingGuestToPay();
    }

    /**
     * Three outcomes. An amount above zero shows the remaining-balance buttons. Zero or less with
     * no guest left to pay shows the new-order buttons and hides cancel. Zero or less with a guest
     * still to pay changes nothing. Nothing here hides a row again, so a row shown on an earlier
     * resume stays visible.
     */
    private void showOrHideRemainingBalanceButtons(Long amount) {

        if (amount > 0) {
            setupAndShowRemainingBalanceButtons();
        } else if (!shouldHideNewOrderButtons()) {
            toggleNewOrderFields();

        }
    }

    /**
     * Shows the remaining-balance row. The edit payment button inside it is hidden when POS
     * connection is off, when the mode is pay at table, or when the pending amount differs from
     * the total. Example: pending 15.00 against a total of 25.00 differs, so the button is hidden;
     * pending 25.00 against 25.00 keeps it, provided the other two checks pass.
     */
    private void setupAndShowRemainingBalanceButtons() {

        try {
            LinearLayout remainingBalanceButtons = (LinearLayout) findViewById(R.id.closing_review_remaining_balance_buttons);
            Button editPaymentButton = (Button) findViewById(R.id.closing_review_edit_payment_button);

            DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(mContext);
            DriveCXOrder driveCXOrder = mOrderDataSingleton.getDriveCXOrder();

            // equalsFloat compares the two float amounts instead of ==. The button is only ever
            // set to GONE here, so its visible state comes from the layout.
            if (!dcxSharedPreferences.getConnectToPos() || dcxSharedPreferences.getPayOrOrderAtTable().equals(DCXSharedPreferences.PayAtTableOrOrderAtTable.PAY_AT_TABLE) || !HelperMethods.equalsFloat(driveCXOrder.getPendingAmount(), driveCXOrder.getTotal())) {
                editPaymentButton.setVisibility(View.GONE);
            }

            remainingBalanceButtons.setVisibility(View.VISIBLE);
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error setupAndShowRemainingBalanceButtons", exception.getMessage());
        }


    }

    /**
     * Shows the new-order row and hides cancel, so from here the way out is the new-order action.
     */
    private void toggleNewOrderFields() {
        try {
            LinearLayout newOrderLayout = (LinearLayout) findViewById(R.id.closing_review_new_order_buttons);
            newOrderLayout.setVisibility(View.VISIBLE);

            mCancelButton.setVisibility(View.GONE);
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error toggleNewOrderFields", exception.getMessage());
        }


    }

    /**
     * Starts the asynchronous survey and purchase recording for all paying guests. It then moves
     * on at once through PaymentFlow.showServerScreen, without waiting for the responses.
     */
    public void newOrderClicked(View view) {
        try {
            recordAllSurveysAndPurchases();
            PaymentFlow.showServerScreen(mAppCompatActivity);
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error newOrderClicked", exception.getMessage());
        }

    }


    /**
     * Hands control to PaymentFlow.startFlowSelected. This activity is not finished, so coming
     * back here runs onResume again.
     */
    public void nextPaymentClicked(View view) {
        try {
            PaymentFlow.startFlowSelected(mAppCompatActivity);
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error nextPaymentClicked", exception.getMessage());
        }

    }

    /**
     * Opens the create-order screen that matches the order's POS type, in edit mode. It passes the
     * order id and the EDIT_ORDER_FROM_CLOSING_REVIEW flag.
     */
    public void editOrderClicked(View view) {
        try {
            DriveCXOrder driveCXOrder = mOrderDataSingleton.getDriveCXOrder();
            Intent intent;

            // It checks if it is omnivore or clover
            if(driveCXOrder.getPosType().equals(DriveCXOrder.POSType.OMNIVORE)){
                intent = new Intent(mAppCompatActivity, OmnivoreCreateOrderActivity.class);
            }else{
                intent = new Intent(mAppCompatActivity, CloverCreateOrderActivity.class);
            }
            intent.putExtra("SELECTED_ORDER_ID", driveCXOrder.getOrderId());
            intent.putExtra("EDIT_ORDER_FROM_CLOSING_REVIEW", true);
            startActivity(intent);
            // Zero animation resources suppress the transition animation.
            overridePendingTransition(0, 0);
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error editOrderClicked", exception.getMessage());
        }

    }

    /**
     * Asks before cancelling. The listener dispatches on the button role, not the label: the
     * positive button is labelled No and only closes the dialog, and the negative button is
     * labelled Yes and confirms.
     */
    private void setupWarning() {
        try {
            DCXLog.ia(this, "executing setupWarning() to cancel payment");
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            try {
                                dialog.cancel();
                            } catch (Exception exception) {
                                DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error setupWarning onClick", exception.getMessage());
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            try {
                                // Records surveys and purchases for guests who paid before
                                // leaving. These calls are asynchronous and are not awaited.
                                recordAllSurveysAndPurchases();
                                Intent intentSetupView = new Intent(mContext, MainNavigationActivity.class);
                                // CLEAR_TOP removes any activities above an existing
                                // MainNavigationActivity instance in its task. This screen is then
                                // finished as well.
                                intentSetupView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentSetupView);
                                ClosingReviewActivity.this.finish();
                            } catch (Exception exception) {
                                DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error setupWarning onClick", exception.getMessage());
                            }
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Are you sure you want to cancel this payment and return to the main menu?").setPositiveButton("No", dialogClickListener)
                    .setNegativeButton("Yes", dialogClickListener).show();

        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error setupWarning", exception.getMessage());
        }
    }

    /**
     * Listener handed to ClosingReviewPaymentsAdapter in setupRecyclerView. It is initialised as a
     * field at construction, so it exists before onResume first uses it.
     */
    ClosingReviewScreenPaymentSelected closingReviewScreenPaymentSelected = new ClosingReviewScreenPaymentSelected() {
        // Opens the cash payment screen for the chosen split, passing its index as the SPLIT_INDEX
        // extra.
        @Override
        public void unpaidCashPaymentSelected(int splitIndex) {
            try {
                DCXLog.ia(ClosingReviewActivity.this, "executing unpaidCashPaymentSelected()");
                Intent cashPaymentIntent = new Intent(mContext, DriveCXCashPaymentActivity.class);
                cashPaymentIntent.putExtra("SPLIT_INDEX", splitIndex);
                mContext.startActivity(cashPaymentIntent);
            } catch (Exception exception) {
                DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error closingReviewScreenPaymentSelected unpaidCashPaymentSelected", exception.getMessage());
            }
        }

        // Confirm dialog before managing a payment. Button roles again differ from labels:
        // positive (Close) dismisses, and negative (Payment Options) opens ManagePaymentActivity
        // with the Payment as the PAYMENT extra.
        @Override
        public void createManagePaymentAlertDialog(final Payment payment) {
            try {
                DCXLog.ia(ClosingReviewActivity.this, "executing createManagePaymentAlertDialog()");
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                try{
                                    dialog.cancel();
                                }catch (Exception exception){
                                    DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error closingReviewScreenPaymentSelected createManagePaymentAlertDialog onClick", exception.getMessage());
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                try{
                                    Intent managePaymentIntent = new Intent(mContext, ManagePaymentActivity.class);
                                    // The payment parameter is final so the dialog listener can
                                    // capture it.
                                    managePaymentIntent.putExtra("PAYMENT", payment);
                                    mContext.startActivity(managePaymentIntent);
                                }catch (Exception exception){
                                    DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error closingReviewScreenPaymentSelected createManagePaymentAlertDialog onClick", exception.getMessage());
                                }
                                break;
                        }
                    }

                };
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure you want to modify this payment?").setPositiveButton("Close", dialogClickListener)
                        .setNegativeButton("Payment Options", dialogClickListener).show();
            } catch (Exception exception) {
                DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error closingReviewScreenPaymentSelected createManagePaymentAlertDialog", exception.getMessage());
            }

        }
    };

    /**
     * Starts the recording chain for each guest that has an order payment and has paid; other
     * guests are skipped. Nothing here waits for one guest's chain before starting the next.
     */
    private void recordAllSurveysAndPurchases() {

        try {
            DCXLog.ia(this, "executing recordAllSurveysAndPurchases()");

            List<Guest> guestList = mOrderDataSingleton.getListOfGuests();

            for (final Guest guest : guestList) {
                if (guest.getOrderPayment() != null) {
                    if (guest.hasPaid()) {
                        recordSurvey(guest);
                    }
                }
            }
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error onCreate", exception.getMessage());
        }


    }

    /**
     * First link of the chain. A guest who never started a survey goes straight to
     * recordPurchaseDetails. Otherwise the survey is posted, and on a response without an error
     * message the returned survey id is stored on the guest before purchase details are recorded.
     */
    private void recordSurvey(final Guest guest) {

        try {

            if (!guest.getDidStartSurvey()) {
                recordPurchaseDetails(guest);
                return;
            }

            RecordSurveyModel.recordSurveyModel(mAppCompatActivity, new Callback<RecordSurveyModel>() {

                @Override
                public void onResponse(Call<RecordSurveyModel> call, Response<RecordSurveyModel> response) {
                    // The raw response is stored through SaveDataModel before any checks, so error
                    // responses are saved too. Gson serialises a null body as the text null, and
                    // the getErrorMessage call below then throws into the catch.
                    SaveDataModel.saveDataToSurvey(mContext,new Gson().toJson(response.body()),"record_survey");
                    try {
                        DCXLog.ia(ClosingReviewActivity.this, "executing recordSurvey onResponse");
                        // This is the only recording step that hides the progress overlay on
                        // success.
                        mProgressLayout.setVisibility(View.GONE);
                        DCXLog.i(ClosingReviewActivity.this, "recordSurvey", "onResponse");

                        RecordSurveyModel recordServeyModel = response.body();
                        String errorMessage = recordServeyModel.getErrorMessage();
                        // An error message ends this guest's chain, so purchase details and line
                        // items are never sent for them.
                        if (errorMessage != null) {
                            DCXLog.i(ClosingReviewActivity.this, "recordSurvey", "Error: " + errorMessage);
                            return;
                        }

                        guest.setFullSurveyId(recordServeyModel.getSurveyID());

                        recordPurchaseDetails(guest);
                    } catch (Exception exception) {
                        DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error recordSurvey onResponse", exception.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<RecordSurveyModel> call, Throwable t) {
                    DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error recordSurvey onFailure", t.getMessage());
                    errorOccurred();
                }
            }, guest);
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error recordSurvey", exception.getMessage());
        }

    }

    /**
     * Second link of the chain. It checks hasPaid, posts the purchase details, and on success
     * stores the returned drive order id on the guest before sending line items.
     */
    private void recordPurchaseDetails(final Guest guest) {

        try {
            // An unpaid guest ends the chain here with nothing sent.
            if (!guest.hasPaid()) {
                return;
            }

            RecordPurchaseDetailsModel.recordPurchaseDetails(mAppCompatActivity, new Callback<RecordPurchaseDetailsModel>() {

                @Override
                public void onResponse(Call<RecordPurchaseDetailsModel> call, Response<RecordPurchaseDetailsModel> response) {
                    SaveDataModel.saveDataToClient(mContext,new Gson().toJson(response.body()),"record_purchase_details");

                    try {
                        DCXLog.i(ClosingReviewActivity.this, "recordPurchaseDetails", "onResponse");
                        RecordPurchaseDetailsModel recordPurchaseDetailsModel = response.body();
                        String errorMessage = recordPurchaseDetailsModel.getErrorMessage();
                        if (errorMessage != null) {
                            DCXLog.i(ClosingReviewActivity.this, "recordPurchaseDetails", "Error: " + errorMessage);
                            mProgressLayout.setVisibility(View.GONE);
                            return;
                        }
                        // The drive order id is set before sendAllLinesItems, which receives this
                        // guest.
                        guest.setDriveOrderID(recordPurchaseDetailsModel.getDriveOrderID());
                        sendAllLinesItems(guest);

                    } catch (Exception exception) {
                        DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error recordPurchaseDetails onResponse", exception.getMessage());
                    }

                }

                @Override
                public void onFailure(Call<RecordPurchaseDetailsModel> call, Throwable t) {
                    DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error recordPurchaseDetails onFailure", t.getMessage());
                    errorOccurred();
                }
            }, guest);

        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error recordPurchaseDetails", exception);
        }

    }

    /**
     * Sends every menu item of the shared order once per guest. With two paying guests and three
     * items, six line-item calls go out.
     */
    private void sendAllLinesItems(Guest guest) {
        try {
            for (DriveCXMenuItem menuItem : mOrderDataSingleton.getDriveCXOrder().getListOfDriveCXMenuItems()) {
                sendOrderLineItem(menuItem, guest);
            }
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error sendAllLinesItems", exception);
        }
    }

    /**
     * Last link of the chain: one call per item. An error message in the response is only logged,
     * and the success line is logged after it regardless. A transport failure calls errorOccurred,
     * so several failing items can each show a toast.
     */
    private void sendOrderLineItem(DriveCXMenuItem currentMenuItem, final Guest guest) {
        try {
            SendOrderLineItemModel.sendOrderLineItem(mAppCompatActivity, currentMenuItem, new Callback<SendOrderLineItemModel>() {

                @Override
                public void onResponse(Call<SendOrderLineItemModel> call, Response<SendOrderLineItemModel> response) {
                    SaveDataModel.saveDataToClient(mContext,new Gson().toJson(response.body()),"send_order_line_item");

                    try {
                        SendOrderLineItemModel sendOrderLineItemModel = response.body();
                        String errorMessage = sendOrderLineItemModel.getErrorMessage();
                        if (errorMessage != null) {
                            DCXLog.i(ClosingReviewActivity.this, "sendOrderLineItem", "Error: " + errorMessage);
                        }
                        DCXLog.i(ClosingReviewActivity.this, "sendOrderLineItem", "onResponse Success");
                    } catch (Exception exception) {
                        DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error sendOrderLineItem onResponse", exception);
                    }

                }

                @Override
                public void onFailure(Call<SendOrderLineItemModel> call, Throwable throwable) {
                    DCXLog.i(ClosingReviewActivity.this, "sendOrderLineItem", "onFailure " + throwable.getMessage());
                    errorOccurred();
                }
            }, guest);

        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error sendOrderLineItem", exception);
        }

    }

    /**
     * Shared failure handler for the recording calls and the order fetches. It shows the
     * connection toast when no Wi-Fi or mobile network is present, and the API error toast
     * otherwise.
     */
    private void errorOccurred() {

        try {
            DCXLog.ia(this, "executing errorOccurred()");
            // Hidden first, so the screen is usable again whichever toast follows.
            mProgressLayout.setVisibility(View.GONE);
            if(HelperMethods.isConnectedViaWifiOrMobileNetwork(mContext)){
                HelperMethods.showAPICallErrorToast(mContext);
            }else{
                HelperMethods.showConnectionErrorToast(mContext);
            }

        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error errorOccurred", exception);
        }

    }


    //// RETRIEVE PAYMENTS
    RetrievePaymentsCallback retrievePaymentsCallback = new RetrievePaymentsCallback() {
        // Called once every cash guest that needed a Payment has one. It only hides the overlay
        // and logs; it does not rebuild the list.
        @Override
        public void retrievedPayments() {

                mProgressLayout.setVisibility(View.GONE);

            DCXLog.ia(ClosingReviewActivity.this, "retrievePaymentsCallback executed");
        }
    };

    /**
     * Loads the order through mOrderConnector on a background thread, then matches payments to
     * cash guests on the main thread. Only guests with a payment id but no Payment are matched. If
     * a guest cannot be matched, or the order has no payments, it starts a new task and stops, so
     * fetching repeats until each such guest is matched and the overlay stays up meanwhile.
     */
    private class FetchOrderAsyncTask extends AsyncTask<Object, Void, Order> {

        private RetrievePaymentsCallback retrievePaymentsCallback;

        private FetchOrderAsyncTask(RetrievePaymentsCallback retrievePaymentsCallback) {
            this.retrievePaymentsCallback = retrievePaymentsCallback;
        }

        /**
         * getOrder is a synchronous service call, which is why it runs here rather than on the
         * main thread.
         */
        @Override
        protected final Order doInBackground(Object... args) {
            try {
                DCXLog.ia(ClosingReviewActivity.this, "Fetching order with id: " + mOrderDataSingleton.getDriveCXOrder().getOrderId());
                return mOrderConnector.getOrder(mOrderDataSingleton.getDriveCXOrder().getOrderId());
            } catch (Exception exception) {

                DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error FetchOrderAsyncTask doInBackground", exception);
                exception.printStackTrace();

                // Views may only be touched on the main thread, so the overlay is hidden through
                // runOnUiThread. The method then returns null, and onPostExecute ends in its
                // catch.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mProgressLayout.setVisibility(View.GONE);
                    }
                });

            }
            return null;
        }

        @Override
        protected final void onPostExecute(Order order) {
            try {
                if (order != null) {
                    DCXLog.ia(ClosingReviewActivity.this, " Executed FetchOrderAsyncTask, orderID: " + order.getId());
                    if (order.getJSONObject() != null) {
                        DCXLog.da(ClosingReviewActivity.this, " Executed FetchOrderAsyncTask, orderJSON: " + order.getJSONObject().toString());
                    }
                    if (order.getPayments() != null) {
                        DCXLog.da(ClosingReviewActivity.this, " Executed FetchOrderAsyncTask, Order payments: " + order.getPayments().toString());
                    }
                } else {
                    // A null order is thrown into the catch below, which hides the overlay; no
                    // re-fetch happens in that case.
                    throw new Exception("Error while fetch order");
                }

                for (Guest guest : mOrderDataSingleton.getListOfCashAndPaidCreditGuest()) {
                    Boolean isCashPayment = !guest.getOrderPayment().isCardPayment();
                    Boolean hasPaymentId = guest.getOrderPayment().getPaymentId() != null;
                    // Card guests and guests that already have a Payment are skipped.
                    if (isCashPayment && hasPaymentId && guest.getOrderPayment().getPayment() == null) {

                        if (order.hasPayments()) {

                            for (Payment payment : order.getPayments()) {
                                String paymentId = guest.getOrderPayment().getPaymentId();

                                if (paymentId != null) {
                                    if (paymentId.equals(payment.getId())) {
                                        guest.getOrderPayment().setPayment(payment);
                                    }
                                }

                            }

                            // No payment in the order has this guest's id yet, so the order is
                            // fetched again with the same callback and this pass ends.
                            if (guest.getOrderPayment().getPayment() == null) {
                                new FetchOrderAsyncTask(retrievePaymentsCallback).execute();
                                return;
                            }

                            mOrderConnector.disconnect();

                        } else {
                            DCXLog.ia(ClosingReviewActivity.this, "Order does not have payments");
                            new FetchOrderAsyncTask(retrievePaymentsCallback).execute();
                            return;
                        }
                    }
                }

                // Reached only after every candidate guest was matched, in this pass or an earlier
                // one.
                retrievePaymentsCallback.retrievedPayments();

            } catch (Exception exception) {
                mProgressLayout.setVisibility(View.GONE);
                DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error FetchOrderAsyncTask onPostExecute", exception);
            }
        }
    }

    /**
     * Chooses the print route with the same tests, in the same priority, that onCreate uses for
     * payment retrieval: Omnivore with POS first, then on-US through the SDK, else the REST API.
     */
    public void printAllReceipts(View view) {
        try{
            DCXLog.ia(this,"Printing receipts");
            if(mDCXSharedPreferences.getIsOmnivoreAndPOSEnabled()) {
                printAllByOmnivore();
            } else if(AppSingleton.getInstance().isItOnUS()) {
                printAllBySDK();
            } else {
                printAllByAPI();
            }
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this,"ClosingReviewActivity error printAllReceipts", exception);
        }
    }

    /**
     * Prints a static payment receipt for each cash or paid-credit guest, without fetching
     * anything. Each receipt is built from the guest's own payment data converted to an SDK
     * Payment.
     */
    private void printAllByOmnivore() {
        try {
            DCXLog.ia(this,"executing printAllByOmnivore()");
            Order order = HelperMethods.convertDCXOrderToSdkOrder(mOrderDataSingleton.getDriveCXOrder());
            for( Guest guest : OrderDataSingleton.getInstance().getListOfCashAndPaidCreditGuest()) {
                Payment payment = HelperMethods.dcxPaymentToSdkPayment(guest.getOrderPayment());
                if (order != null && order.getId() != null) {
                    StaticPaymentPrintJob staticPaymentPrintJob = new StaticPaymentPrintJob.Builder().payment(payment).build();
                    staticPaymentPrintJob.print(mContext, CloverAccount.getAccount(mContext));
                } else {
                    StaticPaymentPrintJob staticPaymentPrintJob = new StaticPaymentPrintJob.Builder().payment(payment).build();
                    staticPaymentPrintJob.print(mContext, CloverAccount.getAccount(mContext));
                }
            }
        } catch(Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error retrievePaymentObjectsByAPI", exception);
        }
    }

    /**
     * Fetches the order over REST and prints one receipt per cash or paid-credit guest that has a
     * Payment object. The converted order is attached when it has an id. Guests whose Payment was
     * never matched print nothing, and a network failure is only logged.
     */
    private void printAllByAPI() {
        try {
            DCXLog.ia(this,"executing printAllByAPI()");
            if(!HelperMethods.checkWifiLevel(this)){
                mProgressLayout.setVisibility(View.GONE);
                return;
            }
            CloverOrder.getCloverOrder(this, mOrderDataSingleton.getDriveCXOrder().getOrderId(), new retrofit2.Callback<CloverOrder>() {
                @Override
                public void onResponse(Call<CloverOrder> call, Response<CloverOrder> response) {
                    CloverOrder cloverOrder = response.body();
                    if (cloverOrder == null) {
                        errorOccurred();
                        return;
                    }
                    DCXLog.ia(ClosingReviewActivity.this," Executed printAllByAPI, orderID: " + cloverOrder.getId());
                    DCXLog.da(ClosingReviewActivity.this," Executed printAllByAPI, orderJSON: " + new Gson().toJson(cloverOrder));
                    Order order = HelperMethods.convertApiOrderToSdkOrder(cloverOrder);
                    List<Guest> guestList = OrderDataSingleton.getInstance().getListOfCashAndPaidCreditGuest();

                    try {
                        for (Guest guest : guestList) {
                            if (guest.getOrderPayment().getPayment() != null) {
                                // Without an order id, the receipt is built from the payment
                                // alone.
                                if (order != null && order.getId() != null) {
                                    StaticPaymentPrintJob staticPaymentPrintJob = (StaticPaymentPrintJob) new StaticPaymentPrintJob.Builder().payment(guest.getOrderPayment().getPayment()).order(order).build();
                                    staticPaymentPrintJob.print(mContext, CloverAccount.getAccount(mContext));
                                } else {
                                    StaticPaymentPrintJob staticPaymentPrintJob = new StaticPaymentPrintJob.Builder().payment(guest.getOrderPayment().getPayment()).build();
                                    staticPaymentPrintJob.print(mContext, CloverAccount.getAccount(mContext));
                                }
                            }
                        }
                    } catch (Exception exception) {
                        DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error PrintReceiptsTask onPostExecute", exception);
                    }


                }

                @Override
                public void onFailure(Call<CloverOrder> call, Throwable t) {
                    t.printStackTrace();
                    DCXLog.ea(ClosingReviewActivity.this," Error on retrievePaymentObjectsByAPI onFailure" + t.getMessage());
                }
            });
        } catch (Exception exception) {
            DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error retrievePaymentObjectsByAPI", exception);
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the order through mOrderConnector on a background thread before printing. The
     * connector is assigned in retrievePaymentObjects, which onCreate runs under the same
     * conditions that lead here.
     */
    private void printAllBySDK() {
        ArrayList<Guest> listOfCashAndPaidCreditGuest = OrderDataSingleton.getInstance().getListOfCashAndPaidCreditGuest();
        Account mAccount = CloverAccount.getAccount(mContext);
        PrintReceiptsTask printReceiptsTask = new PrintReceiptsTask(listOfCashAndPaidCreditGuest, mAccount);
        printReceiptsTask.execute();
    }

    /**
     * Takes the guest list and the account at construction, fetches the order off the main thread,
     * then prints on the main thread. A failed fetch returns null, and the receipts are still
     * printed from the payments alone.
     */
    private class PrintReceiptsTask extends AsyncTask<Object, Void, Order> {
        private List<Guest> mGuests;
        private Account mAccount;

        PrintReceiptsTask(List<Guest> guests, Account account) {
            this.mGuests = guests;
            this.mAccount = account;
        }

        @Override
        protected Order doInBackground(Object... args) {
            try {
                DCXLog.ia(ClosingReviewActivity.this,"Fetching order with id " + mOrderDataSingleton.getDriveCXOrder().getOrderId() + " to print");
                return mOrderConnector.getOrder(mOrderDataSingleton.getDriveCXOrder().getOrderId());
            } catch (Exception exception) {
                DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error PrintReceiptsTask doInBackground", exception);
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Order order) {
            try {
                for (Guest guest : mGuests) {
                    // Guests with no Payment object are skipped, such as cash guests the retrieval
                    // step never matched.
                    if (guest.getOrderPayment().getPayment() != null) {
                        if (order != null && order.getId() != null) {
                            StaticPaymentPrintJob staticPaymentPrintJob = (StaticPaymentPrintJob) new StaticPaymentPrintJob.Builder().payment(guest.getOrderPayment().getPayment()).order(order).build();
                            staticPaymentPrintJob.print(mContext,mAccount);
                        } else {
                            StaticPaymentPrintJob staticPaymentPrintJob = new StaticPaymentPrintJob.Builder().payment(guest.getOrderPayment().getPayment()).build();
                            staticPaymentPrintJob.print(mContext,mAccount);
                        }
                    }
                }
            } catch (Exception exception) {
                DCXLog.e(ClosingReviewActivity.this, "ClosingReviewActivity error PrintReceiptsTask onPostExecute", exception);
            }
        }
    }

    /**
     * Leaving this screen goes through the cancel dialog or the new-order and next-payment
     * handlers instead.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

}
