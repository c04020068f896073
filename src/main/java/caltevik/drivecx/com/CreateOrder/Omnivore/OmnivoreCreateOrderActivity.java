/*
 * Runs a point-of-sale screen that builds a new ticket or edits an existing one. On every resume
 * it loads menu categories, menu items and modifier groups from the server and shows them as a
 * four-column grid. Chosen items collect in mListOfDriveCXMenuItemsPartOfOrder, each with an
 * ADDED, INCLUDED or REMOVED status, and each change recomputes the total and the item count.
 * Tapping a grid item asks for a price, walks through modifier popups, or adds the item directly.
 * Saving or calling sends the ADDED items in one request, deletes the REMOVED ones, refetches the
 * ticket, and then either closes the screen or hands the order to PaymentFlow. The order comes
 * from OrderDataSingleton when creating and from a fetched ticket when the intent carries
 * SELECTED_ORDER_ID.
 */
package caltevik.drivecx.com.CreateOrder.Omnivore;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import caltevik.drivecx.com.API.Omnivore.Menu.MenuCategory.FetchMenuCategories;
import caltevik.drivecx.com.API.Omnivore.Menu.MenuCategory.MenuCategory;
import caltevik.drivecx.com.API.Omnivore.Menu.MenuItem.MenuItemsModel;
import caltevik.drivecx.com.API.Omnivore.Menu.MenuItem.OmnivoreMenuItem;
import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.EmbeddedModifierGroupObject;
import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.Modifier;
import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.ModifiersModel;
import caltevik.drivecx.com.API.Omnivore.Menu.OptionSet.OptionSet;
import caltevik.drivecx.com.API.Omnivore.Ticket.Ticket;
import caltevik.drivecx.com.CreateOrder.CategoryWithDriveCXMenuItems;
import caltevik.drivecx.com.CreateOrder.CreateOrderCollectionViewElement;
import caltevik.drivecx.com.CreateOrder.EnterAmountForPopup;
import caltevik.drivecx.com.CreateOrder.EnteredAmountPopupCallback;
import caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreModifiers.SelectModifierForMenuItem;
import caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreModifiers.SelectModifierForMenuItemCallback;
import caltevik.drivecx.com.CreateOrder.OrderItemSelectedInterface;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.Inventory.InventoryRecyclerAdapter;
import caltevik.drivecx.com.Inventory.InventorySelectedInterface;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SelectedInventory.OmnivoreSelectedInventoryRecyclerAdapter;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the order being built and the views that show it. All network callbacks write straight
 * into these fields, so the state they read depends on which replies have arrived so far.
 */
public class OmnivoreCreateOrderActivity extends AppCompatActivity {
    /**
     * Records which button started a save, so completeSaveOrder knows whether to close the screen
     * or go on to payment. Both click handlers set it before the request chain begins.
     */
    private enum OmnivoreCreateOrderNextScreen {
        SAVE_ORDER,
        CALL_ORDER
    }

    /**
     * CREATE is the default. setupEditOrderLayout switches to EDIT when the intent names an
     * existing order, and that decides how completeSaveOrder ends a save.
     */
    private enum OmnivoreCreateOrderMode {
        CREATE,
        EDIT
    }

    /**
     * Top-level grid contents built by makeOmnivoreCreateOrderCollectionViewElements: one element
     * per category, then the uncategorized items. didGoBack restores the grid from this list, and
     * it stays null until both menu requests have answered.
     */
    private List<CreateOrderCollectionViewElement> mListOfCreateOrderCollectionViewElements;
    private RecyclerView mProductsRecyclerView, mItemsRecyclerView;
    /**
     * The ticket being changed. Save and call need it to be non-null, because its order id
     * addresses every ticket request. resetParameters clears it once the order has been handed to
     * payment.
     */
    private DriveCXOrder mDriveCXOrder;
    private ProgressDialog mProgressDialog;
    private RelativeLayout mProductsRecyclerViewContainer, mItemsRecyclerViewContainer;
    private LinearLayout mProductsLoadingContainer, mNoItemsContainer;
    private Button mViewDetailsButton, mSaveOrderButton, mCloseOrderButton;

    private TextView mTotalTextView;

    /**
     * Shared by the price popup and every modifier popup. selectOmnivoreModifier creates a new
     * one, and the chained modifier popups for one item all reuse that same dialog.
     */
    public Dialog popupScreenDialog;

    private LinearLayout mTableNumberContainer;
    private TextView mTableNumber;
    private Context mContext;

    private OmnivoreCreateOrderMode mCurrentMode = OmnivoreCreateOrderMode.CREATE;
    private OmnivoreCreateOrderNextScreen mNextScreen;

    /**
     * Modifier groups loaded on resume. The list is empty until that request answers; until then,
     * items with option sets are added with no modifier popups.
     */
    private List<EmbeddedModifierGroupObject> mListOfEmbeddedModifierGroupObjects = new ArrayList<>();

    /**
     * Every item the screen knows of for this order, including REMOVED ones that still need a
     * delete request. The views filter REMOVED items out before showing them, while the save reads
     * this full list.
     */
    private List<DriveCXMenuItem> mListOfDriveCXMenuItemsPartOfOrder = new ArrayList<>();

    /**
     * True while the product grid is shown. updateOrderDetails flips it on each tap of the details
     * button.
     */
    private Boolean showingProducts = true;

