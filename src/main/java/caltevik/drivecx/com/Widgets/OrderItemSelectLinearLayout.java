/*
 * Shows one Clover line item as a row with decrease, increase and remove-all buttons, or an empty
 * "No items" state. The constructors inflate the layout and cache its views. They also wire each
 * button to tell every listener added through addOrderItemInterface about the item last bound,
 * then end in the empty state. setupWithOrderItems converts the line item and shows the buttons;
 * setEmptyState drops the item and hides them. Through these methods the buttons are therefore
 * visible only while an item is bound.
 */
package caltevik.drivecx.com.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clover.sdk.v3.order.LineItem;

import caltevik.drivecx.com.CreateOrder.OrderItemSelectedInterface;
import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a Clover order: a grouped line item's name, unit price and count, with -, + and
 * remove-all buttons. The buttons report a DriveCXMenuItem with the line item's name and price,
 * which is what the handlers match line items on.
 */
public class OrderItemSelectLinearLayout extends LinearLayout {
    private TextView mNameTextView, mPriceTextView, mQuantityTextView;
    private Button mDecreaseButton, mIncreaseButton, mRemoveAllButton;
    private List<OrderItemSelectedInterface> mOrderItemSelectedInterfaces = new ArrayList<>();
    /**
     * Null in the empty state; each button click reads it at tap time, so a rebind changes what
     * later taps report.
     */
    private DriveCXMenuItem mDriveCXMenuItem;

    public OrderItemSelectLinearLayout(Context context) {
        super(context);

        configureView(context, null);
    }

    public OrderItemSelectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureView(context, attrs);
    }

    public OrderItemSelectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configureView(context, attrs);
    }

    private void configureView(Context context, AttributeSet attrs) {
        // The layout's children must be attached before the findViewById calls below and before
        // setEmptyState, which uses them.
        LayoutInflater.from(context).inflate(R.layout.widget_order_item_select, this);
        mNameTextView = (TextView) findViewById(R.id.widget_order_item_name);
        mPriceTextView = (TextView) findViewById(R.id.widget_order_item_price);
        mQuantityTextView = (TextView) findViewById(R.id.widget_order_item_quantity);
        mDecreaseButton = (Button) findViewById(R.id.widget_order_item_decrease_button);
        mIncreaseButton = (Button) findViewById(R.id.widget_order_item_increase_button);
        mRemoveAllButton = (Button) findViewById(R.id.widget_order_item_remove_all_button);

        // Each of the three buttons sends a different callback but the same bound item; listeners
        // are called in the order they were added, and twice if added twice.
        mDecreaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OrderItemSelectedInterface orderItemSelectedInterface : mOrderItemSelectedInterfaces) {
                    orderItemSelectedInterface.orderItemQuantityDecreased(mDriveCXMenuItem);
                }
            }
        });
        mIncreaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OrderItemSelectedInterface orderItemSelectedInterface : mOrderItemSelectedInterfaces) {
                    orderItemSelectedInterface.orderItemQuantityIncreased(mDriveCXMenuItem);
                }
            }
        });
        mRemoveAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OrderItemSelectedInterface orderItemSelectedInterface : mOrderItemSelectedInterfaces) {
                    orderItemSelectedInterface.orderItemAllRemoved(mDriveCXMenuItem);
                }
            }
        });

        // Called last, once every view is found, so a new row shows "No items" with its buttons
        // hidden rather than the layout's own texts.
        setEmptyState();
    }

    public void addOrderItemInterface(OrderItemSelectedInterface orderItemSelectedInterface) {
        mOrderItemSelectedInterfaces.add(orderItemSelectedInterface);
    }

    /**
     * The grouped line item carries the group's count as its unit quantity; null counts as one.
     */
    public void setupWithOrderItems(LineItem lineItem) {
        // The converted item is kept instead of the LineItem, so the callbacks and the texts below
        // all use the same name, price and quantity.
        mDriveCXMenuItem = HelperMethods.convertLineItemToDriveCXMenuItem(lineItem);
        mNameTextView.setText(mDriveCXMenuItem.getName());
        mPriceTextView.setText("$" + PaymentHelperMethods.formattedAmount(mDriveCXMenuItem.getPrice()));
        // Shown as a bare number, such as 3, without the "x" prefix the Omnivore row uses.
        mQuantityTextView.setText(String.valueOf(mDriveCXMenuItem.getQuantity()));
        setButtonsVisibility(VISIBLE);
    }

    public void setEmptyState() {
        // Cleared so the row no longer holds the previous line item once it is shown empty.
        mDriveCXMenuItem = null;
        mNameTextView.setText("No items");
        mPriceTextView.setText("");
        mQuantityTextView.setText("");
        setButtonsVisibility(GONE);
    }

    /**
     * One call keeps the three buttons showing or hiding together.
     */
    private void setButtonsVisibility(int visibility) {
        mDecreaseButton.setVisibility(visibility);
        mIncreaseButton.setVisibility(visibility);
        mRemoveAllButton.setVisibility(visibility);
    }
}
