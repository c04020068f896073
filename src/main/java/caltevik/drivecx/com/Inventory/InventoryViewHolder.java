/*
 * Holds one inventory cell, styles it from its element and row kind, and turns taps into
 * callbacks. bindView must run before a tap is handled, because onClick reads the type and element
 * that bindView stores. A header row (INSIDE_CATALOG) gets a back arrow and reports didGoBack.
 * Every other row reports its bound element through didSelectProduct.
 */
package caltevik.drivecx.com.Inventory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import caltevik.drivecx.com.CreateOrder.CreateOrderCollectionViewElement;
import caltevik.drivecx.com.R;

public class InventoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public enum InventoryViewHolderType {
        INSIDE_CATALOG, ELEMENT;
    }

    private TextView mNameTextView;
    private CreateOrderCollectionViewElement mCreateOrderCollectionViewElement;
    private InventoryViewHolderType mInventoryViewHolderType;
    private View mItemView;
    private InventorySelectedInterface mInventorySelectedInterface;

    public InventoryViewHolder(View itemView, InventorySelectedInterface inventorySelectedInterface) {
        super(itemView);
        mItemView = itemView;
        mNameTextView = (TextView) itemView.findViewById(R.id.name_text_view);

        mInventorySelectedInterface = inventorySelectedInterface;

        // The whole cell is clickable, not just the text, and each tap goes to onClick in this
        // holder.
        itemView.setOnClickListener(this);
    }

    public void bindView(CreateOrderCollectionViewElement createOrderCollectionViewElement, InventoryViewHolderType inventoryViewHolderType) {
        mInventoryViewHolderType = inventoryViewHolderType;
        mCreateOrderCollectionViewElement = createOrderCollectionViewElement;

        if (inventoryViewHolderType == InventoryViewHolderType.INSIDE_CATALOG) {
            mNameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.keyboard_back, 0, 0, 0);
        } else {
            // Clearing the drawables with zeros is needed because holders are recycled; a holder
            // first bound as a header would otherwise keep its back arrow.
            mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Colouring follows the element's own type, separately from the row kind: catalog entries
        // get a primary background with white text, and everything else gets the plain background
        // with primary-coloured text.
        if (createOrderCollectionViewElement.getCurrentElementType() == CreateOrderCollectionViewElement.CreateOrderElement.CATALOG) {
            mItemView.setBackgroundColor(mItemView.getContext().getResources().getColor(R.color.colorPrimary));
            mNameTextView.setTextColor(mItemView.getContext().getResources().getColor(R.color.white));
        } else {
            mItemView.setBackgroundColor(mItemView.getContext().getResources().getColor(R.color.background_color));
            mNameTextView.setTextColor(mItemView.getContext().getResources().getColor(R.color.colorPrimary));
        }

        mNameTextView.setText(createOrderCollectionViewElement.getName());
    }

    @Override
    public void onClick(View v) {
        // The branch follows the type stored at the last bind, so a recycled holder reports
        // whatever it currently shows.
        if (mInventoryViewHolderType == InventoryViewHolderType.INSIDE_CATALOG) {
            mInventorySelectedInterface.didGoBack();
        } else {
            mInventorySelectedInterface.didSelectProduct(mCreateOrderCollectionViewElement);
        }
    }
}
