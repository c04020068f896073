/*
 * Shows one server's sales summary for the report period and prints it on the Clover printer. Each
 * resume clears the report totals and the list, then loads orders. Omnivore setups load tickets.
 * Clover setups first resolve the current employee on a background task, then call the orders API
 * with that employee's id. Every loaded order passes through reportOrder into the shared
 * FlashReportController, whose totals feed the on-screen sales total and both print layouts. The
 * displayed list, the printed bill list and the SDK order list are refilled together by each
 * fetch, and mLock gates loads started by scrolling to the end of the list.
 */
package caltevik.drivecx.com.Report.View.Activities;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.v1.merchant.Merchant;
import com.clover.sdk.v1.merchant.MerchantAddress;
import com.clover.sdk.v1.printer.job.ImagePrintJob;
import com.clover.sdk.v1.printer.job.PrintJob;
import com.clover.sdk.v1.printer.job.StaticBillPrintJob;
import com.clover.sdk.v1.printer.job.TextPrintJob;
import com.clover.sdk.v1.printer.job.ViewPrintJob;
import com.clover.sdk.v3.employees.Employee;
import com.clover.sdk.v3.employees.EmployeeConnector;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.order.OrderConnector;

import caltevik.drivecx.com.API.CloverOrders.CloverOrder;
import caltevik.drivecx.com.API.CloverOrders.CloverOrders;
import caltevik.drivecx.com.API.Omnivore.Ticket.RetrieveAllTicketsModel;
import caltevik.drivecx.com.API.Omnivore.Ticket.RetrievedAllTicketsInterface;
import caltevik.drivecx.com.API.Omnivore.Ticket.Ticket;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.CreateOrder.CloverCreateOrderActivity;
import caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreCreateOrderActivity;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.OpenOrders.OrderSelectedInterface;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Report.Bloc.Controllers.FlashReportController;
import caltevik.drivecx.com.Report.Entities.FlashReportEntity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Must run on a device with a Clover account; onResume closes the screen with a toast when none is
 * found.
 */
