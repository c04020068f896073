/*
 * Collects the server, check, optional table and payment amount for one order and then hands off
 * to PaymentFlow. onCreate fills and locks the fields from the DriveCXOrder held in
 * OrderDataSingleton, or from an intent extra. onResume connects an EmployeeConnector, whose
 * callback runs EmployeeAsyncTask to fill the server field. submitBillInfo validates the fields
 * and stores the table and total in the singleton. When POS connection is on, it starts the
 * payment flow directly; otherwise it first creates a Clover order, by REST call or by a chain of
 * SDK AsyncTasks chosen by AppSingleton.isItOnUS, and starts the flow once that order is stored.
 */
package caltevik.drivecx.com.SetupScreens;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.v1.ServiceConnector;
import com.clover.sdk.v3.employees.Employee;
import com.clover.sdk.v3.employees.EmployeeConnector;
import com.clover.sdk.v3.order.LineItem;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.order.OrderConnector;
import com.google.gson.Gson;

import caltevik.drivecx.com.API.CloverOrders.CloverOrder;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BillInfoActivity extends AppCompatActivity
{
    /**
     * Process-wide order store from getInstance. This screen reads the current DriveCXOrder from
     * it and writes the table number, total payment, send-to-phone choice and any newly created
     * order into it.
     */
    private OrderDataSingleton mOrderDataSingleton;

    /**
     * Shown on a valid submit and hidden again on each order-creation failure path, so the user
     * sees the wait and then the error.
     */
    private RelativeLayout mProgressLayout;

    private TextView mErrorLabel;
    private LinearLayout mErrorConatiner;

    private CheckBox mSendToPhoneCheckbox;
    private LinearLayout mSendToPhoneContainer;

    /**
     * Looked up once in onResume and cached. Both connectors use it, and a null account closes the
     * activity.
     */
    private Account account;

    /**
     * Created anew for each SDK order creation and used only by the CreateOrder, AssignLineItem
     * and FetchOrder task chain.
     */
    private OrderConnector mOrderConnector;
    private EmployeeConnector mEmployeeConnector;

    private BorderedEditTextWidget mServerBorderedInput;
    private BorderedEditTextWidget mTableBorderedInput;
    private BorderedEditTextWidget mCheckBorderedInput;
    private BorderedEditTextWidget mPaymentBorderedInput;

    /**
     * Kept so anonymous listeners and inner tasks can reach the activity, where `this` would mean
     * the inner object.
     */
    private Context mContext = this;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_info);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Pay Order");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        mProgressLayout.setVisibility(View.GONE);

        mErrorConatiner = (LinearLayout) findViewById(R.id.bill_info_error_container);
        mErrorLabel = (TextView) findViewById(R.id.bill_info_error_label);

        mOrderDataSingleton = OrderDataSingleton.getInstance();

        // Order matters: the bordered inputs are looked up here, before the steps below write into
        // them. setupWithOrder runs after the intent-extra step, so an existing order's id
        // replaces a check number from the extra.
        fetchAllViews();
        setupBorderedEditTexts();
        setupSendToPhoneCheckbox();

        setupRestartFlowForRetail();
        setupWithOrder();

        setupCancelButton();
        setupIndustrySpecificView();
    }

    /// Header Label Delegate Methods
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intent intent = new Intent(mContext, caltevik.drivecx.com.SetupScreens.MainNavigationActivity.class);
        startActivity(intent);
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (account == null) {
            account = CloverAccount.getAccount(this);
            if (account == null) {
                finish();
                return;
            }
        }
        // Runs on every resume. connect drops any earlier connector first, so repeated resumes
        // never leave two employee connections open.
        connect();
    }

    private void connect()
    {
        disconnect();

        if (account != null) {
            mEmployeeConnector = new EmployeeConnector(this, account, onServiceConnectedListener);
            mEmployeeConnector.connect();
        }
    }

    private void disconnect()
    {
        if (mEmployeeConnector != null)
        {
            mEmployeeConnector.disconnect();
            mEmployeeConnector = null;
        }
    }

    /**
     * Once the employee service binds, the employee is fetched on a background thread. Disconnects
     * are ignored.
     */
    ServiceConnector.OnServiceConnectedListener onServiceConnectedListener = new ServiceConnector.OnServiceConnectedListener()
    {
        @Override
        public void onServiceConnected(ServiceConnector<? extends IInterface> connector)
        {
            new EmployeeAsyncTask().execute();
        }

        @Override
        public void onServiceDisconnected(ServiceConnector<? extends IInterface> connector)
        {
        }
    };

    /**
     * The field is enabled around setText and locked again, so the employee name shows but can't
     * be edited. A null name leaves the field as it was, either editable or holding the Omnivore
     * name set in setupWithOrder.
     */
    private void setupWithEmployee()
    {
        String employeeName = HelperMethods.getEmployeeName();
        if (employeeName != null) {
            mServerBorderedInput.enableEditText();
            mServerBorderedInput.setText(employeeName);
            mServerBorderedInput.disableEditText();
        }
    }

    private void fetchAllViews()
    {
        mSendToPhoneContainer = (LinearLayout) findViewById(R.id.bill_info_send_to_phone_container);
        mSendToPhoneCheckbox = (CheckBox) findViewById(R.id.bill_info_send_to_phone_check_box);
    }

    private boolean isSimple = false;

    /**
     * If the starting intent carries the CHECKNUMBERFROMCANCEL extra, its value fills and locks
     * the check field.
     */
    private void setupRestartFlowForRetail()
    {
        Intent intent = getIntent();
        if (intent.hasExtra("CHECKNUMBERFROMCANCEL")) {
            String checkNumber = intent.getStringExtra("CHECKNUMBERFROMCANCEL");
            mCheckBorderedInput.setText(checkNumber);
            mCheckBorderedInput.disableEditText();
        }
    }

    /**
     * With an order present, the check field is locked to the order id and the payment field to
     * the formatted pending amount. The server field is locked to the stored Omnivore employee
     * name only when that preference is on. The table field is locked only if the order has a
     * table number.
     */
    private void setupWithOrder()
    {
        DriveCXOrder order = mOrderDataSingleton.getDriveCXOrder();
        if (order != null) {
            mCheckBorderedInput.setText(order.getOrderId());
            mCheckBorderedInput.disableEditText();

            String orderPendingAmount = PaymentHelperMethods.formattedAmountWithFloat(order.getPendingAmount());

            DCXSharedPreferences sharedPreferences = new DCXSharedPreferences(mContext);

            if (sharedPreferences.getIsOmnivoreAndPOSEnabled()) {
                mServerBorderedInput.setText(sharedPreferences.getOmnivoreEmployeeName());
                mServerBorderedInput.disableEditText();
            }

            if (order.getTableNumber() != null) {
                mTableBorderedInput.setText(order.getTableNumber());
                mTableBorderedInput.disableEditText();
            } else {
                isSimple = true;
                mTableBorderedInput.setKeyboardActionToCloseKeyboard();
            }

            mPaymentBorderedInput.setText(orderPendingAmount);
            mPaymentBorderedInput.disableEditText();
        } else {
            isSimple = true;
        }
    }

    private void setupBorderedEditTexts()
    {
        mServerBorderedInput = (BorderedEditTextWidget) findViewById(R.id.bill_info_server_bordered_input);
        mCheckBorderedInput = (BorderedEditTextWidget) findViewById(R.id.bill_info_check_bordered_input);
        mTableBorderedInput = (BorderedEditTextWidget) findViewById(R.id.bill_info_table_bordered_input);
        mPaymentBorderedInput = (BorderedEditTextWidget) findViewById(R.id.bill_info_payment_bordered_input);

        // The watcher is attached right after lookup, before any setup step writes text into the
        // field.
        mPaymentBorderedInput.setTextWatcher(mPaymentTextWatcher);
    }

    /**
     * Treats the typed digits as cents. It strips "$", "," and "." and divides by 100. Typing 4
     * after "$1.23" gives "1234", which becomes "$12.34"; deleting from "$12.34" gives "123",
     * which becomes "$1.23". The watcher removes itself first so its own setText does not re-enter
     * this method.
     */
    private TextWatcher mPaymentTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

            mPaymentBorderedInput.removeTextWatcher(mPaymentTextWatcher);

            String enteredAmount;
            HelperMethods.limitPaymentInput(mPaymentBorderedInput);


            DriveCXOrder order = mOrderDataSingleton.getDriveCXOrder();

            enteredAmount = mPaymentBorderedInput.getInputText();

            // Empty text, a lone ".", or "$0.0" clears the field instead of formatting it.
            if (enteredAmount.length() != 0 && !enteredAmount.equals(".") && !enteredAmount.equals("$0.0")) {
                enteredAmount = enteredAmount.replaceAll("[$,.]", "");
                double itemPrice = Double.parseDouble(enteredAmount);

                String text = NumberFormat.getCurrencyInstance(Locale.US).format((itemPrice / 100));
                mPaymentBorderedInput.setText(text);

                // The taxes/fees label is refreshed on each accepted amount change.
                setupTaxesAndFeesTextView(order);

                // Reattached only after the formatted text is in place, and the cursor is moved to
                // the end so further digits append.
                mPaymentBorderedInput.setTextWatcher(mPaymentTextWatcher);
                mPaymentBorderedInput.setSelectionToEnd();
            } else {
                resetPaymentInput();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Clears the field while the watcher is still detached, then reattaches it, so the clear
     * itself does not trigger another pass.
     */
    private void resetPaymentInput() {
        mPaymentBorderedInput.setText("");
        mPaymentBorderedInput.setTextWatcher(mPaymentTextWatcher);
    }

    /**
     * Acts only when POS connection is on and an order exists. The label shows tax plus fees when
     * the sum is positive and is hidden otherwise. In every other case the label is left as the
     * layout set it.
     */
    private void setupTaxesAndFeesTextView(DriveCXOrder order)
    {
        TextView taxFeesLabel = (TextView) findViewById(R.id.bill_info_tax_amount);

        DCXSharedPreferences sharedPreferences = new DCXSharedPreferences(mContext);
        if (sharedPreferences.getConnectToPos() && order != null) {
            Float taxes = order.getTax();
            Float fees = order.getFees();

            Float total = taxes + fees;

            if (total > 0f) {
                taxFeesLabel.setText("Taxes/Fees: $" + PaymentHelperMethods.formattedAmountWithFloat(total));
                taxFeesLabel.setVisibility(View.VISIBLE);
            } else {
                taxFeesLabel.setVisibility(View.GONE);
            }
        }
    }

    private void setupIndustrySpecificView()
    {
        // Non-restaurant businesses get no table field. The server and check labels come from the
        // business category in the stored survey configuration.
        if (!HelperMethods.isRestaurant(mContext)) {
            mTableBorderedInput.setVisibility(View.GONE);
        }

        String serverPlaceholderText = HelperMethods.getServerLabel(SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext).getBusinessCategory());
        String checkPlaceholderText = HelperMethods.getCheckLabel(SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext).getBusinessCategory());

        mServerBorderedInput.setLabelText(serverPlaceholderText);
        mServerBorderedInput.setPlaceholderText(serverPlaceholderText);

        mCheckBorderedInput.setLabelText(checkPlaceholderText);
        mCheckBorderedInput.setPlaceholderText(checkPlaceholderText);
    }

    /**
     * The checkbox itself is not clickable, so taps land on its container, which flips the box and
     * mirrors the new state into the singleton. Both ALWAYS modes fix the value and hide the
     * container, so it can't be changed. Any other mode starts unchecked with false.
     */
    private void setupSendToPhoneCheckbox()
    {

        mSendToPhoneCheckbox.setClickable(false);

        DCXSharedPreferences sharedPreferences = new DCXSharedPreferences(mContext);
        switch (sharedPreferences.getSendCommentCardToPhoneEnumValue()) {
            case ALWAYS_COMPLETE_ON_DEVICE: {
                mOrderDataSingleton.setSendCommentToPhone(false);
                mSendToPhoneContainer.setVisibility(View.GONE); // HIDE
                break;
            }
            case ALWAYS_SEND_TO_PHONE: {
                mOrderDataSingleton.setSendCommentToPhone(true);
                mSendToPhoneContainer.setVisibility(View.GONE); // HIDE
                break;
            }
            default: {
                mSendToPhoneCheckbox.setChecked(false);
                mOrderDataSingleton.setSendCommentToPhone(false);
                break;
            }
        }

        mSendToPhoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendToPhoneCheckbox.setChecked(!mSendToPhoneCheckbox.isChecked());
                mOrderDataSingleton.setSendCommentToPhone(mSendToPhoneCheckbox.isChecked());
            }
        });
    }

    private void setupTestAmounts()
    {
        mServerBorderedInput.setValue(3431f);
        mCheckBorderedInput.setValue(6156f);
        mPaymentBorderedInput.setValue(43.11f);
    }

    /**
     * Takes a View so the layout can bind it as an onClick handler.
     */
    public void submitBillInfo(View view)
    {
        boolean isValidServer = mServerBorderedInput.isValid();
        boolean isValidTable = true;

        SurveyConfigurationModel survey = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext);
        boolean isFullService = survey.getRestaurantType() != null && survey.getRestaurantType().equals("Full Service");

        DCXSharedPreferences sharedPreferences = new DCXSharedPreferences(mContext);

        // The table must be filled only for a full-service restaurant type with the table field
        // visible and POS connection on. Otherwise it counts as valid.
        if (isFullService && mTableBorderedInput.getVisibility() == View.VISIBLE && sharedPreferences.getConnectToPos()) {
            isValidTable = mTableBorderedInput.isValid();
        }

        boolean isValidPayment = mPaymentBorderedInput.isValid();

        if (isValidServer && isValidTable && isValidPayment) {
            mErrorConatiner.setVisibility(View.GONE);

            mProgressLayout.setVisibility(View.VISIBLE);

            // Stored even when the table field is hidden, in which case it holds that field's text
            // as is.
            mOrderDataSingleton.setTableNumber(mTableBorderedInput.getInputText());

            String totalPayment = mPaymentBorderedInput.getInputText();
            // Drops the leading "$" the watcher writes, then the commas, so "$1,234.56" becomes
            // "1234.56" before conversion to float.
            totalPayment = totalPayment.substring(1);
            totalPayment = totalPayment.replace(",", "");

            mOrderDataSingleton.setTotalPayment(PaymentHelperMethods.convertStringToFloat(totalPayment));

            // Without POS connection, a Clover order is created first and PaymentFlow starts from
            // its callback. With POS connection, the flow starts on the order already in the
            // singleton.
            if (!sharedPreferences.getConnectToPos()){
                createCloverOrder(mTableBorderedInput.getInputText(), mCheckBorderedInput.getInputText());
            } else {
                PaymentFlow.startFlowSelected(this);
            }

        } else {
            // Only the first failing field's message is shown, checked in the order server, table,
            // payment.
            if (!isValidServer) {
                mErrorLabel.setText("Input a Server");
            } else if (!isValidTable){
                mErrorLabel.setText("Input a Table Number");
            } else if (!isValidPayment){
                mErrorLabel.setText("Input a Payment Amount");
            }

            mErrorConatiner.setVisibility(View.VISIBLE);
        }
    }


    // >-----------------------------------------------------------------------------------------
    // <!--- CREATE CLOVER ORDER CALLS --------------------------------------->
    private void createCloverOrder(String tableNumber, String checkNumber)
    {
        if (!HelperMethods.checkWifiLevel(this)) {
            return;
        }

        /// Determine which method to use
        AppSingleton appSingleton = AppSingleton.getInstance();
        // On-US devices use the Clover SDK task chain. Others use the REST call with the stored
        // total converted to a long amount.
        if (appSingleton.isItOnUS()) {
            createCloverOrderWithSDK(tableNumber, checkNumber);
        } else {
            long amount = PaymentHelperMethods.convertFloatToLong(mOrderDataSingleton.getTotalPayment());
            createCloverOrderWithAPI(tableNumber, checkNumber, amount);
        }
    }

    private void createCloverOrderWithAPI(String tableNumber, String checkNumber, long amount)
    {
        CloverOrder.createSingleCloverOrder(this, tableNumber, checkNumber, amount, new retrofit2.Callback<CloverOrder>() {
            @Override
            public void onResponse(Call<CloverOrder> call, Response<CloverOrder> response) {
                // A null body, as Retrofit returns for an unsuccessful status, is treated as an
                // API error and ends the attempt.
                CloverOrder cloverOrder = response.body();
                if (cloverOrder == null) {
                    mProgressLayout.setVisibility(View.GONE);
                    HelperMethods.showAPICallErrorToast(mContext);
                    return;
                }
                DCXLog.d(mContext, "ORDER HAS BEEN CREATED BY API METHOD", new Gson().toJson(cloverOrder));
                // The created order is converted and stored in the singleton before the payment
                // flow starts.
                DriveCXOrder order = HelperMethods.convertCloverOrderToDriveCXOrder(cloverOrder);
                mOrderDataSingleton.setDriveCXOrder(order);
                PaymentFlow.startFlowSelected(BillInfoActivity.this);
            }

            @Override
            public void onFailure(Call<CloverOrder> call, Throwable t) {
                // The payment flow is not started; the overlay gives way to the connection error.
                DCXLog.i(mContext, "ORDER CANNOT BE CREATED", t.toString());
                mProgressLayout.setVisibility(View.GONE);
                HelperMethods.showConnectionErrorToast(mContext);
            }
        });
    }

    private void createCloverOrderWithSDK(String tableNumber, String checkNumber) {
        // The SDK chain runs CreateOrderAsyncTask, then AssignLineItem, then FetchOrderAsyncTask,
        // and each onPostExecute starts the next. This connector is disconnected at the end of the
        // chain, or when no order comes back.
        mOrderConnector = new OrderConnector(this, account, null);
        mOrderConnector.connect();
        new CreateOrderAsyncTask().execute(tableNumber, checkNumber);
    }

    private void setupCancelButton()
    {
        Button cancelButton = (Button) findViewById(R.id.footer_cancel_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent navigationActivity = new Intent(mContext, caltevik.drivecx.com.SetupScreens.MainNavigationActivity.class);
                startActivity(navigationActivity);
            }
        });
    }

    // >-----------------------------------------------------------------------------------------
    // <!--- CLOVER SDK ---------------------------------------------------->
    private class CreateOrderAsyncTask extends AsyncTask<String, Void, Order>
    {
        /**
         * Builds an empty order whose note is a JSON object. checkNumber is always set;
         * tableNumber is set only when non-empty. Table "" with check "42" gives
         * {"checkNumber":"42"}; table "7" adds "tableNumber":"7".
         */
        @Override
        protected Order doInBackground(String... params)
        {
            String tableNumber = params[0];
            String checkNumber = params[1];

            Order emptyOrder = new Order();

            JSONObject orderDetails = new JSONObject();
            if (!tableNumber.equals(""))
            {
                try
                {
                    orderDetails.put("tableNumber", tableNumber);
                } catch (JSONException e)
                {
                    DCXLog.e(BillInfoActivity.this, e);
                }
            }

            try
            {
                orderDetails.put("checkNumber", checkNumber);
            } catch (JSONException e)
            {
                DCXLog.e(BillInfoActivity.this, e);
            }
            emptyOrder.setNote(orderDetails.toString());

            Order result;

            try
            {
                // On failure this returns null, and onPostExecute ends the chain with the error.
                result = mOrderConnector.createOrder(emptyOrder);
            } catch (Exception e)
            {
                DCXLog.e(BillInfoActivity.this, e);
                result = null;
            }
            return result;
        }

        @Override
        protected final void onPostExecute(Order order)
        {
            // The chain stops here on a null order, so the connector is disconnected at this point
            // rather than in FetchOrderAsyncTask.
            if (order == null) {
                mOrderConnector.disconnect();
                mProgressLayout.setVisibility(View.GONE);
                HelperMethods.showAPICallErrorToast(mContext);
                return;
            }
            new AssignLineItem().execute(order);
        }
    }

    /**
     * Fetches the current employee on a background thread, logging any exception and returning
     * null. onPostExecute stores the result, even null, in AppSingleton and then refreshes the
     * server field.
     */
    private class EmployeeAsyncTask extends AsyncTask<Void, Void, Employee>
    {
        @Override
        protected final Employee doInBackground(Void... args)
        {
            Employee result = null;
            try
            {
                result = mEmployeeConnector.getEmployee();
                Log.i("CreateOrder", "Employee");
            } catch (Exception e)
            {
                DCXLog.e(BillInfoActivity.this, e);
            }
            return result;
        }

        @Override
        protected final void onPostExecute(Employee employee)
        {
            Log.i("EmployeeAsyncTask", "onPostExecute");
            AppSingleton appSingleton = AppSingleton.getInstance();
            appSingleton.setEmployee(employee);

            setupWithEmployee();

        }

    }


    /**
     * Adds one custom line item named "Payment Item", priced at the stored total, with unit
     * quantity and tax rates set to null. The order is kept in a field so onPostExecute can fetch
     * it again by id.
     */
    private class AssignLineItem extends AsyncTask<Order, Void, LineItem>
    {
        private Order order;

        @Override
        protected LineItem doInBackground(Order... params)
        {
            order = params[0];

            LineItem result;

            LineItem emptyItem = new LineItem();
            emptyItem.setName("Payment Item");
            emptyItem.setPrice(PaymentHelperMethods.convertFloatToLong(mOrderDataSingleton.getTotalPayment()));

            emptyItem.setUnitQty(null);
            emptyItem.setTaxRates(null);

            try
            {
                result = mOrderConnector.addCustomLineItem(order.getId(), emptyItem, true);

            } catch (Exception e)
            {
                DCXLog.e(BillInfoActivity.this, "Error on BillInfoActivity AssignLineItem doInBackground", e);
                result = null;
            }
            return result;
        }

        @Override
        protected final void onPostExecute(LineItem lineItem) {
            // Runs whether or not the line item was added; a failed add leaves lineItem null and
            // the order is still fetched.
            new FetchOrderAsyncTask().execute(order.getId());
        }
    }

    /**
     * Re-reads the order by id so the stored copy includes the added line item.
     */
    private class FetchOrderAsyncTask extends AsyncTask<String, Void, Order>
    {
        @Override
        protected final Order doInBackground(String... params)
        {
            Order result;

            String id = params[0];
            try
            {
                result = mOrderConnector.getOrder(id);
            } catch (Exception e)
            {
                DCXLog.e(BillInfoActivity.this, e);
                result = null;
            }
            return result;
        }

        @Override
        protected final void onPostExecute(Order order)
        {
            // Disconnects before checking the result, so the connector is released on both
            // outcomes of this last step.
            mOrderConnector.disconnect();
            if (order == null) {
                mProgressLayout.setVisibility(View.GONE);
                HelperMethods.showAPICallErrorToast(mContext);
                return;
            }

            // The fetched order is converted and stored in the singleton before the payment flow
            // starts.
            DriveCXOrder myOrder = HelperMethods.convertCloverOrderToDriveCXOrder(order);
            mOrderDataSingleton.setDriveCXOrder(myOrder);
            PaymentFlow.startFlowSelected(BillInfoActivity.this);
        }
    }
}
