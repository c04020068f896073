/*
 * Feeds an order's items into review rows one to one, each row inflated from the cell_items_review
 * layout and bound by position. Every new holder gets the same toggle listener, mode and selection
 * list, so any row can read and change what is picked. The item list is held by reference, so
 * changes to it show only after the adapter is notified.
 */
package caltevik.drivecx.com.ItemsReview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.R;

import java.util.List;

public class ItemsReviewRecyclerAdapter extends RecyclerView.Adapter<ItemsReviewHolder> {
    private List<DriveCXMenuItem> mItems;
    private ItemReviewSelectInterface mItemReviewSelectInterface;
    private List<DriveCXMenuItem> mSelectedOrderItems;
    private ItemsReviewLinearLayout.ItemsReviewType mItemsReviewType;


    public ItemsReviewRecyclerAdapter(List<DriveCXMenuItem> items, ItemReviewSelectInterface itemReviewSelectInterface, ItemsReviewLinearLayout.ItemsReviewType itemsReviewType, List<DriveCXMenuItem> selectedOrderItems) {
        mItems = items;
        mItemReviewSelectInterface = itemReviewSelectInterface;
        mItemsReviewType = itemsReviewType;
        mSelectedOrderItems = selectedOrderItems;
    }

    @Override
    public ItemsReviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cell_items_review, viewGroup, false);

        // All holders get the same selection list instance, so the highlight set at each bind
        // reflects toggles made through any row.
        return new ItemsReviewHolder(view, mItemReviewSelectInterface, mItemsReviewType, mSelectedOrderItems);
    }

    @Override
    public void onBindViewHolder(ItemsReviewHolder itemsReviewHolder, int i) {
        itemsReviewHolder.bindView(mItems.get(i));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
