/*
 * Opens the create-order screen on an existing Clover order in the closing-review mode and checks
 * that the table number, total and item rows are loaded and that saving is not offered. The order
 * is put straight into the device store. The screen is built through a controller so it can be
 * paused and resumed before the checks run.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.clover.sdk.v3.order.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import caltevik.drivecx.com.CreateOrder.CloverCreateOrderActivity;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;
import device.OrderStore;

public class EditOrderTest extends AppTest {

    @Test
    public void closingReviewOpensTheCloverOrderWithItsItemsAndTableAndNoSave() {
        configure();
        // 12.50, 3.00 and 12.50 add up to the $28.00 total checked below.
        Order order = OrderStore.put(order(SAM, "4", System.currentTimeMillis(),
                item("Burger", 1250), item("Lemonade", 300), item("Burger", 1250)));

        Intent intent = new Intent(app, CloverCreateOrderActivity.class)
                .putExtra("SELECTED_ORDER_ID", order.getId()).putExtra("EDIT_ORDER_FROM_CLOSING_REVIEW", true);
        ActivityController<CloverCreateOrderActivity> controller = Robolectric.buildActivity(CloverCreateOrderActivity.class, intent).setup();
        CloverCreateOrderActivity screen = controller.get();
        waitFor("table popup", () -> screen.popupScreenDialog != null && screen.popupScreenDialog.isShowing());
        // resumed again (back from another app), the order is not loaded a second time
        RecyclerView grid = screen.findViewById(R.id.product_recycler_view);
        waitFor("menu", () -> grid.getAdapter() != null);
        RecyclerView.Adapter<?> menu = grid.getAdapter();
        // Every check below comes after this resume, so loading the order a second time would show
        // in the total and the rows.
        controller.pause().resume();
        waitFor("menu again", () -> grid.getAdapter() != menu);
        assertEquals("4", ((BorderedEditTextWidget) screen.popupScreenDialog.findViewById(R.id.enter_table_number_edit_text)).getInputText());
        assertEquals("4", ((TextView) screen.findViewById(R.id.create_order_table_number)).getText().toString());
        assertEquals("$28.00", ((TextView) screen.findViewById(R.id.order_total_amount)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.create_order_save_button).getVisibility());

        click(screen, R.id.view_details_button);
        RecyclerView rows = screen.findViewById(R.id.item_recycler_view);
        // Rows only exist after measure and layout, and 2000 pixels is tall enough for both rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1280, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.add(text(row, R.id.widget_order_item_name) + " x" + text(row, R.id.widget_order_item_quantity));
        }
        // Sorted, so the check does not depend on row order.
        Collections.sort(shown);
        // The two Burger lines appear as one row with quantity 2.
        assertEquals("[Burger x2, Lemonade x1]", shown.toString());
    }

    /**
     * Takes a View, unlike the activity-based text used by the other tests.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
