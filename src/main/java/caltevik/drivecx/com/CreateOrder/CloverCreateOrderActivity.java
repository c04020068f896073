/*
 * Lets a Clover merchant build a new order or edit an existing one by tapping inventory, and keeps
 * a local list of line items in step with the Clover order service. On each resume it connects the
 * order and inventory connectors, creates or loads the order once, and loads categories and then
 * items into a four-column grid. Taps go through inventorySelectedInterface to background tasks
 * that add line items, and orderItemSelectedInterface adds or deletes them from the selected-item
 * views; each result updates mListOfCloverOrderLineItems before the totals and lists are redrawn.
 * Saving sets mNextScreen, refetches the order, copies the local note onto it and updates it, and
 * completeSaveOrder then goes back or hands the order to the payment flow.
 */
package caltevik.drivecx.com.CreateOrder;

import android.accounts.Account;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.v1.BindingException;
import com.clover.sdk.v1.ClientException;
import com.clover.sdk.v1.ServiceException;
import com.clover.sdk.v3.inventory.Category;
import com.clover.sdk.v3.inventory.InventoryConnector;
import com.clover.sdk.v3.inventory.Item;
import com.clover.sdk.v3.inventory.PriceType;
import com.clover.sdk.v3.order.LineItem;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.order.OrderConnector;

