/*
 * Shows the open orders a server can pay or add items to, loaded either from Omnivore tickets or
 * from the Clover orders API depending on a stored setting, and optionally limited to one table
 * passed in the launching intent. Each resume clears the list, builds a fresh adapter and then
 * calls fetchOrders, which picks the source. The Clover path first opens the employee and order
 * connectors, looks up the signed-in employee on a background task, caches it in AppSingleton and
 * only then queries the orders. Both paths append converted DriveCXOrder objects to
 * mAllFilteredOrders and notify the adapter. Tapping an order goes straight to payment for that
 * order's own server, or through the server password screen for anyone else.
 */
package caltevik.drivecx.com.OpenOrders;

import android.accounts.Account;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.v3.employees.Employee;
import com.clover.sdk.v3.employees.EmployeeConnector;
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
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ViewOpenOrdersActivity extends AppCompatActivity {

  private AppCompatActivity mAppCompatActivity = this;
  private Account account;
  private RecyclerView mRecyclerView;
  private OpenOrdersRecyclerAdapter mOpenOrdersRecyclerAdapter;
  /**
   * Rows shown by the adapter. Both fetch paths append to it and it is cleared only in
   * resetFetchedOrders, so results pile up until the next resume.
   */
  private ArrayList<DriveCXOrder> mAllFilteredOrders = new ArrayList<>();
  /**
   * Staging list used only by the Omnivore path. Each batch is merged into mAllFilteredOrders and
   * then the list is replaced with an empty one.
   */
  private List<DriveCXOrder> listOfRecentlyFetchedOrders = new ArrayList<>();
  private ArrayList<Ticket> mListOfTickets = new ArrayList<>();
  /**
   * These flags gate the scroll listener. A fetch at the bottom of the list starts only while both
   * are false. Every completed load sets mLock to true, and only resetFetchedOrders clears the two
   * flags.
   */
  private Boolean mStopSearching = false, mLock = false;
  private TextView mNoOpenOrdersTextView;
  private String tableNumber = "";
  private boolean filterByTable = false, isOmnivore;
  private DCXSharedPreferences mDcxSharedPreferences;
  private EmployeeConnector mEmployeeConnector;
  private OrderConnector orderConnector;
  private ProgressBar mProgressBar;
  /**
   * Passed to the Omnivore ticket request and also gates the unpaid-orders alert. onCreate
   * recomputes it, so the value set here never takes effect.
   */
  private Boolean validatePreviousTickets = true;

  private OrderSelectedInterface orderSelectedInterface = new OrderSelectedInterface() {
    @Override
    public void didSelectOrder(DriveCXOrder order) {
      DCXSharedPreferences mDcxSharedPreferences = new DCXSharedPreferences(mAppCompatActivity);
      // When Omnivore with POS is enabled, the signed-in server's ID comes from stored
      // preferences; otherwise it is the Clover employee cached in AppSingleton by
      // EmployeeAsyncTask, or null when that lookup failed.
      String currentEmployeeId = (mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled()) ? (mDcxSharedPreferences.getOmnivoreEmployeeId()) : (AppSingleton.getInstance().getEmployee() != null ? AppSingleton.getInstance().getEmployee().getId() : null);

      // If server ID is the same
      if (order.getEmployeeId().equals(currentEmployeeId)) {
        PaymentFlow.showBillInfoScreenOrProceedToFlow(mAppCompatActivity, order);

        // Else if server ID is different
      } else {
        // Requires the server password from selected order's server
        PaymentFlow.setOrder(order);
        Intent intent = new Intent(mAppCompatActivity, ServerPasswordActivity.class);
        intent.putExtra("PAY_ORDER", true);
        mAppCompatActivity.startActivity(intent);
      }
    }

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
      // A transition of 0 and 0 turns off the enter and exit animations.
      overridePendingTransition(0, 0);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_view_open_orders);

    mNoOpenOrdersTextView = findViewById(R.id.no_open_orders_text_view);
    mNoOpenOrdersTextView.setVisibility(View.VISIBLE);

    if (getIntent().hasExtra("TABLE_NUMBER")) {
      // The table number arrives as an int and is kept as a string for the title and the query
      // filters. A missing value defaults to "0".
      tableNumber = getIntent().getIntExtra("TABLE_NUMBER", 0) + "";
      filterByTable = true;
      mNoOpenOrdersTextView.setText("There are not open orders for this table");
    }

    Date mDate = new Date();
    int mHour = mDate.getHours();
    int mMinute = mDate.getMinutes();

    // Previous tickets are only validated between 3:00 and 3:15
    if (mHour == 3 && mMinute < 15) {
      validatePreviousTickets = true;
    } else {
      validatePreviousTickets = false;
    }

    if (getSupportActionBar()!= null){
      if (!filterByTable){
        getSupportActionBar().setTitle("Open Orders");
      } else {
        getSupportActionBar().setTitle("Open Orders - Table #" + tableNumber);
      }
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    mDcxSharedPreferences = new DCXSharedPreferences(this);
    isOmnivore = mDcxSharedPreferences.getIsOmnivoreAndPOSEnabled();

    setupRecyclerView();

    mProgressBar = findViewById(R.id.loading_progress_bar);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every menu item, including the action bar's up arrow, simply closes the screen.
    finish();
    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();

    // When the Wi-Fi check fails, the method returns before the reset, so the list from the
    // previous visit stays on screen.
    if (!HelperMethods.checkWifiLevel(this)) {
      return;
    }

    resetFetchedOrders();
    if (account == null) {

      // The Clover account is looked up once and kept across later resumes. Without an account the
      // screen cannot query orders, so it closes.
      account = CloverAccount.getAccount(this);
      if (account == null) {
        Toast.makeText(this, "no account", Toast.LENGTH_SHORT).show();
        finish();
        return;
      }
    }

    fetchOrders();
  }

  private void setupRecyclerView() {
    mRecyclerView = findViewById(R.id.recycler_view);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // canScrollVertically(1) is false once the list cannot scroll further down, meaning the
        // last row is visible or the list is too short to scroll.
        if (!recyclerView.canScrollVertically(1)) {
          if (!mStopSearching && !mLock) {
            // The lock is set before fetching so further scroll events do not start duplicate
            // requests.
            mLock = true;
            fetchOrders();

          }
        }
      }
    });

  }

  private void fetchOrders() {
    if (!HelperMethods.checkWifiLevel(this)) {
      return;
    }
    if (isOmnivore) {
      fetchOmnivoreTickets();
    } else {

      connect();
    }

  }

  private void resetFetchedOrders() {
    mLock = mStopSearching = false;
    mAllFilteredOrders.clear();
    listOfRecentlyFetchedOrders.clear();
    mListOfTickets.clear();
    boolean isRestaurant = HelperMethods.isRestaurant(mAppCompatActivity);
    boolean isPayAtTable = mDcxSharedPreferences.getPayOrOrderAtTable().equals(DCXSharedPreferences.PayAtTableOrOrderAtTable.PAY_AT_TABLE);
    String businessCategory = SurveyConfigurationModel.getStoredSurveyConfigurationModel(mAppCompatActivity).getBusinessCategory();
    // The adapter is rebuilt on every reset with the current restaurant, pay-at-table and
    // business-category settings, so changes to these settings show on the next resume.
    mOpenOrdersRecyclerAdapter = new OpenOrdersRecyclerAdapter(mAllFilteredOrders, orderSelectedInterface, businessCategory, isRestaurant, isPayAtTable);
    mRecyclerView.setAdapter(mOpenOrdersRecyclerAdapter);
  }

  private void connect() {
    // Existing connectors are closed and dropped first, so repeated fetches do not leave earlier
    // service connections open.
    disconnect();

    if (account != null) {
      mEmployeeConnector = new EmployeeConnector(this, account, null);
      orderConnector = new OrderConnector(this, account, null);
      mEmployeeConnector.connect();
      orderConnector.connect();
      // The employee lookup in EmployeeAsyncTask reads from mEmployeeConnector, which is why the
      // connectors are created before this call.
      fetchCloverOrders();
    }
  }

  private void disconnect() {
    if (orderConnector != null) {
      orderConnector.disconnect();
      orderConnector = null;
    }

    if (mEmployeeConnector != null){
      mEmployeeConnector.disconnect();
      mEmployeeConnector = null;
    }
  }

  private void fetchCloverOrders() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mProgressBar.setVisibility(View.VISIBLE);
        mNoOpenOrdersTextView.setVisibility(View.GONE);
        // The AsyncTask runs getEmployee off the main thread. onPostExecute then continues on the
        // main thread with fetchCloverOrdersByAPI.
        new EmployeeAsyncTask().execute();
      }
    });
  }

  private void fetchOmnivoreTickets() {
    mProgressBar.setVisibility(View.VISIBLE);
    RetrieveAllTicketsModel mRetrieveAllTicketsModel = new RetrieveAllTicketsModel();
    mRetrieveAllTicketsModel.retrieveTickets(mAppCompatActivity, new RetrievedAllTicketsInterface() {
      @Override
      public void retrievedAllTickets(List<Ticket> listOfTickets, Boolean hasPreviousUnpaidTickets) {
        // Results can arrive after the user has left the screen. The views are updated only while
        // the activity is not finishing.
        if (!isFinishing()) {
          List<DriveCXOrder> listOfDriveCXOrders = new ArrayList<>();
          for (Ticket ticket : listOfTickets){
            listOfDriveCXOrders.add(HelperMethods.convertOmnivoreTicketToDriveCXOrder(ticket));
          }

          // The converted batch is placed at the front of the staging list and then appended as a
          // whole to mAllFilteredOrders.
          listOfRecentlyFetchedOrders.addAll(0, listOfDriveCXOrders);
          mAllFilteredOrders.addAll(listOfRecentlyFetchedOrders);
          listOfRecentlyFetchedOrders = new ArrayList<>();
          mProgressBar.setVisibility(View.GONE);
          mOpenOrdersRecyclerAdapter.notifyItemRangeInserted(mAllFilteredOrders.size(), listOfDriveCXOrders.size());
          // A full data-set refresh redraws every row, whatever range was reported just before.
          mOpenOrdersRecyclerAdapter.notifyDataSetChanged();
          mLock = true;
          // Omnivore tickets come back in one request, so both flags are set and scrolling to the
          // bottom never fetches again until the next reset.
          mStopSearching = true;

          if (mAllFilteredOrders.size() == 0) {
            mNoOpenOrdersTextView.setVisibility(View.VISIBLE);
          } else {
            mNoOpenOrdersTextView.setVisibility(View.GONE);
          }

          if (validatePreviousTickets && hasPreviousUnpaidTickets){
            // Cleared once the alert is shown, so further loads on this screen instance do not
            // repeat it.
            validatePreviousTickets = false;
            new AlertDialog.Builder(ViewOpenOrdersActivity.this)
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
    }, true, (filterByTable) ? (tableNumber) : (null), !filterByTable, validatePreviousTickets);
  }

  private void fetchCloverOrdersByAPI() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mProgressBar.setVisibility(View.VISIBLE);
        mNoOpenOrdersTextView.setVisibility(View.GONE);
      }
    });

    // Orders are narrowed to the cached employee only on the unfiltered screen. A table view lists
    // every server's orders for that table. If the employee lookup failed, the request has no
    // employee filter.
    String employeeId = null;
    if (!filterByTable){
      if (AppSingleton.getInstance().getEmployee() != null) {
        employeeId = AppSingleton.getInstance().getEmployee().getId();
      }
    }

    CloverOrders.getCloverOrders(this, CloverOrders.TypeOfGet.OPEN_ORDERS, " ASC ", (filterByTable) ? (tableNumber) : (null), employeeId, new retrofit2.Callback<CloverOrders>() {
      @Override
      public void onResponse(Call<CloverOrders> call, Response<CloverOrders> response) {
        // An error status has no body; it is handled as a failure.
        if (response.body() == null) {
          mProgressBar.setVisibility(View.GONE);
          onFailure(call, new Exception(response.message()));
          return;
        }
        List<CloverOrder> listOfOrderss = response.body().getElements();
        // Raw orders are filtered before conversion, so paid, payment-only and manual-transaction
        // orders never reach the list.
        List<CloverOrder> listOfFilteredOrders = filteredOrders(listOfOrderss);

        List<DriveCXOrder> listOfDriveCXOrders = new ArrayList<>();
        for (CloverOrder cloverOrder : listOfFilteredOrders){
          listOfDriveCXOrders.add(HelperMethods.convertCloverOrderToDriveCXOrder(cloverOrder));
        }

        mProgressBar.setVisibility(View.GONE);
        mAllFilteredOrders.addAll(listOfDriveCXOrders);
        mOpenOrdersRecyclerAdapter.notifyItemRangeInserted(mAllFilteredOrders.size(), listOfDriveCXOrders.size());
        mOpenOrdersRecyclerAdapter.notifyDataSetChanged();
        // Only mLock is set on this path. mStopSearching stays false, but the lock alone keeps the
        // scroll listener from fetching again until the next reset.
        mLock = true;
        // The empty message is only shown here. fetchCloverOrders hid it before the request
        // started.
        if (mAllFilteredOrders.size() == 0) {
          mNoOpenOrdersTextView.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onFailure(Call<CloverOrders> call, Throwable t) {
        // Failures are logged only. The list keeps whatever it held and no message is shown to the
        // user.
        t.printStackTrace();
        DCXLog.e(ViewOpenOrdersActivity.this, "Error on fetchOrdersByAPI onFailure", t.getMessage());
      }
    });
  }

  private List<CloverOrder> filteredOrders(List<CloverOrder> listOfOrderss) {
    List<CloverOrder> listOfFilteredOrders = new ArrayList<>();
    for (CloverOrder item : listOfOrderss) {
      // The remaining balance is converted to a long before the comparison. An order with nothing
      // left to pay gives 0 and is dropped.
      Long amountLeftToPay = PaymentHelperMethods.convertFloatToLong(PaymentHelperMethods.getTotalAmountLeftToPayForOrder(item));
      if (item.getLineItems() != null && amountLeftToPay > 0) {
        String title = item.getLineItems().get(0).getName();
        // Skip payment-only and manual transaction orders
        if (mDcxSharedPreferences.getConnectToPos() && !title.equals("Payment Item") && !title.equals("Manual Transaction")) {
          listOfFilteredOrders.add(item);
        }
      }
    }
    return listOfFilteredOrders;
  }

  private class EmployeeAsyncTask extends AsyncTask<Void, Void, Employee> {
    @Override
    protected final Employee doInBackground(Void... params) {
      try {
        // getEmployee is a blocking call to the connector, which is why it runs in doInBackground.
        return mEmployeeConnector.getEmployee();
      } catch (Exception e) {
        DCXLog.e(ViewOpenOrdersActivity.this, e);
        // On any error the result is null. onPostExecute still stores it and continues, so the
        // orders are then fetched without an employee filter.
        return null;
      }
    }

    @Override
    protected final void onPostExecute(Employee employee) {
      // The employee is cached in AppSingleton because didSelectOrder reads it later to decide
      // whether the server password is needed.
      AppSingleton.getInstance().setEmployee(employee);
      fetchCloverOrdersByAPI();
    }
  }
}
