/*
 * Shows DriveCXMenuItem entries as RecyclerView rows. It works like the Clover adapter but
 * inflates the Omnivore cell layout. Each created holder gets the same selection listener, and
 * each bind passes it the item at that position.
 */
package caltevik.drivecx.com.SelectedInventory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import caltevik.drivecx.com.CreateOrder.OrderItemSelectedInterface;
import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.R;

import java.util.List;

public class OmnivoreSelectedInventoryRecyclerAdapter extends RecyclerView.Adapter <OmnivoreSelectedInventoryViewHolder> {
    private OrderItemSelectedInterface mOrderItemSelectInterface;
    /**
     * The caller's list is kept as is, without a copy, so the caller must notify the adapter after
     * changing it.
     */
    private List<DriveCXMenuItem> mListOfDriveCXMenuItem;

    public OmnivoreSelectedInventoryRecyclerAdapter(List<DriveCXMenuItem> listOfDriveCXMenuItem, OrderItemSelectedInterface orderItemSelectInterface) {
        mListOfDriveCXMenuItem = listOfDriveCXMenuItem;
        mOrderItemSelectInterface = orderItemSelectInterface;
    }

    @Override
    public OmnivoreSelectedInventoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed but false stops an early attach, because RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_omnivore_selected_items, parent, false);
        return new OmnivoreSelectedInventoryViewHolder(view, mOrderItemSelectInterface);
    }

    @Override
    public void onBindViewHolder(OmnivoreSelectedInventoryViewHolder holder, int position) {
        // Position indexes straight into the list, so the list must not shrink before the adapter
        // is told.
        holder.bindView(mListOfDriveCXMenuItem.get(position));
    }

    @Override
    public int getItemCount() {
        return mListOfDriveCXMenuItem.size();
    }
}
