package caltevik.drivecx.com.AllOrders;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.v3.employees.Employee;
import com.clover.sdk.v3.employees.EmployeeConnector;

import caltevik.drivecx.com.API.CloverOrders.CloverOrder;
import caltevik.drivecx.com.API.CloverOrders.CloverOrders;
import caltevik.drivecx.com.API.Omnivore.Ticket.RetrieveAllTicketsModel;
import caltevik.drivecx.com.API.Omnivore.Ticket.RetrievedAllTicketsInterface;
import caltevik.drivecx.com.API.Omnivore.Ticket.Ticket;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.CreateOrder.CloverCreateOrderActivity;
import caltevik.drivecx.com.CreateOrder.EnterTableNumberPopup;
import caltevik.drivecx.com.CreateOrder.EnteredTableNumberCallback;
import caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreCreateOrderActivity;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.OpenOrders.OrderSelectedInterface;
import caltevik.drivecx.com.OpenOrders.ViewOpenOrdersActivity;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.PriorityQueue;

import retrofit2.Call;
import retrofit2.Response;

public class ViewAllOrdersActivity extends AppCompatActivity {

    /**
     * Anonymous listeners below use this field because "this" inside them refers to the listener,
     * not the activity.
     */
    private AppCompatActivity mAppCompatActivity = this;

    private String mOrderTimeToSortBy;
    private DCXSharedPreferences mDcxSharedPreferences;

    // initialize the adapter
    private ViewAllOrdersRecyclerAdapter mViewAllOrdersRecyclerAdapter;

    // everything that is shown
    private RecyclerView mRecyclerView;
    private Button mPaymentStatusButton;
    private Button mTableFilerButton;
    private Button mTimeFilterButton;
    private ProgressBar mProgressBar;
    private TextView mNoOpenOrdersTextView;

    private Account account;
    private Context mContext;

    // Only clover
    private EmployeeConnector mEmployeeConnector;

    // for the item being shown
    private ArrayList<DriveCXOrder> mAllOrders = new ArrayList<>();
    private ArrayList<DriveCXOrder> mFilteredOrders = new ArrayList<>();

    // for infinite scroll
    private LinearLayoutManager mLinearLayoutManager;
    private Boolean mIsPOSEnabled;


    // only Omnivore
    private boolean isOmnivore;
    private List<DriveCXOrder> listOfRecentlyFetchedOrders = new ArrayList<>();

    // first item is paid, second item is unpaid
    boolean[] ordersValues;
    /**
     * Index of the checked item in the time dialog: 0 is "Oldest", 1 is "Newest".
     */
    int timeValue = 0;

    /**
     * Gates the scroll-triggered fetch: a fetch starts only while this is false. It is set to true
     * before each scroll fetch so repeated scroll events don't start parallel requests.
     */
    private Boolean mLock = false;
    private boolean filterByServer;

    // number of orders to fetch
    private int mOmnivoreNumOrdersToFetch = 50;

    /**
     * Passed to the Omnivore ticket request as its last argument and controls the one-time
     * unpaid-orders popup. The time check in onCreate decides its value.
     */
    private Boolean validatePreviousTickets = true;

    // callback when an order is selected
    private OrderSelectedInterface orderSelectedInterface = new OrderSelectedInterface() {
        // simply select the order and go the order's flow
        @Override
        public void didSelectOrder(DriveCXOrder order) {
            PaymentFlow.showBillInfoScreenOrProceedToFlow(mAppCompatActivity, order);
        }

        //go to createorderactivity
        @Override
        public void didSelectAddItems(DriveCXOrder order) {
            Intent intent;
            if (order.getPosType().equals(DriveCXOrder.POSType.OMNIVORE)) {
                intent = new Intent(mAppCompatActivity, OmnivoreCreateOrderActivity.class);
            } else {
                intent = new Intent(mAppCompatActivity, CloverCreateOrderActivity.class);
            }
            intent.putExtra("SELECTED_ORDER_ID", order.getOrderId());
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    };
    private Boolean mStopSearching = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_orders);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("All Orders");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mContext = this;

        // RECYCLERVIEW
        //-------------------
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // buttons
        mPaymentStatusButton = (Button) findViewById(R.id.all_orders_payment_status_filter);
        mTableFilerButton = (Button) findViewById(R.id.all_orders_table_filter);
        Date date = new Date();

