/*
 * Renders one order as a flash report row: a status label, the order id, an optional payment type,
 * the total, a pending amount only for partly paid orders, and a details section listing items
 * with prices. Holders are reused, so onBindView collapses the details and rebinds the print
 * listener for every order it shows. Tapping the row toggles the details and swaps the arrow icon.
 * The print button asks the hosting ViewFlashReportActivity to print the order by id.
 */
package caltevik.drivecx.com.Report.View.Activities;

import android.content.Context;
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
import caltevik.drivecx.com.OpenOrders.OrderSelectedInterface;
import caltevik.drivecx.com.R;

public class ViewFlashReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView mOrderPaidStatus;
    private TextView mCloverOrderIdTextView;
    private TextView mTotalAmountTextView;
    private TextView mPendingAmountTextView;
    private TextView mOrderItemsTextView;
    private TextView mOrderItemsQuantityTextView;
    private TextView mPaymentTypeTextView;
    private ImageView mExpandImageView;

    private Button mPrintOrderButton;

    private LinearLayout mOrderDetailsContainer;
    private LinearLayout mPendingAmountContainer;

    private OrderSelectedInterface mOrderSelectedInterface;
    private DriveCXOrder mDriveCXOrder;
    private Context mContext;
    private LinearLayout mPaymentTypeContainerLinearLayout;

    public ViewFlashReportViewHolder(View itemView, OrderSelectedInterface orderSelectedInterface,
                                     String industryString, boolean isPOSEnabled,
                                     boolean isOmnivore, boolean isPayAtTable) {
        super(itemView);

        // The print listener casts this context to ViewFlashReportActivity. Rows must therefore be
        // inflated with that activity as their context, or a tap on print throws
        // ClassCastException.
        mContext = itemView.getContext();

        mOrderSelectedInterface = orderSelectedInterface;
        mPaymentTypeContainerLinearLayout = (LinearLayout) itemView.findViewById(R.id.cell_all_orders_payment_type_container);
        mPaymentTypeTextView = (TextView) itemView.findViewById(R.id.cell_all_orders_payment_type);
        mCloverOrderIdTextView = (TextView) itemView.findViewById(R.id.order_id);
        mTotalAmountTextView = (TextView) itemView.findViewById(R.id.total_amount);
        mPendingAmountTextView = (TextView) itemView.findViewById(R.id.pending_amount);
        mPendingAmountContainer = (LinearLayout) itemView.findViewById(R.id.pending_amount_container);
        mOrderItemsTextView = (TextView) itemView.findViewById(R.id.order_items);
        mOrderItemsQuantityTextView = (TextView) itemView.findViewById(R.id.order_items_quantity);
        mExpandImageView = (ImageView) itemView.findViewById(R.id.expand_image_view);
        mOrderDetailsContainer = (LinearLayout) itemView.findViewById(R.id.order_details_linear_layout);
        mOrderPaidStatus = (TextView) itemView.findViewById(R.id.order_paid_status);
        mPrintOrderButton = (Button) itemView.findViewById(R.id.print_button);

        // A tap anywhere on the row toggles the details. The print button has its own listener, so
        // its taps are handled there instead.
        itemView.setOnClickListener(this);
    }

    public void onBindView(final DriveCXOrder driveCXOrder) {
        mDriveCXOrder = driveCXOrder;

        // The details collapse on each bind so a recycled row does not keep the expanded state of
        // the order it showed before.
        mOrderDetailsContainer.setVisibility(View.GONE);

        Float pendingAmount = driveCXOrder.getPendingAmount();

        String orderId = driveCXOrder.getOrderId();

        setupStatus(driveCXOrder);

        mPrintOrderButton.setVisibility(View.VISIBLE);
        // A new listener on each bind captures this order through the final parameter, so a reused
        // row prints the order it now shows.
        mPrintOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewFlashReportActivity) mContext).printOrderWithID(driveCXOrder.getOrderId());
            }
        });


        mCloverOrderIdTextView.setText(orderId);

        setupPaymentTypeTextView(driveCXOrder);

        mTotalAmountTextView.setText("$" + PaymentHelperMethods.formattedAmountWithFloat(driveCXOrder.getTotal()));

        // Pending amount is only shown for partially paid orders
        if (!HelperMethods.equalsFloat(driveCXOrder.getTotal(), pendingAmount) && driveCXOrder.getPendingAmount() > 0.0F) {
            // Example: a total of 50 with 20 pending shows the pending row with $ and 20 formatted
            // by PaymentHelperMethods. Pending 50 equals the total, meaning nothing is paid yet,
            // and pending 0 means fully paid; both hide the row.
            mPendingAmountTextView.setText("$" + PaymentHelperMethods.formattedAmountWithFloat(pendingAmount));
            mPendingAmountContainer.setVisibility(View.VISIBLE);
        } else {
            // The row is hidden explicitly because a recycled row may still show the previous
            // order's pending amount.
            mPendingAmountContainer.setVisibility(View.GONE);
        }

        setupOrderItems(driveCXOrder);
    }

    private void setupPaymentTypeTextView(DriveCXOrder driveCXOrder) {
        // Only null hides the payment type. An empty string keeps the container visible with blank
        // text.
        if(driveCXOrder.getPaymentType() != null) {
            mPaymentTypeTextView.setText(driveCXOrder.getPaymentType());
            mPaymentTypeContainerLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mPaymentTypeContainerLinearLayout.setVisibility(View.GONE);
        }
    }

    private void setupStatus(DriveCXOrder driveCXOrder) {
        // Switching on a null status throws NullPointerException. Example for CLOSED: pending 5.00
        // reads Partially Paid, and pending 0 reads Paid.
        switch (driveCXOrder.getDriveCXOrderStatus()) {
            case OPENED:
                mOrderPaidStatus.setText("Unpaid");
                break;
            case CLOSED:
                if (driveCXOrder.getPendingAmount() > 0.0F) {
                    mOrderPaidStatus.setText("Partially Paid");
                } else {
                    mOrderPaidStatus.setText("Paid");
                }
                break;
            case CANCELLED:
                mOrderPaidStatus.setText("Cancelled");
                break;
        }
    }

    private void setupOrderItems(DriveCXOrder driveCXOrder) {

        // Two parallel strings, one line per item, keep each name and quantity level with its
        // price in the second TextView. The price is getPrice as returned, not multiplied by the
        // quantity.
        String orderItemsString = "";
        String orderItemsQuantityString = "";
        for (DriveCXMenuItem menuItemObject : driveCXOrder.getListOfDriveCXMenuItems()) {
            orderItemsString += menuItemObject.getName() + " x " + menuItemObject.getQuantity() + "\n";
            orderItemsQuantityString += "$" + PaymentHelperMethods.formattedAmount(menuItemObject.getPrice()) + "\n";
        }

        // trim drops the trailing newline after the last line. An order with no items shows empty
        // text in both views.
        mOrderItemsTextView.setText(orderItemsString.trim());
        mOrderItemsQuantityTextView.setText(orderItemsQuantityString.trim());
    }

    @Override
    public void onClick(View view) {

        // Only VISIBLE and GONE are handled, so an INVISIBLE container is left as it is.
        if (mOrderDetailsContainer.getVisibility() == View.VISIBLE) {
            mExpandImageView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.expand_more));
            mOrderDetailsContainer.setVisibility(View.GONE);
        } else if (mOrderDetailsContainer.getVisibility() == View.GONE) {
            mExpandImageView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.expand_less));
            mOrderDetailsContainer.setVisibility(View.VISIBLE);
        }
    }
}
