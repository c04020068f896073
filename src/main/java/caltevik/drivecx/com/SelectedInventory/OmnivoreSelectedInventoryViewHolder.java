/*
 * Holds one Omnivore selected-item row. The constructor looks up the custom layout and gives it
 * the selection listener. Each bind passes that layout the menu item for the row.
 */
package caltevik.drivecx.com.SelectedInventory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import caltevik.drivecx.com.CreateOrder.OrderItemSelectedInterface;
import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.OmnivoreOrderItemSelectedLinearLayout;

public class OmnivoreSelectedInventoryViewHolder extends RecyclerView.ViewHolder {
    private OmnivoreOrderItemSelectedLinearLayout mOmnivoreOrderItemSelectedLinearLayout;

    public OmnivoreSelectedInventoryViewHolder(View itemView, OrderItemSelectedInterface orderItemSelectedInterface) {
        super(itemView);

        // This id and type must match the Omnivore cell layout, or the cast fails. A missing view
        // gives null, and the listener call then throws.
        mOmnivoreOrderItemSelectedLinearLayout = (OmnivoreOrderItemSelectedLinearLayout) itemView.findViewById(R.id.omnivore_item_cell_order_item_select);
        mOmnivoreOrderItemSelectedLinearLayout.addOrderItemInterface(orderItemSelectedInterface);
    }

    public void bindView(DriveCXMenuItem item) {
        // Called on every bind, including for recycled holders, so the layout must fully reset its
        // display for the new item.
        mOmnivoreOrderItemSelectedLinearLayout.setupWithOrderItem(item);
    }
}
