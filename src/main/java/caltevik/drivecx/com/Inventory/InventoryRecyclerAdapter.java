/*
 * Supplies inventory cells to a RecyclerView from a list of elements, with an optional header row
 * for the current element. When a current element is given, position 0 shows it as INSIDE_CATALOG,
 * and tapping that row asks to go back. Every later position is shifted down by one into the list.
 * Without a current element, positions map straight onto the list. Every holder created here
 * shares the one selection listener passed to the constructor.
 */
package caltevik.drivecx.com.Inventory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import caltevik.drivecx.com.CreateOrder.CreateOrderCollectionViewElement;
import caltevik.drivecx.com.R;

import java.util.List;

public class InventoryRecyclerAdapter extends RecyclerView.Adapter<InventoryViewHolder> {
    private List<CreateOrderCollectionViewElement> mListOfCreateOrderCollectionViewElements;
    private CreateOrderCollectionViewElement mCreateOrderCollectionViewElement;
    private InventorySelectedInterface mInventorySelectedInterface;

    public InventoryRecyclerAdapter(CreateOrderCollectionViewElement currentOrderCollectionViewElement, List<CreateOrderCollectionViewElement> list, InventorySelectedInterface inventorySelectedInterface) {
        mCreateOrderCollectionViewElement = currentOrderCollectionViewElement;
        mListOfCreateOrderCollectionViewElements = list;
        mInventorySelectedInterface = inventorySelectedInterface;
    }

    @Override
    public InventoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cell_inventory_item, viewGroup, false);

        return new InventoryViewHolder(view, mInventorySelectedInterface);
    }

    @Override
    public void onBindViewHolder(InventoryViewHolder inventoryViewHolder, int i) {
        if (mCreateOrderCollectionViewElement != null) {
            if (i == 0) {
                inventoryViewHolder.bindView(mCreateOrderCollectionViewElement, InventoryViewHolder.InventoryViewHolderType.INSIDE_CATALOG);

            } else {
                // With a header, adapter position 3 reads list index 2, so the header never hides
                // a list element.
                i -= 1;
                inventoryViewHolder.bindView(mListOfCreateOrderCollectionViewElements.get(i), InventoryViewHolder.InventoryViewHolderType.ELEMENT);
            }
        } else {
            inventoryViewHolder.bindView(mListOfCreateOrderCollectionViewElements.get(i), InventoryViewHolder.InventoryViewHolderType.ELEMENT);
        }
    }

    @Override
    public int getItemCount() {
        // This count must stay in step with the offset in onBindViewHolder: a list of 4 with a
        // current element gives 5 rows, and position 4 reaches list index 3.
        if (mCreateOrderCollectionViewElement != null) {
            return mListOfCreateOrderCollectionViewElements.size() + 1;
        } else {
            return mListOfCreateOrderCollectionViewElements.size();
        }
    }
}
