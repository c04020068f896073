package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.clover.sdk.v3.base.Tender;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.payments.Payment;
import com.clover.sdk.v3.payments.Result;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import caltevik.drivecx.com.AllOrders.ViewAllOrdersActivity;
import caltevik.drivecx.com.CreateOrder.CloverCreateOrderActivity;
import caltevik.drivecx.com.OpenOrders.ViewOpenOrdersActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import caltevik.drivecx.com.SetupScreens.ManagePaymentActivity;
import caltevik.drivecx.com.SetupScreens.PaymentManagerPasswordActivity;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;
import device.OrderStore;
import server.Servers;

public class AllOrdersTest extends AppTest {

    @Test
    public void paidAndUnpaidFiltersListEachOrderOnceAndTheTableFilterOpensItsOrders() {
        cloverPos();
        long now = System.currentTimeMillis();
        Order today = OrderStore.put(order(SAM, "48", now, item("Burger", 1250)));
        Order yesterday = OrderStore.put(order(SAM, "48", now - 26 * 3600_000L, item("Fries", 450)));
        Order paid = OrderStore.put(paid(order(SAM, "48", now, item("Lemonade", 300))));

        ViewAllOrdersActivity all = open();
        RecyclerView list = all.findViewById(R.id.recycler_view);
        waitFor("today's order", () -> row(list, today.getId()) != null);
        assertEquals(-1, find(list, today.getId(), 1));
        assertTrue(find(list, yesterday.getId(), 0) >= 0 && find(list, paid.getId(), 0) >= 0);

        filter(all, 1);
        assertNull(row(list, today.getId()));
        assertNotNull(row(list, paid.getId()));
        filter(all, 0, 1);
        assertNotNull(row(list, today.getId()));
        assertNull(row(list, paid.getId()));

        click(all, R.id.all_orders_table_filter);
        Dialog table = ShadowDialog.getLatestDialog();
        ((BorderedEditTextWidget) table.findViewById(R.id.enter_table_number_edit_text)).setText("48");
        assertTrue(table.findViewById(R.id.price_input_button_confirm).performClick());
        assertEquals(48, nextStarted(ViewOpenOrdersActivity.class).getIntExtra("TABLE_NUMBER", 0));
    }

    @Test
    public void modifyOrderAsksOthersForTheirServersPasscodeAndModifyPaymentAsksTheManager() throws Exception {
        cloverPos();
        long now = System.currentTimeMillis();
        Order mine = OrderStore.put(order(SAM, "49", now, item("Burger", 1250)));
        Order jos = OrderStore.put(order(JO, "49", now, item("Fries", 450)));
        Order paid = OrderStore.put(paid(order(SAM, "49", now, item("Lemonade", 300))));
        RecyclerView list = open().findViewById(R.id.recycler_view);
        waitFor("the orders", () -> row(list, paid.getId()) != null);

        press(list, mine, R.id.pay_order_button);
        assertEquals(mine.getId(), nextStarted(CloverCreateOrderActivity.class).getStringExtra("SELECTED_ORDER_ID"));
        setConfig("UseServerPasscode", 1);
        press(list, jos, R.id.pay_order_button);
        ServerPasswordActivity server = follow(ServerPasswordActivity.class);
        type(server, R.id.server_password_input, "1234");
        click(server, R.id.server_password_continue_button);
        assertEquals(View.VISIBLE, server.findViewById(R.id.server_password_error_label).getVisibility());
        type(server, R.id.server_password_input, "5678");
        click(server, R.id.server_password_continue_button);
        assertEquals(jos.getId(), nextStarted(CloverCreateOrderActivity.class).getStringExtra("SELECTED_ORDER_ID"));

        press(list, paid, R.id.modify_payment_button);
        PaymentManagerPasswordActivity manager = follow(PaymentManagerPasswordActivity.class);
        type(manager, R.id.payment_manager_password_input, "1234");
        click(manager, R.id.payment_manager_password_continue_button);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.payment_manager_password_error_label).getVisibility());
        type(manager, R.id.payment_manager_password_input, MANAGER_PASSCODE);
        click(manager, R.id.payment_manager_password_continue_button);
        ListView payments = manager.findViewById(R.id.payment_manager_password_payments_list);
        waitFor("the payments", () -> payments.getAdapter() != null);
        payments.performItemClick(null, 0, 0);
        Payment payment = nextStarted(ManagePaymentActivity.class).getParcelableExtra("PAYMENT");
        assertEquals(paid.getPayments().get(0).getId(), payment.getId());
    }

    @Test
    public void aRefusedOrderListIsReportedAsAFailure() {
        cloverPos();
        Servers.faults.put("apisandbox.dev.clover.com/v3/merchants", 401);
        open();
        waitFor("the failure logged", () -> prefs.getPaymentLog().contains("Error on fetchOrdersByAPI onFailure"));
    }

    private ViewAllOrdersActivity open() {
        click(launch(MainNavigationActivity.class), R.id.main_navigation_all_orders_button);
        return follow(ViewAllOrdersActivity.class);
    }

    /** The order paid in cash in full, as the payment screens leave it. */
    private static Order paid(Order o) {
        return o.setState("locked").setPayments(Collections.singletonList(new Payment().setId(OrderStore.newId())
                .setAmount(300L).setTipAmount(0L).setResult(Result.SUCCESS)
                .setTender(new Tender().setId("TENDCASH00001").setLabel("Cash"))));
    }

    /** Leaves only the given choices (0 paid, 1 unpaid) ticked in the payment-status filter. */
    private static void filter(ViewAllOrdersActivity all, int... untick) {
        click(all, R.id.all_orders_payment_status_filter);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor("the choices", () -> d.getListView().getChildCount() == 2);
        for (int i : untick) d.getListView().performItemClick(null, i, i);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void press(RecyclerView list, Order o, int button) {
        RecyclerView.ViewHolder h = row(list, o.getId());
        h.itemView.performClick();
        assertTrue(h.itemView.findViewById(button).performClick());
    }
}