    /**
     * Binds the views and hides the table number and item list until they are needed, then loads
     * the order. The menu is not loaded here but in onResume, so it is fetched again each time the
     * screen comes back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        mViewDetailsButton = (Button) findViewById(R.id.view_details_button);
        mProgressDialog = new ProgressDialog(this);
        mContext = this;

        // SETUP PRODUCTS
        mProductsRecyclerViewContainer = (RelativeLayout) findViewById(R.id.product_recycler_view_container);
        mProductsRecyclerView = (RecyclerView) findViewById(R.id.product_recycler_view);
        // Four columns of categories or items.
        mProductsRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mProductsLoadingContainer = (LinearLayout) findViewById(R.id.loading_products_container);
        mTotalTextView = (TextView) findViewById(R.id.order_total_amount);

        mTableNumberContainer = (LinearLayout) findViewById(R.id.create_order_table_number_container);
        mTableNumberContainer.setVisibility(View.GONE);
        mTableNumber = (TextView) findViewById(R.id.create_order_table_number);

        // SETUP ORDER ITEMS
        mItemsRecyclerViewContainer = (RelativeLayout) findViewById(R.id.item_recycler_view_container);
        mItemsRecyclerViewContainer.setVisibility(View.GONE);
        mItemsRecyclerView = (RecyclerView) findViewById(R.id.item_recycler_view);
        mItemsRecyclerView.addItemDecoration(new DividerItemDecoration(mItemsRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        mItemsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mNoItemsContainer = (LinearLayout) findViewById(R.id.no_items_container);


        mSaveOrderButton = (Button) findViewById(R.id.create_order_save_button);
        mCloseOrderButton = (Button) findViewById(R.id.create_order_close_button);

        // Only the presence of the extra is checked, not its value. When it is present the save
        // button is hidden.
        if (getIntent().hasExtra("EDIT_ORDER_FROM_CLOSING_REVIEW")) {
            mSaveOrderButton.setVisibility(View.GONE);
        }

        // Button colors are set in code only on versions before Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mViewDetailsButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mSaveOrderButton.setBackgroundColor(getResources().getColor(R.color.white));
            mCloseOrderButton.setBackgroundColor(getResources().getColor(R.color.button_background));
        }

        // Must run after the views are bound, because both of its paths update the total and the
        // item views.
        setupOrder();
    }

    /**
     * Takes the order held by OrderDataSingleton unless one is already set. If the singleton has
     * none, mDriveCXOrder stays null, and saving with items then does nothing.
     */
    private void setupNewOmnivoreTicket() {
        if (mDriveCXOrder == null) {
            mDriveCXOrder = OrderDataSingleton.getInstance().getDriveCXOrder();
        }

        updateAllViewsWithLatestOrder();

    }

    /**
     * Chooses edit or create mode from the SELECTED_ORDER_ID extra. In edit mode the ticket's
     * existing items are copied into the order list, and the views refresh even when the body is
     * null. A failed request leaves the list as it was and the views are not refreshed.
     */
    private void setupOrder() {
        if (getIntent().hasExtra("SELECTED_ORDER_ID")) {
            setupEditOrderLayout();
            String orderId = getIntent().getStringExtra("SELECTED_ORDER_ID");
            Ticket.fetchTicket(mContext, orderId, new Callback<Ticket>() {
                @Override
                public void onResponse(Call<Ticket> call, Response<Ticket> response) {
                    if (response.body() != null) {
                        DriveCXOrder driveCXOrder = HelperMethods.convertOmnivoreTicketToDriveCXOrder(response.body());
                        // Uses addAll rather than replacing the list, so any item tapped before
                        // the ticket arrived stays in it.
                        mListOfDriveCXMenuItemsPartOfOrder.addAll(driveCXOrder.getListOfDriveCXMenuItems());
                        mDriveCXOrder = driveCXOrder;
                        mTableNumberContainer.setVisibility(View.GONE);
                    }
                    updateAllViewsWithLatestOrder();
                }

                @Override
                public void onFailure(Call<Ticket> call, Throwable t) {

                }
            });
        }
        else {
            setupCreateOrderLayout();
            setupNewOmnivoreTicket();
        }
    }

    /**
     * Any menu item, including the up arrow, closes the screen, and the finish override then opens
     * MainNavigationActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    /**
     * Fetches the menu again every time the screen resumes, which also puts the grid back at the
     * top-level categories.
     */
    @Override
    protected void onResume() {
        super.onResume();
        createOmnivoreMenu();
    }

