/*
 * Feeds a list of modifiers into a RecyclerView, one cell per modifier, each inflated from the
 * inventory item layout. The adapter keeps no selection state itself. It hands the same
 * ModifierSelectedInterface to every holder it creates, and at bind time each holder asks that
 * interface whether its modifier is selected.
 */
package caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreModifiers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.Modifier;
import caltevik.drivecx.com.R;

import java.util.List;

public class ModifiersRecyclerAdapter extends RecyclerView.Adapter<ModifiersViewHolder> {
    private List<Modifier> mListOfModifiers;
    private ModifierSelectedInterface mModifierSelectedInterface;

    /**
     * The list is kept by reference, so the item count and the bound rows follow whatever the
     * caller's list holds.
     */
    public ModifiersRecyclerAdapter(List<Modifier> mListOfModifiers, ModifierSelectedInterface mModifierSelectedInterface) {
        this.mListOfModifiers = mListOfModifiers;
        this.mModifierSelectedInterface = mModifierSelectedInterface;
    }

    @Override
    public ModifiersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.cell_inventory_item, parent, false);

        return new ModifiersViewHolder( rootView, mModifierSelectedInterface );
    }

    @Override
    public void onBindViewHolder(ModifiersViewHolder holder, int position) {
        Modifier modifier = mListOfModifiers.get(position);
        holder.bindView(modifier);
    }

    @Override
    public int getItemCount() {
        return this.mListOfModifiers.size();
    }
}
