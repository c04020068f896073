/*
 * Binds a list of orders to a RecyclerView, with one cell_flash_report row per order. It creates
 * ViewFlashReportViewHolder rows, passes each the selection callback and the flags given here, and
 * fills each row through the holder's onBindView.
 */
package caltevik.drivecx.com.Report.View.Activities;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.OpenOrders.OrderSelectedInterface;
import caltevik.drivecx.com.R;

import java.util.List;

public class ViewFlashReportRecyclerAdapter extends RecyclerView.Adapter<ViewFlashReportViewHolder> {

    /**
     * The adapter keeps the caller's list itself, so changes to that list show only after the
     * RecyclerView is notified.
     */
    private List<DriveCXOrder> mDriveCXOrders;
    private OrderSelectedInterface mOrderSelectedInterface;
    private String mIndustryString;
    private boolean mIsPOSEnabled;
    private boolean mIsOmnivore;
    private boolean mIsPayAtTable;

    public ViewFlashReportRecyclerAdapter(List<DriveCXOrder> driveCXOrders,
                                          OrderSelectedInterface orderSelectedInterface,
                                          String industryString, boolean pOSEnabled,
                                          boolean isOmnivore, boolean isPayAtTable) {
        this.mOrderSelectedInterface = orderSelectedInterface;
        this.mDriveCXOrders = driveCXOrders;
        this.mIndustryString = industryString;
        this.mIsPOSEnabled = pOSEnabled;
        this.mIsOmnivore = isOmnivore;
        this.mIsPayAtTable = isPayAtTable;
    }

    @Override
    public ViewFlashReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself. Passing the parent
        // still applies the layout parameters from the row XML.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_flash_report, parent, false);
        return new ViewFlashReportViewHolder(v, mOrderSelectedInterface, mIndustryString, mIsPOSEnabled, mIsOmnivore, mIsPayAtTable);
    }

    @Override
    public void onBindViewHolder(ViewFlashReportViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1 and indexes the list directly.
        holder.onBindView(mDriveCXOrders.get(position));
    }

    @Override
    public int getItemCount() {
        return mDriveCXOrders.size();
    }

}
