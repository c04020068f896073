/*
 * Fills one open-order row with the order id, total and pending amounts, server name, table,
 * update time, and an expandable list of items with their prices. bindView uses the amounts and
 * the pay-at-table flag to decide whether the edit-items button shows. Both the row and that
 * button report the bound order through OrderSelectedInterface. The details section opens and
 * closes locally on tap and keeps its state across binds, since bindView never resets it.
 */
package caltevik.drivecx.com.OpenOrders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.R;

import java.util.List;

public class OpenOrdersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private TextView mIdTextView;
    private TextView mTotalAmountHeader;
    private TextView mTotalAmountTextView;
    private TextView mPendingAmountTextView;
    private LinearLayout mPendingAmountContainer;
    private TextView mDateTextView;
    private TextView mOrderLabelTextView;
    private TextView mServerNameHeaderTextView;
    private TextView mServerNameTextView;
    private LinearLayout mTableNumberContainer;
    private TextView mTableNumber;
    private TextView mTableLabel;
    private TextView mOrderItemsTextView;
    private TextView mOrderItemsQuantityTextView;
    private LinearLayout mOrderDetailsContainer;
    private ImageView mExpandImageView;
    private LinearLayout mOrderDetailsContents;
    private Button mEditItemsButton;
    private OrderSelectedInterface mOrderSelectedInterface;
    private String mIndustry;
    private boolean mIsPayAtTable;

    private DriveCXOrder mDriveCXOrder;

    /**
     * Industry and pay-at-table stay fixed for the holder's life; only the order and the
     * restaurant flag change per bind.
     */
    public OpenOrdersViewHolder(final View itemView, OrderSelectedInterface orderSelectedInterface, String industry, boolean isPayAtTable) {
        super(itemView);

        mIndustry = industry;

        mIdTextView = (TextView)itemView.findViewById(R.id.order_id);
        mTotalAmountHeader = (TextView) itemView.findViewById(R.id.cell_orders_total_amount_header);
        mOrderLabelTextView = (TextView) itemView.findViewById(R.id.orders_order_label);
        mTotalAmountTextView = (TextView)itemView.findViewById(R.id.total_amount);
        mPendingAmountTextView = (TextView)itemView.findViewById(R.id.pending_amount);
        mPendingAmountContainer = (LinearLayout) itemView.findViewById(R.id.pending_amount_container);
        mDateTextView = (TextView)itemView.findViewById(R.id.date);
        mServerNameHeaderTextView = (TextView) itemView.findViewById(R.id.cell_open_orders_server_name_header);
        mServerNameTextView = (TextView)itemView.findViewById(R.id.cell_open_orders_server_name);

        mTableNumberContainer = (LinearLayout) itemView.findViewById(R.id.cell_open_orders_table_number_container);
        mTableNumber = (TextView)itemView.findViewById(R.id.cell_open_orders_table_number);
        mTableLabel = (TextView) itemView.findViewById(R.id.cell_open_orders_table_label);
        mOrderItemsTextView = (TextView)itemView.findViewById(R.id.order_items);
        mOrderItemsQuantityTextView = (TextView) itemView.findViewById(R.id.order_items_quantity);

        mExpandImageView = (ImageView) itemView.findViewById(R.id.expand_image_view);
        mEditItemsButton = (Button) itemView.findViewById(R.id.edit_items_button);

        mOrderDetailsContainer = (LinearLayout) itemView.findViewById(R.id.order_details_linear_layout);
        mOrderDetailsContents = (LinearLayout) itemView.findViewById(R.id.expand_details_contents);

        mOrderDetailsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only GONE counts as collapsed, so a section that is INVISIBLE is treated as open
                // and gets collapsed.
                if(mOrderDetailsContents.getVisibility() == View.GONE) {
                    mExpandImageView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.expand_less));
                    mOrderDetailsContents.setVisibility(View.VISIBLE);
                } else {
                    mExpandImageView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.expand_more));
                    mOrderDetailsContents.setVisibility(View.GONE);
                }

            }
        });

        mOrderSelectedInterface = orderSelectedInterface;
        itemView.setOnClickListener(this);

        // Set once here and again in every bindView with the same input.
        mOrderLabelTextView.setText(HelperMethods.getCheckLabel(mIndustry + ":"));

        mIsPayAtTable = isPayAtTable;

    }

    public void bindView(DriveCXOrder driveCXOrder, boolean isRestaurant){

        mDriveCXOrder = driveCXOrder;
        mIdTextView.setText(driveCXOrder.getOrderId());

        // Both amounts are formatted before comparing, so they count as equal whenever their
        // display strings match, even if the underlying floats differ.
        String totalAmount = PaymentHelperMethods.formattedAmountWithFloat(driveCXOrder.getTotal());
        mTotalAmountTextView.setText("$" + totalAmount);
        String pendingAmount = PaymentHelperMethods.formattedAmountWithFloat(driveCXOrder.getPendingAmount());

        if(totalAmount.equals(pendingAmount)) {
            mPendingAmountContainer.setVisibility(View.GONE);
        } else {
            mPendingAmountContainer.setVisibility(View.VISIBLE);
            mPendingAmountTextView.setText("$" + pendingAmount);
        }

        // The edit-items button appears only while the pending amount formats the same as the
        // total and the pay-at-table flag is off; otherwise it is hidden.
        if (totalAmount.equals(pendingAmount) && !mIsPayAtTable )  {
            mEditItemsButton.setVisibility(View.VISIBLE);
			// A new listener is set on each bind; it reads mDriveCXOrder when tapped, so it
			// reports the order bound at that moment.
			mEditItemsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mOrderSelectedInterface.didSelectAddItems(mDriveCXOrder);
				}
			});

        } else {
            mEditItemsButton.setVisibility(View.GONE);
        }

        String dateStamp = driveCXOrder.getTimeUpdated();

        String employeeName = driveCXOrder.getEmployeeCheckName();
        mServerNameTextView.setText(employeeName);

        mOrderLabelTextView.setText(HelperMethods.getCheckLabel(mIndustry + ":"));
        // Restaurant rows show the table number, or blank both table fields when there is none;
        // other rows blank only the label.
        if (isRestaurant) {
          if (driveCXOrder.getTableNumber() != null) {
              mTableLabel.setText("Table : ");
              mTableNumber.setText(driveCXOrder.getTableNumber());
          } else {
              mTableLabel.setText("");
              mTableNumber.setText("");
          }

        } else {
            mTableLabel.setText("");
        }

        setupDriveCXMenuItems(driveCXOrder.getListOfDriveCXMenuItems());
        mDateTextView.setText(dateStamp);
    }

    /**
     * Builds two parallel newline-separated columns, "name x quantity" and "$price", with one line
     * per item, then trims them to drop the final newline. The total header is rewritten for every
     * item, so the last item decides: taxes on it give Subtotal: and none give Total:, e.g. a
     * taxed item followed by an untaxed one shows Total:. An empty list leaves both columns empty
     * and the header as it was.
     */
    private void setupDriveCXMenuItems(List<DriveCXMenuItem> listOfDriveCXMenuItems) {
        String stringOfItems = "";
        String stringOfItemsQuantity = "";
        for (DriveCXMenuItem menuItem : listOfDriveCXMenuItems) {
            stringOfItems += menuItem.getName() + " x " + menuItem.getQuantity() + "\n";
            stringOfItemsQuantity += "$" + PaymentHelperMethods.formattedAmount(menuItem.getPrice()) + "\n";

            if (menuItem.getTaxes() != 0) {
                mTotalAmountHeader.setText("Subtotal:");
            } else {
                mTotalAmountHeader.setText("Total:");
            }
        }

        mOrderItemsTextView.setText(stringOfItems.trim());
        mOrderItemsQuantityTextView.setText(stringOfItemsQuantity.trim());
    }

    @Override
    public void onClick(View view) {
        // Tapping anywhere on the row outside the details section and the edit button reports the
        // bound order.
        mOrderSelectedInterface.didSelectOrder(mDriveCXOrder);
    }
}
