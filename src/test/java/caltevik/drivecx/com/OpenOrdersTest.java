/*
 * Robolectric tests of the open-orders list check which orders a server sees and how tapping one
 * leads to the bill screen or to a passcode prompt. They also check how the list copes with failed
 * employee and merchant calls, and that a reused row clears its table fields. Each test seeds
 * orders through OrderStore, launches the list activity and waits for rows, because the list fills
 * asynchronously. The order that was picked is then read back from OrderDataSingleton, which the
 * bill screen shares.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.clover.sdk.v3.order.Order;

import org.junit.Test;

import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.OpenOrders.OpenOrdersViewHolder;
import caltevik.drivecx.com.OpenOrders.ViewOpenOrdersActivity;
import caltevik.drivecx.com.SetupScreens.BillInfoActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;
import device.OrderStore;
import server.Servers;

public class OpenOrdersTest extends AppTest {
    @Test
    public void serverOpensOwnOrdersAndAnotherServersOnlyWithThePasscode() throws Exception {
        cloverPos();
        long now = System.currentTimeMillis();
        // Both orders sit at table 47, one for each server, so the plain list and the table list
        // can be told apart by which of the two they show.
        Order mine = OrderStore.put(order(SAM, "47", now, item("Burger", 1250)));
        Order jos = OrderStore.put(order(JO, "47", now, item("Fries", 450)));

        click(launch(MainNavigationActivity.class), R.id.main_navigation_open_orders_button);
        RecyclerView list = follow(ViewOpenOrdersActivity.class).findViewById(R.id.recycler_view);
        waitFor("my order", () -> row(list, mine.getId()) != null);
        // Opened from main navigation without a table, the list holds only SAM's order. Jo's order
        // must be absent, not merely late, since the wait above has already let the list fill.
        assertNull(row(list, jos.getId()));
        row(list, mine.getId()).itemView.performClick();
        nextStarted(BillInfoActivity.class);
        assertEquals(mine.getId(), OrderDataSingleton.getInstance().getDriveCXOrder().getOrderId());

        // With the TABLE_NUMBER extra, the list covers every order at table 47, Jo's included.
        RecyclerView table = launch(ViewOpenOrdersActivity.class,
                new Intent(app, ViewOpenOrdersActivity.class).putExtra("TABLE_NUMBER", 47)).findViewById(R.id.recycler_view);
        waitFor("Jo's order", () -> row(table, jos.getId()) != null);
        // The setting is changed after the rows load and before the tap, so the passcode check
        // reads it at tap time.
        setConfig("UseServerPasscode", 1);
        row(table, jos.getId()).itemView.performClick();
        ServerPasswordActivity passcode = follow(ServerPasswordActivity.class);
        // A wrong passcode keeps the screen open and shows the error label; only the manager
        // passcode goes through to Jo's bill.
        type(passcode, R.id.server_password_input, "1234");
        click(passcode, R.id.server_password_continue_button);
        assertEquals(View.VISIBLE, passcode.findViewById(R.id.server_password_error_label).getVisibility());
        type(passcode, R.id.server_password_input, MANAGER_PASSCODE);
        click(passcode, R.id.server_password_continue_button);
        nextStarted(BillInfoActivity.class);
        assertEquals(jos.getId(), OrderDataSingleton.getInstance().getDriveCXOrder().getOrderId());
    }

    @Test
    public void withoutTheEmployeeAnOrderAsksForItsServersPasscodeAndAnErrorAnswerListsNothing() {
        cloverPos();
        Order mine = OrderStore.put(order(SAM, "46", System.currentTimeMillis(), item("Burger", 1250)));
        // With the active-employee call failing, the order is still listed, but tapping it asks
        // for a passcode.
        device.failing.add("getActiveEmployee");
        RecyclerView list = launch(ViewOpenOrdersActivity.class).findViewById(R.id.recycler_view);
        waitFor("the order", () -> row(list, mine.getId()) != null);
        row(list, mine.getId()).itemView.performClick();
        nextStarted(ServerPasswordActivity.class);

        // An error status on the merchant API must still end loading, with the progress bar gone
        // and no rows shown.
        Servers.faults.put("apisandbox.dev.clover.com/v3/merchants/", 500);
        ViewOpenOrdersActivity again = launch(ViewOpenOrdersActivity.class);
        waitFor("the answer", () -> again.findViewById(R.id.loading_progress_bar).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aRecycledRowDropsThePreviousTableWhenTheOrderHasNone() {
        View cell = LayoutInflater.from(app).inflate(R.layout.cell_open_orders, null);
        OpenOrdersViewHolder row = new OpenOrdersViewHolder(cell, null, "Restaurant", false);
        // Binding a table of "5" and then no table on the same holder mimics a recycled row; both
        // table views must end empty rather than keep "5".
        row.bindView(HelperMethods.convertCloverOrderToDriveCXOrder(order(SAM, "5", 1L, item("Tea", 300))), true);
        row.bindView(HelperMethods.convertCloverOrderToDriveCXOrder(order(SAM, null, 1L, item("Tea", 300))), true);
        assertEquals("", ((TextView) cell.findViewById(R.id.cell_open_orders_table_number)).getText().toString());
        assertEquals("", ((TextView) cell.findViewById(R.id.cell_open_orders_table_label)).getText().toString());
    }
}
