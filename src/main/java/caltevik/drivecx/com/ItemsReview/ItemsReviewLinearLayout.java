/*
 * A LinearLayout panel that lists an order's items with tax, subtotal and total in one of two
 * modes. In VIEW mode the totals come from the whole order, and the close button just hides the
 * panel. In SELECT mode rows can be toggled, and totals are recomputed from the picked items after
 * each toggle. Closing with a selection reports the picked items' summed price to the
 * ItemReviewInterface. addItemsReviewInterface should be called before setupWithOrderAndType,
 * which calls the listener at once when the order or its items are missing.
 */
package caltevik.drivecx.com.ItemsReview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.R;

import java.util.ArrayList;
import java.util.List;

public class ItemsReviewLinearLayout extends LinearLayout {
    private RecyclerView mRecyclerView;
    private ItemsReviewType currentReviewType;
    private Button mCloseButton;
    private ItemReviewInterface mItemReviewInterface;
    private DriveCXOrder mDriveCXOrder;
    private TextView mTaxAndFeesTextView, mTaxAndFeesTextViewLabel, mSubtotalValueTextView, mSubtotalValueTextViewLabel, mTotalValueTextView, mOrderNumberTextView, mOrderLabelTextView;
    private Context mContext;
    /**
     * Shared by reference with the adapter and every row holder, and never reassigned, so all of
     * them see each toggle; it is also never cleared, so picks carry over into a later setup.
     */
    private List<DriveCXMenuItem> selectedOrderItems = new ArrayList<>();

    public ItemsReviewLinearLayout(Context context) {
        super(context);

        configureView(context, null);
    }

