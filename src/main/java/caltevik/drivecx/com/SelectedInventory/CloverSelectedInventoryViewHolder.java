/*
 * Holds one row of the Clover selected-items list. It finds the selection layout once and attaches
 * the listener when the holder is built. Each bind passes that layout the row's line item.
 */
package caltevik.drivecx.com.SelectedInventory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.clover.sdk.v3.order.LineItem;

import caltevik.drivecx.com.CreateOrder.OrderItemSelectedInterface;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.OrderItemSelectLinearLayout;

public class CloverSelectedInventoryViewHolder extends RecyclerView.ViewHolder {
    private OrderItemSelectLinearLayout mOrderItemSelectLinearLayout;

    public CloverSelectedInventoryViewHolder(View itemView, OrderItemSelectedInterface orderItemSelectedInterface) {
        super(itemView);

        // The cast needs the view with this id to be an OrderItemSelectLinearLayout. If the id is
        // missing, the lookup returns null and the next line throws.
        mOrderItemSelectLinearLayout = (OrderItemSelectLinearLayout) itemView.findViewById(R.id.item_cell_order_item_select);
        mOrderItemSelectLinearLayout.addOrderItemInterface(orderItemSelectedInterface);
    }

    public void bindView(LineItem lineItem) {
        // Recycled holders pass through here again with a new item, but they keep the listener
        // they were built with.
        mOrderItemSelectLinearLayout.setupWithOrderItems(lineItem);
    }
}