public class ViewFlashReportActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private ViewFlashReportRecyclerAdapter mViewFlashReportRecyclerAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Every converted Clover order from the last API response, collected before the non-POS
     * paid-order filter is applied.
     */
    private ArrayList<DriveCXOrder> mAllOrders = new ArrayList<>();
    /**
     * The same list instance is handed to the adapter in resetFetchedOrders, so it is only cleared
     * and refilled in place, never reassigned; the adapter is notified after each refill.
     */
    private ArrayList<DriveCXOrder> mFilteredOrders = new ArrayList<>();
    /**
     * Orders that were added to the report totals; the bill-detail section of both printouts
     * iterates this list.
     */
    private List<DriveCXOrder> mListOfDCXOrders;
    /**
     * SDK Order copies used only by printOrderWithID; on the Clover path this holds every fetched
     * order, including ones the filter dropped from the display.
     */
    private List<Order> mListOfOrders;

    private ProgressBar mProgressBar;
    private TextView mNoOpenOrdersTextView;
    private TextView employeeNameTextView;

    private DCXSharedPreferences mDcxSharedPreferences;
    private Boolean mIsPOSEnabled;
    private boolean isOmnivore;

    /**
     * When either flag is true, reaching the bottom of the list does not start another fetch;
     * mLock is set before a scroll-triggered fetch and again after a fetch completes, and
     * resetFetchedOrders clears both.
     */
    private Boolean mStopSearching = false;
    private Boolean mLock = false;

    private Context mContext;

    /**
     * Lets the anonymous OrderSelectedInterface start activities and flows with this activity as
     * the context.
     */
    private AppCompatActivity mAppCompatActivity = this;

    /**
     * Report heading from getDateInterval, set on every resume and reused in both printouts.
     */
    private String date;

    /**
     * Filled from Omnivore preferences or from the Clover employee; stays null in the printouts if
     * no employee was found.
     */
    private String employeeName;
    private TextView totalValue;

    /**
     * Cached after the first successful lookup in onResume and used to create the Clover
     * connectors.
     */
    private Account account;

    /**
     * Both connectors are rebuilt on each Clover fetch by connect(), which disconnects the
     * previous pair first.
     */
    private OrderConnector orderConnector;
    private EmployeeConnector mEmployeeConnector;


    /**
     * Accumulates counts and amounts across reportOrder calls; onResume resets it so a reload does
     * not add orders on top of the previous totals.
     */
    FlashReportController flashReportController = new FlashReportController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_flash_report);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Server summary report");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mContext = this;
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mDcxSharedPreferences = new DCXSharedPreferences(mContext);
        // The POS flag decides whether Clover orders are filtered to paid non-POS orders; the
        // Omnivore flag picks which backend fetchOrders uses.
        mIsPOSEnabled = mDcxSharedPreferences.getConnectToPos();
        isOmnivore = mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled();
        // Only installs the layout manager and scroll listener; the adapter is created later in
        // resetFetchedOrders during onResume.
        setupRecyclerView();
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        mNoOpenOrdersTextView = (TextView) findViewById(R.id.no_open_orders_text_view);
        mNoOpenOrdersTextView.setVisibility(View.GONE);
        employeeNameTextView = findViewById(R.id.server_name);
        totalValue = findViewById(R.id.total_value);
    }

    private void setupRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Load orders when the list is scrolled to the bottom
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down. mLock is
                // set before fetching so the stream of scroll events during loading cannot start a
                // second request.
                if (!recyclerView.canScrollVertically(1) && !mStopSearching && !mLock) {
                    mLock = true;
                    fetchOrders();
                }
            }
        });
    }

    /**
     * Does nothing unless HelperMethods.checkWifiLevel returns true, so no request is made and the
     * progress bar stays hidden in that case.
     */
    private void fetchOrders() {
        if (HelperMethods.checkWifiLevel(this)) {
            if (isOmnivore) {
                employeeName = new DCXSharedPreferences(this).getOmnivoreEmployeeName();
                employeeNameTextView.setText(employeeName);
                fetchOmnivoreTickets();
            } else {
                connect();
            }
        }
    }

    /**
     * Every menu item, the up arrow included, opens the main navigation screen; returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, MainNavigationActivity.class));
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        mProgressBar.setVisibility(View.GONE);
        date = getDateInterval();
        TextView tv = findViewById(R.id.txt_date);
        tv.setText(date);


        // Totals must be cleared before the fetch below, because reportOrder only ever adds to
        // them.
        flashReportController.resetReportValues();

        resetFetchedOrders();
        // An account that was already resolved is reused; otherwise the lookup runs once and its
        // failure ends the activity before any fetch starts.
        if (account == null) {
            account = CloverAccount.getAccount(this);
            if (account == null) {
                Toast.makeText(this, "no account", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        fetchOrders();
    }

    /**
     * Returns the heading shown in txt_date and copied into both printed reports.
     */
    public String getDateInterval() {
        Date d = new Date();
        int month = d.getMonth() + 1;
        String day = (d.getDate() < 10) ? "0" + d.getDate() : "" + d.getDate();
        String montharr = (month < 10) ? "0" + month : "" + month;
        String year = (d.getYear() - 100 < 10) ? "0" + (d.getYear() - 100) : "" + (d.getYear() - 100);


        Date d2 = new Date();
        int m2 = d2.getMonth() + 1;
        d2.setDate(d2.getDate() - 1);
        String day2 = (d2.getDate() < 10) ? "0" + d2.getDate() : "" + d2.getDate();
        String month2 = (m2 < 10) ? "0" + m2 : "" + m2;
        String year2 = (d2.getYear() - 100 < 10) ? "0" + (d2.getYear() - 100) : "" + (d2.getYear() - 100);

        return "Report date: Last 24 hours";
    }

    /**
     * Unlocks scroll-triggered loading, empties both order lists and binds a fresh adapter to
     * mFilteredOrders, so anything still on screen disappears until the fetch below completes.
     */
    private void resetFetchedOrders() {
        mLock = false;
        mStopSearching = false;
        mAllOrders.clear();
        mFilteredOrders.clear();
        boolean isPayAtTable = false;
        // Pay-at-table mode is passed to the adapter as a flag, together with the stored business
        // category and both POS flags.
        if (mDcxSharedPreferences.getPayOrOrderAtTable().equals(DCXSharedPreferences.PayAtTableOrOrderAtTable.PAY_AT_TABLE)) {
            isPayAtTable = true;
        }
        mViewFlashReportRecyclerAdapter = new ViewFlashReportRecyclerAdapter(mFilteredOrders,
                mOrderSelectedInterface,
                SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext).getBusinessCategory(),
                mIsPOSEnabled,
                mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled(),
                isPayAtTable);
        mRecyclerView.setAdapter(mViewFlashReportRecyclerAdapter);
    }

    /**
     * The Clover chain runs connect, then fetchCloverEmployee, then EmployeeAsyncTask, then
     * fetchCloverOrdersByAPI. Nothing happens if the account is still null.
     */
    private void connect() {
        // Releases any connectors from an earlier fetch before new ones are created, so only one
        // pair is bound at a time.
        disconnect();

        if (account != null) {
            mEmployeeConnector = new EmployeeConnector(this, account, null);
            orderConnector = new OrderConnector(this, account, null);
            mEmployeeConnector.connect();
            orderConnector.connect();
            fetchCloverEmployee();
        }
    }

    /**
     * Safe to call repeatedly; each connector is disconnected once and then nulled.
     */
    private void disconnect() {
        if (orderConnector != null) {
            orderConnector.disconnect();
            orderConnector = null;
        }
        if (mEmployeeConnector != null) {
            mEmployeeConnector.disconnect();
            mEmployeeConnector = null;
        }
    }


    /**
     * Get the current employee, then fetch the Clover orders
     */
    private void fetchCloverEmployee() {

        // Posted to the UI thread, so the spinner shows even if this is reached from a non-UI
        // caller.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
                mNoOpenOrdersTextView.setVisibility((View.GONE));
            }
        });

        // getEmployee is a blocking connector call, so it runs in doInBackground instead of on the
        // main thread.
        EmployeeAsyncTask task = new EmployeeAsyncTask();
        task.execute();
    }

    /**
     * Omnivore path: tickets come from RetrieveAllTicketsModel, and every ticket is counted and
     * shown, without the paid-order filter used for Clover.
     */
    private void fetchOmnivoreTickets() {
        mProgressBar.setVisibility(View.VISIBLE);
        mListOfDCXOrders = new ArrayList<DriveCXOrder>();
        mListOfOrders = new ArrayList<Order>();
        mFilteredOrders.clear();
        RetrieveAllTicketsModel retrieveAllTicketsModel = new RetrieveAllTicketsModel();
        retrieveAllTicketsModel.retrieveTicketsToReport(mContext, new RetrievedAllTicketsInterface() {
            @Override
            public void retrievedAllTickets(List<Ticket> listOfTickets, Boolean hasPreviousUnpaidTickets) {
                // The callback can arrive after the user has left; once finishing, the views and
                // lists are not touched.
                if (isFinishing()) {
                    return;
                }
                mLock = false;
                List<DriveCXOrder> listOfDriveCXOrders = new ArrayList<>();
                for (Ticket ticket : listOfTickets) {
                    DriveCXOrder driveCXOrder = HelperMethods.convertOmnivoreTicketToDriveCXOrder(ticket);
                    reportOrder(driveCXOrder);
                    listOfDriveCXOrders.add(driveCXOrder);
                    // Each ticket is also converted to an SDK Order so printOrderWithID can print
                    // Omnivore bills through the same Clover print job.
                    mListOfOrders.add(HelperMethods.convertDCXOrderToSdkOrder(driveCXOrder));
                    mListOfDCXOrders.add(driveCXOrder);
                }

                // Runs once after all tickets have been added, so derived values such as the
                // overall total reflect the whole batch.
                flashReportController.calculateTotals();

                FlashReportEntity flashReportEntity = flashReportController.getFlashReportEntity();


                totalValue.setText("Sales total: $" + PaymentHelperMethods.formattedAmountWithFloat(flashReportEntity.getTotal()));
                mFilteredOrders.addAll(listOfDriveCXOrders);

                // notifyDataSetChanged on the next line redraws the whole list regardless of the
                // inserted-range call.
                mViewFlashReportRecyclerAdapter.notifyItemRangeInserted(mFilteredOrders.size(), listOfDriveCXOrders.size());
                mViewFlashReportRecyclerAdapter.notifyDataSetChanged();
                mProgressBar.setVisibility(View.GONE);
                mLock = true;
            }
        });
    }

    /**
     * Tax, tip, refund, cash, credit, debit and other amounts are only passed on when greater than
     * zero, so a zero or negative value adds nothing to that bucket. For example, tax 1.5, tip 0
     * and cash 20 call addTax and addCash but not addTip.
     */
    private void reportOrder(DriveCXOrder driveCXOrder) {
        if (driveCXOrder.getTax() > 0.0f)
            flashReportController.addTax(driveCXOrder.getTax());
        if (driveCXOrder.getTipAmount() > 0.0f)
            flashReportController.addTip(driveCXOrder.getTipAmount());
        if (driveCXOrder.getRefundAmount() > 0.0f)
            flashReportController.addRefund(driveCXOrder.getRefundAmount());


        if (driveCXOrder.getCashAmount() > 0.0f)
            flashReportController.addCash(driveCXOrder.getCashAmount());
        if (driveCXOrder.getCreditAmount() > 0.0f)
            flashReportController.addCredit(driveCXOrder.getCreditAmount());
        if (driveCXOrder.getDebitAmount() > 0.0f)
            flashReportController.addDebit(driveCXOrder.getDebitAmount());

        if (driveCXOrder.getAnotherAmount() > 0.0f)
            flashReportController.addAnother(driveCXOrder.getAnotherAmount());

        // Unlike the other buckets, every order counts as a sale, whatever its total.
        flashReportController.addSale(driveCXOrder.getTotal());
    }

    /**
     * Resolves the logged-in Clover employee off the main thread and then continues the chain into
     * fetchCloverOrders on the UI thread.
     */
    private class EmployeeAsyncTask extends AsyncTask<Void, Void, Employee> {

        @Override
        protected final Employee doInBackground(Void... voids) {
            Employee employee = null;
            try {
                // Any exception is logged and the task returns null, so the order fetch still
                // runs, just without an employee filter.
                employee = mEmployeeConnector.getEmployee();
            } catch (Exception e) {
                DCXLog.e(ViewFlashReportActivity.this, e);
            }
            return employee;
        }

        @Override
        protected final void onPostExecute(Employee employee) {
            // The employee is stored in AppSingleton even when it is null; the API call below
            // reads its id from there.
            AppSingleton.getInstance().setEmployee(employee);
            if (employee != null) {
                employeeName = employee.getName();
                employeeNameTextView.setText(employeeName);
            }
            // Always continues to the order fetch, whether or not an employee was found.
            fetchCloverOrders();
        }
    }

    private void fetchCloverOrders() {
        fetchCloverOrdersByAPI();
    }

    /**
     * Starts from empty lists so a repeated fetch replaces the previous results instead of
     * appending to them.
     */
    private void fetchCloverOrdersByAPI() {
        mListOfOrders = new ArrayList<Order>();
        mListOfDCXOrders = new ArrayList<DriveCXOrder>();
        mAllOrders.clear();
        mFilteredOrders.clear();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
                mNoOpenOrdersTextView.setVisibility((View.GONE));
            }
        });

        // Passes the employee id when one is known and null otherwise; the request and its
        // callback are handled by CloverOrders.
        CloverOrders.getFlashReportCloverOrders(ViewFlashReportActivity.this,
                AppSingleton.getInstance().getEmployee() != null ? AppSingleton.getInstance().getEmployee().getId() : null, new retrofit2.Callback<CloverOrders>() {
                    @Override
                    public void onResponse(Call<CloverOrders> call, Response<CloverOrders> response) {
                        // An error status has no body; it is handled as a failure.
                        if (response.body() == null) {
                            mProgressBar.setVisibility(View.GONE);
                            // Routes a body-less response into the same logging path as a network
                            // failure, with the HTTP status message as the error text.
                            onFailure(call, new Exception(response.message()));
                            return;
                        }
                        // All orders are converted twice: to DriveCXOrder for the report and list,
                        // and to an SDK Order for single-bill printing.
                        List<CloverOrder> listOfCloverOrders = response.body().getElements();
                        List<DriveCXOrder> listOfDriveCXOrders = new ArrayList<>();
                        for (CloverOrder cloverOrder : listOfCloverOrders) {
                            DriveCXOrder driveCXOrder = HelperMethods.convertCloverOrderToDriveCXOrder(cloverOrder);
                            mListOfOrders.add(HelperMethods.convertApiOrderToSdkOrder(cloverOrder));
                            listOfDriveCXOrders.add(driveCXOrder);
                        }

                        mAllOrders.addAll(listOfDriveCXOrders);
                        // With POS enabled, every returned order is counted and shown; without it,
                        // only the orders kept by getPaidNonPOSOrders are.
                        if (!mIsPOSEnabled) {
                            // not pos so filter orders to only paid orders
                            listOfDriveCXOrders = getPaidNonPOSOrders(listOfDriveCXOrders);
                        }


                        // Only the orders that survived filtering reach the totals and the
                        // printable bill list.
                        for (DriveCXOrder driveCXOrder : listOfDriveCXOrders) {
                            reportOrder(driveCXOrder);
                            mListOfDCXOrders.add(driveCXOrder);
                        }

                        flashReportController.calculateTotals();

                        FlashReportEntity flashReportEntity = flashReportController.getFlashReportEntity();


                        totalValue.setText("Sales total: $" + PaymentHelperMethods.formattedAmountWithFloat(flashReportEntity.getTotal()));
                        // The filtered orders are appended to the adapter's backing list and then
                        // announced to the adapter.
                        mFilteredOrders.addAll(listOfDriveCXOrders);

                        mViewFlashReportRecyclerAdapter.notifyItemRangeInserted(mFilteredOrders.size(), listOfDriveCXOrders.size());
                        mViewFlashReportRecyclerAdapter.notifyDataSetChanged();
                        mProgressBar.setVisibility(View.GONE);
                        mLock = true;
                    }

                    @Override
                    public void onFailure(Call<CloverOrders> call, Throwable t) {
                        // Only logs; the list stays empty and the total text is not updated.
                        t.printStackTrace();
                        DCXLog.e(ViewFlashReportActivity.this, "Error on fetchOrdersByAPI onFailure", t.getMessage());
                    }
                });
    }

    /**
     * Keeps an order only when its pending amount equals 0.0f, it has at least one item and its
     * first item is named "Payment Item" or "Manual Transaction". For example, a fully paid order
     * whose first item is "Burger" is dropped, and one still owing 5.0 is dropped whatever its
     * items.
     */
    private List<DriveCXOrder> getPaidNonPOSOrders(List<DriveCXOrder> listOfCloverOrders) {
        List<DriveCXOrder> tempListOfDriveCXOrders = new ArrayList<>();

        for (DriveCXOrder driveCXOrder : listOfCloverOrders) {
            Float pendingAmount = driveCXOrder.getPendingAmount();

            //add only paid orders that have items
            if (pendingAmount.equals(0.0f) && driveCXOrder.getListOfDriveCXMenuItems().size() != 0) {
                if (pendingAmount < 0.0f) continue;
                // Only the first item's name is checked; items after it do not affect the
                // decision.
                String driveCXMenuItemName = driveCXOrder.getListOfDriveCXMenuItems().get(0).getName();
                if (!mIsPOSEnabled &&
                        (driveCXMenuItemName.equals("Payment Item") || driveCXMenuItemName.equals("Manual Transaction"))) {
                    tempListOfDriveCXOrders.add(driveCXOrder);
                }
            }
        }
        return tempListOfDriveCXOrders;
    }


    /**
     * Tapping an order hands it to PaymentFlow; the add-items action opens the create-order screen
     * for the order's POS type with the order id as the "SELECTED_ORDER_ID" extra.
     */
    private OrderSelectedInterface mOrderSelectedInterface = new OrderSelectedInterface() {
        @Override
        public void didSelectOrder(DriveCXOrder driveCXOrder) {
            PaymentFlow.showBillInfoScreenOrProceedToFlow(mAppCompatActivity, driveCXOrder);
        }

        @Override
        public void didSelectAddItems(DriveCXOrder driveCXOrder) {
            Intent intent;
            // Every POS type other than OMNIVORE opens the Clover create-order screen.
            if (driveCXOrder.getPosType().equals(DriveCXOrder.POSType.OMNIVORE))
                intent = new Intent(mAppCompatActivity, OmnivoreCreateOrderActivity.class);
            else
                intent = new Intent(mAppCompatActivity, CloverCreateOrderActivity.class);
            intent.putExtra("SELECTED_ORDER_ID", driveCXOrder.getOrderId());
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    };


    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling that finishes this activity does not
        // run; back opens the main navigation screen on top instead.
        startActivity(new Intent(this, MainNavigationActivity.class));
    }

    /**
     * Searches the SDK orders from the last fetch and prints a static bill for each one whose id
     * matches; nothing prints if the id is absent or no fetch has completed.
     */
    public void printOrderWithID(final String cloverOrderId) {
        for(Order order: mListOfOrders){
            if(order.getId().equals(cloverOrderId)) {

                // Looked up on every call; the account field of the activity is not used here.
                final Account account = CloverAccount.getAccount(mContext);
                StaticBillPrintJob stb = (StaticBillPrintJob) new StaticBillPrintJob.Builder().order(order).build();
                stb.print(mContext,account);
            }
        }
    }

    /**
     * Prints the summary as a rendered image of flash_report_template, followed by a text receipt.
     * The text receipt holds the merchant header, the bill details and the total.
     */
    public  void printAllOrdersView(View view) {
        final Account account = CloverAccount.getAccount(mContext);

        List<String> lines = new ArrayList<>();
        Merchant m = AppSingleton.getInstance().getMerchant();
        lines.add(m.getName());
        MerchantAddress address = m.getAddress();
        if(address!=null) {
            String addr = "";

            // Null address parts are skipped. Address1 "A" with address2 "B" gives "A, B", and
            // address2 alone gives ", B".
            if(address.getAddress1()!=null) {
                addr+=address.getAddress1();
            }

            if(address.getAddress2()!=null) {
                addr+=", "+address.getAddress2();
            }

            lines.add(addr);

            // The city, state and zip line is only added when an address exists.
            addr = m.getAddress().getCity()+", "+m.getAddress().getState()+" "+m.getAddress().getZip();
            lines.add(addr);

        }

        FlashReportEntity flashReportEntity = flashReportController.getFlashReportEntity();

        String total_receipts = formatMoney(flashReportEntity.getTotal());

        // Inflated with no parent; its values are set here and it is sized only when the print job
        // lays it out.
        View flashReport = LayoutInflater.from(this).inflate(R.layout.flash_report_template,null);

        TextView serverTextView   = flashReport.findViewById(R.id.server_text_view);
        TextView dateTextView   = flashReport.findViewById(R.id.date_text_view);

        TextView salesCountTextView   = flashReport.findViewById(R.id.sales_count_text_view);
        TextView salesTotalTextView   = flashReport.findViewById(R.id.sales_total_text_view);

        TextView refundsCountTextView   = flashReport.findViewById(R.id.refunds_count_text_view);
        TextView refundsTotalTextView   = flashReport.findViewById(R.id.refunds_total_text_view);

        TextView netCountTextView   = flashReport.findViewById(R.id.net_count_text_view);
        TextView netTotalTextView   = flashReport.findViewById(R.id.net_total_text_view);

        TextView taxCountTextView   = flashReport.findViewById(R.id.tax_count_text_view);
        TextView taxTotalTextView   = flashReport.findViewById(R.id.tax_total_text_view);

        TextView tipsCountTextView   = flashReport.findViewById(R.id.tips_count_text_view);
        TextView tipsTotalTextView   = flashReport.findViewById(R.id.tips_total_text_view);

        TextView total1TextView   = flashReport.findViewById(R.id.total1_text_view);

        TextView cashCountTextView   = flashReport.findViewById(R.id.cash_count_text_view);
        TextView cashTotalTextView   = flashReport.findViewById(R.id.cash_total_text_view);

        TextView creditCountTextView   = flashReport.findViewById(R.id.credit_count_text_view);
        TextView creditTotalTextView   = flashReport.findViewById(R.id.credit_total_text_view);

        TextView debitCountTextView   = flashReport.findViewById(R.id.debit_count_text_view);
        TextView debitTotalTextView   = flashReport.findViewById(R.id.debit_total_text_view);

        TextView othersCountTextView   = flashReport.findViewById(R.id.others_count_text_view);
        TextView othersTotalTextView   = flashReport.findViewById(R.id.others_total_text_view);

        TextView total2TextView   = flashReport.findViewById(R.id.total2_text_view);

        // Both TOTAL RECEIPTS labels show the controller's overall total, not the sum of the
        // payment rows shown above them.
        serverTextView.setText("Server: "+employeeName);
        dateTextView.setText(date);

        salesCountTextView.setText(formatCount(flashReportEntity.getSalesCount()));
        salesTotalTextView.setText(formatMoney(flashReportEntity.getSalesTotal()));

        refundsCountTextView.setText(formatCount(flashReportEntity.getRefundsCount()));
        refundsTotalTextView.setText(formatMoney(flashReportEntity.getRefundsTotal()));

        netCountTextView.setText(formatCount(flashReportEntity.getNetCount()));
        netTotalTextView.setText(formatMoney(flashReportEntity.getNetValue()));

        taxCountTextView.setText(formatCount(flashReportEntity.getTaxesCount()));
        taxTotalTextView.setText(formatMoney(flashReportEntity.getTaxesTotal()));

        tipsCountTextView.setText(formatCount(flashReportEntity.getTipsCount()));
        tipsTotalTextView.setText(formatMoney(flashReportEntity.getTipsTotal()));
        total1TextView.setText("TOTAL RECEIPTS: "+ total_receipts);

        cashCountTextView.setText(formatCount(flashReportEntity.getCashCount()));
        cashTotalTextView.setText(formatMoney(flashReportEntity.getCashAmount()));

        creditCountTextView.setText(formatCount(flashReportEntity.getCreditCount()));
        creditTotalTextView.setText(formatMoney(flashReportEntity.getCreditAmount()));

        debitCountTextView.setText(formatCount(flashReportEntity.getDebitCount()));
        debitTotalTextView.setText(formatMoney(flashReportEntity.getDebitAmount()));

        othersCountTextView.setText(formatCount(flashReportEntity.getAnotherCount()));
        othersTotalTextView.setText(formatMoney(flashReportEntity.getAnotherAmount()));
        total2TextView.setText("TOTAL RECEIPTS: "+ total_receipts);

        // Laid out here at the receipt width; the SDK draws it into the job's image files only
        // off the main thread, so both jobs are built and printed in the background below.
        final ViewPrintJob.Builder vj = new ViewPrintJob.Builder()
                .view(flashReport, ImagePrintJob.MAX_RECEIPT_WIDTH);


        // Each bill takes three lines: the id and amount separated by a tab, then the status text
        // from getStatus, then a blank line.
        for(DriveCXOrder order: mListOfDCXOrders) {
            String amount = formatMoney(order.getTotal());
            lines.add("Bill #:"+order.getOrderId()+"\t"+amount);
            lines.add(getStatus(order));
            lines.add("");
        }

        lines.add("");
        lines.add("");
        lines.add("TOTAL RECEIPTS: "+ total_receipts);

        // Built on the main thread from lines that are already final, then printed alongside the
        // view job below.
        final TextPrintJob tp = (TextPrintJob) new TextPrintJob.Builder()
                .lines(lines)
                .flag(PrintJob.FLAG_REFUND)
                .build();
        // Runs the image job first, then the text job, one after the other on the background
        // thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                vj.build().print(mContext,account);
                tp.print(mContext,account);
                return null;
            }
        }.execute();
    }


    /**
     * Text-only version of the summary, laid out with space-padded columns. The padding assumes
     * two-digit counts, which formatCount supplies for values below 100. It prints on the calling
     * thread, unlike printAllOrdersView.
     */
    public void printAllOrders(View view) {
        final Account account = CloverAccount.getAccount(mContext);

        List<String> lines = new ArrayList<>();
        Merchant m = AppSingleton.getInstance().getMerchant();
        lines.add(m.getName());
        MerchantAddress address = m.getAddress();
        if(address!=null) {
            String addr = "";

            if(address.getAddress1()!=null) {
                addr+=address.getAddress1();
            }

            if(address.getAddress2()!=null) {
                addr+=", "+address.getAddress2();
            }

            lines.add(addr);

            addr = m.getAddress().getCity()+", "+m.getAddress().getState()+" "+m.getAddress().getZip();
            lines.add(addr);

        }

        FlashReportEntity flashReportEntity = flashReportController.getFlashReportEntity();
        String total_receipts = formatMoney(flashReportEntity.getTotal());

        lines.add("");
        lines.add("        DAILY SUMMARY REPORT");
        lines.add("");
        lines.add("Server: "+employeeName);
        lines.add(date);

        lines.add("");
        lines.add("                 BATCH TOTALS");
        lines.add("");
        lines.add("TYPE             COUNT          TOTAL");
        // Each row is the label, the count, and the dollar amount from formatMoney; the spacing
        // differs per label to line up the columns.
        lines.add("Sales                  "+formatCount(flashReportEntity.getSalesCount())+"               "+
                formatMoney(flashReportEntity.getSalesTotal()));
        lines.add("Refunds             "+formatCount(flashReportEntity.getRefundsCount())+"               "+
                formatMoney(flashReportEntity.getRefundsTotal()));
        lines.add("Net                     "+formatCount(flashReportEntity.getNetCount())+"               "+
                formatMoney(flashReportEntity.getNetValue()));
        lines.add("Tax                     "+formatCount(flashReportEntity.getTaxesCount())+"               "+
                formatMoney(flashReportEntity.getTaxesTotal()));

        lines.add("Tips                    "+formatCount(flashReportEntity.getTipsCount())+"               "+
                formatMoney(flashReportEntity.getTipsTotal()));

        lines.add("");

        lines.add("TOTAL RECEIPTS: "+ total_receipts);
        lines.add("");
        lines.add("               PAYMENT TOTALS");
        lines.add("");

        lines.add("CASH                 "+formatCount(flashReportEntity.getCashCount())+"               "+
                formatMoney(flashReportEntity.getCashAmount()));
        lines.add("CREDIT              "+formatCount(flashReportEntity.getCreditCount())+"               "+
                formatMoney(flashReportEntity.getCreditAmount()));
        lines.add("DEBIT                "+formatCount(flashReportEntity.getDebitCount())+"               "+
                formatMoney(flashReportEntity.getDebitAmount()));
        lines.add("OTHERS            "+formatCount(flashReportEntity.getAnotherCount())+"               "+
                formatMoney(flashReportEntity.getAnotherAmount()));
        lines.add("");
        lines.add("TOTAL RECEIPTS: "+ total_receipts);


        lines.add("");
        lines.add("                   BILL DETAILS");
        lines.add("");

        for(DriveCXOrder order: mListOfDCXOrders) {
            String amount = formatMoney(order.getTotal());
            lines.add("Bill #:"+order.getOrderId()+"\t"+amount);
            lines.add(getStatus(order));
            lines.add("");
        }


        lines.add("");
        lines.add("");
        lines.add("TOTAL RECEIPTS: "+ total_receipts);

        TextPrintJob tp = (TextPrintJob) new TextPrintJob.Builder()
                .lines(lines)
                .flag(PrintJob.FLAG_REFUND)
                .build();
        // A single job prints the header, batch totals, payment totals and bill details.
        tp.print(mContext,account);


    }




    /**
     * Pads counts below 10 with one leading zero, so 7 becomes "07"; 10 and above are unchanged,
     * so 12 stays "12".
     */
    String formatCount(int count) {
        String formated = "";
        if(count < 10)
            formated+="0"+count;
        else
            formated+=""+count;

        return formated;
    }

    /**
     * Puts a dollar sign before PaymentHelperMethods' formatting of the amount.
     */
    String formatMoney(Float ammount) {
        String money = "$";
        money+=PaymentHelperMethods.formattedAmountWithFloat(ammount);
        return money;
    }

    /**
     * OPENED maps to "Unpaid" and CANCELLED to "Cancelled". CLOSED maps to "Partially Paid" while
     * any amount is still pending, for example 2.0 left, and to "Paid" otherwise.
     */
    private String getStatus(DriveCXOrder order) {
        switch (order.getDriveCXOrderStatus()) {
            case OPENED:
                return "Unpaid";
            case CLOSED:
                if (order.getPendingAmount() > 0.0f) {
                    return "Partially Paid";
                }
                return "Paid";
            case CANCELLED:
                return "Cancelled";
        }
        // Any status not handled above is printed as "Unpaid".
        return "Unpaid";
    }
}
