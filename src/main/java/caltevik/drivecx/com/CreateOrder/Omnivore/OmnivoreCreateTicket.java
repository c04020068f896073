/*
 * Screen that collects an order type and, for restaurants, a table, then opens a ticket through
 * the Omnivore API. onCreate reads the stored employee and revenue center ids, shows a blocking
 * loading dialog and starts the table and order-type requests. Each successful list goes through
 * retrieveOmnivoreInformationCallback to a spinner setup method, which sets its flag and asks
 * shouldCloseOmnivoreInfoProgressLayout whether Continue may be enabled. Spinner selections fill
 * mTableId and mOrderTypeId. Continue opens the ticket, stores the converted order in
 * OrderDataSingleton and starts OmnivoreCreateOrderActivity; any failure shows the error text
 * view.
 */
package caltevik.drivecx.com.CreateOrder.Omnivore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import caltevik.drivecx.com.API.Omnivore.Employees.OmnivoreEmployee;
import caltevik.drivecx.com.API.Omnivore.OrderType.OrderTypeModel;
import caltevik.drivecx.com.API.Omnivore.Tables.TableModel;
import caltevik.drivecx.com.API.Omnivore.Ticket.Ticket;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.FooterWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OmnivoreCreateTicket extends AppCompatActivity {

    /**
     * Read from shared preferences in onCreate; when null, continueClicked shows the error view
     * and sends no request.
     */
    private String mEmployeeId;
    /**
     * When null, fetchOmnivoreTables makes no request; it is also passed to Ticket.openTicket.
     */
    private String mRevenueCenterId;
    /**
     * Set only by the table spinner listener; stays null until that listener fires and is sent as
     * is.
     */
    private String mTableId;
    /**
     * Set only by the order-type spinner listener; stays null until that listener fires.
     */
    private String mOrderTypeId;
    private Context mContext;
    private Button mContinueButton;
    /**
     * Built before the requests start and hidden either by the gate or by
     * failedToFetchOmnivoreInfo; not cancelable, so the user cannot dismiss it.
     */
    private ProgressDialog mLoadOmnivoreInfoProgressDialog;
    private TextView mErrorTextView;
    /**
     * Shown in continueClicked and hidden on every branch of the ticket callback.
     */
    private ProgressDialog mCreateTicketProgressDialog;
    private List<OmnivoreEmployee> mListOfEmployees;
    /**
     * Set to true only by the spinner setup methods, after a list has arrived.
     */
    private boolean hasFetchedOrderTypes = false;
    private boolean hasFetchedTables = false;
    /**
     * Becomes false for non-restaurants; the table list then neither gates Continue nor reports
     * errors.
     */
    private boolean isTableRequired = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omnivore_create_ticket);

        mContext = this;

        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle("Enter Order Info");
            // The up arrow appears only when a survey configuration is stored;
            // onOptionsItemSelected finishes the screen for any item.
            if (SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext) != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }

        // This runs before fetchOmnivoreInfo, so the table checks in the fetch callbacks see the
        // final value of isTableRequired.
        if (!HelperMethods.isRestaurant(this)) {
            isTableRequired = false;
            findViewById(R.id.omnivore_create_ticket_table_container).setVisibility(View.GONE);
        }

        mContinueButton = (Button) findViewById(R.id.omnivore_create_ticket_continue_button);
        mErrorTextView =  (TextView) findViewById(R.id.omnivore_create_ticket_error);

        mErrorTextView.setVisibility(View.GONE);

        // Both dialogs are built before the fetch starts, because its callbacks can hide the
        // loading dialog.
        setupOmnivoreCreateTicketLoadingIndicator();
        setupLoadingOmnivoreInfoProgressLayout();

        mLoadOmnivoreInfoProgressDialog.show();
        // Continue stays disabled until shouldCloseOmnivoreInfoProgressLayout sees every needed
        // list.
        mContinueButton.setEnabled(false);

        DCXSharedPreferences sp = new DCXSharedPreferences(this);

        // These ids are read before fetchOmnivoreInfo, because fetchOmnivoreTables checks
        // mRevenueCenterId straight away.
        mEmployeeId = sp.getOmnivoreEmployeeId();
        mRevenueCenterId = sp.getOmnivoreRevenueCenterId();

        fetchOmnivoreInfo();

        FooterWidget footerButtons = (FooterWidget) findViewById(R.id.vip_footer_widget);
        footerButtons.hideCancelButton();
    }

    /**
     * This call is made after each list loads, and the later call closes the dialog. For a
     * restaurant both flags must be true. Otherwise the order types alone are enough, e.g.
     * hasFetchedOrderTypes=true with hasFetchedTables=false still enables Continue.
     */
    private void shouldCloseOmnivoreInfoProgressLayout() {
        if (hasFetchedOrderTypes && (!isTableRequired || hasFetchedTables)) {

            mLoadOmnivoreInfoProgressDialog.hide();
            mContinueButton.setEnabled(true);
        }
    }

    /**
     * A needed list that cannot be loaded closes the loading dialog and shows the error, so the
     * user can go back; Continue stays disabled.
     */
    private void failedToFetchOmnivoreInfo() {
        mLoadOmnivoreInfoProgressDialog.hide();
        mErrorTextView.setText("An error has occurred while loading the order information.");
        mErrorTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Both requests start without waiting for each other, and their responses may arrive in either
     * order. The flag gate handles both orders.
     */
    private void fetchOmnivoreInfo() {
        fetchOmnivoreTables(mContext, retrieveOmnivoreInformationCallback);
        fetchOmnivoreOrderTypes(mContext, retrieveOmnivoreInformationCallback);
    }

    private void setupTableSpinner(HashMap<String, String> omnivoreTables) {
        Spinner spinner = (Spinner) findViewById(R.id.omnivore_create_ticket_table_spinner);

        // Names are the map keys and ids are its values. The keySet and values of the same
        // unchanged HashMap iterate in the same order, so position i in both refers to one entry.
        String[] listOfTableNames = omnivoreTables.keySet().toArray(new String[0]);
        final List<String> listOfTableIds = new ArrayList<>(omnivoreTables.values());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, listOfTableNames);

        spinner.setAdapter(adapter);

        // This flag is set even for an empty map; mTableId then stays null.
        hasFetchedTables = true;
        shouldCloseOmnivoreInfoProgressLayout();


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // The spinner position indexes the id list built in step with the names.
                mTableId = listOfTableIds.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
    }

    private void setupOrderTypeSpinner(HashMap<String, String> omnivoreOrderTypes) {
        Spinner spinner = (Spinner) findViewById(R.id.omnivore_create_ticket_order_type_spinner);

        // The names shown come from the keys, and the matching ids come from the values at the
        // same positions.
        String[] listOfOrderTypeNames = omnivoreOrderTypes.keySet().toArray(new String[0]);

        List<String> listOfShownOrderTypeNames = new ArrayList<>();

        final List<String> listOfOrderTypesIds = new ArrayList<>(omnivoreOrderTypes.values());

        // Leave out the "${NULL}" entry and drop its id so ids stay aligned with the shown names
        for (int i = 0; i < listOfOrderTypeNames.length; i++ ) {
            if (listOfOrderTypeNames[i] == "${NULL}") {
                listOfOrderTypesIds.remove(i);
            }
            else {
                listOfShownOrderTypeNames.add(listOfOrderTypeNames[i]);
            }
        }

        // The array now holds only the names shown, and the adapter is built from it.
        listOfOrderTypeNames = listOfShownOrderTypeNames.toArray(new String[0]);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, listOfOrderTypeNames);

        spinner.setAdapter(adapter);

        hasFetchedOrderTypes = true;
        shouldCloseOmnivoreInfoProgressLayout();


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // Maps the chosen position to its order-type id.
                mOrderTypeId = listOfOrderTypesIds.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
    }

    /**
     * A field initializer runs during construction, so this instance exists before onCreate passes
     * it to the fetch methods.
     */
    RetrieveOmnivoreInformationCallback retrieveOmnivoreInformationCallback = new RetrieveOmnivoreInformationCallback() {
        @Override
        public void retrieveOmnivoreTables(HashMap<String, String> tables) {
            // An empty table map hides the picker but still goes through setupTableSpinner, so
            // hasFetchedTables is set and Continue can be enabled.
            if (tables.isEmpty()) {
                findViewById(R.id.omnivore_create_ticket_table_container).setVisibility(View.GONE);
            }

            setupTableSpinner(tables);
        }

        @Override
        public void retrieveOmnivoreOrderTypes(HashMap<String, String> orderTypes) {
            setupOrderTypeSpinner(orderTypes);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        OmnivoreCreateTicket.this.finish();

        return true;
    }

    private void setupOmnivoreCreateTicketLoadingIndicator() {
        mCreateTicketProgressDialog = new ProgressDialog(this);
        mCreateTicketProgressDialog.setMessage("Creating Order");
        mCreateTicketProgressDialog.setCancelable(false);
    }

    private void setupLoadingOmnivoreInfoProgressLayout() {
        mLoadOmnivoreInfoProgressDialog = new ProgressDialog(this);
        mLoadOmnivoreInfoProgressDialog.setMessage("Loading Information");
        mLoadOmnivoreInfoProgressDialog.setCancelable(false);
    }

    private void fetchOmnivoreOrderTypes(Context context, final RetrieveOmnivoreInformationCallback retrieveOmnivoreInformationCallback) {

        OrderTypeModel.fetchOrderTypes(context, new Callback<OrderTypeModel>() {
            @Override
            public void onResponse(Call<OrderTypeModel> call, Response<OrderTypeModel> response) {
                // Only a successful response reaches the callback. On an error the first entry of
                // the errors array is logged, hasFetchedOrderTypes is not set and the error shows.
                if (response.isSuccessful()) {
                    // Reduces the body to a map of order-type names to ids for
                    // setupOrderTypeSpinner.
                    HashMap<String, String> listOfOrderTypes = response.body().getEmbeddedOrderTypeObject().getHashMapOfOrderTypes();
                    retrieveOmnivoreInformationCallback.retrieveOmnivoreOrderTypes(listOfOrderTypes);
                } else {
                    String message = response.message();
                    try {
                        // The error body is read as a JSON object with an errors array. A read
                        // failure, a parse failure or an empty array is caught and printed.
                        String errorBody = response.errorBody().string();
                        JSONArray errors = new JSONObject(errorBody).getJSONArray("errors");
                        Log.i("orderTypesCall", ((JSONObject) errors.get(0)).getString("description"));
                        Log.i("orderTypesCall", ((JSONObject) errors.get(0)).getString("error"));

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("orderTypesCall", "Description: " + message);
                    // Order types are always needed, so this failure always shows the error.
                    failedToFetchOmnivoreInfo();
                }
            }

            @Override
            public void onFailure(Call<OrderTypeModel> call, Throwable t) {
                Log.i("orderTypesCall", "onFailure");
                // The request did not complete, for example because of a network error; it is
                // treated like an error response.
                failedToFetchOmnivoreInfo();
            }
        });
    }

    private void fetchOmnivoreTables(Context context, final RetrieveOmnivoreInformationCallback retrieveOmnivoreInformationCallback) {
        // Without a revenue center no table request is made and retrieveOmnivoreTables never
        // fires, so hasFetchedTables stays false and, where a table is needed, the error shows.
        if (mRevenueCenterId == null) {
            if (isTableRequired) {
                failedToFetchOmnivoreInfo();
            }
            return;
        }

        TableModel.fetchTables(context, mRevenueCenterId, new Callback<TableModel>() {
            @Override
            public void onResponse(Call<TableModel> call, Response<TableModel> response) {
                // Only a successful response reaches the callback. On an error the first entry of
                // the errors array is logged, hasFetchedTables is not set and, where a table is
                // needed, the error shows.
                if (response.isSuccessful()) {
                    // Reduces the body to a map of table names to ids for setupTableSpinner.
                    HashMap<String, String> listOfTables = response.body().getEmbeddedTableObject().getHashMapOfTables();
                    retrieveOmnivoreInformationCallback.retrieveOmnivoreTables(listOfTables);
                } else {
                    String message = response.message();
                    try {
                        String errorBody = response.errorBody().string();
                        JSONArray errors = new JSONObject(errorBody).getJSONArray("errors");
                        Log.i("tablesCall", ((JSONObject) errors.get(0)).getString("description"));
                        Log.i("tablesCall", ((JSONObject) errors.get(0)).getString("error"));

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("orderTypesCall", "Description: " + message);
                    // A non-restaurant ignores table errors, and the order-type list alone gates
                    // Continue.
                    if (isTableRequired) {
                        failedToFetchOmnivoreInfo();
                    }
                }
            }

            @Override
            public void onFailure(Call<TableModel> call, Throwable t) {
                Log.i("orderTypesCall", "onFailure");
                if (isTableRequired) {
                    failedToFetchOmnivoreInfo();
                }
            }
        });

    }

    /**
     * The dialog is shown before the request, and each branch of the ticket callback hides it.
     * With no employee id the error view shows without its text being changed.
     */
    public void continueClicked(View view) {
        if (mEmployeeId != null) {
            mCreateTicketProgressDialog.show();
            createOmnivoreTicket(mEmployeeId);
        } else {
            mErrorTextView.setVisibility(View.VISIBLE);
        }
    }

    private void createOmnivoreTicket(String employeeId) {
        // mOrderTypeId and mTableId are sent even when null, e.g. when no table list was loaded.
        Ticket.openTicket(mContext, employeeId, mRevenueCenterId, mOrderTypeId, mTableId, new Callback<Ticket>() {
            @Override
            public void onResponse(Call<Ticket> call, Response<Ticket> response) {
                // This branch checks for a non-null body rather than response.isSuccessful().
                if (response.body() != null) {
                    mCreateTicketProgressDialog.hide();

                    DriveCXOrder driveCXOrder = HelperMethods.convertOmnivoreTicketToDriveCXOrder(response.body());

                    OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();
                    // The order is stored before the next activity starts.
                    orderDataSingleton.setDriveCXOrder(driveCXOrder);

                    completeCreateTicket();

                } else {
                    try {
                        // Any exception while reading the error body is swallowed, so the error
                        // text below still shows.
                        Log.e("OMNIVORE CREATION ERROR", response.errorBody().string());
                    } catch (Exception e) {

                    }

                    mCreateTicketProgressDialog.hide();
                    mErrorTextView.setText("An error has occurred in the order creation process.");
                    mErrorTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Ticket> call, Throwable t) {
                mCreateTicketProgressDialog.hide();
                mErrorTextView.setText("An error has occurred in the order creation process.");
                mErrorTextView.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    /**
     * This screen is not finished, so it stays below the new activity.
     */
    private void completeCreateTicket() {
        Intent intent = new Intent(mContext, OmnivoreCreateOrderActivity.class);
        startActivity(intent);
    }

    /**
     * The anonymous instance in retrieveOmnivoreInformationCallback routes each loaded list to its
     * spinner setup.
     */
    interface RetrieveOmnivoreInformationCallback {
        void retrieveOmnivoreTables(HashMap<String, String> tables);

        void retrieveOmnivoreOrderTypes(HashMap<String, String> orderTypes);
    }

}