        // True only when the local time is from 03:00 to 03:14, so the unpaid-orders check runs
        // only if the screen opens in that window.
        validatePreviousTickets = date.getHours() == 3 && date.getMinutes() < 15;

        // initialize preferences
        mDcxSharedPreferences = new DCXSharedPreferences(mContext);
        mIsPOSEnabled = mDcxSharedPreferences.getConnectToPos();
        isOmnivore = mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled();

        // if there is no POS, then hide the POS filters
        if (!mIsPOSEnabled) {
            mPaymentStatusButton.setVisibility(View.GONE);
            mTableFilerButton.setVisibility(View.GONE);
        }

        mTimeFilterButton = (Button) findViewById(R.id.all_orders_time_filter);

        if (mIsPOSEnabled) {
            mTimeFilterButton.setText("By Time");
        } else {
            mTimeFilterButton.setText("Sort by Time");
        }

        // if this is omnivore
        if (isOmnivore) {
            setupOmnivorePOS();
        } else {
            setupCloverPOS();
        }

        setupRecyclerView();

        // loading
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        // no open orders
        mNoOpenOrdersTextView = (TextView) findViewById(R.id.no_open_orders_text_view);
        mNoOpenOrdersTextView.setVisibility(View.GONE);
    }

    // only show unpaid if omnivore
    private void setupOmnivorePOS() {
        // Omnivore starts with only "Unpaid" checked; ordersValues[0] is paid and [1] is unpaid.
        ordersValues = new boolean[]{false, true};
    }

    // show all statuses
    private void setupCloverPOS() {
        // Clover starts with both paid and unpaid checked, which maps to ALL_ORDERS in the
        // request.
        ordersValues = new boolean[]{true, true};
        mTimeFilterButton.setVisibility(View.VISIBLE);
    }

    // setup the recycler view
    private void setupRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // fetch more orders once the bottom of the list is reached
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list is at its bottom, which includes a
                // list too short to scroll. mStopSearching and mLock must both be false for
                // another page to be fetched.
                if (!recyclerView.canScrollVertically(1) && !mStopSearching && !mLock) {
                    mLock = true;
                    fetchOrders();
                }
            }
        });
    }


    // the two different methods this is calling will handle whether this is an omnivore or a clover
    private void fetchOrders() {
        // When the wifi check fails, nothing is fetched and no message is shown.
        if (!HelperMethods.checkWifiLevel(this)) {
            return;
        }

        if (isOmnivore) {
            fetchOmnivoreTickets();
        } else {
            connect();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/up arrow, leads to the main navigation screen.
        startActivity(new Intent(this, MainNavigationActivity.class));
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProgressBar.setVisibility(View.GONE);

        // Clears state and installs a fresh adapter before any fetch, so results from before the
        // pause are not merged with the new ones.
        resetFetchedOrders();

        // if account is null, get it
        if (account == null) {
            account = CloverAccount.getAccount(this);
            // Both POS types need a Clover account here; without one the screen closes.
            if (account == null) {
                Toast.makeText(this, "no account", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        // Any value other than "Newest" selects ascending order, so returning to the screen resets
        // sorting to oldest first.
        setOrderTimeToSortBy("Default");

        // tell the connector to fetch all the orders
        fetchOrders();
    }

    // reset the orders
    private void resetFetchedOrders() {
        // clear things
        mLock = false;
        mStopSearching = false;
        mAllOrders.clear();
        mFilteredOrders.clear();

        boolean payAtTable = mDcxSharedPreferences.getPayOrOrderAtTable().equals(DCXSharedPreferences.PayAtTableOrOrderAtTable.PAY_AT_TABLE);

        mViewAllOrdersRecyclerAdapter = new ViewAllOrdersRecyclerAdapter(mFilteredOrders, orderSelectedInterface, SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext).getBusinessCategory(), mIsPOSEnabled, mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled(), payAtTable);
        mRecyclerView.setAdapter(mViewAllOrdersRecyclerAdapter);
    }

    private void connect() {
        // Releases any earlier connector before a new one replaces it, so repeated fetches don't
        // leave connections open.
        disconnect();
        if (account != null) {
            mEmployeeConnector = new EmployeeConnector(this, account, null);
            mEmployeeConnector.connect();
            // fetch the clover employee, which then fetches the orders
            fetchCloverEmployee();
        }
    }

    private void disconnect() {
        if (mEmployeeConnector != null) {
            mEmployeeConnector.disconnect();
            mEmployeeConnector = null;
        }
    }

    // fetch the employee
    private void fetchCloverEmployee() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
                mNoOpenOrdersTextView.setVisibility(View.GONE);
            }
        });

        EmployeeAsyncTask employeeAsyncTask;
        employeeAsyncTask = new EmployeeAsyncTask();
        employeeAsyncTask.execute();
    }

    /**
     * Requests Omnivore tickets and merges them into the shown list in sort order. If neither paid
     * nor unpaid is selected, it only shows the empty message and sends no request.
     */
    private void fetchOmnivoreTickets() {


        boolean noChoiceIsSelected = !ordersValues[0] && !ordersValues[1];
        if (noChoiceIsSelected) {
            mNoOpenOrdersTextView.setVisibility(View.VISIBLE);
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);


        // whether the unpaid orders should be fetched
        boolean fetchUnpaid = ordersValues[1];

        RetrieveAllTicketsModel retrieveAllTicketsModel = new RetrieveAllTicketsModel();
        // The request gets the unpaid flag, the server filter and validatePreviousTickets. The
        // callback's second argument reports whether earlier unpaid orders exist.
        retrieveAllTicketsModel.retrieveTickets(mContext, new RetrievedAllTicketsInterface() {
            @Override
            public void retrievedAllTickets(List<Ticket> listOfOmnivoreTickets, Boolean isPreviousUnpaidOrders) {
                // The callback can arrive after the activity has started closing; then the views
                // are left alone.
                if (ViewAllOrdersActivity.this.isFinishing()) {
                    return;
                }

                mLock = false;

                // convert the list of orders
                List<DriveCXOrder> orders = new ArrayList<>();
                for (Ticket omnivoreTicket : listOfOmnivoreTickets) {
                    DriveCXOrder driveCXOrder = HelperMethods.convertOmnivoreTicketToDriveCXOrder(omnivoreTicket);
                    orders.add(driveCXOrder);
                }

                // New tickets are inserted at the front. Their position here does not matter
                // because addRecentlyOrdersToSort reorders them through a priority queue. Once
                // merged they are dropped, so a later fetch does not merge them again.
                listOfRecentlyFetchedOrders.addAll(0, orders);
                addRecentlyOrdersToSort();
                listOfRecentlyFetchedOrders.clear();

                mProgressBar.setVisibility(View.GONE);
                mViewAllOrdersRecyclerAdapter.notifyItemRangeInserted(mFilteredOrders.size(), orders.size());
                mViewAllOrdersRecyclerAdapter.notifyDataSetChanged();
                mLock = true;

                if (mFilteredOrders.size() == 0) {
                    mNoOpenOrdersTextView.setVisibility(View.VISIBLE);
                } else {
                    mNoOpenOrdersTextView.setVisibility(View.GONE);
                }

                if (validatePreviousTickets) {
                    // The flag is cleared before the dialog is shown, so the alert appears at most
                    // once for this activity instance.
                    if (isPreviousUnpaidOrders) {
                        // show a popup
                        validatePreviousTickets = false;
                        new AlertDialog.Builder(ViewAllOrdersActivity.this)
                                .setTitle("Alert")
                                .setMessage("There are unpaid orders")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }

            }

        },
                fetchUnpaid,
                null,
                filterByServer,
                validatePreviousTickets
        );
    }


    // merges the recently fetched orders into the shown orders, keeping them sorted by update time
    private void addRecentlyOrdersToSort() {
        // " ASC " puts the earliest update time first; any other value puts the latest first.
        Comparator<DriveCXOrder> orderComparator = new Comparator<DriveCXOrder>() {
            @Override
            public int compare(DriveCXOrder o1, DriveCXOrder o2) {
                if (mOrderTimeToSortBy == " ASC ") {
                    return o1.getDateUpdated().compareTo(o2.getDateUpdated());
                } else {
                    return o2.getDateUpdated().compareTo(o1.getDateUpdated());
                }
            }
        };

        // PriorityQueue rejects an initial capacity below 1 with IllegalArgumentException, so an
        // empty fetch still uses capacity 1.
        PriorityQueue<DriveCXOrder> PQ = new PriorityQueue<DriveCXOrder>(listOfRecentlyFetchedOrders.size() == 0 ? 1 : listOfRecentlyFetchedOrders.size(), orderComparator);

        for (DriveCXOrder order : listOfRecentlyFetchedOrders) {
            PQ.add(order);
        }

        List<DriveCXOrder> mergedOrders = new ArrayList<>();

        // Standard merge: before each shown order, fetched orders that sort ahead of it are
        // emitted. Example, ascending: shown [t1, t5] and fetched [t3, t7] give [t1, t3, t5, t7].
        // On equal times the compare result is 0, so the shown order goes before the fetched one.
        for (DriveCXOrder driveCXOrder : mFilteredOrders) {
            if (PQ.isEmpty()) {
                mergedOrders.add(driveCXOrder);
            } else {
                while (!PQ.isEmpty() && orderComparator.compare(driveCXOrder, PQ.peek()) > 0) {
                    mergedOrders.add(PQ.poll());
                }

                mergedOrders.add(driveCXOrder);
            }
        }

        // add the remaining fetched orders
        while (!PQ.isEmpty()) {
            mergedOrders.add(PQ.poll());
        }

        mFilteredOrders.clear();
        mFilteredOrders.addAll(mergedOrders);
    }


    //Fetches clover orders by API and sorts them based on whether they are paid orders
    private void fetchCloverOrders() {
        fetchCloverOrdersByAPI();
    }


    private void fetchCloverOrdersByAPI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
                mNoOpenOrdersTextView.setVisibility(View.GONE);
            }
        });


        // if this is getting only their own servers order get the current server
        String serverName = null;
        // The server filter is sent as the employee id only when an employee was loaded. If the
        // employee fetch failed it is null, and all servers' orders are requested.
        if (filterByServer && AppSingleton.getInstance().getEmployee() != null) {
            serverName = AppSingleton.getInstance().getEmployee().getId();
        }

        // Both checked gives ALL_ORDERS, only paid gives LOCKED_ORDERS, and anything else gives
        // OPEN_ORDERS. Callers return early when neither is checked.
        CloverOrders.getCloverOrders(this,
                (ordersValues[0] && ordersValues[1]) ? CloverOrders.TypeOfGet.ALL_ORDERS : ordersValues[0] ? CloverOrders.TypeOfGet.LOCKED_ORDERS : CloverOrders.TypeOfGet.OPEN_ORDERS,
                mOrderTimeToSortBy,
                null,
                // if this is only getting orders of the main server
                serverName,
                new retrofit2.Callback<CloverOrders>() {
                    @Override
                    public void onResponse(Call<CloverOrders> call, Response<CloverOrders> response) {
                        //Convert the list of open orders to a list of DriveCX orders
                        CloverOrders cloverOrders = response.body();
                        // An error status has no body; it is handled as a failure.
                        if (cloverOrders == null) {
                            mProgressBar.setVisibility(View.GONE);
                            onFailure(call, new Exception(response.message()));
                            return;
                        }
                        List<CloverOrder> cloverOpenOrders = cloverOrders.getElements();
                        List<DriveCXOrder> listOfDriveCXOrders = new ArrayList<>();
                        for (CloverOrder cloverOrder : cloverOpenOrders) {
                            DriveCXOrder driveCXOrder = HelperMethods.convertCloverOrderToDriveCXOrder(cloverOrder);
                            listOfDriveCXOrders.add(driveCXOrder);
                        }
                        // mAllOrders keeps every unfiltered order once so filterOrders can
                        // re-filter locally without another request; an order it already holds
                        // from an earlier fetch is updated in its place, not added again.
                        for (DriveCXOrder driveCXOrder : listOfDriveCXOrders) {
                            int index = 0;
                            while (index < mAllOrders.size() && !mAllOrders.get(index).getOrderId().equals(driveCXOrder.getOrderId())) {
                                index++;
                            }
                            if (index < mAllOrders.size()) {
                                mAllOrders.set(index, driveCXOrder);
                            } else {
                                mAllOrders.add(driveCXOrder);
                            }
                        }
                        mLock = false;

                        List<DriveCXOrder> orders;
                        // With a POS, orders are filtered by paid state and item type. Without
                        // one, only fully paid "Payment Item" or "Manual Transaction" orders are
                        // kept.
                        if (mIsPOSEnabled) {
                            orders = getFilteredOrders(listOfDriveCXOrders);
                        } else {
                            orders = getPaidNonPOSOrders(listOfDriveCXOrders);
                        }

                        mFilteredOrders.addAll(orders);

                        mProgressBar.setVisibility(View.GONE);
                        mViewAllOrdersRecyclerAdapter.notifyItemRangeInserted(mFilteredOrders.size(), orders.size());
                        mViewAllOrdersRecyclerAdapter.notifyDataSetChanged();
                        mLock = true;

                        if (mFilteredOrders.size() == 0) {
                            mNoOpenOrdersTextView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<CloverOrders> call, Throwable t) {
                        t.printStackTrace();
                        DCXLog.e(ViewAllOrdersActivity.this, "Error on fetchOrdersByAPI onFailure", t.getMessage());
                    }
                });
    }

    /**
     * Shows paid/unpaid checkboxes backed by ordersValues. Pressing Done applies them through
     * filterOrders.
     */
    public void paymentStatusFilterSelected(View view) {
        //list of items
        final CharSequence[] items = {"Paid", "Unpaid"};

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("Choose which Orders to view");  // dialog title

        ad.setMultiChoiceItems(items, ordersValues,
                new DialogInterface.OnMultiChoiceClickListener() {

                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // if this is omnivore, only one option can be selected
                        if (mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled()) {
                            ordersValues[0] = false;
                            ordersValues[1] = false;

                            AlertDialog alertDialog = (AlertDialog) dialog;
                            alertDialog.getListView().setItemChecked(0, false);
                            alertDialog.getListView().setItemChecked(1, false);
                        }
                        ordersValues[which] = isChecked;

                    }
                }
        );

        // Set the done button click listener
        ad.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                filterOrders();
                dialog.dismiss();
            }
        });

        AlertDialog dialog = ad.create();
        dialog.show();
    }

    // a user selected the time filter
    public void timeFilterSelected(View view) {
        //list of items
        final CharSequence[] items = {"Oldest", "Newest"};

        // create the builder for the message
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("Select to sort Orders");  // dialog title

        // Choosing an option closes the dialog and fetches again in the new order. "Cancel"
        // changes nothing.
        ad.setSingleChoiceItems(items, timeValue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // set the order time to search by
                // set the value of the time
                timeValue = which;
                setOrderTimeToSortBy(items[timeValue].toString());

                // and search again
                searchAgain();

                dialog.dismiss();
            }
        });

        // Set the cancel button click listener
        ad.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = ad.create();
        dialog.show();
    }

    /**
     * Clears both lists and fetches from scratch. The Omnivore branch skips the empty-selection
     * check here because fetchOmnivoreTickets does its own.
     */
    public void searchAgain() {
        // first clear all the data

        mAllOrders.clear();
        mFilteredOrders.clear();
        mViewAllOrdersRecyclerAdapter.notifyItemRangeChanged(0, 0);
        mViewAllOrdersRecyclerAdapter.notifyDataSetChanged();


        // fetch again
        // if this is an omnivore, then don't worry about restaurant filters
        if (mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled()) {
            fetchOmnivoreTickets();
        } else {

            // check the list of orders
            boolean noChoiceIsSelected = !ordersValues[0] && !ordersValues[1];

            if (noChoiceIsSelected) {
                mNoOpenOrdersTextView.setVisibility(View.VISIBLE);
                return;
            }

            fetchCloverOrders();
        }
    }

    // shows all of the orders of that table
    public void tableFilterSelected(View view) {
        Dialog dialog = new Dialog(mContext);

        EnterTableNumberPopup enterTableNumberPopup = new EnterTableNumberPopup(new EnteredTableNumberCallback() {
            @Override
            public void enteredTableNumber(String tableNumberStringed) {

                // Empty or null input is ignored. Text that is not an integer, or too large for
                // one, is rejected with the same toast as a number below 1.
                if (tableNumberStringed == null || tableNumberStringed.equals("")) {
                    return;
                }

                // convert the stringed integer
                int tableNumber;
                try {
                    tableNumber = Integer.parseInt(tableNumberStringed);
                } catch (NumberFormatException e) {
                    tableNumber = 0;
                }
                // Table numbers must be at least 1; zero, negatives and unreadable text are
                // rejected with a toast.
                if (tableNumber <= 0) {
                    Toast.makeText(ViewAllOrdersActivity.this, "The format entered is incorrect", Toast.LENGTH_SHORT).show();
                    return;
                }

                mProgressBar.setVisibility(View.VISIBLE);
                Intent intent = new Intent(ViewAllOrdersActivity.this, ViewOpenOrdersActivity.class);
                intent.putExtra("TABLE_NUMBER", tableNumber);
                startActivity(intent);
            }
        });

        enterTableNumberPopup.setupPopup(dialog, null);
    }

    /**
     * An asynchronous employee fetcher, used to fetch the current {@link Employee}
     * off the UI thread and then fetch the clover orders
     */
    private class EmployeeAsyncTask extends AsyncTask<Void, Void, Employee> {

        @Override
        protected final Employee doInBackground(Void... params) {
            try {
                // Runs off the UI thread; any failure is logged and yields a null employee.
                return mEmployeeConnector.getEmployee();
            } catch (Exception e) {
                DCXLog.e(ViewAllOrdersActivity.this, e);
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Employee resultEmployee) {
            // Stored even when null, then the order fetch runs either way. A null employee means
            // no server id is sent.
            AppSingleton.getInstance().setEmployee(resultEmployee);
            fetchCloverOrders();

        }
    }

    public void serverFilterClicked(View view) {
        // list of items
        final CharSequence[] items = {"My orders", "All orders"};

        // create the builder for the message
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("Select to filter Orders");  // dialog title

        // "My orders" is index 0 and sets filterByServer; the dialog opens with the current choice
        // checked.
        ad.setSingleChoiceItems(items, !filterByServer ? 1 : 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                filterByServer = which == 0;
                searchAgain();
                dialog.dismiss();
            }
        });

        // Set the cancel button click listener
        ad.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = ad.create();
        dialog.show();

    }

    /**
     * Keeps only orders with a pending amount of exactly 0 and at least one item, whose first item
     * is named "Payment Item" or "Manual Transaction". Orders with no items are dropped.
     */
    private List<DriveCXOrder> getPaidNonPOSOrders(List<DriveCXOrder> allOrders) {

        List<DriveCXOrder> filteredOrders = new ArrayList<>();

        List<DriveCXOrder> orders = filterOrdersByServer(allOrders);

        // iterate through the different orders, and show all the orders that are paid
        for (DriveCXOrder order : orders) {

            Float pendingAmount = order.getPendingAmount();

            if (pendingAmount.equals(0f) && order.getListOfDriveCXMenuItems().size() != 0 && pendingAmount >= 0) {
                // check if it contains payment
                String filterName = order.getListOfDriveCXMenuItems().get(0).getName();

                if (!mIsPOSEnabled && (filterName.equals("Payment Item") || filterName.equals("Manual Transaction"))) {
                    filteredOrders.add(order);
                }
            }
        }

        return filteredOrders;
    }

    private List<DriveCXOrder> getFilteredOrders(List<DriveCXOrder> allOrders) {
        List<DriveCXOrder> filteredOrders = new ArrayList<>();

        // filter based on the employee name
        List<DriveCXOrder> orders = filterOrdersByServer(allOrders);

        // iterate through the different orders
        for (DriveCXOrder order : orders) {
            // An order counts as paid only when nothing is pending and its status is CLOSED. An
            // open order with a zero balance still counts as unpaid.
            boolean isPaid = order.getPendingAmount() <= 0 && order.getDriveCXOrderStatus() == DriveCXOrder.DriveCXOrderStatus.CLOSED;

            // if the unpaid orders are selected
            if (isPaid && ordersValues[0] || !isPaid && ordersValues[1]) {
                if (order.getListOfDriveCXMenuItems().size() != 0) {
                    // check if it contains payment
                    String filterName = order.getListOfDriveCXMenuItems().get(0).getName();
                    // filter this if payment item
                    if (mIsPOSEnabled && !filterName.equals("Payment Item") && !filterName.equals("Manual Transaction")) {
                        filteredOrders.add(order);
                    } else if (!mIsPOSEnabled && (filterName.equals("Payment Item") || filterName.equals("Manual Transaction"))) {
                        filteredOrders.add(order);
                    }
                }
            }
        }
        return filteredOrders;
    }

    // filters the orders based on whether they are paid
    private void filterOrders() {
        // omnivore orders are fetched again
        if (isOmnivore) {
            resetFetchedOrders();
            fetchOmnivoreTickets();
        } else {
            // if all are false then show the no orders message
            boolean noChoiceIsSelected = !ordersValues[0] && !ordersValues[1];
            if (noChoiceIsSelected) {
                // Shows an empty list instead of keeping the previously shown orders.
                clearFilteredItems(new ArrayList<DriveCXOrder>());
                mNoOpenOrdersTextView.setVisibility(View.VISIBLE);
                return;
            }

            List<DriveCXOrder> orders = new ArrayList<>();

            List<DriveCXOrder> filteredOrders = filterOrdersByServer(mAllOrders);


            // iterate through the different orders
            for (DriveCXOrder order : filteredOrders) {
                Float pendingAmount = order.getPendingAmount();
                boolean isPaid = pendingAmount <= 0 && order.getDriveCXOrderStatus() == DriveCXOrder.DriveCXOrderStatus.CLOSED;

                // if the unpaid orders are selected
                if ((isPaid && ordersValues[0] || !isPaid && ordersValues[1]) && order.getListOfDriveCXMenuItems().size() != 0 && pendingAmount >= 0) {
                    // check if it contains payment
                    String filterName = order.getListOfDriveCXMenuItems().get(0).getName();
                    // if this is pos, then filter this
                    if (mIsPOSEnabled && !filterName.equals("Payment Item") && !filterName.equals("Manual Transaction")) {
                        orders.add(order);
                    } else if (!mIsPOSEnabled && (filterName.equals("Payment Item") || filterName.equals("Manual Transaction"))) {
                        orders.add(order);
                    }
                }
            }

            if (orders.size() > 0) {
                mNoOpenOrdersTextView.setVisibility(View.GONE);
            } else {
                // If nothing matches, the orders of the chosen filter are requested again, and
                // the empty message is shown until results arrive.
                if (!mStopSearching) {
                    // fetch more orders until completely depleted
                    fetchCloverOrders();

                    // if there are no orders, remove all the stuff and show the no orders
                    mNoOpenOrdersTextView.setVisibility(View.VISIBLE);
                }
            }
            clearFilteredItems(orders);
        }

    }

    /**
     * Returns the same list unchanged when the server filter is off. Otherwise it keeps orders
     * whose check name equals the current employee name; orders without a check name are dropped.
     */
    private List<DriveCXOrder> filterOrdersByServer(List<DriveCXOrder> orders) {
        if (!filterByServer) {
            return orders;
        }
        List<DriveCXOrder> list = new ArrayList<>();

        // remove all of the orders of a different server name
        for (DriveCXOrder order : orders) {
            if (order.getEmployeeCheckName() != null && order.getEmployeeCheckName().equals(HelperMethods.getEmployeeName())) {
                list.add(order);
            }
        }
        return list;
    }

    // updates the shown orders and the adapter on the UI thread
    private void clearFilteredItems(final List<DriveCXOrder> filteredOrders) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFilteredOrders.clear();
                mFilteredOrders.addAll(filteredOrders);

                boolean payAtTable = mDcxSharedPreferences.getPayOrOrderAtTable().equals(DCXSharedPreferences.PayAtTableOrOrderAtTable.PAY_AT_TABLE);

                mViewAllOrdersRecyclerAdapter = new ViewAllOrdersRecyclerAdapter(mFilteredOrders, orderSelectedInterface, SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext).getBusinessCategory(), mIsPOSEnabled, mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled(), payAtTable);
                mRecyclerView.setAdapter(mViewAllOrdersRecyclerAdapter);
            }
        });
    }

    /**
     * Only "Newest" maps to " DESC "; "Oldest", "Default" and any other text map to " ASC ". It
     * also sets mLock, which blocks scroll-triggered fetches until a fetch callback clears it.
     */
    private void setOrderTimeToSortBy(String time) {
        mLock = true;
        switch (time) {
            case "Newest":
                mOrderTimeToSortBy = " DESC ";
                break;
            default:
                mOrderTimeToSortBy = " ASC ";
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens the main navigation screen; this activity stays in the back stack.
        startActivity(new Intent(this, MainNavigationActivity.class));
    }
}
