/*
 * Lists open orders as cell_open_orders rows. Each holder gets the selection callback, the
 * industry used for the check label and the pay-at-table flag when it is created, and gets the
 * order with the restaurant flag at each bind.
 */
package caltevik.drivecx.com.OpenOrders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.R;

import java.util.ArrayList;

public class OpenOrdersRecyclerAdapter  extends RecyclerView.Adapter<OpenOrdersViewHolder> {

    private OrderSelectedInterface mOrderSelectedInterface;
    private ArrayList<DriveCXOrder> mOrders;
    private String mIndustry;
    /**
     * Both boxed flags are unboxed into boolean parameters, so a null value throws when the first
     * holder is created or bound.
     */
    private Boolean mIsRestaurant;
    private Boolean mIsPayAtTable;

    public OpenOrdersRecyclerAdapter(ArrayList<DriveCXOrder> orders, OrderSelectedInterface orderSelectedInterface, String industry, Boolean isRestaurant, Boolean isPayAtTable){
        mOrders = orders;
        mOrderSelectedInterface = orderSelectedInterface;
        mIndustry = industry;
        mIsRestaurant = isRestaurant;
        mIsPayAtTable = isPayAtTable;
    }

    @Override
    public OpenOrdersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_open_orders, parent, false);
        return new OpenOrdersViewHolder(view, mOrderSelectedInterface, mIndustry, mIsPayAtTable);
    }

    @Override
    public void onBindViewHolder(OpenOrdersViewHolder holder, int position) {
        // Positions map straight onto the list, which the adapter holds by reference, so changes
        // to it need the usual RecyclerView notify calls.
        holder.bindView(mOrders.get(position), mIsRestaurant);
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }
}
