/*
 * Shows the Clover line items of an order as RecyclerView rows. Each row gets a selected-item cell
 * and its own line item. The same selection listener is passed to every view holder the adapter
 * creates.
 */
package caltevik.drivecx.com.SelectedInventory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.clover.sdk.v3.order.LineItem;

import caltevik.drivecx.com.CreateOrder.OrderItemSelectedInterface;
import caltevik.drivecx.com.R;

import java.util.List;

public class CloverSelectedInventoryRecyclerAdapter extends RecyclerView.Adapter <CloverSelectedInventoryViewHolder> {
    /**
     * Held by reference, so any change to it shows only after the adapter is notified.
     */
    private List<LineItem> mItems;
    private OrderItemSelectedInterface mOrderItemSelectInterface;

    public CloverSelectedInventoryRecyclerAdapter(List<LineItem> items, OrderItemSelectedInterface orderItemSelectInterface) {
        mItems = items;
        mOrderItemSelectInterface = orderItemSelectInterface;
    }
    @Override
    public CloverSelectedInventoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_clover_selected_items, parent, false);
        // Every row shares one listener, so the listener cannot tell rows apart by which instance
        // it is.
        return new CloverSelectedInventoryViewHolder(view, mOrderItemSelectInterface);
    }

    @Override
    public void onBindViewHolder(CloverSelectedInventoryViewHolder holder, int position) {
        holder.bindView(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return mItems.size();
    }
}