import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Inventory.InventoryRecyclerAdapter;
import caltevik.drivecx.com.Inventory.InventorySelectedInterface;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SelectedInventory.CloverSelectedInventoryRecyclerAdapter;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import caltevik.drivecx.com.Widgets.OrderItemSelectLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloverCreateOrderActivity extends AppCompatActivity {

    /**
     * Replaced by each table-number or price popup, so only the newest dialog is kept here.
     */
    public Dialog popupScreenDialog;
    private RecyclerView mProductsRecyclerView;
    private RelativeLayout mProductsRecyclerViewContainer;
    private LinearLayout mProductsLoadingContainer;
    private RecyclerView mItemsRecyclerView;
    private RelativeLayout mItemsRecyclerViewContainer;
    private OrderItemSelectLinearLayout mOrderItemSelectLinearLayout;
    private LinearLayout mNoItemsContainer;
    private TextView mTableNumber;
    private TextView mTotalTextView;
    private Button mViewDetailsButton;
    private Button mCloseOrderButton;
    private Button mSaveOrderButton;
    /**
     * The order being built, as returned by the create or fetch call; null until then, and null
     * again after a called order is handed to payment. Its note holds the table number, which
     * saveCloverOrder copies to the server.
     */
    private Order mOrder;
    /**
     * Only completeLoadingEditOrder switches this to EDIT; completeSaveOrder reads it together
     * with mNextScreen.
     */
    private CreateOrderMode mCurrentMode = CreateOrderMode.CREATE;
    private LinearLayout mTableNumberContainer;
    /**
     * Set by the save and call buttons just before saving, so completeSaveOrder knows whether to
     * go back or to start payment.
     */
    private CreateOrderNextScreen mNextScreen;
    private ProgressDialog mProgressDialog;


    private OrderConnector orderConnector;
    private Account account;
    private InventoryConnector inventoryConnector;
    private Context mContext;
    /**
     * Top-level grid entries, categories first and then items with no category; kept so didGoBack
     * can restore the top level without reloading inventory.
     */
    private List<CreateOrderCollectionViewElement> mListOfCreateOrderCollectionViewElements;
    /**
     * Raw inventory Items from the last fetch, which AddLineItemToCloverOrder needs for the id and
     * price type; quantity changes find the Item again by name and price.
     */
    private List<Item> listOfCloverMenuItems = new ArrayList<>();
    /**
     * Local mirror of the order's line items, one entry per added unit, in the order they were
     * added; the total, the counts and the grouped list are all derived from it.
     */
    private List<LineItem> mListOfCloverOrderLineItems = new ArrayList<>();
    /**
     * True while the product grid is shown; updateOrderDetails flips it after each toggle.
     */
    private Boolean showingProducts = true;
    InventorySelectedInterface inventorySelectedInterface = new InventorySelectedInterface() {
        @Override
        public void didSelectProduct(CreateOrderCollectionViewElement createOrderCollectionViewElement) {
            // A category tap swaps the grid to that category's items and passes the category
            // element to the adapter; any other tap adds an item to the order.
            if (createOrderCollectionViewElement.getCurrentElementType() == CreateOrderCollectionViewElement.CreateOrderElement.CATALOG) {

                CategoryWithDriveCXMenuItems categoryWithDriveCXMenuItems = createOrderCollectionViewElement.getCategoryWithDriveCXMenuItems();
                List<CreateOrderCollectionViewElement> listOfElements = new ArrayList<>();

                for (DriveCXMenuItem inventoryCategoryItem : categoryWithDriveCXMenuItems.getListOfDriveCXMenuItems()) {
                    CreateOrderCollectionViewElement itemElement = new CreateOrderCollectionViewElement(inventoryCategoryItem);
                    listOfElements.add(itemElement);
                }

                InventoryRecyclerAdapter adapter = new InventoryRecyclerAdapter(createOrderCollectionViewElement, listOfElements, inventorySelectedInterface);
                mProductsRecyclerView.setAdapter(adapter);
            } else {
                // Variable-priced items need a price first, so for them the add happens in the
                // price popup's callback rather than here.
                if (HelperMethods.itemIsVariableType(createOrderCollectionViewElement.getDriveCXMenuItem())) {
                    enterVariablePriceForItem(createOrderCollectionViewElement.getDriveCXMenuItem());
                } else {
                    DriveCXMenuItem driveCXMenuItem = createOrderCollectionViewElement.getDriveCXMenuItem();
                    // The shown item is matched back to the raw inventory Item by id; each match
                    // starts its own add task, which appends to mListOfCloverOrderLineItems when
                    // it finishes.
                    for (Item item : listOfCloverMenuItems) {
                        if (driveCXMenuItem.getItemId().equals(item.getId())) {
                            AddLineItemToCloverOrder addLineItemTask = new AddLineItemToCloverOrder();
                            addLineItemTask.execute(item);
                        }
                    }
                }
            }
        }

        @Override
        public void didGoBack() {
            // Restores the top-level grid built by the last inventory fetch, with no category
            // element.
            InventoryRecyclerAdapter adapter = new InventoryRecyclerAdapter(null, mListOfCreateOrderCollectionViewElements, inventorySelectedInterface);
            mProductsRecyclerView.setAdapter(adapter);
        }
    };
    OrderItemSelectedInterface orderItemSelectedInterface = new OrderItemSelectedInterface() {


        @Override
        public void orderItemQuantityIncreased(DriveCXMenuItem driveCXMenuItem) {
            // Finds the first line item with the same name and price as the row, then the
            // inventory Item with that name and price, and adds one more line item of it. For
            // example, a row for Tea at 250 matches a line item Tea at 250 and then the inventory
            // Item Tea at 250.
            LineItem lineItemToAdd = null;
            for (LineItem lineItem : mListOfCloverOrderLineItems) {
                String name = lineItem.getName();
                String itemName = driveCXMenuItem.getName();
                Long price = driveCXMenuItem.getPrice();
                Long lineItemPrice = lineItem.getPrice();

                if (name.equals(itemName) && lineItemPrice.equals(price)) {
                    lineItemToAdd = lineItem;
                    break;
                }
            }
            for (Item item : listOfCloverMenuItems) {
                if (item.getName().equals(lineItemToAdd.getName()) && item.getPrice().equals(lineItemToAdd.getPrice())) {
                    AddLineItemToCloverOrder addLineItemTask = new AddLineItemToCloverOrder();
                    addLineItemTask.execute(item);
                    break;
                }
            }
        }

        @Override
        public void orderItemQuantityDecreased(DriveCXMenuItem driveCXMenuItem) {
            // Removes only the first line item that matches name and price. It leaves the local
            // list at once, the server delete runs in the background, and the views redraw when
            // that task finishes.
            for (LineItem lineItem : mListOfCloverOrderLineItems) {
                String name = driveCXMenuItem.getName();
                Long price = driveCXMenuItem.getPrice();

                if (lineItem.getName().equals(name) && lineItem.getPrice().equals(price)) {
                    // The break right after this removal ends the for-each before it reads the
                    // changed list again, which would otherwise throw
                    // ConcurrentModificationException.
                    mListOfCloverOrderLineItems.remove(lineItem);
                    AsyncTask<LineItem, Void, Order> task = new RemoveLineItemFromOrderAsyncTask();
                    task.execute(lineItem);
                    break;
                }
            }
        }

        @Override
        public void orderItemAllRemoved(DriveCXMenuItem driveCXMenuItem) {
            // Every line item with the row's name and price is collected, dropped from the local
            // list in one step and deleted with one call. The views redraw right away without
            // waiting for the server, because that task's onPostExecute only logs.
            List<String> itemIds = new ArrayList<>();
            List<LineItem> itemsToRemove = new ArrayList<>();

            String name = driveCXMenuItem.getName();
            Long price = driveCXMenuItem.getPrice();
            for (LineItem lineItem : mListOfCloverOrderLineItems) {
                if (lineItem.getName().equals(name) && lineItem.getPrice().equals(price)) {
                    itemIds.add(lineItem.getId());
                    itemsToRemove.add(lineItem);
                }
            }
            mListOfCloverOrderLineItems.removeAll(itemsToRemove);
            RemoveLineItemsFromOrderAsyncTask removeLineItemsTask = new RemoveLineItemsFromOrderAsyncTask();
            removeLineItemsTask.execute(itemIds);
            updateViewsAndSetupItemsRecyclerViewAdapter();
            updateAllViewsWithLatestOrder();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);

        mViewDetailsButton = findViewById(R.id.view_details_button);
        mProgressDialog = new ProgressDialog(this);
        mContext = this;

        mProductsRecyclerViewContainer = findViewById(R.id.product_recycler_view_container);
        //Create layout params
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        //Convert dp to pixels
        int sizeInDp = 100;
        // Converts the 100 dp top margin of the product grid to pixels with the screen density; at
        // density 2.0 the margin is 200 px.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        int margin = (int) (sizeInDp * scale);

        params.setMargins(0, margin, 0, 0);


        mProductsRecyclerView = findViewById(R.id.product_recycler_view);
        mProductsRecyclerView.setLayoutParams(params);
        // Products show in a four-column grid; the selected line items further down use a vertical
        // list with dividers.
        mProductsRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mProductsLoadingContainer = findViewById(R.id.loading_products_container);
        mTotalTextView = findViewById(R.id.order_total_amount);
        mTableNumberContainer = findViewById(R.id.create_order_table_number_container);
        mTableNumber = findViewById(R.id.create_order_table_number);

        mItemsRecyclerViewContainer = findViewById(R.id.item_recycler_view_container);
        // The details list starts hidden until updateOrderDetails shows it.
        mItemsRecyclerViewContainer.setVisibility(View.GONE);
        mItemsRecyclerView = findViewById(R.id.item_recycler_view);
        mItemsRecyclerView.addItemDecoration(new DividerItemDecoration(mItemsRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL));
        mItemsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mNoItemsContainer = findViewById(R.id.no_items_container);

        // The select panel gets orderItemSelectedInterface before any order or inventory loads, so
        // its quantity buttons reach the same handlers as the details list.
        setupProductSelectedLinearLayout();


        mSaveOrderButton = findViewById(R.id.create_order_save_button);
        mCloseOrderButton = findViewById(R.id.create_order_close_button);


        // When the activity is opened with this extra, the save button is hidden and the call
        // button is left to finish the order.
        if (getIntent().hasExtra("EDIT_ORDER_FROM_CLOSING_REVIEW")) {
            mSaveOrderButton.setVisibility(View.GONE);
        }

        // Below Lollipop the button backgrounds are set here in code from the app colors.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Target lower api
            mViewDetailsButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mSaveOrderButton.setBackgroundColor(getResources().getColor(R.color.white));
            mCloseOrderButton.setBackgroundColor(getResources().getColor(R.color.button_background));


        }

    }

    private void setupProductSelectedLinearLayout() {
        mOrderItemSelectLinearLayout = findViewById(R.id.clover_product_selected_layout);
        mOrderItemSelectLinearLayout.setVisibility(View.VISIBLE);
        mOrderItemSelectLinearLayout.addOrderItemInterface(orderItemSelectedInterface);


    }

    /**
     * Picks between editing and creating by the SELECTED_ORDER_ID extra. Both paths report through
     * a FetchedOrderCallback on the main thread, and a null order shows a toast and finishes the
     * activity.
     */
    private void setupOrder() {

        if (getIntent().hasExtra("SELECTED_ORDER_ID")) {
            String orderId = getIntent().getStringExtra("SELECTED_ORDER_ID");
            AsyncTask<Void, Void, Order> task = new FetchOrderAsyncTask(orderId, new FetchedOrderCallback() {
                @Override
                public void fetchedOrder(Order order) {
                    if (order == null) {
                        Toast.makeText(mContext, "Could not load the order", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    mOrder = order;
                    // Existing line items are copied into the local list so the totals and counts
                    // include them before any new ones are added.
                    mListOfCloverOrderLineItems.addAll(order.getLineItems());

                    // Restaurants read the table number back from the order's JSON note and can
                    // change it in the popup; other merchants never see the table field.
                    if (HelperMethods.isRestaurant(mContext)) {
                        String tableNumber = getTableNumber(order);
                        mTableNumber.setText(tableNumber);
                        showEnterTablePopup(tableNumber);
                    } else {
                        mTableNumberContainer.setVisibility(View.GONE);
                    }
                    // Sets EDIT mode and draws the loaded line items.
                    completeLoadingEditOrder();
                }
            });
            task.execute();
        } else {
            // The callback is passed as the task's execute argument and read back in
            // doInBackground.
            AsyncTask<Object, Void, Order> task = new CreateOrderAsyncTask();
            task.execute(new FetchedOrderCallback() {
                @Override
                public void fetchedOrder(Order order) {
                    if (order == null) {
                        Toast.makeText(mContext, "Could not create the order", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    mOrder = order;
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle("Create Orders");
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    }
                    if (HelperMethods.isRestaurant(mContext)) {
                        showEnterTablePopup(null);
                    } else {
                        mTableNumberContainer.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * Any menu item, including the home arrow, disconnects and leaves through onBackPressed, which
     * then finds nothing left to disconnect.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        disconnect();
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Connecting and loading inventory run on every resume, and only when checkWifiLevel
        // passes; the order is loaded only while there is none yet. Both use the connectors made
        // by connectToCloverConnectors, so nothing is loaded without an account.
        if (HelperMethods.checkWifiLevel(CloverCreateOrderActivity.this)) {

            // connect to clover connectors
            connectToCloverConnectors();
            // With no account, connectToCloverConnectors has already shown a toast and called
            // finish, but finish does not end this method, so the return is needed here.
            if (account == null) {
                return;
            }
            if (mOrder == null) {
                setupOrder();
            }
            fetchCloverInventory();
        }
    }

    /**
     * The user cannot cancel this dialog, so completeSaveOrder dismisses it on each of its paths.
     */
    private void setupProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Runs only once the fetched order and its line items are in place, so
     * updateAllViewsWithLatestOrder draws the loaded state.
     */
    private void completeLoadingEditOrder() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Edit Order");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mCurrentMode = CreateOrderMode.EDIT;
        updateAllViewsWithLatestOrder();
    }

    /**
     * Does nothing until an order exists with at least one line item. The SAVE_ORDER value is read
     * later by completeSaveOrder, which then goes back instead of paying.
     */
    public void saveOrderClicked(View view) {
        if (mOrder != null) {
            if (mListOfCloverOrderLineItems != null && mListOfCloverOrderLineItems.size() != 0) {
                mNextScreen = CreateOrderNextScreen.SAVE_ORDER;
                setupProgressDialog("Saving Order");
                saveCloverOrder();
            }
        }
    }

    /**
     * Uses the same checks as saving; CALL_ORDER makes completeSaveOrder clear the screen and
     * start payment once the order is updated.
     */
    public void callOrderClicked(View view) {
        if (mOrder != null) {
            if (mListOfCloverOrderLineItems != null && mListOfCloverOrderLineItems.size() != 0) {
                mNextScreen = CreateOrderNextScreen.CALL_ORDER;
                setupProgressDialog("Calling Order");
                saveCloverOrder();
            }
        }
    }

    /**
     * The entered price goes both to the shown item and to the matching raw inventory Item,
     * because AddLineItemToCloverOrder sends item.getPrice() for items that are neither fixed nor
     * per-unit. The changed price stays on that Item until the next inventory fetch replaces the
     * list.
     */
    public void enterVariablePriceForItem(DriveCXMenuItem driveCXMenuItem) {
        popupScreenDialog = new Dialog(mContext);
        EnterAmountForPopup enterAmountForPopup = new EnterAmountForPopup(new EnteredAmountPopupCallback() {
            @Override
            public void priceOfItem(Long price) {
                driveCXMenuItem.setPrice(price);
                for (Item item : listOfCloverMenuItems) {
                    if (driveCXMenuItem.getItemId().equals(item.getId())) {
                        // you have the item.
                        item.setPrice(price);
                        AddLineItemToCloverOrder addLineItemTask = new AddLineItemToCloverOrder();
                        addLineItemTask.execute(item);
                    }
                }
            }
        });
        enterAmountForPopup.setupPopup(popupScreenDialog);
    }

    /**
     * Toggles between the product grid and the list of selected line items grouped by name and
     * price. When details are hidden, the button shows the raw line-item count, while
     * updateAllViewsWithLatestOrder shows the grouped count: three Tea and one Coffee give 4 here
     * and 2 there.
     */
    public void updateOrderDetails(View view) {

        if (showingProducts) {
            mViewDetailsButton.setText("Hide Details");

            mProductsRecyclerViewContainer.setVisibility(View.GONE);

            CloverSelectedInventoryRecyclerAdapter adapter = new CloverSelectedInventoryRecyclerAdapter(getFilteredLineItems(), orderItemSelectedInterface);
            mItemsRecyclerView.setAdapter(adapter);

            mItemsRecyclerViewContainer.setVisibility(View.VISIBLE);

            // The empty notice follows the raw list; when it has no line items the grouped list is
            // empty too.
            if (mListOfCloverOrderLineItems.size() > 0) {
                mNoItemsContainer.setVisibility(View.GONE);
            } else {
                mNoItemsContainer.setVisibility(View.VISIBLE);
            }
        } else {
            mViewDetailsButton.setText("(" + mListOfCloverOrderLineItems.size() + ") View Details");

            mProductsRecyclerViewContainer.setVisibility(View.VISIBLE);
            mItemsRecyclerViewContainer.setVisibility(View.GONE);
        }
        showingProducts = !showingProducts;
    }

    /**
     * Redraws the total, the select panel and the button count from the local list. With no items
     * it puts the panel in its empty state and shows the product grid; otherwise it gives the
     * panel the grouped line item whose name matches the last one added.
     */
    private void updateAllViewsWithLatestOrder() {
        updateTotalAmount();
        List<LineItem> listInCloud = mListOfCloverOrderLineItems;
        if (listInCloud.size() == 0) {
            mOrderItemSelectLinearLayout.setEmptyState();
            mViewDetailsButton.setText("(" + 0 + ") View Details");

            CloverSelectedInventoryRecyclerAdapter adapter = new CloverSelectedInventoryRecyclerAdapter(getFilteredLineItems(), orderItemSelectedInterface);
            mItemsRecyclerView.setAdapter(adapter);
            mProductsRecyclerViewContainer.setVisibility(View.VISIBLE);
            mItemsRecyclerViewContainer.setVisibility(View.GONE);
        } else {
            List<LineItem> filteredLineItems = getFilteredLineItems();
            // The last element is the newest line item, because add tasks append to the end; after
            // an order is loaded it is the last one the server returned.
            LineItem lastLineItem = listInCloud.get(listInCloud.size() - 1);

            // Every group with that name is passed, so a name sold at two prices calls
            // setupWithOrderItems twice.
            for (LineItem lineItem : filteredLineItems) {
                if (lastLineItem.getName().equals(lineItem.getName())) {
                    mOrderItemSelectLinearLayout.setupWithOrderItems(lineItem);
                }
            }

            mViewDetailsButton.setText("(" + filteredLineItems.size() + ") View Details");
        }

    }

    /**
     * Adds up the price of every line item, with one entry per unit, and formats the sum; for line
     * items priced 250, 250 and 100 the total passed to formattedAmount is 600.
     */
    private void updateTotalAmount() {
        Long totalAmount = 0l;
        for (LineItem lineItem : mListOfCloverOrderLineItems) {
            totalAmount += lineItem.getPrice();
        }

        mTotalTextView.setText("$" + PaymentHelperMethods.formattedAmount(totalAmount));
    }

    /**
     * Ends a save or a call. A null order means the fetch or update failed: the dialog closes, a
     * toast shows, and the order and screen stay as they were so the user can try again. On
     * success the connectors are dropped first.
     */
    private void completeSaveOrder(Order order) {
        if (order == null) {
            mProgressDialog.dismiss();
            Toast.makeText(mContext, "Could not save the order", Toast.LENGTH_SHORT).show();
            return;
        }
        disconnect();

        // finish does not return, so a saved edited order still runs the SAVE_ORDER branch below
        // and also starts MainNavigationActivity through onBackPressed.
        if (mCurrentMode == CreateOrderMode.EDIT && mNextScreen == CreateOrderNextScreen.SAVE_ORDER) {
            // Finished editing an existing order.
            finish();
        }

        if (mNextScreen == CreateOrderNextScreen.SAVE_ORDER) {
            mProgressDialog.dismiss();
            onBackPressed();
        } else {
            // Calling the order clears mOrder and the local list and redraws the empty screen
            // before payment starts, so the next onResume that finds an account runs setupOrder
            // again.
            mProgressDialog.dismiss();
            mOrder = null;
            mListOfCloverOrderLineItems = new ArrayList<>();
            updateAllViewsWithLatestOrder();
            // The payment flow gets the order returned by updateOrder, converted to the app's own
            // order type.
            PaymentFlow.showBillInfoScreenOrProceedToFlow(CloverCreateOrderActivity.this, HelperMethods.convertCloverOrderToDriveCXOrder(order));
        }
    }

    /**
     * Groups the local line items by name plus price text and returns one LineItem per group, with
     * its unit quantity set to the group size. For Tea at 250 added three times, the key is
     * "Tea250": the first Tea LineItem is kept, its unit quantity becomes 2 and then 3, and the
     * other two are left out. A group of one comes back with its unit quantity untouched, and
     * groups come back in HashMap order, not in the order added.
     */
    private ArrayList<LineItem> getFilteredLineItems() {
        HashMap<String, HashMap<String, Object>> map = new HashMap<>();

        if (mListOfCloverOrderLineItems != null) {
            for (LineItem item : mListOfCloverOrderLineItems) {
                String productName = item.getName() + item.getPrice().toString();

                if (map.containsKey(productName)) {
                    HashMap<String, Object> tempMap = map.get(productName);
                    Integer count = (Integer) tempMap.get("Count");
                    LineItem lineItemObject = (LineItem) tempMap.get("Item");
                    if (lineItemObject.getPrice().equals(lineItemObject.getPrice())) {
                        lineItemObject.setUnitQty(count + 1);
                        tempMap.put("Count", count + 1);
                    }
                } else {
                    // create new
                    HashMap<String, Object> tempMap = new HashMap<>();

                    tempMap.put("Name", item.getName());
                    tempMap.put("Count", 1);
                    tempMap.put("Price", item.getPrice());
                    tempMap.put("Item", item);

                    map.put(productName, tempMap);
                }
            }
        }
        ArrayList<LineItem> lineItems = new ArrayList<>();

        for (HashMap<String, Object> tempMap : map.values()) {
            Object tempItem = tempMap.get("Item");
            lineItems.add((LineItem) tempItem);
        }
        return lineItems;
    }

    /**
     * Used after deletions so both the select panel and the details list show the shortened local
     * list.
     */
    private void updateViewsAndSetupItemsRecyclerViewAdapter() {
        updateAllViewsWithLatestOrder();

        CloverSelectedInventoryRecyclerAdapter adapter = new CloverSelectedInventoryRecyclerAdapter(getFilteredLineItems(), orderItemSelectedInterface);
        mItemsRecyclerView.setAdapter(adapter);
    }


    /**
     * Looks up the Clover account only once per instance; without one the activity finishes and no
     * connector is made. Every call then reconnects both connectors.
     */
    private void connectToCloverConnectors() {
        if (account == null) {
            account = CloverAccount.getAccount(mContext);
            if (account == null) {
                Toast.makeText(mContext, "no account", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        connect();
    }

    /**
     * Disconnects any earlier connectors before making new ones, so repeated resumes do not leave
     * old connections open.
     */
    private void connect() {
        disconnect();

        if (account != null) {
            orderConnector = new OrderConnector(mContext, account, null);
            orderConnector.connect();
            inventoryConnector = new InventoryConnector(mContext, account, null);
            inventoryConnector.connect();
        }
    }


    /**
     * Each connector field is set to null after disconnecting, so a second call does nothing.
     */
    private void disconnect() {
        if (orderConnector != null) {
            orderConnector.disconnect();
            orderConnector = null;
        }
        if (inventoryConnector != null) {
            inventoryConnector.disconnect();
            inventoryConnector = null;
        }
    }

    /**
     * The task is created and started through runOnUiThread, so the AsyncTask is always executed
     * from the main thread.
     */
    private void fetchCloverInventory() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AsyncTask<Void, Void, List<Category>> task = new FetchCloverInventoryCategoriesAsyncTask();
                task.execute();
            }
        });
    }

    /**
     * Categories load first and items load in onPostExecute, so both lists are at hand when the
     * grid is built. Errors are printed and null is passed on; the grid is then not built.
     */
    private class FetchCloverInventoryCategoriesAsyncTask extends AsyncTask<Void, Void, List<Category>> {

        private FetchCloverInventoryCategoriesAsyncTask() {
        }

        @Override
        protected final List<Category> doInBackground(Void... params) {
            try {
                return inventoryConnector.getCategories();
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            } catch (BindingException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Items load next even when the categories came back null; the item task checks both lists
         * before it builds the grid.
         */
        @Override
        protected final void onPostExecute(List<Category> listOfCategories) {

            FetchCloverInventoryAsyncTask fetchCloverInventoryAsyncTask = new FetchCloverInventoryAsyncTask(listOfCategories);
            fetchCloverInventoryAsyncTask.execute();
        }
    }

    /**
     * Second stage of the inventory load: keeps the categories from the first stage, fetches every
     * item, then builds and shows the grid.
     */
    private class FetchCloverInventoryAsyncTask extends AsyncTask<Void, Void, List<Item>> {

        private List<Category> listOfCategories;

        public FetchCloverInventoryAsyncTask(List<Category> categories) {
            this.listOfCategories = categories;
        }

        @Override
        protected final List<Item> doInBackground(Void... params) {
            try {
                return inventoryConnector.getItems();
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            } catch (BindingException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected final void onPostExecute(List<Item> items) {

            // If either list failed to load, the loading view still hides and a toast shows, and
            // the items and grid kept from before stay unchanged.
            if (listOfCategories == null || items == null) {
                mProductsLoadingContainer.setVisibility(View.GONE);
                Toast.makeText(mContext, "Could not load the inventory", Toast.LENGTH_SHORT).show();
                return;
            }
            // The raw Items are kept so that taps can be matched back to inventory by id, or by
            // name and price. Each fetch replaces the ones kept before.
            listOfCloverMenuItems.clear();
            listOfCloverMenuItems.addAll(items);
            mListOfCreateOrderCollectionViewElements = makeCloverCreateOrderCollectionViewElements(listOfCategories, items);
            mProductsLoadingContainer.setVisibility(View.GONE);
            InventoryRecyclerAdapter adapter = new InventoryRecyclerAdapter(null, mListOfCreateOrderCollectionViewElements, inventorySelectedInterface);
            mProductsRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Adds one line item for the given Item to the current order, choosing the connector call by
     * the Item's price type, and appends the returned line item to the local list.
     */
    private class AddLineItemToCloverOrder extends AsyncTask<Item, Void, LineItem> {

        private AddLineItemToCloverOrder() {
        }

        @Override
        protected final LineItem doInBackground(Item... params) {

            Item item = params[0];
            try {
                LineItem lineItem;
                // Fixed items use the inventory price; anything neither FIXED nor PER_UNIT is
                // treated as variable and sent with item.getPrice(), which
                // enterVariablePriceForItem sets from the popup.
                if (item.getPriceType() == PriceType.FIXED) {
                    lineItem = orderConnector.addFixedPriceLineItem(mOrder.getId(), item.getId(), null, null);

                } else if (item.getPriceType() == PriceType.PER_UNIT) {
                    // Per-unit items are added with a unit quantity of 1000
                    lineItem = orderConnector.addPerUnitLineItem(mOrder.getId(), item.getId(), 1000, null, null);
                } else {
                    lineItem = orderConnector.addVariablePriceLineItem(mOrder.getId(), item.getId(), item.getPrice(), null, null);
                }
                return lineItem;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            } catch (BindingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected final void onPostExecute(LineItem lineItem) {
            // A failed add leaves the local list and the views as they were.
            if (lineItem == null) {
                Toast.makeText(mContext, "Could not add the item", Toast.LENGTH_SHORT).show();
                return;
            }

            // Appending keeps the newest line item last, and updateAllViewsWithLatestOrder relies
            // on that to pick the row for the select panel.
            mListOfCloverOrderLineItems.add(lineItem);
            updateAllViewsWithLatestOrder();

            CloverSelectedInventoryRecyclerAdapter adapter = new CloverSelectedInventoryRecyclerAdapter(getFilteredLineItems(), orderItemSelectedInterface);
            mItemsRecyclerView.setAdapter(adapter);


        }
    }

    /**
     * Loads one order by id and passes it to the callback on the main thread, or null on any
     * connector error; setupOrder and saveCloverOrder both use it.
     */
    private class FetchOrderAsyncTask extends AsyncTask<Void, Void, Order> {

        private String orderId;
        private FetchedOrderCallback fetchedOrderCallback;

        public FetchOrderAsyncTask(String orderId, FetchedOrderCallback fetchedOrderCallback) {
            this.orderId = orderId;
            this.fetchedOrderCallback = fetchedOrderCallback;
        }

        @Override
        protected final Order doInBackground(Void... params) {

            try {
                return orderConnector.getOrder(orderId);
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            } catch (BindingException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected final void onPostExecute(Order order) {
            fetchedOrderCallback.fetchedOrder(order);
        }
    }

    /**
     * Deletes a batch of line items by id. orderItemAllRemoved has already updated the local list
     * and views, so the result is only logged.
     */
    private class RemoveLineItemsFromOrderAsyncTask extends AsyncTask<List<String>, Void, Order> {

        private RemoveLineItemsFromOrderAsyncTask() {
        }

        @Override
        protected Order doInBackground(List<String>... params) {

            List<String> itemIds = params[0];

            try {
                return orderConnector.deleteLineItems(mOrder.getId(), itemIds);

            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            } catch (BindingException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected final void onPostExecute(Order order) {

            Log.i("CreateOrderAsyncTask", "onPostExecute");

        }
    }

    /**
     * Deletes one line item whose local copy was already removed, then redraws the views once the
     * call returns, whether or not it succeeded.
     */
    private class RemoveLineItemFromOrderAsyncTask extends AsyncTask<LineItem, Void, Order> {

        private RemoveLineItemFromOrderAsyncTask() {
        }

        @Override
        protected final Order doInBackground(LineItem... params) {

            LineItem lineItem = params[0];

            try {
                return orderConnector.deleteLineItems(mOrder.getId(), Arrays.asList(lineItem.getId()));
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            } catch (BindingException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected final void onPostExecute(Order order) {

            Log.i("CreateOrderAsyncTask", "onPostExecute");
            updateViewsAndSetupItemsRecyclerViewAdapter();
            updateAllViewsWithLatestOrder();

        }
    }

    /**
     * Sends the refreshed order to the server and passes the result, null on failure, to
     * completeSaveOrder.
     */
    private class UpdateOrderAsyncTask extends AsyncTask<Order, Void, Order> {

        private UpdateOrderAsyncTask() {
        }

        @Override
        protected final Order doInBackground(Order... params) {

            Order order = params[0];

            Order value = null;

            try {
                value = orderConnector.updateOrder(order);

            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            } catch (BindingException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return value;

        }

        @Override
        protected final void onPostExecute(Order order) {

            completeSaveOrder(order);
        }
    }

    /**
     * Creates an empty order on the server. The first execute argument must be a
     * FetchedOrderCallback; it is kept in a field so onPostExecute can hand it the new order, or
     * null.
     */
    private class CreateOrderAsyncTask extends AsyncTask<Object, Void, Order> {

        private FetchedOrderCallback fetchedOrderCallback;

        @Override
        protected final Order doInBackground(Object... param) {
            fetchedOrderCallback = (FetchedOrderCallback) param[0];
            Order returnedOrder = null;
            try {
                Order neworder = new Order();
                returnedOrder = orderConnector.createOrder(neworder);

            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            } catch (BindingException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return returnedOrder;
        }

        @Override
        protected final void onPostExecute(Order order) {
            Log.i("CreateOrderAsyncTask", "onPostExecute");
            fetchedOrderCallback.fetchedOrder(order);
        }
    }

    /**
     * The note is read from mOrder, where the table popup stores it, before a fresh copy of the
     * order is fetched. The update is then built from the server's copy, which holds the line
     * items added through the connector since mOrder was loaded, with only the note replaced.
     */
    private void saveCloverOrder() {
        final String note = mOrder.getNote();

        AsyncTask<Void, Void, Order> task = new FetchOrderAsyncTask(mOrder.getId(), new FetchedOrderCallback() {
            @Override
            public void fetchedOrder(Order order) {
                if (order == null) {
                    completeSaveOrder(null);
                    return;
                }
                // A null or empty local note leaves the server's note as it is.
                if (note != null){
                    if (!note.equals("")) {
                        order.setNote(note);
                    }
                }

                UpdateOrderAsyncTask updateOrderAsyncTask = new UpdateOrderAsyncTask();
                updateOrderAsyncTask.execute(order);
            }
        });
        task.execute();
    }

    /**
     * Shows the table-number field and a popup prefilled with text, which is null for a new order.
     * An entered number is stored as the order's note in the form {"tableNumber": value}; an empty
     * entry changes nothing.
     */
    private void showEnterTablePopup(String text) {
        mTableNumberContainer.setVisibility(View.VISIBLE);
        popupScreenDialog = new Dialog(mContext);
        EnterTableNumberPopup enterTableNumberPopup = new EnterTableNumberPopup(new EnteredTableNumberCallback() {
            @Override
            public void enteredTableNumber(String tableNumber) {
                if (!tableNumber.equals("")) {
                    mTableNumber.setText(tableNumber);

                    JSONObject note = new JSONObject();
                    try {
                        note.put("tableNumber", tableNumber);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String jsonNote = note.toString();
                    mOrder.setNote(jsonNote);

                }
            }
        });
        enterTableNumberPopup.setupPopup(popupScreenDialog, text);
    }


    /**
     * Reads the tableNumber key from the order's JSON note; returns null when the order has no
     * note, the note is not JSON or the key is missing.
     */
    private String getTableNumber(Order order) {
        String tableNumber = null;

        if (order.hasNote()) {
            try {
                JSONObject obj = new JSONObject(order.getNote());
                tableNumber = obj.getString("tableNumber");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return tableNumber;
    }

    /**
     * Builds the top-level grid: one element per category holding its items, then one element per
     * item with no categories. Within a category, items follow the inventory list order, not the
     * category's own order. For example, a Drinks category listing ids B then A, with inventory A,
     * B, C where C has no category, gives Drinks with A and B, followed by C alone.
     */
    private List<CreateOrderCollectionViewElement> makeCloverCreateOrderCollectionViewElements(List<Category> listOfCategories, List<Item> items) {
        List<CreateOrderCollectionViewElement> createOrderCollectionViewElements = new ArrayList<>();
        for (Category category : listOfCategories) {
            List<DriveCXMenuItem> listOfItems = new ArrayList<>();

            List<String> listOfItemIdsInCategory = getListOfItemIdInCategory(category);

            for (Item item : items) {
            for (String itemIdInCategory : listOfItemIdsInCategory){

                    if (itemIdInCategory.equals(item.getId())){
                        DriveCXMenuItem driveCXMenuItem = HelperMethods.convertCloverItemToDriveCXMenuItem(item);
                        listOfItems.add(driveCXMenuItem);
                    }
                }
            }
            CategoryWithDriveCXMenuItems categoryWithDriveCXMenuItems = new CategoryWithDriveCXMenuItems(category.getName(), category.getId(), listOfItems);
            CreateOrderCollectionViewElement createOrderCollectionViewElement = new CreateOrderCollectionViewElement(categoryWithDriveCXMenuItems);
            createOrderCollectionViewElements.add(createOrderCollectionViewElement);
        }

        for (Item item : items) {
            if (item.getCategories() == null || item.getCategories().size() == 0){
                DriveCXMenuItem driveCXMenuItem = HelperMethods.convertCloverItemToDriveCXMenuItem(item);
                CreateOrderCollectionViewElement createOrderCollectionViewElement = new CreateOrderCollectionViewElement(driveCXMenuItem);
                createOrderCollectionViewElements.add(createOrderCollectionViewElement);
            }
        }


        return createOrderCollectionViewElements;
    }

    /**
     * Collects the ids of the category's item references; a category with no items gives an empty
     * list, so its grid element holds no items.
     */
    private List<String> getListOfItemIdInCategory(Category category) {
        List<String> listOfItemsIdInCategory = new ArrayList<>();
        if (category.hasItems()) {
            for (int i = 0; i < category.getItems().size(); i++) {
                String id = category.getItems().get(i).getId();
                listOfItemsIdInCategory.add(id);
            }
        }
        return listOfItemsIdInCategory;
    }

    // Override Back button to go to Home Screen.
    @Override
    public void onBackPressed() {
        // The superclass is not called, so this activity is not finished here; after
        // disconnecting, MainNavigationActivity opens with no transition animation.
        disconnect();
        Intent intent = new Intent(mContext, MainNavigationActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Chosen by the save or call button and read by completeSaveOrder.
     */
    private enum CreateOrderNextScreen {
        SAVE_ORDER,
        CALL_ORDER
    }

    /**
     * CREATE by default; completeLoadingEditOrder switches it to EDIT after an existing order
     * loads.
     */
    private enum CreateOrderMode {
        CREATE,
        EDIT
    }
}
