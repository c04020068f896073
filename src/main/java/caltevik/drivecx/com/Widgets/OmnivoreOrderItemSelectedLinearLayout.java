/*
 * Shows one bound order item as a row and reports taps on its remove button. The constructors
 * inflate the row layout into the view and cache its text views. setupWithOrderItem fills those
 * views from a DriveCXMenuItem and keeps that item. A later tap on the button passes that same
 * item to every listener added through addOrderItemInterface, in the order they were added; a
 * listener added twice is told twice, and none is ever removed.
 */
package caltevik.drivecx.com.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.Modifier;
import caltevik.drivecx.com.CreateOrder.OrderItemSelectedInterface;
import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of an Omnivore order: name, modifiers, quantity and price of one DriveCXMenuItem. Its
 * remove button reports a quantity decrease with the very item the row was bound to, since the
 * Omnivore screen removes that object from its list.
 */
public class OmnivoreOrderItemSelectedLinearLayout extends LinearLayout {
    private TextView mNameTextView, mModifiersTextView, mQuantityTextView, mPriceTextView;
    /**
     * Listeners told of a tap on the decrease button; it starts empty, so a tap before any
     * listener is added does nothing.
     */
    private List<OrderItemSelectedInterface> mOrderItemSelectedInterfaces = new ArrayList<>();
    /**
     * Set only by setupWithOrderItem and null before its first call; the click reads it at tap
     * time, so rebinding the row changes which item later taps report.
     */
    private DriveCXMenuItem mDriveCXMenuItem;

    /**
     * Every constructor goes through configureView, so the children exist whether the row is built
     * in code or inflated from XML.
     */
    public OmnivoreOrderItemSelectedLinearLayout(Context context) {
        super(context);

        configureView(context, null);
    }

    public OmnivoreOrderItemSelectedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureView(context, attrs);
    }

    public OmnivoreOrderItemSelectedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configureView(context, attrs);
    }

    private void configureView(Context context, AttributeSet attrs) {
        // Inflating with this view as parent attaches the layout's children to it, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.widget_omnivore_order_item_select, this);
        mNameTextView = (TextView) findViewById(R.id.widget_omnivore_item_name);
        mModifiersTextView = (TextView) findViewById(R.id.widget_omnivore_item_modifiers);
        mQuantityTextView = (TextView) findViewById(R.id.widget_omnivore_item_quantity);
        mPriceTextView = (TextView) findViewById(R.id.widget_omnivore_item_price);

        Button decreaseButton = (Button) findViewById(R.id.widget_omnivore_item_decrease_button);
        decreaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OrderItemSelectedInterface orderItemSelectedInterface : mOrderItemSelectedInterfaces) {
                    orderItemSelectedInterface.orderItemQuantityDecreased(mDriveCXMenuItem);
                }
            }
        });
    }

    public void addOrderItemInterface(OrderItemSelectedInterface orderItemSelectedInterface) {
        mOrderItemSelectedInterfaces.add(orderItemSelectedInterface);
    }

    /**
     * Sets every text of the row, so a recycled row keeps nothing of its previous item.
     */
    public void setupWithOrderItem(DriveCXMenuItem driveCXMenuItem) {
        mDriveCXMenuItem = driveCXMenuItem;
        mNameTextView.setText(driveCXMenuItem.getName());
        // A quantity of 2 is shown as "x2".
        mQuantityTextView.setText("x" + driveCXMenuItem.getQuantity());
        mPriceTextView.setText("$" + PaymentHelperMethods.formattedAmount(driveCXMenuItem.getPrice()));

        // A modifier with a null price has a variable price and shows its name only.
        StringBuilder modifiers = new StringBuilder();
        for (Modifier modifier : driveCXMenuItem.getListOfModifiers()) {
            // A separator goes only between entries: modifier A with a price and B with a null
            // price give "+ A $" and A's formatted price, a newline, then "+ B".
            if (modifiers.length() > 0) {
                modifiers.append("\n");
            }
            modifiers.append("+ ").append(modifier.getName());
            if (modifier.getPrice() != null) {
                modifiers.append(" $").append(PaymentHelperMethods.formattedAmount(modifier.getPrice()));
            }
        }
        mModifiersTextView.setText(modifiers);
        // With no modifiers the builder stays empty, and the text view is removed from the layout
        // instead of leaving a blank line.
        mModifiersTextView.setVisibility(modifiers.length() > 0 ? VISIBLE : GONE);
    }
}
