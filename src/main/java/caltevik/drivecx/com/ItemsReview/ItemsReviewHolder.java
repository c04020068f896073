/*
 * Shows one order item row with its quantity and name-and-price text, and tracks whether that item
 * is picked. On each bind, the picked state is read from the selection list that the adapter and
 * the panel also hold. A tap flips the state locally and then hands the item to the listener,
 * which updates that shared list.
 */
package caltevik.drivecx.com.ItemsReview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;
import caltevik.drivecx.com.R;

import java.util.List;

public class ItemsReviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private DriveCXMenuItem mDriveCXMenuItem;
    /**
     * Mirrors whether the bound item is in mSelectedOrderItems; it is refreshed on every bind so a
     * recycled holder does not keep a stale highlight.
     */
    private Boolean isSelected = false;
    private View entireView;
    private TextView quantityTextView, detailsTextView;
    private ItemReviewSelectInterface mItemReviewSelectInterface;
    private ItemsReviewLinearLayout.ItemsReviewType mItemsReviewType;
    private List<DriveCXMenuItem> mSelectedOrderItems;


    public ItemsReviewHolder(View itemView, ItemReviewSelectInterface itemReviewSelectInterface, ItemsReviewLinearLayout.ItemsReviewType itemsReviewType, List<DriveCXMenuItem> selectedOrderItems) {
        super(itemView);
        entireView = itemView;
        entireView.setOnClickListener(this);
        mItemReviewSelectInterface = itemReviewSelectInterface;
        mItemsReviewType = itemsReviewType;
        mSelectedOrderItems = selectedOrderItems;

        quantityTextView = (TextView) itemView.findViewById(R.id.items_view_quantity);
        detailsTextView = (TextView) itemView.findViewById(R.id.items_view_details);
    }

    public void bindView(DriveCXMenuItem driveCXMenuItem) {
        mDriveCXMenuItem = driveCXMenuItem;
        // Concatenating with an empty string turns the quantity into a string, so setText shows
        // the number itself.
        quantityTextView.setText(driveCXMenuItem.getQuantity() + "");
        detailsTextView.setText(driveCXMenuItem.getName() + " - $" + PaymentHelperMethods.formattedAmount(driveCXMenuItem.getPrice()));
        // contains relies on the item's equals method to decide the highlight.
        isSelected = mSelectedOrderItems.contains(driveCXMenuItem);

        updateSelectedState();
    }

    @Override
    public void onClick(View v) {
        // In VIEW mode rows are read-only, with no highlight change and no callback.
        if (mItemsReviewType == ItemsReviewLinearLayout.ItemsReviewType.VIEW) {
            return;
        }

        // The highlight flips before the listener runs; the listener then adds or removes the item
        // in the shared list, keeping the two in step.
        isSelected = !isSelected;
        updateSelectedState();

        mItemReviewSelectInterface.orderItemSelected(mDriveCXMenuItem);
    }

    private void updateSelectedState() {
        if (isSelected) {
            entireView.setBackgroundColor(entireView.getContext().getResources().getColor(R.color.gray_background_color));
        } else {
            entireView.setBackgroundColor(entireView.getContext().getResources().getColor(R.color.white));
        }
    }
}
