/*
 * Shows one modifier as a tappable cell whose background marks selection: the accent color when
 * selected, the normal background otherwise. bindView takes the selected state from the shared
 * ModifierSelectedInterface. A tap first reports add or remove to that interface based on the
 * current flag, then flips the flag and recolors the cell.
 */
package caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreModifiers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.Modifier;
import caltevik.drivecx.com.R;

public class ModifiersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private View mItemView;
    private TextView mItemNameTextView;

    /**
     * This flag belongs to the holder; bindView sets it from the modifier it binds.
     */
    private boolean isItemSelected = false;

    private Modifier mModifier;
    private ModifierSelectedInterface mModifierSelectedInterface;

    public ModifiersViewHolder(View itemView, ModifierSelectedInterface modifierSelectedInterface ) {
        super(itemView);

        this.mItemView = itemView;
        this.mItemNameTextView = (TextView)  itemView.findViewById(R.id.name_text_view);
        this.mModifierSelectedInterface = modifierSelectedInterface;

        // The holder is the cell's click listener, so a tap anywhere on the cell runs onClick.
        itemView.setOnClickListener(this);
    }

    public void bindView( Modifier modifier ) {
        this.mModifier = modifier;

        // Every bind takes the selection of the modifier it shows, since a recycled holder may
        // have been showing another one.
        this.isItemSelected = mModifierSelectedInterface.isModifierSelected(modifier);
        mItemView.setBackgroundColor( mItemView.getContext().getResources().getColor(isItemSelected ? R.color.colorAccent : R.color.background_color));
        mItemNameTextView.setTextColor(mItemView.getContext().getResources().getColor(R.color.colorPrimary));

        mItemNameTextView.setText( modifier.getName() );

    }

    @Override
    public void onClick(View v) {
        // The flag still holds the state from before the tap, so an unselected cell reports
        // addModifier and a selected one reports removeModifier; the flip comes after.
        if ( !this.isItemSelected ) {
            this.mModifierSelectedInterface.addModifier( this.mModifier );

        } else {
            this.mModifierSelectedInterface.removeModifier( this.mModifier );

        }

        toggleSelectedItem(v);
    }

    /**
     * Recolors the tapped view, which is the cell view given to the constructor, since that is
     * where the listener is set.
     */
    private void toggleSelectedItem( View view ) {
        this.isItemSelected = !this.isItemSelected;

        if ( this.isItemSelected ) {
            view.setBackgroundColor( mItemView.getContext().getResources().getColor(R.color.colorAccent));

        } else {
            view.setBackgroundColor(mItemView.getContext().getResources().getColor(R.color.background_color));
        }
    }
}
