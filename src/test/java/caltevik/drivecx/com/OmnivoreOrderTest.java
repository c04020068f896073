/*
 * Tests ticket handling against a simulated Omnivore POS. Servers open tickets from the main
 * navigation, add menu items with modifiers or variable prices, save, edit and void tickets, and
 * pay them in cash or by card. The tests read the tickets directly from Omnivore.tickets() and
 * inject failures through Servers.faults. The private helpers form one chain: newTicket configures
 * the device and calls openTicket, quickServiceTicket wraps newTicket with a quick-service backend
 * setting, chowder saves one item on the newest ticket, select picks a ticket from the open orders
 * and pay takes it through payment. The store may already hold tickets, so a new ticket is found
 * by its index after creation.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.clover.sdk.v1.printer.job.TextPrintJob;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import caltevik.drivecx.com.AllOrders.ViewAllOrdersActivity;
import caltevik.drivecx.com.API.Omnivore.Menu.MenuCategory.MenuCategory;
import caltevik.drivecx.com.API.Omnivore.Menu.MenuItem.OmnivoreMenuItem;
import caltevik.drivecx.com.CreateOrder.CreateOrderCollectionViewElement;
import caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreCreateOrderActivity;
import caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreCreateTicket;
import caltevik.drivecx.com.CustomerScreens.CalculateChangeActivity;
import caltevik.drivecx.com.CustomerScreens.DriveCXCashPaymentActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentCreditActivity;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.OpenOrders.ViewOpenOrdersActivity;
import caltevik.drivecx.com.Report.View.Activities.ViewFlashReportActivity;
import caltevik.drivecx.com.SetupScreens.BillInfoActivity;
import caltevik.drivecx.com.SetupScreens.ConfigSettingsActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;
import server.Backend;
import server.Omnivore;
import server.Servers;

public class OmnivoreOrderTest extends AppTest {

    @Test
    public void serverOpensATicketAddsItemsWithModifiersRemovesOneSavesAndVoidsItByRemovingAll() throws Exception {
        // Counted first, so the new ticket is found at this index whatever tickets the store
        // already holds.
        int before = Omnivore.tickets().size();
        OmnivoreCreateOrderActivity screen = newTicket("e100", "Sam");
        assertEquals(before + 1, Omnivore.tickets().size());
        JSONObject ticket = Omnivore.tickets().get(before);
        RecyclerView grid = screen.findViewById(R.id.product_recycler_view);
        tap(grid, "Mains");
        tap(grid, "Lobster Roll");
        // Tapping Lobster Roll opens the screen's modifier dialog, where Extra Fries is picked
        // before confirming.
        Dialog modifiers = screen.popupScreenDialog;
        tap(modifiers.findViewById(R.id.select_modifier_recycler_view), "Extra Fries");
        modifiers.findViewById(R.id.select_modifier_confirm).performClick();
        tap(grid, "Fish and Chips");
        // Fish and Chips also opens a modifier dialog, which is confirmed with nothing picked.
        screen.popupScreenDialog.findViewById(R.id.select_modifier_confirm).performClick();
        tap(grid, "Mains");
        tap(grid, "Sides");
        tap(grid, "Clam Chowder");
        click(screen, R.id.view_details_button);
        // Removed before saving, so only Lobster Roll and Clam Chowder reach the ticket.
        removeRow(screen, "Fish and Chips");
        click(screen, R.id.create_order_save_button);
        nextStarted(MainNavigationActivity.class);

        JSONObject e = ticket.getJSONObject("_embedded");
        // The Take Out type and table 5 chosen in openTicket are saved as order type ot2 and table
        // 5.
        assertEquals("ot2", e.getJSONObject("order_type").getString("id"));
        assertEquals("5", e.getJSONObject("table").getString("id"));
        // Sorted by name: Lobster Roll carries its Extra Fries modifier at 300, and Clam Chowder
        // has none.
        assertEquals("[Clam Chowder 695 [], Lobster Roll 1895 [Extra Fries 300]]", items(ticket));

        // Reopens the saved ticket by its id for editing.
        Intent edit = new Intent(app, OmnivoreCreateOrderActivity.class).putExtra("SELECTED_ORDER_ID", ticket.getString("id"));
        OmnivoreCreateOrderActivity editing = details(edit);
        removeRow(editing, "Lobster Roll");
        removeRow(editing, "Clam Chowder");
        click(editing, R.id.create_order_save_button);
        // Removing every item and saving voids the ticket rather than deleting its items.
        waitFor("void", () -> ticket.optBoolean("void"));
        // The voided ticket still holds both items.
        assertEquals(2, ticket.getJSONObject("_embedded").getJSONArray("items").length());
    }

    @Test
    public void aTicketOpenedByItsServersLoginAndPaidInCashIsListedPaidWithItsItemsAndThePayment() throws Exception {
        // Sam (e100) opens a quick-service ticket with one Clam Chowder on it.
        JSONObject ticket = chowder(quickServiceTicket("e100", "Sam"));
        String id = ticket.getString("id");

        // Server passcodes are on and Jo (e200) is the device's employee, so opening Sam's ticket
        // asks for a passcode.
        setConfig("UseServerPasscode", 1);
        prefs.setOmnivoreEmployeeId("e200");
        RecyclerView open = launch(ViewOpenOrdersActivity.class,
                new Intent(app, ViewOpenOrdersActivity.class).putExtra("TABLE_NUMBER", 5)).findViewById(R.id.recycler_view);
        waitFor("the ticket", () -> row(open, id) != null);
        row(open, id).itemView.performClick();
        ServerPasswordActivity passcode = follow(ServerPasswordActivity.class);
        type(passcode, R.id.server_password_input, "1101");
        // Continue is pressed on every poll until the passcode screen finishes, so the test does
        // not depend on when the app is ready to accept 1101.
        waitFor("Sam's login to open Sam's ticket for Jo", () -> {
            click(passcode, R.id.server_password_continue_button);
            return passcode.isFinishing();
        });
        pay(false);

        assertEquals("[Clam Chowder 695 []]", items(ticket));
        JSONArray payments = ticket.getJSONObject("_embedded").getJSONArray("payments");
        assertEquals(1, payments.length());
        // The cash payment records 733, the amount due for the 695 chowder with tax, and not the
        // 1000 tendered.
        assertEquals("cash 733", payments.getJSONObject(0).getString("type") + " " + payments.getJSONObject(0).getLong("amount"));
        ViewAllOrdersActivity all = launch(ViewAllOrdersActivity.class);
        // Picks and confirms the first choice of the payment status filter, so the list shows paid
        // tickets.
        click(all, R.id.all_orders_payment_status_filter);
        AlertDialog paid = (AlertDialog) ShadowDialog.getLatestDialog();
        paid.getListView().performItemClick(null, 0, 0);
        paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = all.findViewById(R.id.recycler_view);
        waitFor("the paid ticket", () -> row(list, id) != null);
        TextView listed = row(list, id).itemView.findViewById(R.id.order_items);
        assertEquals("Clam Chowder x 1", listed.getText().toString());
        // The current adapter is kept so the wait below can tell when the list has been rebuilt.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        click(all, R.id.all_orders_payment_status_filter);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The filter dialog is confirmed a second time. The wait needs a new adapter and the
        // loading bar gone, so the lookup reads the reloaded list.
        waitFor("the paid tickets again", () -> list.getAdapter() != shown && all.findViewById(R.id.loading_progress_bar).getVisibility() == View.GONE);
        assertEquals(-1, find(list, id, 1));
    }

    /** Jo's own tickets (the other tests' are Sam's): one paid by card with a tip, one in cash. */
    @Test
    public void theServersReportTotalsTheTipAndTheCardAndCashPaymentsOfTheirTickets() throws Exception {
        // With tipping on, the card payment carries a tip.
        prefs.setAllowTipping(true);
        // Jo's first ticket, paid by card.
        JSONObject card = chowder(quickServiceTicket("e200", "Jo"));
        select(card.getString("id"));
        pay(true);
        // The card payment finishes asynchronously; the ticket no longer being open on Omnivore
        // shows it was taken.
        waitFor("the card payment", () -> !card.optBoolean("open"));
        // The second ticket opens with the settings newTicket left behind, again as Jo, and is
        // paid in cash.
        String cash = chowder(openTicket()).getString("id");
        select(cash);
        pay(false);

        click(launch(MainNavigationActivity.class), R.id.main_navigation_flash_report_button);
        ViewFlashReportActivity report = follow(ViewFlashReportActivity.class);
        TextView total = report.findViewById(R.id.total_value);
        waitFor("the totals", () -> total.getText().toString().startsWith("Sales total"));
        press(report, "Print");
        String text = String.join("\n", ((TextPrintJob) device.printedJobs().get(0)).lines);
        // Both tickets come to 7.33, and the card tip of 1.09 gets its own line.
        for (String line : new String[] {"Tips +01 +\\$1.09", "CASH +01 +\\$7.33", "CREDIT +01 +\\$7.33"}) {
            assertTrue(line + " in\n" + text, text.matches("(?s).*\\n" + line + "\\n.*"));
        }
    }

    /** The POS refusing a cash payment, then dropping it, then dropping a card payment: each shows the error. */
    @Test
    public void aRefusedOrLostTicketPaymentShowsTheError() throws Exception {
        String id = chowder(quickServiceTicket("e200", "Jo")).getString("id");
        // This ticket's payments path on the simulated Omnivore API, the request made to fail.
        String payments = "api.omnivore.io/1.0/locations/oLoc7Hb2/tickets/" + id + "/payments";
        select(id);
        press(follow(BillInfoActivity.class), "Pay now");
        click(follow(PaymentChoiceActivity.class), R.id.payment_amount_cash_button);
        DriveCXCashPaymentActivity cash = follow(DriveCXCashPaymentActivity.class);
        // Keys 1, 00 and 0 enter 1000, that is 10.00 tendered.
        click(cash, R.id.price_input_button_1);
        click(cash, R.id.price_input_button_double_zero);
        click(cash, R.id.price_input_button_0);
        // The first pass answers 500 and the second answers status 0; each confirm must end in the
        // internal-error toast.
        for (int status : new int[] {500, 0}) {
            Servers.faults.put(payments, status);
            // The toast is reset before each confirm, so the wait cannot pass on the previous
            // error.
            ShadowToast.reset();
            click(cash, R.id.price_input_button_confirm);
            waitFor("the error", () -> "Internal Error. Please restart".equals(ShadowToast.getTextOfLatestToast()));
        }
        ShadowToast.reset();
        select(id);
        // The last fault stays in place, so the card payment's request fails the same way.
        pay(true);
        waitFor("the error", () -> "Internal Error. Please restart".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUncategorisedMenuItemIsListedOnceWithOrWithoutCategories() throws Exception {
        Gson gson = new Gson();
        // Gson accepts the single-quoted JSON in these strings.
        List<MenuCategory> categories = Arrays.asList(gson.fromJson("{'id':'mc1','name':'Mains'}", MenuCategory.class),
                gson.fromJson("{'id':'mc2','name':'Sides'}", MenuCategory.class));
        // Lobster Roll belongs to Mains, and Bread has no category.
        List<OmnivoreMenuItem> items = Arrays.asList(
                gson.fromJson("{'id':'mi1','name':'Lobster Roll','price_per_unit':1895,'_embedded':{'categories':[{'id':'mc1','name':'Mains'}],'option_sets':[]}}", OmnivoreMenuItem.class),
                gson.fromJson("{'id':'mi9','name':'Bread','price_per_unit':200,'_embedded':{'categories':[],'option_sets':[]}}", OmnivoreMenuItem.class));
        // The private builder of the grid's elements is called by reflection, with categories
        // first and items second.
        Method make = OmnivoreCreateOrderActivity.class.getDeclaredMethod("makeOmnivoreCreateOrderCollectionViewElements", List.class, List.class);
        make.setAccessible(true);
        // get() returns the activity without running its lifecycle, which is enough to call the
        // builder.
        OmnivoreCreateOrderActivity screen = Robolectric.buildActivity(OmnivoreCreateOrderActivity.class).get();
        // With categories, the grid lists each category and then only the items that have no
        // category, so Lobster Roll stays inside Mains.
        assertEquals("[Mains, Sides, Bread]", names(make.invoke(screen, categories, items)));
        // With no categories given, Lobster Roll is still left out because it has a category, and
        // Bread alone remains.
        assertEquals("[Bread]", names(make.invoke(screen, Collections.emptyList(), items)));
    }

    /**
     * Each Market Fish gets its own price; a menu that fails to load or a save that fails leaves the
     * screen open, and a removal that fails is told.
     */
    @Test
    public void variablePricesStayApartAndFailedLoadsSavesAndRemovalsAreHandled() throws Exception {
        OmnivoreCreateOrderActivity screen = newTicket("e100", "Sam");
        // The ticket just created is the last one in the store.
        JSONObject ticket = Omnivore.tickets().get(Omnivore.tickets().size() - 1);
        String items = "api.omnivore.io/1.0/locations/oLoc7Hb2/tickets/" + ticket.getString("id") + "/items";
        // The menu request now fails. The second order screen launched here meets that failure,
        // while the first screen already has its menu.
        Servers.faults.put("api.omnivore.io/1.0/locations/oLoc7Hb2/menu", 500);
        launch(OmnivoreCreateOrderActivity.class);
        RecyclerView grid = screen.findViewById(R.id.product_recycler_view);
        tap(grid, "Mains");
        for (int dollars : new int[] {R.id.price_input_button_1, R.id.price_input_button_2}) {
            // Market Fish asks for its price on a keypad: 1 and 00 give 1.00, then 2 and 00 give
            // 2.00.
            tap(grid, "Market Fish");
            for (int key : new int[] {dollars, R.id.price_input_button_double_zero, R.id.price_input_button_confirm})
                screen.popupScreenDialog.findViewById(key).performClick();
        }
        // 1.00 + 2.00 = 3.00, with the two entries kept apart rather than merged.
        assertEquals("$3.00", text(screen, R.id.order_total_amount));
        // The items request answers 500 and then status 0; after each failed save the dialog
        // closes and the screen stays open.
        for (int status : new int[] {500, 0}) {
            Servers.faults.put(items, status);
            click(screen, R.id.create_order_save_button);
            waitFor("the failed save", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(screen.isFinishing());
        }
        // Without the fault the save goes through and returns to the main navigation.
        Servers.faults.remove(items);
        click(screen, R.id.create_order_save_button);
        nextStarted(MainNavigationActivity.class);
        // Two separate Market Fish items, at 100 and 200 cents.
        assertEquals("[Market Fish 100 [], Market Fish 200 []]", items(ticket));

        Intent edit = new Intent(app, OmnivoreCreateOrderActivity.class).putExtra("SELECTED_ORDER_ID", ticket.getString("id"));
        OmnivoreCreateOrderActivity editing = details(edit);
        removeRow(editing, "Market Fish");
        // A 500 on the items path followed by a slash makes the removal fail. The save still
        // returns to the main navigation but shows the removal toast.
        Servers.faults.put(items + "/", 500);
        click(editing, R.id.create_order_save_button);
        nextStarted(MainNavigationActivity.class);
        assertEquals("Could not remove an item from the order", ShadowToast.getTextOfLatestToast());

        // the ticket fails to load: saving items has no order to go to, saving none just closes
        Servers.faults.clear();
        // The ticket's own path fails, so the edit screen cannot load the order, while the menu
        // can still load.
        Servers.faults.put(items.replace("/items", ""), 500);
        OmnivoreCreateOrderActivity unloaded = launch(OmnivoreCreateOrderActivity.class, edit);
        RecyclerView menu = unloaded.findViewById(R.id.product_recycler_view);
        // The menu arrives even though the ticket does not.
        waitFor("menu", () -> menu.getAdapter() != null);
        tap(menu, "Sides");
        tap(menu, "Clam Chowder");
        click(unloaded, R.id.create_order_save_button);
        click(unloaded, R.id.view_details_button);
        removeRow(unloaded, "Clam Chowder");
        click(unloaded, R.id.create_order_save_button);
        // With nothing left to save, the screen just finishes.
        assertTrue(unloaded.isFinishing());
    }

    /** The order info screen shows its error, not endless loading, when order types or tables fail. */
    @Test
    public void theOrderInfoScreenShowsAnErrorWhenItsOrderTypesOrTablesCannotLoad() throws Exception {
        configure();
        String location = "api.omnivore.io/1.0/locations/oLoc7Hb2/";
        // Three cases: order types answer 500, revenue centers answer status 0, and an empty entry
        // sets no fault but clears the revenue center id.
        for (String fault : new String[] {"order_types", "revenue_centers", ""}) {
            Servers.faults.clear();
            // Only the third case clears the revenue center id, and that too must end in the
            // error.
            prefs.setOmnivoreRevenueCenterId(fault.isEmpty() ? null : "rc1");
            if (!fault.isEmpty()) Servers.faults.put(location + fault, fault.equals("order_types") ? 500 : 0);
            OmnivoreCreateTicket screen = launch(OmnivoreCreateTicket.class);
            // The answer of the list that loads is waited for too, so that it reaches no later test.
            Spinner other = screen.findViewById(fault.equals("order_types")
                    ? R.id.omnivore_create_ticket_table_spinner : R.id.omnivore_create_ticket_order_type_spinner);
            waitFor(fault, () -> screen.findViewById(R.id.omnivore_create_ticket_error).getVisibility() == View.VISIBLE
                    && other.getAdapter() != null);
            // The progress dialog must be closed in every case.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * A quick-service restaurant on Omnivore, whose admin has customers rate after payment on the
     * settings screen; its server (this employee) opens a ticket.
     */
    private OmnivoreCreateOrderActivity quickServiceTicket(String employeeId, String name) throws Exception {
        // The client's survey configuration on the backend, which is changed while the device is
        // configured.
        JSONObject survey = Backend.client("CL-4821").getJSONObject("SurveyConfiguration");
        OmnivoreCreateOrderActivity screen;
        try {
            // Quick Service holds only while newTicket runs. It is set back to Full Service even
            // if that fails, because the client record is shared.
            survey.put("RestaurantType", "Quick Service");
            screen = newTicket(employeeId, name);
        } finally {
            survey.put("RestaurantType", "Full Service");
        }
        // On this quick-service device, choosing After Payment on the settings screen gives the
        // QUICK_SERVICE payment flow.
        choose(launch(ConfigSettingsActivity.class).findViewById(R.id.config_settings_customer_rates_spinner), "After Payment");
        assertEquals(DCXSharedPreferences.PaymentFlow.QUICK_SERVICE, prefs.getPaymentFlowEnumValue());
        return screen;
    }

    /** A configured Omnivore device whose server (this employee) opens a ticket. */
    private OmnivoreCreateOrderActivity newTicket(String employeeId, String name) throws Exception {
        configure();
        prefs.setConnectToPos(true);
        prefs.setPayOrOrderAtTable(DCXSharedPreferences.PayAtTableOrOrderAtTable.ORDER_AT_TABLE);
        // Stores the employee who will own the ticket, with the name and the revenue center the
        // ticket screens use.
        prefs.setOmnivoreEmployeeId(employeeId);
        prefs.setOmnivoreEmployeeName(name);
        prefs.setOmnivoreRevenueCenterId("rc1");
        return openTicket();
    }

    /** The server opens a Take Out ticket at table 5 from the main navigation, menu loaded. */
    private OmnivoreCreateOrderActivity openTicket() throws Exception {
        click(launch(MainNavigationActivity.class), R.id.main_navigation_new_order_button);
        OmnivoreCreateTicket ticketScreen = follow(OmnivoreCreateTicket.class);
        // The continue button is enabled once both order types and tables have loaded.
        waitFor("order types and tables", () -> ticketScreen.findViewById(R.id.omnivore_create_ticket_continue_button).isEnabled());
        choose(ticketScreen.findViewById(R.id.omnivore_create_ticket_order_type_spinner), "Take Out");
        // These choices are what the first test finds saved as order type ot2 and table 5.
        choose(ticketScreen.findViewById(R.id.omnivore_create_ticket_table_spinner), "5");
        click(ticketScreen, R.id.omnivore_create_ticket_continue_button);

        OmnivoreCreateOrderActivity screen = follow(OmnivoreCreateOrderActivity.class);
        RecyclerView grid = screen.findViewById(R.id.product_recycler_view);
        // The modifier groups sit in a private field, read by reflection to know when they have
        // loaded.
        Field groups = OmnivoreCreateOrderActivity.class.getDeclaredField("mListOfEmbeddedModifierGroupObjects");
        groups.setAccessible(true);
        // Waits for both the grid adapter and a non-empty modifier group list, so the first menu
        // taps come after both loads have answered.
        waitFor("menu and modifier groups", () -> grid.getAdapter() != null && !((List<?>) get(groups, screen)).isEmpty());
        return screen;
    }

    /** The ticket opened again on the order screen, its two items loaded and their details shown. */
    private OmnivoreCreateOrderActivity details(Intent edit) {
        OmnivoreCreateOrderActivity editing = launch(OmnivoreCreateOrderActivity.class, edit);
        TextView details = editing.findViewById(R.id.view_details_button);
        // Both tickets edited this way hold two items, so "(2) View Details" shows that they have
        // loaded.
        waitFor("ticket items", () -> details.getText().toString().equals("(2) View Details"));
        click(editing, R.id.view_details_button);
        return editing;
    }

    /** A Clam Chowder added to the new ticket and saved; the ticket as Omnivore holds it. */
    private JSONObject chowder(OmnivoreCreateOrderActivity screen) {
        // Read before saving: the ticket this screen opened is the newest one in the store.
        JSONObject ticket = Omnivore.tickets().get(Omnivore.tickets().size() - 1);
        RecyclerView grid = screen.findViewById(R.id.product_recycler_view);
        tap(grid, "Sides");
        // Clam Chowder goes straight onto the order, with no modifier dialog to confirm.
        tap(grid, "Clam Chowder");
        click(screen, R.id.create_order_save_button);
        nextStarted(MainNavigationActivity.class);
        return ticket;
    }

    /** The server's ticket chosen in the open orders. */
    private void select(String id) {
        // Opened without a table number, unlike the passcode test.
        RecyclerView open = launch(ViewOpenOrdersActivity.class).findViewById(R.id.recycler_view);
        waitFor("the ticket", () -> row(open, id) != null);
        row(open, id).itemView.performClick();
    }

    /** The chosen ticket paid whole in quick service, by card or in cash (10.00 tendered). */
    private void pay(boolean card) {
        // The card path returns once the card screen has started, and callers wait for the outcome
        // themselves. The cash path tenders 10.00 and expects the change screen.
        press(follow(BillInfoActivity.class), "Pay now");
        PaymentChoiceActivity choice = follow(PaymentChoiceActivity.class);
        if (card) {
            click(choice, R.id.payment_amount_credit_button);
            follow(PaymentCreditActivity.class);
            return;
        }
        click(choice, R.id.payment_amount_cash_button);
        DriveCXCashPaymentActivity cash = follow(DriveCXCashPaymentActivity.class);
        click(cash, R.id.price_input_button_1);
        click(cash, R.id.price_input_button_double_zero);
        click(cash, R.id.price_input_button_0);
        click(cash, R.id.price_input_button_confirm);
        nextStarted(CalculateChangeActivity.class);
    }

    private static Object get(Field f, Object o) {
        try {
            // Wraps the checked IllegalAccessException in an AssertionError, so the field can be
            // read inside a waitFor lambda.
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses the Remove button of the order row with this name in the details list. */
    private static void removeRow(OmnivoreCreateOrderActivity screen, String name) {
        RecyclerView rows = screen.findViewById(R.id.item_recycler_view);
        // Measures and lays out the list on a fixed 1280 by 2000 area so that it creates its row
        // views; without this, getChildCount stays at zero.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1280, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Only the first row with this name is decreased, so of two Market Fish rows just one
            // is removed.
            if (name.equals(((TextView) row.findViewById(R.id.widget_omnivore_item_name)).getText().toString())) {
                assertTrue(row.findViewById(R.id.widget_omnivore_item_decrease_button).performClick());
                return;
            }
        }
        fail("no row " + name);
    }

    /**
     * Writes each item as name, price in cents and a list of "modifier price" entries, for example
     * "Lobster Roll 1895 [Extra Fries 300]". The entries are sorted so the result does not depend
     * on the order the ticket holds them in.
     */
    private static String items(JSONObject ticket) throws Exception {
        List<String> found = new ArrayList<>();
        JSONArray items = ticket.getJSONObject("_embedded").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONArray mods = item.getJSONObject("_embedded").getJSONArray("modifiers");
            List<String> named = new ArrayList<>();
            for (int m = 0; m < mods.length(); m++)
                named.add(mods.getJSONObject(m).getString("name") + " " + mods.getJSONObject(m).getLong("price_per_unit"));
            found.add(item.getString("name") + " " + item.getLong("price_per_unit") + " " + named);
        }
        Collections.sort(found);
        return found.toString();
    }

    @SuppressWarnings("unchecked")
    private static String names(Object elements) {
        List<String> names = new ArrayList<>();
        // The reflected call returns an Object, which is cast back to the element list to read
        // each name.
        for (CreateOrderCollectionViewElement e : (List<CreateOrderCollectionViewElement>) elements) names.add(e.getName());
        return names.toString();
    }
}
