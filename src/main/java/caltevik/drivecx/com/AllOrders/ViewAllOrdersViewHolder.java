/*
 * Shows one order as a collapsible row in the all-orders list and routes its buttons to the next
 * screen. The constructor looks up every view once and stores the listener and display flags from
 * the adapter. onBindView then fills the row from a DriveCXOrder through helpers for status, check
 * number, payment type, table number and items, and shows a modify-order, pay or modify-payment
 * button depending on how much is still pending. callOrder and the static continueOrderFlux reopen
 * an order for editing, asking for a server password when the order belongs to another employee.
 */
package caltevik.drivecx.com.AllOrders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import caltevik.drivecx.com.CreateOrder.CloverCreateOrderActivity;
import caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreCreateOrderActivity;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.Flows.PaymentFlow;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.OpenOrders.OrderSelectedInterface;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.SetupScreens.PaymentManagerPasswordActivity;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;

public class ViewAllOrdersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    private TextView mCloverOrderIdLabelTextView;
    private TextView mCloverOrderIdTextView;
    private LinearLayout mBillIdContainerLinearLayout;
    private TextView mBillLabelTextView;
    private TextView mBillIdTextView;
    private TextView mServerNameTextView;
    private TextView mTimeTextView;
    private LinearLayout mTableNumberContainerLinearLayout;
    private TextView mTableNumberTextView;
    private LinearLayout mPaymentTypeContainerLinearLayout;
    private TextView mPaymentTypeTextView;
    private TextView mOrderTotalAmountHeaderTextView;
    private TextView mTotalAmountTextView;
    private TextView mPendingAmountTextView;
    private LinearLayout mPendingAmountContainer;
    private TextView mDateTextView;
    private TextView mOrderItemsTextView;
    private TextView mOrderItemsQuantityTextView;
    private ImageView mExpandImageView;
    private LinearLayout mOrderDetailsContainer;
    private TextView mOrderPaidStatus;
    private Button mModifyOrderButton;
    private Button mModifyPayOrderButton;
    private Button mPayOrderButton;
    private OrderSelectedInterface mOrderSelectedInterface;
    private DriveCXOrder mDriveCXOrder;
    private String mIndustryString;
    private boolean mIsPOSEnabled;
    private boolean mIsOmnivore;
    private boolean mIsPayAtTable;

    /**
     * The flags and listener come from the adapter and stay fixed for this holder. All views are
     * found once here, not on each bind.
     */
    public ViewAllOrdersViewHolder(View itemView, OrderSelectedInterface mOrderSelectedInterface, String mIndustryString, boolean mIsPOSEnabled, boolean mIsOmnivore, boolean mIsPayAtTable) {
        super(itemView);

        mContext = itemView.getContext();
        this.mOrderSelectedInterface = mOrderSelectedInterface;
        mCloverOrderIdLabelTextView = itemView.findViewById(R.id.order_id_label);
        mCloverOrderIdTextView = itemView.findViewById(R.id.order_id);
        mBillIdContainerLinearLayout = itemView.findViewById(R.id.bill_id_container);
        mBillLabelTextView = itemView.findViewById(R.id.bill_id_label);
        mBillIdTextView = itemView.findViewById(R.id.bill_id);

        mServerNameTextView = itemView.findViewById(R.id.cell_all_orders_server_name);
        mTimeTextView = itemView.findViewById(R.id.cell_all_orders_time);

        mTableNumberContainerLinearLayout = itemView.findViewById(R.id.cell_all_orders_table_number_container);
        mTableNumberTextView = itemView.findViewById(R.id.cell_all_orders_table_number);
        mPaymentTypeContainerLinearLayout = itemView.findViewById(R.id.cell_all_orders_payment_type_container);
        mPaymentTypeTextView = itemView.findViewById(R.id.cell_all_orders_payment_type);

        mOrderTotalAmountHeaderTextView = itemView.findViewById(R.id.cell_all_orders_total_amount_header);
        mTotalAmountTextView = itemView.findViewById(R.id.total_amount);

        mPendingAmountTextView = itemView.findViewById(R.id.pending_amount);
        mPendingAmountContainer = itemView.findViewById(R.id.pending_amount_container);

        mDateTextView = itemView.findViewById(R.id.date);

        mOrderItemsTextView = itemView.findViewById(R.id.order_items);
        mOrderItemsQuantityTextView = itemView.findViewById(R.id.order_items_quantity);

        mExpandImageView = itemView.findViewById(R.id.expand_image_view);

        mOrderDetailsContainer = itemView.findViewById(R.id.order_details_linear_layout);

        mOrderPaidStatus = itemView.findViewById(R.id.order_paid_status);
        // The modify-order field is bound to the pay_order_button view, while the pay field uses
        // pay_button.
        mModifyOrderButton = itemView.findViewById(R.id.pay_order_button);
        mModifyPayOrderButton = itemView.findViewById(R.id.modify_payment_button);
        mPayOrderButton = itemView.findViewById(R.id.pay_button);

        this.mIndustryString = mIndustryString;
        this.mIsPOSEnabled = mIsPOSEnabled;
        this.mIsOmnivore = mIsOmnivore;
        this.mIsPayAtTable = mIsPayAtTable;

        // A tap anywhere on the row reaches onClick, which expands or collapses the details.
        itemView.setOnClickListener(this);
    }

    /**
     * Rows are reused, so the optional containers and buttons are set visible or gone on every
     * call instead of keeping the previous order's state.
     */
    public void onBindView(final DriveCXOrder driveCXOrder) {
        mDriveCXOrder = driveCXOrder;

        // Each bind starts collapsed, which matches the GONE state that onClick checks before
        // expanding.
        mOrderDetailsContainer.setVisibility(View.GONE);

        // Only the text before the first comma goes into the time label; if there is no comma,
        // split returns the whole string. The full value still goes to the date label at the end.
        String dateString = mDriveCXOrder.getTimeUpdated().split(",")[0];
        mTimeTextView.setText(dateString);

        // This is a Float, so the comparisons below unbox it and it must not be null.
        Float pendingAmount = driveCXOrder.getPendingAmount();

        String orderId = driveCXOrder.getOrderId();

        setupStatus(driveCXOrder);

        // Views are recycled, so reset the button before it may be shown again
        mModifyPayOrderButton.setVisibility(View.GONE);

        // The modify-order button appears only when POS is enabled and nothing has been paid yet,
        // meaning pending equals the total. For example, total 20.00 with pending 20.00 shows it,
        // while pending 5.00 falls through and later shows the pay button instead.
        if(mIsPOSEnabled && pendingAmount > 0.00f && HelperMethods.equalsFloat(driveCXOrder.getTotal() ,pendingAmount)) {
            mModifyOrderButton.setVisibility(View.VISIBLE);
            mModifyOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pay-at-table setups go to the bill payment flow; other setups reopen the
                    // order for editing through callOrder.
                    if(mIsPayAtTable) {
                        PaymentFlow.showBillInfoScreenOrProceedToFlow(mContext, driveCXOrder);
                    } else {
                        callOrder(driveCXOrder);
                    }
                }
            });
        } else {
            mModifyOrderButton.setVisibility(View.GONE);

            // A pending amount of zero or less means the order is fully paid. Outside Omnivore,
            // this shows the modify-payment button, which the reset above hides in every other
            // case.
            if(pendingAmount <= 0.00f && !mIsOmnivore) {
                showAndSetupModifyPaymentButton(orderId);
            }
        }

        if(mIsOmnivore) {
            mCloverOrderIdLabelTextView.setText("Order ID: ");
        } else {
            mCloverOrderIdLabelTextView.setText("Clover Order ID: ");
        }

        mCloverOrderIdTextView.setText(orderId);

        String serverName = driveCXOrder.getEmployeeCheckName();
        mServerNameTextView.setText(serverName);

        setupNonCloverOrderId(driveCXOrder);

        setupPaymentTypeTextView(driveCXOrder);

        setupTableNumber(driveCXOrder);

        mTotalAmountTextView.setText("$" + PaymentHelperMethods.formattedAmountWithFloat(driveCXOrder.getTotal()));

        // This is the partial-payment case: something is pending but differs from the total. For
        // example, total 20.00 with pending 5.00 shows 5.00 and a pay button. It cannot coincide
        // with the modify-order case, which needs pending equal to the total.
        if(!HelperMethods.equalsFloat(driveCXOrder.getTotal(), pendingAmount) && driveCXOrder.getPendingAmount() > 0.00f) {
            mPendingAmountContainer.setVisibility(View.VISIBLE);
            mPayOrderButton.setVisibility(View.VISIBLE);
            mPayOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field rather than the parameter, so it reports whichever order was
                    // bound to this row last.
                    mOrderSelectedInterface.didSelectOrder(mDriveCXOrder);
                }
            });
            mPendingAmountTextView.setText("$" + PaymentHelperMethods.formattedAmountWithFloat(pendingAmount));
        } else {
            mPendingAmountContainer.setVisibility(View.GONE);
            mPayOrderButton.setVisibility(View.GONE);
        }

        setupOrderItems(driveCXOrder);

        // The date label gets the full timestamp string, unlike the time label above.
        mDateTextView.setText(driveCXOrder.getTimeUpdated());

    }

    private void setupPaymentTypeTextView(DriveCXOrder driveCXOrder) {

        String paymentType = driveCXOrder.getPaymentType();

        if(paymentType != null) {
            mPaymentTypeTextView.setText(paymentType);
            mPaymentTypeContainerLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mPaymentTypeContainerLinearLayout.setVisibility(View.GONE);
        }

    }

    private void setupTableNumber(DriveCXOrder driveCXOrder) {

        // Table numbers appear only for an exact, case-sensitive "Restaurant" industry. Because
        // equals is called on mIndustryString, the adapter must pass a non-null value.
        if(mIndustryString.equals("Restaurant") && driveCXOrder.getTableNumber() != null) {
            mTableNumberTextView.setText(driveCXOrder.getTableNumber());
            mTableNumberContainerLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mTableNumberContainerLinearLayout.setVisibility(View.GONE);
        }

    }

    private void setupNonCloverOrderId(DriveCXOrder driveCXOrder) {

        String checkNumber = driveCXOrder.getCheckNumber();

        // The bill row appears only without POS integration and with a check number. Its label
        // comes from HelperMethods.getCheckLabel for the industry, followed by a colon.
        if(!mIsPOSEnabled && checkNumber != null) {
            String checkLabel = HelperMethods.getCheckLabel(mIndustryString);
            mBillLabelTextView.setText(checkLabel + ": ");
            mBillIdTextView.setText(checkNumber);
            mBillIdContainerLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mBillIdContainerLinearLayout.setVisibility(View.GONE);
        }

    }

    private void setupStatus(DriveCXOrder driveCXOrder) {
        // A closed order with money still pending reads Partially Paid rather than Paid.
        switch (driveCXOrder.getDriveCXOrderStatus()) {

            case OPENED:
                mOrderPaidStatus.setText("Unpaid");
                break;
            case CLOSED:
                if(driveCXOrder.getPendingAmount() > 0.00f) {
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
        String orderItems = "";
        String orderItemsQuantities = "";

        // Builds two newline-separated columns in step, so line n of the names matches line n of
        // the prices. For example, Soda x 2 and Fries x 1 give a two-line name column.
        for (DriveCXMenuItem menuItem : driveCXOrder.getListOfDriveCXMenuItems()) {
            orderItems = orderItems + menuItem.getName() + " x " + menuItem.getQuantity() + "\n";
            orderItemsQuantities = orderItemsQuantities + "$" + PaymentHelperMethods.formattedAmount(menuItem.getPrice()) + "\n";

            // The header is rewritten for each item, so the last item's taxes decide between
            // Subtotal and Total.
            if(menuItem.getTaxes() != 0) {
                mOrderTotalAmountHeaderTextView.setText("Subtotal:");
            } else {
                mOrderTotalAmountHeaderTextView.setText("Total:");
            }
        }

        // trim drops the trailing newline left by the last item; with no items, both columns
        // become empty.
        mOrderItemsTextView.setText(orderItems.trim());
        mOrderItemsQuantityTextView.setText(orderItemsQuantities.trim());
    }

    /**
     * Passes the order id under the key "ORDERID", which differs from the "ORDER_ID" key that
     * callOrder sends to the server password screen.
     */
    private void showAndSetupModifyPaymentButton(final String orderId) {
        mModifyPayOrderButton.setVisibility(View.VISIBLE);
        mModifyPayOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent modifyPayIntent = new Intent(itemView.getContext(), PaymentManagerPasswordActivity.class);
                modifyPayIntent.putExtra("ORDERID", orderId);
                itemView.getContext().startActivity(modifyPayIntent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Toggles between GONE and VISIBLE and swaps the arrow icon to match. An INVISIBLE
        // container matches neither branch and is left as it is.
        if(mOrderDetailsContainer.getVisibility() == View.VISIBLE) {
            mExpandImageView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.expand_more));
            mOrderDetailsContainer.setVisibility(View.GONE);
        } else if(mOrderDetailsContainer.getVisibility() == View.GONE) {
            mExpandImageView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.expand_less));
            mOrderDetailsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares the order's employee id with the current one, which comes from preferences under
     * Omnivore with POS and from AppSingleton otherwise. getEmployeeId must be non-null because
     * equals is called on it.
     */
    private void callOrder(DriveCXOrder driveCXOrder) {

        DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(mContext);

        String employeeId;

        if(dcxSharedPreferences.getIsOmnivoreAndPOSEnabled()) {
            employeeId = dcxSharedPreferences.getOmnivoreEmployeeId();
        } else {
            employeeId = AppSingleton.getInstance().getEmployee().getId();
        }

        if(driveCXOrder.getEmployeeId().equals(employeeId)) {
            //Do Not Ask For Password
            continueOrderFlux(mContext, driveCXOrder.getOrderId());

        } else {
            //Ask For Password
            Intent serverPasswordIntent = new Intent(mContext, ServerPasswordActivity.class);
            // The password screen receives CALL_ORDER set to true, the order id and the id of the
            // employee who owns the order.
            serverPasswordIntent.putExtra("CALL_ORDER", true);
            serverPasswordIntent.putExtra("ORDER_ID", driveCXOrder.getOrderId());
            serverPasswordIntent.putExtra("EMPLOYEE_ID", driveCXOrder.getEmployeeId());
            mContext.startActivity(serverPasswordIntent);
        }
    }

    /**
     * Static and needing only a Context and an order id, so it runs without a bound holder. It
     * picks the Omnivore or Clover create-order screen using the same preference flag as
     * callOrder, and passes the id as SELECTED_ORDER_ID.
     */
    public static void continueOrderFlux(Context context, String orderId) {

        DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(context);

        Intent takeOrderIntent;

        if(dcxSharedPreferences.getIsOmnivoreAndPOSEnabled()) {
            takeOrderIntent = new Intent(context, OmnivoreCreateOrderActivity.class);
        } else {
            takeOrderIntent = new Intent(context, CloverCreateOrderActivity.class);
        }

        takeOrderIntent.putExtra("SELECTED_ORDER_ID", orderId);

        context.startActivity(takeOrderIntent);
    }
}
