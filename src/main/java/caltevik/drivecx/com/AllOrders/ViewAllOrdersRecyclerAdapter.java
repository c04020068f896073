/*
 * Feeds a list of DriveCXOrder values to a RecyclerView, one cell_all_orders row per order. The
 * adapter passes its listener and four display settings to every view holder it creates, and the
 * holder does all the binding.
 */
package caltevik.drivecx.com.AllOrders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.OpenOrders.OrderSelectedInterface;
import caltevik.drivecx.com.R;

import java.util.List;

public class ViewAllOrdersRecyclerAdapter extends RecyclerView.Adapter<ViewAllOrdersViewHolder> {


    private OrderSelectedInterface mOrderSelectedInterface;
    private List<DriveCXOrder> mDriveCXOrders;
    private String mIndustryString;
    private boolean mIsPOSEnabled;
    private boolean mIsOmnivore;
    private boolean mIsPayAtTable;

    /**
     * The list is stored by reference, so later changes to it show up in getItemCount and in
     * binding. The listener and flags stay fixed for the adapter's lifetime.
     */
    public ViewAllOrdersRecyclerAdapter(
            List<DriveCXOrder> cloverOrders,
            OrderSelectedInterface orderSelectedInterface,
            String industryString,
            boolean isPOSEnabled,
            boolean isOmnivore,
            boolean isPayAtTable) {
        mOrderSelectedInterface = orderSelectedInterface;
        mDriveCXOrders = cloverOrders;
        mIndustryString = industryString;
        mIsPOSEnabled = isPOSEnabled;
        mIsOmnivore = isOmnivore;
        mIsPayAtTable = isPayAtTable;
    }

    @Override
    public ViewAllOrdersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_all_orders, parent, false);
        return new ViewAllOrdersViewHolder(v, mOrderSelectedInterface, mIndustryString, mIsPOSEnabled, mIsOmnivore, mIsPayAtTable);
    }

    @Override
    public void onBindViewHolder(ViewAllOrdersViewHolder holder, int position) {
        // The position must lie within the list's current size, as reported by getItemCount.
        holder.onBindView(mDriveCXOrders.get(position));
    }

    @Override
    public int getItemCount() {
        return this.mDriveCXOrders.size();
    }
}