    public ItemsReviewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureView(context, attrs);
    }

    public ItemsReviewLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configureView(context, attrs);
    }

    private void configureView(Context context, AttributeSet attrs) {
        mContext = context;

        // Inflating with this panel as parent attaches the layout's children directly, so
        // setupViews can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.widget_review_order_list, this);
        setupViews();
    }

    private void setupViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.order_items_recycler_view);

        mOrderNumberTextView = (TextView) findViewById(R.id.items_review_order_number);
        mOrderLabelTextView = (TextView) findViewById(R.id.order_info_review_label);
        mTaxAndFeesTextView = (TextView) findViewById(R.id.items_review_tax_value);
        mSubtotalValueTextView = (TextView) findViewById(R.id.items_review_subtotal_value);
        mTaxAndFeesTextViewLabel = (TextView) findViewById(R.id.items_review_tax_value_label);
        mSubtotalValueTextViewLabel = (TextView) findViewById(R.id.items_review_subtotal_value_label);
        mTotalValueTextView = (TextView) findViewById(R.id.items_review_total_value);

        mCloseButton = (Button) findViewById(R.id.item_review_close_button);
        mCloseButton.setOnClickListener(closeOnClickListener);
    }

    public void addItemsReviewInterface(ItemReviewInterface itemReviewInterface) {
        mItemReviewInterface = itemReviewInterface;
    }

    public void setupWithOrderAndType(DriveCXOrder driveCXOrder, ItemsReviewType itemsReviewType) {
        currentReviewType = itemsReviewType;
        mDriveCXOrder = driveCXOrder;

        // With no order or no item list, the panel reports a zero amount and stops with its views
        // unfilled; mItemReviewInterface has to be registered by then.
        if (mDriveCXOrder == null || mDriveCXOrder.getListOfDriveCXMenuItems() == null) {
            mItemReviewInterface.closeView(0f, currentReviewType);
            return;
        }

        mOrderNumberTextView.setText(driveCXOrder.getOrderId());
        // The label text depends on the business category in the survey configuration stored for
        // mContext.
        String title = HelperMethods.getCheckLabel(SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext).getBusinessCategory());
        mOrderLabelTextView.setText(title + ": ");

        if (itemsReviewType == ItemsReviewType.VIEW) {
            setTotalAmountsForOrder(driveCXOrder);
        } else {
            // In SELECT mode the totals start from the current selection, which gives all zeros
            // when nothing is picked, and the button text is set to match.
            setTotalAmountsForSelectedItems();
        }

        ItemsReviewRecyclerAdapter itemsReviewRecyclerAdapter = new ItemsReviewRecyclerAdapter(driveCXOrder.getListOfDriveCXMenuItems(), itemReviewSelectInterface, itemsReviewType, selectedOrderItems);
        mRecyclerView.setAdapter(itemsReviewRecyclerAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void setTotalAmountsForOrder(DriveCXOrder driveCXOrder) {
        Long taxAndFeesLong = PaymentHelperMethods.totalTaxAndFeesLong(driveCXOrder);

        // A tax-and-fees value of zero hides both the value and its label instead of showing a
        // zero amount.
        if (taxAndFeesLong != 0f) {
            mTaxAndFeesTextView.setText("$" + PaymentHelperMethods.formattedAmount(taxAndFeesLong));
        } else {
            mTaxAndFeesTextViewLabel.setVisibility(GONE);
            mTaxAndFeesTextView.setVisibility(GONE);
        }

        // The subtotal is the order total minus the tax converted to float; for example, a total
        // of 12.50 with tax converting to 1.50 gives 11.00. When equalsFloat reports the subtotal
        // equal to the total, the subtotal row is hidden because it would repeat the total.
        Float subtotalFloat = driveCXOrder.getTotal() - PaymentHelperMethods.convertLongToFloat(taxAndFeesLong);
        Float totalFloat = driveCXOrder.getTotal();

        if (HelperMethods.equalsFloat(subtotalFloat, totalFloat)) {
            mSubtotalValueTextView.setVisibility(GONE);
            mSubtotalValueTextViewLabel.setVisibility(GONE);
        } else {
            mSubtotalValueTextView.setText("$" + PaymentHelperMethods.formattedAmountWithFloat(subtotalFloat));
        }

        mTotalValueTextView.setText("$" + PaymentHelperMethods.formattedAmountWithFloat(totalFloat));
    }

    /**
     * Toggle handler shared by every row: an item already selected, matched by getItemId, is
     * removed, and otherwise the item is appended; totals are refreshed either way. Returning
     * right after remove stops the for-each loop over the list it just changed, which would
     * otherwise fail on the next step.
     */
    ItemReviewSelectInterface itemReviewSelectInterface = new ItemReviewSelectInterface() {
        @Override
        public void orderItemSelected(DriveCXMenuItem orderItem) {
            for (DriveCXMenuItem innerOrderItem : selectedOrderItems) {
                if (innerOrderItem.getItemId().equals(orderItem.getItemId())) {
                    selectedOrderItems.remove(innerOrderItem);
                    setTotalAmountsForSelectedItems();
                    return;
                }
            }

            selectedOrderItems.add(orderItem);
            setTotalAmountsForSelectedItems();
        }
    };

    private void setTotalAmountsForSelectedItems() {
        Float selectedTaxAndFeesFloat = 0f;
        Long selectedSubtotalLong = 0l;

        for (DriveCXMenuItem selectedOrderItem : selectedOrderItems) {
            // Only items with non-null taxes count toward both sums. For example, picks of price
            // 500, quantity 2, tax 0.40 and price 300, quantity 1, tax 0.25 give a tax of 1.05 and
            // a subtotal of 1300.
            if (selectedOrderItem.getTaxes() != null) {
                // Tax and price are multiplied by quantity. Amounts are then shown from the float
                // tax and the long subtotal.
                selectedTaxAndFeesFloat = selectedTaxAndFeesFloat + (selectedOrderItem.getTaxes() * selectedOrderItem.getQuantity());
                selectedSubtotalLong = selectedSubtotalLong + selectedOrderItem.getPrice() * selectedOrderItem.getQuantity();
            }
        }

        // The float tax is converted to a Long so it can be added to the long subtotal for the
        // total, while the tax text itself is formatted from the float.
        Long selectedTaxAndFeesLong = PaymentHelperMethods.convertFloatToLong(selectedTaxAndFeesFloat);
        mTaxAndFeesTextView.setText("$" + PaymentHelperMethods.formattedAmountWithFloat(selectedTaxAndFeesFloat));

        Long selectedTotalLong = selectedSubtotalLong + selectedTaxAndFeesLong;
        mSubtotalValueTextView.setText("$" + PaymentHelperMethods.formattedAmount(selectedSubtotalLong));
        mTotalValueTextView.setText("$" + PaymentHelperMethods.formattedAmount(selectedTotalLong));

        updateCloseButtonText();
    }

    /**
     * The button reads Continue when anything is picked and Close otherwise, matching what the
     * click handler will do.
     */
    private void updateCloseButtonText() {
        if (selectedOrderItems.size() > 0) {
            mCloseButton.setText("Continue");
        } else {
            mCloseButton.setText("Close");
        }
    }

    private OnClickListener closeOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no picks, or in VIEW mode, the panel only hides itself and no callback fires.
            if (selectedOrderItems.size() == 0 || currentReviewType == ItemsReviewType.VIEW) {
                setVisibility(GONE);
            } else {
                // The reported amount is price times quantity over every picked item, without tax
                // or the null-tax check; prices 500 and 300 with quantities 2 and 1 give 1300
                // before conversion to float.
                Long longTotalAmount = 0l;
                for (DriveCXMenuItem selectedOrderItem : selectedOrderItems) {
                    longTotalAmount += selectedOrderItem.getQuantity() * selectedOrderItem.getPrice();
                }

                Float totalAmount = PaymentHelperMethods.convertLongToFloat(longTotalAmount);

                // Without a registered listener, a click with picks does nothing and the panel
                // stays visible.
                if (mItemReviewInterface != null) {
                    mItemReviewInterface.closeView(totalAmount, currentReviewType);
                }
            }
        }
    };

    /**
     * VIEW shows a read-only order; SELECT lets rows be toggled and reports a chosen amount.
     */
    public enum ItemsReviewType {
        VIEW, SELECT
    }
}