    private void setupEditOrderLayout() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Edit Order");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mCurrentMode = OmnivoreCreateOrderMode.EDIT;
    }

    private void setupCreateOrderLayout() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Create Orders");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // SETUP TABLE NUMBER VIEW
        if (!HelperMethods.isRestaurant(mContext)) {
            mTableNumberContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Starts two independent chains. Categories are fetched first, then items, because the grid
     * needs both; modifier groups are fetched alongside them. Null bodies and failures are
     * ignored, so the loading view stays up if either menu request fails.
     */
    private void createOmnivoreMenu() {
        FetchMenuCategories.fetchMenuCategories(mContext, new Callback<FetchMenuCategories>() {
            @Override
            public void onResponse(Call<FetchMenuCategories> call, Response<FetchMenuCategories> response) {
                if (response.body() == null) {
                    return;
                }
                List<MenuCategory> menuCategories = response.body().getEmbeddedMenuItemObject().getListMenuCategories();
                // Nested so items are fetched only after categories arrive. menuCategories is
                // captured from the outer callback.
                MenuItemsModel.fetchOmnivoreMenuItems(mContext, new Callback<MenuItemsModel>() {
                    @Override
                    public void onResponse(Call<MenuItemsModel> call, Response<MenuItemsModel> response) {
                        if (response.body() == null) {
                            return;
                        }
                        List<OmnivoreMenuItem> omnivoreMenuItems = response.body().getEmbeddedMenuItemsObject().getListOfOmnivoreMenuItems();
                        mListOfCreateOrderCollectionViewElements = makeOmnivoreCreateOrderCollectionViewElements(menuCategories, omnivoreMenuItems);
                        mProductsLoadingContainer.setVisibility(View.GONE);
                        // A null parent element marks the top level, the same way didGoBack builds
                        // it.
                        InventoryRecyclerAdapter adapter = new InventoryRecyclerAdapter(null, mListOfCreateOrderCollectionViewElements, inventorySelectedInterface);
                        mProductsRecyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Call<MenuItemsModel> call, Throwable t) {

                    }
                });
            }

            @Override
            public void onFailure(Call<FetchMenuCategories> call, Throwable t) {

            }
        });

        // Loaded separately from the menu. A tap made before this answers sees the previous list,
        // which is empty on the first load.
        ModifiersModel.fetchModifierGroups(mContext, new Callback<ModifiersModel>() {
            @Override
            public void onResponse(Call<ModifiersModel> call, Response<ModifiersModel> response) {
                if (response.body() == null) {
                    return;
                }
                mListOfEmbeddedModifierGroupObjects = response.body().getEmbeddedModifierGroupsObject().getListOfEmbeddedModifierGroupObjects();
            }

            @Override
            public void onFailure(Call<ModifiersModel> call, Throwable t) {

            }
        });
    }

    /**
     * Builds one grid element per category holding every item listed under a category of the same
     * name, then appends each uncategorized item as its own element. Matching is by name, not id.
     * Example: categories Drinks and Food, with Tea in Drinks, Soup in Drinks and Food, and Bread
     * in none, gives [Drinks(Tea, Soup), Food(Soup), Bread]. A category with no matching items
     * still gets an element with an empty list.
     */
    private List<CreateOrderCollectionViewElement> makeOmnivoreCreateOrderCollectionViewElements(List<MenuCategory> menuCategories, List<OmnivoreMenuItem> omnivoreMenuItems) {
        List<CreateOrderCollectionViewElement> createOrderCollectionViewElements = new ArrayList<>();

        for (MenuCategory menuCategory : menuCategories) {
            List<DriveCXMenuItem> listOfDriveCXMenuItemsForCategory = new ArrayList<>();
            for (OmnivoreMenuItem omnivoreMenuItem : omnivoreMenuItems) {
                // The embedded category list decides whether an item counts as categorized, while
                // getMenuCategories supplies the names compared below.
                if (omnivoreMenuItem.getEmbeddedMenuItemObject().getListMenuCategories() == null || omnivoreMenuItem.getEmbeddedMenuItemObject().getListMenuCategories().size() == 0) {
                    continue;
                }
                List<MenuCategory> menuCategoriesForOmnivoreItem = omnivoreMenuItem.getMenuCategories();
                for (MenuCategory menuCategoryForOmnivoreItem : menuCategoriesForOmnivoreItem) {
                    if (menuCategory.getName().equals(menuCategoryForOmnivoreItem.getName())) {
                        // Each match converts the item afresh, so one menu item listed under two
                        // categories yields two separate DriveCXMenuItem objects. If an item's own
                        // list repeats a name, it is added that many times.
                        listOfDriveCXMenuItemsForCategory.add(HelperMethods.convertOmnivoreFoodItemToDriveCXMenuItem(omnivoreMenuItem));
                    }
                }
            }
            CategoryWithDriveCXMenuItems categoryWithDriveCXMenuItems = new CategoryWithDriveCXMenuItems(menuCategory.getName(), menuCategory.getId(), listOfDriveCXMenuItemsForCategory);
            createOrderCollectionViewElements.add(new CreateOrderCollectionViewElement(categoryWithDriveCXMenuItems));
        }

        // Uncategorized items go after all the categories, in the server's item order.
        for (OmnivoreMenuItem omnivoreMenuItem : omnivoreMenuItems) {
            if (omnivoreMenuItem.getEmbeddedMenuItemObject().getListMenuCategories() == null || omnivoreMenuItem.getEmbeddedMenuItemObject().getListMenuCategories().size() == 0) {
                DriveCXMenuItem driveCXMenuItem = HelperMethods.convertOmnivoreFoodItemToDriveCXMenuItem(omnivoreMenuItem);
                CreateOrderCollectionViewElement createOrderCollectionViewElement = new CreateOrderCollectionViewElement(driveCXMenuItem);
                createOrderCollectionViewElements.add(createOrderCollectionViewElement);
            }
        }

        return createOrderCollectionViewElements;
    }


    /**
     * Handles grid taps. A category tap swaps in a grid of its items, with the category passed as
     * the parent element. An item tap is checked for a variable price first, then for option sets,
     * and is otherwise added straight to the order.
     */
    InventorySelectedInterface inventorySelectedInterface = new InventorySelectedInterface() {
        @Override
        public void didSelectProduct(CreateOrderCollectionViewElement createOrderCollectionViewElement) {
            if (createOrderCollectionViewElement.getCurrentElementType() == CreateOrderCollectionViewElement.CreateOrderElement.CATALOG) {
                CategoryWithDriveCXMenuItems categoryWithDriveCXMenuItems = createOrderCollectionViewElement.getCategoryWithDriveCXMenuItems();
                List<CreateOrderCollectionViewElement> orderCollectionViewElements = new ArrayList<>();
                for (DriveCXMenuItem driveCXMenuItem : categoryWithDriveCXMenuItems.getListOfDriveCXMenuItems()) {
                    CreateOrderCollectionViewElement itemElement = new CreateOrderCollectionViewElement(driveCXMenuItem);
                    orderCollectionViewElements.add(itemElement);
                }
                InventoryRecyclerAdapter adapter = new InventoryRecyclerAdapter(createOrderCollectionViewElement, orderCollectionViewElements, inventorySelectedInterface);
                mProductsRecyclerView.setAdapter(adapter);
            }
            else {
                // Variable-price items skip modifier selection entirely, even if they have option
                // sets.
                if (HelperMethods.itemIsVariableType(createOrderCollectionViewElement.getDriveCXMenuItem())) {
                    enterVariablePriceForItem(createOrderCollectionViewElement.getDriveCXMenuItem());
                }
                else {

                    // CHECK IF ITEM HAS MODIFIERS
                    if (createOrderCollectionViewElement.getDriveCXMenuItem().getListOfOptionSets() != null && createOrderCollectionViewElement.getDriveCXMenuItem().getListOfOptionSets().size() > 0) {
                        // With option sets, the item is added only after every modifier popup has
                        // been answered.
                        selectOmnivoreModifier(createOrderCollectionViewElement.getDriveCXMenuItem());
                    }
                    else {
                        DriveCXMenuItem driveCXMenuItem = createOrderCollectionViewElement.getDriveCXMenuItem();
                        // The grid's own object is added here, not a copy, and it becomes ADDED.
                        // Tapping the same item again adds that same object a second time.
                        addNewItemToListOfDriveCXMenuItemsPartOfOrder(driveCXMenuItem);
                        // Only this path also rebuilds the item list adapter; the price and
                        // modifier paths refresh just the total and the count.
                        updateViewsAndSetupItemsRecyclerViewAdapter();
                    }

                }
            }
        }

        @Override
        public void didGoBack() {
            // Going back from a category always returns to the top level built on the last resume.
            InventoryRecyclerAdapter adapter = new InventoryRecyclerAdapter(null, mListOfCreateOrderCollectionViewElements, inventorySelectedInterface);
            mProductsRecyclerView.setAdapter(adapter);
        }
    };

    /**
     * Callbacks from the item list adapter. Only a decrease changes anything, and it takes the
     * item out of the order entirely rather than lowering its quantity.
     */
    OrderItemSelectedInterface orderItemSelectedInterface = new OrderItemSelectedInterface() {
        @Override
        public void orderItemQuantityIncreased(DriveCXMenuItem driveCXMenuItem) {

        }

        @Override
        public void orderItemQuantityDecreased(DriveCXMenuItem driveCXMenuItem) {
            // An ADDED item was never sent to the ticket, so it is simply dropped from the list.
            // Any other item is kept and marked REMOVED, so the next save sends a delete request
            // for it.
            if (driveCXMenuItem.getDriveCXMenuItemStatus().equals(DriveCXMenuItem.DriveCXMenuItemStatus.ADDED)) {
                mListOfDriveCXMenuItemsPartOfOrder.remove(driveCXMenuItem);
            }
            else {
                driveCXMenuItem.setDriveCXMenuItemStatus(DriveCXMenuItem.DriveCXMenuItemStatus.REMOVED);
            }
            updateViewsAndSetupItemsRecyclerViewAdapter();
        }

        @Override
        public void orderItemAllRemoved(DriveCXMenuItem driveCXMenuItem) {

        }
    };

    /**
     * Refreshes the total and the count on the details button, leaving out REMOVED items. Example:
     * three items with one REMOVED read (2) View Details. With nothing left to show, it also
     * installs an empty item list and brings the product grid back.
     */
    private void updateAllViewsWithLatestOrder() {
        updateTotalAmount();
        List<DriveCXMenuItem> listOfItemsToShow = filterRemovedItemsFromItemsPartOfOrder();
        if (listOfItemsToShow.size() == 0) {
            mViewDetailsButton.setText("("+ 0 +") " + "View Details");
            OmnivoreSelectedInventoryRecyclerAdapter recyclerAdapter = new OmnivoreSelectedInventoryRecyclerAdapter(listOfItemsToShow, orderItemSelectedInterface);
            mItemsRecyclerView.setAdapter(recyclerAdapter);
            mProductsRecyclerViewContainer.setVisibility(View.VISIBLE);
            mItemsRecyclerViewContainer.setVisibility(View.GONE);
        }
        else {
            mViewDetailsButton.setText("("+ listOfItemsToShow.size() +") " + "View Details");
        }
    }

    /**
     * Click handler for the details button that toggles between the grid and the item list,
     * rebuilding the list each time it is opened. Example: with two ADDED items and
     * showingProducts true, the list appears with the no-items view hidden and the button reads
     * Hide Details; the next tap shows the grid and (2) View Details.
     */
    public void updateOrderDetails(View view) {
        List<DriveCXMenuItem> listOfItemsToShow = filterRemovedItemsFromItemsPartOfOrder();

        if (showingProducts) {
            mViewDetailsButton.setText("Hide Details");
            mProductsRecyclerViewContainer.setVisibility(View.GONE);

            OmnivoreSelectedInventoryRecyclerAdapter recyclerAdapter = new OmnivoreSelectedInventoryRecyclerAdapter(listOfItemsToShow, orderItemSelectedInterface);
            mItemsRecyclerView.setAdapter(recyclerAdapter);
            mItemsRecyclerViewContainer.setVisibility(View.VISIBLE);

            if (listOfItemsToShow.size() > 0) {
                mNoItemsContainer.setVisibility(View.GONE);
            }
            else {
                mNoItemsContainer.setVisibility(View.VISIBLE);
            }

        }
        else {
            mViewDetailsButton.setText("("+ listOfItemsToShow.size() +") " + "View Details");
            mProductsRecyclerViewContainer.setVisibility(View.VISIBLE);
            mItemsRecyclerViewContainer.setVisibility(View.GONE);
        }

        showingProducts = !showingProducts;
    }

    /**
     * Sums price times quantity, plus modifier prices, for every item that is not REMOVED, and
     * passes the raw sum to formattedAmount. Example: price 350, quantity 2 and one modifier at 50
     * add 750. Modifier prices are added once per item, not once per unit.
     */
    private void updateTotalAmount() {
        Long total = (long) 0;
        for (DriveCXMenuItem driveCXMenuItem : mListOfDriveCXMenuItemsPartOfOrder) {
            if (!driveCXMenuItem.getDriveCXMenuItemStatus().equals(DriveCXMenuItem.DriveCXMenuItemStatus.REMOVED)) {
                total += (driveCXMenuItem.getPrice() * driveCXMenuItem.getQuantity()) + (calculateModifierPrices(driveCXMenuItem));
            }
        }
        mTotalTextView.setText("$" + PaymentHelperMethods.formattedAmount(total));
    }

    /**
     * Adds each non-null modifier price, truncated to an int. getListOfModifiers must be non-null,
     * since its size is read before the loop.
     */
    private Integer calculateModifierPrices(DriveCXMenuItem driveCXMenuItem) {
        Integer modifierPrices = 0;
        if (driveCXMenuItem.getListOfModifiers().size() != 0) {
            for (Modifier modifier : driveCXMenuItem.getListOfModifiers()) {
                if (modifier.getPrice() != null) {
                    modifierPrices += modifier.getPrice().intValue();
                }
            }
        }
        return modifierPrices;
    }

    /**
     * Opens the amount popup. The item joins the order only from inside the priceOfItem callback,
     * and through addNewItemToListOfDriveCXMenuItemsPartOfOrder that also refreshes the total.
     */
    public void enterVariablePriceForItem(final DriveCXMenuItem driveCXMenuItem) {
        popupScreenDialog = new Dialog(mContext);
        EnterAmountForPopup enterAmountForPopup = new EnterAmountForPopup(new EnteredAmountPopupCallback() {
            @Override
            public void priceOfItem(Long price) {
                // The entered price is written onto a copy of the grid's item, so each entry keeps
                // its own price and the grid item still asks for one next time.
                DriveCXMenuItem pricedDriveCXMenuItem = DriveCXMenuItem.copyOmnivoreMenuItem(driveCXMenuItem);
                pricedDriveCXMenuItem.setPrice(price);
                addNewItemToListOfDriveCXMenuItemsPartOfOrder(pricedDriveCXMenuItem);
            }
        });
        enterAmountForPopup.setupPopup(popupScreenDialog);
    }

    /**
     * Keeps only groups whose id matches one of the item's option set ids and that have at least
     * one modifier. Groups come out in the order of mListOfEmbeddedModifierGroupObjects, not
     * option set order, each with its matching option set at the same index. If modifier groups
     * have not loaded yet, the list is empty and the item is added with no modifier popup.
     */
    public void selectOmnivoreModifier(DriveCXMenuItem driveCXMenuItem) {
        popupScreenDialog = new Dialog(mContext);
        List<EmbeddedModifierGroupObject> listOfEmbeddedModifierGroupObject = new ArrayList<>();
        List<OptionSet> listOfOptionSets = new ArrayList<>();
        for (EmbeddedModifierGroupObject e : mListOfEmbeddedModifierGroupObjects) {
            for (OptionSet optionSet : driveCXMenuItem.getListOfOptionSets()) {
                String optionSetId = optionSet.getId();
                // Groups with no modifiers are skipped, so an option set whose group is empty or
                // not loaded gets no popup.
                if (e.getModifierGroupId().equals(optionSetId) && e.getEmbeddedListOfModifiersObject().getListOfModifiers().size() != 0) {
                    listOfEmbeddedModifierGroupObject.add(e);
                    listOfOptionSets.add(optionSet);
                }
            }
        }
        // The item from copyOmnivoreMenuItem, not the grid's object, receives the chosen modifiers
        // and is what gets added. Passing the group count makes the first popup show the group at
        // index 0.
        createSelectModifierPopup(DriveCXMenuItem.copyOmnivoreMenuItem(driveCXMenuItem), listOfEmbeddedModifierGroupObject, listOfOptionSets, listOfEmbeddedModifierGroupObject.size());
    }

    /**
     * Items are pushed in two stages: all ADDED items go out in one add request, and only after
     * it succeeds are the REMOVED items deleted one call each. successfullyModifiedTicket then
     * runs once every delete has answered, so the ticket it refetches no longer lists them; a
     * delete that fails is reported to the user. A failed add closes the progress dialog and
     * leaves the order unsaved. When nothing is ADDED, the add request still goes out with an
     * empty "items" array.
     */
    private void addAndRemoveItemsOmnivoreTicket() {
        List<DriveCXMenuItem> listOfItemsToAdd = getListOfItemsToAdd();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (DriveCXMenuItem driveCXMenuItem : listOfItemsToAdd) {
            // Each ADDED item becomes one entry in the items array.
            JSONObject foodItemObject = convertDriveCXMenuItemToOmnivoreFoodItemJSONObject(driveCXMenuItem);
            jsonArray.put(foodItemObject);
        }
        try {
            jsonObject.put("items", jsonArray);
            // The request addresses the ticket by mDriveCXOrder's id, and both click handlers
            // check that the order is non-null before starting.
            Ticket.addItemsToOrder(mContext, mDriveCXOrder.getOrderId(), jsonObject, new Callback<Ticket>() {
                @Override
                public void onResponse(Call<Ticket> call, Response<Ticket> response) {
                    if (!response.isSuccessful()) {
                        mProgressDialog.dismiss();
                        Toast.makeText(mContext, "Could not save the order", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<DriveCXMenuItem> listOfItemsToRemove = getListOfItemsToRemove();
                    // An effectively final array holds the counter so each delete callback can
                    // decrement it. Example: two removals start the counter at 2, and whichever
                    // reply arrives second, success or failure, brings it to 0 and starts the
                    // refetch.
                    final int[] remainingDeletes = {listOfItemsToRemove.size()};
                    for (DriveCXMenuItem driveCXMenuItem : listOfItemsToRemove) {
                        final String itemIdToRemove = driveCXMenuItem.getItemId();
                        Ticket.deleteMenuItem(mContext, mDriveCXOrder.getOrderId(), itemIdToRemove, new Callback<Ticket>() {
                            @Override
                            public void onResponse(Call<Ticket> call, Response<Ticket> response) {
                                if (!response.isSuccessful()) {
                                    String errorDescription = response.message();
                                    try {
                                        // The error body is parsed for its first errors entry only
                                        // so it can be logged. A body that is not such JSON is
                                        // caught, and the HTTP message is logged either way.
                                        String errorFullMessage = response.errorBody().string();
                                        JSONObject jsonObject = new JSONObject(errorFullMessage);
                                        JSONArray errors = jsonObject.getJSONArray("errors");
                                        Log.i("DeleteMenuItem", ((JSONObject) errors.get(0)).getString("description"));
                                        Log.i("DeleteMenuItem", ((JSONObject) errors.get(0)).getString("error"));
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.i("DeleteMenuItem", "Description: " + errorDescription);
                                    Toast.makeText(mContext, "Could not remove an item from the order", Toast.LENGTH_SHORT).show();
                                }
                                // A failed delete still counts down, so it does not keep the save
                                // from completing.
                                if (--remainingDeletes[0] == 0) {
                                    successfullyModifiedTicket.successfullyModifiedTicket();
                                }
                            }

                            @Override
                            public void onFailure(Call<Ticket> call, Throwable t) {
                                Log.i("DeleteMenuItem", "onFailure");
                                t.getLocalizedMessage();
                                Toast.makeText(mContext, "Could not remove an item from the order", Toast.LENGTH_SHORT).show();
                                if (--remainingDeletes[0] == 0) {
                                    successfullyModifiedTicket.successfullyModifiedTicket();
                                }
                            }
                        });
                    }
                    // With nothing to delete, no callback would ever count down, so the refetch
                    // starts here directly.
                    if (listOfItemsToRemove.isEmpty()) {
                        successfullyModifiedTicket.successfullyModifiedTicket();
                    }
                }

                @Override
                public void onFailure(Call<Ticket> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(mContext, "Could not save the order", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // Reached only if building the request body fails, before any request has been sent.
            e.printStackTrace();
        }
    }

    /**
     * Items picked on this screen in this session, which the ticket does not hold yet.
     */
    private List<DriveCXMenuItem> getListOfItemsToAdd() {
        List<DriveCXMenuItem> listOfItemsToAdd = new ArrayList<>();
        for (DriveCXMenuItem driveCXMenuItem : mListOfDriveCXMenuItemsPartOfOrder) {
            if (driveCXMenuItem.getDriveCXMenuItemStatus().equals(DriveCXMenuItem.DriveCXMenuItemStatus.ADDED)) {
                listOfItemsToAdd.add(driveCXMenuItem);
            }
        }
        return listOfItemsToAdd;
    }

    /**
     * Items marked REMOVED by a quantity decrease, which only happens to items that are not ADDED.
     */
    private List<DriveCXMenuItem> getListOfItemsToRemove() {
        List<DriveCXMenuItem> listOfItemsToRemove = new ArrayList<>();
        for (DriveCXMenuItem driveCXMenuItem : mListOfDriveCXMenuItemsPartOfOrder) {
            if (driveCXMenuItem.getDriveCXMenuItemStatus().equals(DriveCXMenuItem.DriveCXMenuItemStatus.REMOVED)) {
                listOfItemsToRemove.add(driveCXMenuItem);
            }
        }
        return listOfItemsToRemove;
    }




    /**
     * Builds one entry of the items array: menu_item id, quantity, price_per_unit, and a modifiers
     * array only when the item has modifiers. Example: item 12 with quantity 1, price 500 and
     * modifier 9 at 75 gives menu_item 12, quantity 1, price_per_unit 500, modifiers [modifier 9,
     * price_per_unit 75]. A failed put for one modifier skips only that modifier.
     */
    private JSONObject convertDriveCXMenuItemToOmnivoreFoodItemJSONObject(DriveCXMenuItem driveCXMenuItem) {
        JSONObject foodItemObject = new JSONObject();
        int quantity = driveCXMenuItem.getQuantity();
        try {
            foodItemObject.put("menu_item", driveCXMenuItem.getItemId());
            foodItemObject.put("quantity", quantity);
            foodItemObject.put("price_per_unit", driveCXMenuItem.getPrice());
            if (driveCXMenuItem.getListOfModifiers().size() != 0) {
                JSONArray modifiersArray = new JSONArray();
                for (Modifier modifier : driveCXMenuItem.getListOfModifiers()) {
                    JSONObject modifierObject = new JSONObject();
                    try {
                        modifierObject.put("modifier", modifier.getId());
                        // A null modifier price leaves price_per_unit out of the entry, because
                        // JSONObject.put with a null value removes the key.
                        modifierObject.put("price_per_unit", modifier.getPrice());
                        modifiersArray.put(modifierObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                foodItemObject.put("modifiers", modifiersArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return foodItemObject;
    }

    /**
     * Shows one modifier popup per filtered group, recursing from each popup's callback with one
     * fewer remaining, so the popups follow group order. With three groups, remaining counts of 3,
     * 2 and 1 give indexes 0, 1 and 2, and a count of 0 adds the item. Selections build up on the
     * same item across the steps.
     */
    private void createSelectModifierPopup(final DriveCXMenuItem driveCXMenuItem, final List<EmbeddedModifierGroupObject> listOfEmbeddedModifierGroupObject, final List<OptionSet> listOfDriveCXMenuItemOptionSets, final int remainingElementsSize) {
        if (remainingElementsSize == 0) {
            addNewItemToListOfDriveCXMenuItemsPartOfOrder(driveCXMenuItem);
        }
        else {
            int index = listOfEmbeddedModifierGroupObject.size() - remainingElementsSize;
            String groupName = listOfEmbeddedModifierGroupObject.get(index).getName();
            List<Modifier> listOfModifiers = listOfEmbeddedModifierGroupObject.get(index).getEmbeddedListOfModifiersObject().getListOfModifiers();
            // The option set is taken at the same index as the filtered group; selectOmnivoreModifier
            // lists each group's own option set there.
            OptionSet optionSet = listOfDriveCXMenuItemOptionSets.get(index);

            // An option set with no maximum gets one equal to the group's modifier count, so every
            // modifier can be chosen. The value is set on the OptionSet object itself.
            if (optionSet.getMaximum() == null) {
                optionSet.setMaximum(listOfModifiers.size());
            }

            SelectModifierForMenuItem selectModifierForMenuItem = new SelectModifierForMenuItem(optionSet, groupName, driveCXMenuItem, listOfModifiers);
            // The same popupScreenDialog is reused for each step in the chain.
            selectModifierForMenuItem.setupPopup(popupScreenDialog, new SelectModifierForMenuItemCallback() {
                @Override
                public void selectedModifierForMenuItem(List<Modifier> listOfSelectedModifiers) {
                    driveCXMenuItem.addModifiers(listOfSelectedModifiers);
                   createSelectModifierPopup(driveCXMenuItem, listOfEmbeddedModifierGroupObject, listOfDriveCXMenuItemOptionSets, remainingElementsSize - 1);
                }
            });
        }
    }

    /**
     * Marks the item ADDED, appends it and refreshes the total and the count. The item list
     * adapter is not rebuilt here.
     */
    private void addNewItemToListOfDriveCXMenuItemsPartOfOrder(DriveCXMenuItem newDriveCXMenuItem) {
        newDriveCXMenuItem.setDriveCXMenuItemStatus(DriveCXMenuItem.DriveCXMenuItemStatus.ADDED);
        mListOfDriveCXMenuItemsPartOfOrder.add(newDriveCXMenuItem);

        updateAllViewsWithLatestOrder();
    }

    /**
     * The dialog cannot be cancelled by the user. It stays up until completeSaveOrder, or a failed
     * add of the items, dismisses it.
     */
    private void setupProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Refreshes the totals, then installs a new adapter over a freshly filtered list, so the shown
     * list reflects additions and removals.
     */
    private void updateViewsAndSetupItemsRecyclerViewAdapter() {
        updateAllViewsWithLatestOrder();
        List<DriveCXMenuItem> listOfDriveCXMenuItemsToShow = filterRemovedItemsFromItemsPartOfOrder();
        OmnivoreSelectedInventoryRecyclerAdapter recyclerAdapter = new OmnivoreSelectedInventoryRecyclerAdapter(listOfDriveCXMenuItemsToShow, orderItemSelectedInterface);
        mItemsRecyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Returns a new list on each call, so adapters get a snapshot rather than the live order list.
     */
    private List<DriveCXMenuItem> filterRemovedItemsFromItemsPartOfOrder() {
        List<DriveCXMenuItem> listOfDriveCXMenuItemsToShow = new ArrayList<>();
        for (DriveCXMenuItem driveCXMenuItem : mListOfDriveCXMenuItemsPartOfOrder) {
            if (!driveCXMenuItem.getDriveCXMenuItemStatus().equals(DriveCXMenuItem.DriveCXMenuItemStatus.REMOVED)) {
                listOfDriveCXMenuItemsToShow.add(driveCXMenuItem);
            }
        }

        return listOfDriveCXMenuItemsToShow;
    }

    /**
     * True when no item is ADDED or INCLUDED, which includes an empty list. REMOVED items, or any
     * other status, do not count as kept.
     */
    private boolean areAllItemsRemoved() {
        for (DriveCXMenuItem driveCXMenuItem : mListOfDriveCXMenuItemsPartOfOrder) {
            if (driveCXMenuItem.getDriveCXMenuItemStatus().equals(DriveCXMenuItem.DriveCXMenuItemStatus.ADDED) || driveCXMenuItem.getDriveCXMenuItemStatus().equals(DriveCXMenuItem.DriveCXMenuItemStatus.INCLUDED)) {
                return  false;
            }
        }
        return true;
    }

    /**
     * With no items, or none still ADDED or INCLUDED, the ticket (if any) is voided and the screen
     * closes instead of saving. Without an order there is nothing to save to, as for calling.
     */
    public void saveOrderClicked(View view) {
        if (mListOfDriveCXMenuItemsPartOfOrder.size() == 0 || areAllItemsRemoved()) {
            if (mDriveCXOrder != null) {
                // The void request runs in the background, and finish does not wait for it.
                voidOmnivoreTicket();
            }
            finish();
        }
        else if (mDriveCXOrder != null) {
            // Set before the request chain starts, so completeSaveOrder can read it when the
            // refetch answers.
            mNextScreen = OmnivoreCreateOrderNextScreen.SAVE_ORDER;
            setupProgressDialog("Saving Order");
            addAndRemoveItemsToTicket();
        }
    }

    /**
     * Click handler that saves and then goes on to payment. It needs an order and at least one
     * item in the list. Unlike saving, a list made only of REMOVED items still goes through.
     */
    public void callOrderClicked(View view) {
        if (mDriveCXOrder == null || mListOfDriveCXMenuItemsPartOfOrder == null || mListOfDriveCXMenuItemsPartOfOrder.size() == 0) {

        }
        else {
            mNextScreen = OmnivoreCreateOrderNextScreen.CALL_ORDER;
            setupProgressDialog("Saving Order");
            addAndRemoveItemsToTicket();
        }
    }

    /**
     * The single entry point both click handlers use to start the add and delete chain.
     */
    private void addAndRemoveItemsToTicket() {
        addAndRemoveItemsOmnivoreTicket();
    }

    /**
     * Runs once the adds and deletes have all answered, and continues with the refetch in
     * saveOmnivoreTicket.
     */
    SuccessfullyModifiedTicket successfullyModifiedTicket = new SuccessfullyModifiedTicket() {
        @Override
        public void successfullyModifiedTicket() {
            saveOmnivoreTicket();
        }
    };

    /**
     * Refetches the ticket after changes so the next step works from the server's copy. A null
     * body or a failed request is passed on as a null order.
     */
    private void saveOmnivoreTicket() {
        // With a null order nothing is fetched, and completeSaveOrder is never reached.
        if (mDriveCXOrder != null) {
            Ticket.fetchTicket(mContext, mDriveCXOrder.getOrderId(), new Callback<Ticket>() {
                @Override
                public void onResponse(Call<Ticket> call, Response<Ticket> response) {
                    Ticket ticket = response.body();
                    DriveCXOrder driveCXOrder = null;
                    if (ticket != null) {
                        driveCXOrder = HelperMethods.convertOmnivoreTicketToDriveCXOrder(ticket);
                    }
                    completeSaveOrder(driveCXOrder);
                }

                @Override
                public void onFailure(Call<Ticket> call, Throwable t) {
                    completeSaveOrder(null);
                }
            });
        }
    }

    /**
     * Voids the ticket and clears the singleton's order on any HTTP reply, even one with an error
     * status, so a later create screen does not pick that order up. A failed call leaves it set.
     */
    private void voidOmnivoreTicket() {
        Ticket.voidTicket(mContext, mDriveCXOrder.getOrderId(), new Callback<Ticket>() {
            @Override
            public void onResponse(Call<Ticket> call, Response<Ticket> response) {
                OrderDataSingleton.getInstance().setDriveCXOrder(null);
            }

            @Override
            public void onFailure(Call<Ticket> call, Throwable t) {

            }
        });
    }

    /**
     * Saving in either mode just closes the screen. Calling the order clears local state and hands
     * the refetched order to the payment flow; without it the saved order is left for the open
     * orders and the screen closes.
     */
    private void completeSaveOrder(DriveCXOrder driveCXOrder) {
        if (mCurrentMode == OmnivoreCreateOrderMode.EDIT && mNextScreen == OmnivoreCreateOrderNextScreen.SAVE_ORDER) {
            finish();
        }
        else if (mNextScreen == OmnivoreCreateOrderNextScreen.SAVE_ORDER) {
            mProgressDialog.dismiss();
            finish();
        }
        else {
            mProgressDialog.dismiss();
            if (driveCXOrder == null) {
                Toast.makeText(mContext, "The order was saved but could not be loaded for payment", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Cleared before the hand-off, so this screen holds no order once payment begins.
            resetParameters();
            // The activity is passed as the context that starts the flow, and it is not finished
            // on this path.
            PaymentFlow.showBillInfoScreenOrProceedToFlow(this, driveCXOrder);
        }
    }

    /**
     * Drops the order and replaces the item list with a new empty one, then refreshes the views,
     * which brings back the empty grid state with a (0) count and a zero total.
     */
    private void resetParameters() {
        mDriveCXOrder = null;
        mListOfDriveCXMenuItemsPartOfOrder = new ArrayList<>();
        updateAllViewsWithLatestOrder();
    }

    /**
     * Every call to finish, whether from the menu, the back button, saving or calling, first opens
     * MainNavigationActivity.
     */
    @Override
    public void finish() {
        startActivity(new Intent(mContext, MainNavigationActivity.class));
        super.finish();
    }
}
