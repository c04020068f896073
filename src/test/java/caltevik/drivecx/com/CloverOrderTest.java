/*
 * Creates orders on the Clover create-order screen: a table number from a popup, fixed-price items
 * tapped from the menu grid, a by-weight item, and a variable-price item entered on a keypad,
 * followed by a save. Tests find the one new order by comparing the device store's order ids
 * before and after, and they watch the running total text. device.failing makes named device calls
 * fail so each failure path can be checked.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.clover.sdk.v3.order.LineItem;
import com.clover.sdk.v3.order.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import caltevik.drivecx.com.AllOrders.ViewAllOrdersActivity;
import caltevik.drivecx.com.CreateOrder.CloverCreateOrderActivity;
import caltevik.drivecx.com.OpenOrders.ViewOpenOrdersActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;
import device.OrderStore;

public class CloverOrderTest extends AppTest {

    @Test
    public void serverOrdersFixedPerUnitAndVariableItemsAtATableAndSaves() {
        cloverPos();
        // Ids are taken beforehand, so the set difference after saving isolates the new order.
        Set<String> before = orderIds();

        click(launch(MainNavigationActivity.class), R.id.main_navigation_new_order_button);
        CloverCreateOrderActivity screen = follow(CloverCreateOrderActivity.class);
        // The table popup opens asynchronously, so the test waits for it before typing.
        waitFor("table popup", () -> screen.popupScreenDialog != null && screen.popupScreenDialog.isShowing());
        Dialog table = screen.popupScreenDialog;
        ((BorderedEditTextWidget) table.findViewById(R.id.enter_table_number_edit_text)).setText("7");
        table.findViewById(R.id.price_input_button_confirm).performClick();

        RecyclerView grid = screen.findViewById(R.id.product_recycler_view);
        waitFor("menu", () -> grid.getAdapter() != null);
        View summary = screen.findViewById(R.id.clover_product_selected_layout);
        // Each step waits for the total, because line items are added to the order asynchronously.
        tap(grid, "Burger");
        waitForTotal(screen, "$12.50");
        // Increase adds another Burger at 12.50, so the saved order holds two separate Burger
        // lines rather than one line with a quantity.
        summary.findViewById(R.id.widget_order_item_increase_button).performClick();
        waitForTotal(screen, "$25.00");
        summary.findViewById(R.id.widget_order_item_increase_button).performClick();
        waitForTotal(screen, "$37.50");
        // Decrease takes one Burger off again, from 37.50 to 25.00.
        summary.findViewById(R.id.widget_order_item_decrease_button).performClick();
        waitForTotal(screen, "$25.00");
        tap(grid, "Shrimp by the pound");
        // The shrimp adds 18.99: 25.00 plus 18.99 is 43.99.
        waitForTotal(screen, "$43.99");
        tap(grid, "Catch of the Day");
        Dialog keypad = screen.popupScreenDialog;
        // 1, 5 and 00 enter 1500 cents, the $15.00 price of the variable item.
        for (int key : new int[] {R.id.price_input_button_1, R.id.price_input_button_5, R.id.price_input_button_double_zero})
            keypad.findViewById(key).performClick();
        keypad.findViewById(R.id.price_input_button_confirm).performClick();
        // 43.99 plus 15.00 is 58.99.
        waitForTotal(screen, "$58.99");

        click(screen, R.id.create_order_save_button);
        nextStarted(MainNavigationActivity.class);
        Set<String> added = orderIds();
        added.removeAll(before);
        assertEquals(1, added.size());
        Order order = OrderStore.get(added.iterator().next());
        List<String> lines = new ArrayList<>();
        for (LineItem li : order.getLineItems()) lines.add(li.getName() + " " + li.getPrice() + " " + li.getUnitQty());
        // Only the shrimp line carries a unit quantity; the fixed and keypad-priced lines leave it
        // null.
        assertEquals("[Burger 1250 null, Burger 1250 null, Shrimp by the pound 1899 1000, Catch of the Day 1500 null]", lines.toString());
        assertEquals("{\"tableNumber\":\"7\"}", order.getNote());
        // 1250 twice, plus 1899, plus 1500 is 5899.
        assertEquals(5899L, (long) order.getTotal());
        // the order made on the device is the one open orders lists
        click(launch(MainNavigationActivity.class), R.id.main_navigation_open_orders_button);
        RecyclerView list = follow(ViewOpenOrdersActivity.class).findViewById(R.id.recycler_view);
        // The order is matched by id, since other orders may be listed too.
        waitFor("the order listed", () -> list.getAdapter() != null && row(list, order.getId()) != null);
        // and All Orders lists it among today's orders (the device stamps modifiedTime)
        click(launch(MainNavigationActivity.class), R.id.main_navigation_all_orders_button);
        RecyclerView all = follow(ViewAllOrdersActivity.class).findViewById(R.id.recycler_view);
        waitFor("the order in All Orders", () -> all.getAdapter() != null && row(all, order.getId()) != null);
    }

    /** A resume keeps the order, its items and one copy of the menu; a failed add or save leaves the order open. */
    @Test
    public void aResumedScreenKeepsItsOrderAndAFailedAddOrSaveLeavesItOpen() {
        cloverPos();
        Set<String> before = orderIds();
        // Built through a controller rather than launched, so that it can be paused and resumed.
        ActivityController<CloverCreateOrderActivity> controller = Robolectric.buildActivity(CloverCreateOrderActivity.class).setup();
        CloverCreateOrderActivity screen = controller.get();
        waitFor("table popup", () -> screen.popupScreenDialog != null && screen.popupScreenDialog.isShowing());
        RecyclerView grid = screen.findViewById(R.id.product_recycler_view);
        waitFor("menu", () -> grid.getAdapter() != null);
        tap(grid, "Burger");
        waitForTotal(screen, "$12.50");
        RecyclerView.Adapter<?> menu = grid.getAdapter();
        controller.pause().resume();
        // A new adapter object shows the menu was loaded again after the resume.
        waitFor("menu again", () -> grid.getAdapter() != menu);
        tap(grid, "Burger");
        // 25.00 after the second Burger shows the order from before the pause was kept.
        waitForTotal(screen, "$25.00");
        device.failing.add("addFixedPriceLineItem");
        tap(grid, "Burger");
        // The failed add leaves the total at 25.00, which the saved total below confirms.
        waitFor("the failed add", () -> "Could not add the item".equals(ShadowToast.getTextOfLatestToast()));
        device.failing.add("updateOrder");
        click(screen, R.id.create_order_save_button);
        waitFor("the failed save", () -> "Could not save the order".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the failures lets the next press of the same save button succeed.
        device.failing.clear();
        click(screen, R.id.create_order_save_button);
        nextStarted(MainNavigationActivity.class);
        Set<String> added = orderIds();
        added.removeAll(before);
        assertEquals(1, added.size());
        // 2500 is two Burgers only, so neither the failed add nor the failed save changed the
        // order.
        assertEquals(2500L, (long) OrderStore.get(added.iterator().next()).getTotal());
    }

    @Test
    public void theScreenClosesWhenItsOrderCannotBeMadeAndStopsLoadingWhenItsMenuCannotLoad() {
        cloverPos();
        // With order creation failing the screen must finish, and with the menu failing its
        // loading view must still be hidden.
        device.failing.add("createOrder");
        device.failing.add("getItems");
        CloverCreateOrderActivity screen = launch(CloverCreateOrderActivity.class);
        waitFor("the screen to close", screen::isFinishing);
        waitFor("the menu to stop loading", () -> screen.findViewById(R.id.loading_products_container).getVisibility() == View.GONE);
    }

    private static Set<String> orderIds() {
        // A TreeSet gives a mutable set, which callers then reduce with removeAll.
        Set<String> ids = new TreeSet<>();
        for (Order o : OrderStore.all()) ids.add(o.getId());
        return ids;
    }

    private static void waitForTotal(CloverCreateOrderActivity screen, String total) {
        TextView view = screen.findViewById(R.id.order_total_amount);
        // The text has to match exactly, currency sign included.
        waitFor("total " + total, () -> total.equals(view.getText().toString()));
    }}
