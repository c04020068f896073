/*
 * Runs a dialog where the user picks modifiers for a menu item from a three-column grid, with the
 * group name and the option set's minimum and maximum shown above it. setupPopup must be called
 * first: it fills the dialog, sets the context and the recycler, and shows the dialog. Taps in the
 * grid reach the private ModifierSelectedInterface, which keeps mListOfSelectedModifiers and
 * re-evaluates the continue button after each change. Continue dismisses the dialog and passes a
 * copy of the selection to the callback.
 */
package caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreModifiers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.Modifier;
import caltevik.drivecx.com.API.Omnivore.Menu.OptionSet.OptionSet;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.CreateOrder.EnterAmountForPopup;
import caltevik.drivecx.com.CreateOrder.EnteredAmountPopupCallback;
import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;
import caltevik.drivecx.com.R;

import java.util.ArrayList;
import java.util.List;

public class SelectModifierForMenuItem {
    private Dialog mDialog;
    private SelectModifierForMenuItemCallback mSelectModifierForMenuItemCallback;

    /**
     * Holds copies of the picked modifiers, not the grid's objects; it is cleared when continue is
     * pressed.
     */
    private List<Modifier> mListOfSelectedModifiers = new ArrayList<>();

    private DriveCXMenuItem mDriveCXMenuItem;
    private String mModifierGroupName;
    private OptionSet mOptionSet;
    private List<Modifier> mListOfAvailableModifiers;

    private RecyclerView mSelectModifierRecyclerView;
    private Context mContext;

    public SelectModifierForMenuItem(OptionSet optionSet, String modifierGroupName, DriveCXMenuItem driveCXMenuItem, List<Modifier> listOfAvailableModifiers) {

        this.mOptionSet = optionSet;
        this.mModifierGroupName = modifierGroupName;
        this.mDriveCXMenuItem = driveCXMenuItem;
        this.mListOfAvailableModifiers = listOfAvailableModifiers;

    }

    public void setupPopup( Dialog dialog, SelectModifierForMenuItemCallback selectModifierForMenuItemCallback ) {
        this.mDialog = dialog;
        this.mDialog.setContentView(R.layout.widget_select_modifier);
        this.mSelectModifierForMenuItemCallback = selectModifierForMenuItemCallback;

        this.mContext = this.mDialog.getContext();

        this.mSelectModifierRecyclerView = (RecyclerView) this.mDialog.findViewById(R.id.select_modifier_recycler_view);
        this.mSelectModifierRecyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 3));

        TextView modifierGroupNameTextView = (TextView) this.mDialog.findViewById(R.id.select_modifier_group_name);
        TextView modifierMinimumTextView = (TextView) this.mDialog.findViewById(R.id.select_modifier_min_quantity);
        TextView modifierMaximumTextView = (TextView) this.mDialog.findViewById(R.id.select_modifier_max_quantity);

        String minimumFormValue = this.mOptionSet.getMinimum().toString();
        String maximumFormValue;

        // A missing maximum becomes the number of available modifiers and is written back into the
        // option set; with five modifiers and no maximum, the user may pick up to five.
        if (mOptionSet.getMaximum() == null) {
            this.mOptionSet.setMaximum(this.mListOfAvailableModifiers.size());

        }

        maximumFormValue = this.mOptionSet.getMaximum().toString();

        modifierGroupNameTextView.setText(this.mModifierGroupName);
        modifierMinimumTextView.setText( minimumFormValue );
        modifierMaximumTextView.setText( maximumFormValue );

        setupModifierButtons( this.mListOfAvailableModifiers );

        // To style the background behind your popup
        this.mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.mDialog.show();
        // Evaluates the button for the current selection, which is empty on a first show; with a
        // minimum of zero the button starts enabled.
        toggleContinueButton();
    }

    //region Helper methods

    private boolean checkIsVariablePrice( Modifier modifier ) {
        // A modifier without a price counts as variable priced, and addModifier then asks for an
        // amount.
        if ( modifier.getPrice() == null ) {
            return true;
        }

        return false;
    }

    private void setupModifierButtons( List<Modifier> listOfAvailableModifiers) {
        ModifiersRecyclerAdapter recyclerAdapter = new ModifiersRecyclerAdapter( listOfAvailableModifiers, this.modifierSelectedInterface );
        this.mSelectModifierRecyclerView.setAdapter( recyclerAdapter );
    }

    //endregion

    //region Methods related to continue button

    private void toggleContinueButton() {
        // The button is enabled only while the count lies between the minimum and the maximum
        // inclusive. With minimum 1 and maximum 3, counts of 0 or 4 leave it gray and disabled,
        // and counts of 1 to 3 enable it. A null option set or a null maximum keeps it disabled.
        Button continueButton = (Button) this.mDialog.findViewById(R.id.select_modifier_confirm);

        int currentNumberOfSelectedModifiers = this.mListOfSelectedModifiers.size();

        if ( this.mOptionSet == null ||
            this.mOptionSet.getMaximum() == null || ( currentNumberOfSelectedModifiers > this.mOptionSet.getMaximum() ) ||
            ( currentNumberOfSelectedModifiers < this.mOptionSet.getMinimum() ) ) {

            Drawable d = this.mContext.getResources().getDrawable(R.color.gray_background_color);

            continueButton.setBackground(d);
            continueButton.setEnabled(false);
        } else {
            SurveyConfigurationModel.setViewsBackgroundColor(mContext, continueButton);
            continueButton.setEnabled(true);
        }

        // The listener is set again on every call, replacing the previous one.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                // The copy is taken before the list is cleared, so the callback receives the
                // selection rather than an empty list.
                List<Modifier> copyOfCurrentSelectedModifiers = new ArrayList<>();
                copyOfCurrentSelectedModifiers.addAll( mListOfSelectedModifiers );

                resetSelectedModifiers();
                mSelectModifierForMenuItemCallback.selectedModifierForMenuItem(copyOfCurrentSelectedModifiers);
            }
        });
    }

    private void resetSelectedModifiers() {
        this.mListOfSelectedModifiers.clear();
    }

    //endregion

    //region ModifierSelectedInterface

    private ModifierSelectedInterface modifierSelectedInterface = new ModifierSelectedInterface() {
        @Override
        public void addModifier(Modifier modifier) {
            // The selection stores a copy, so a price typed for a variable-priced modifier lands
            // on the copy and not on the modifier shown in the grid.
            final Modifier tempModifier = Modifier.copy( modifier );

            if ( checkIsVariablePrice(modifier) ) {
                final Dialog dialog = new Dialog(mContext);
                EnterAmountForPopup enterAmountForPopup = new EnterAmountForPopup(new EnteredAmountPopupCallback() {
                    @Override
                    public void priceOfItem(Long price) {
                        tempModifier.setPrice( price );
                    }
                });

                // The price dialog is only shown here. The copy is added to the selection at once
                // and gets its price later, when the popup's callback runs.
                enterAmountForPopup.setupPopup( dialog );
            }

            mListOfSelectedModifiers.add( tempModifier );

            toggleContinueButton();
        }

        @Override
        public void removeModifier(Modifier modifier) {
            // Removal, and the contains check in isModifierSelected, go by Modifier's equality,
            // since the list holds copies rather than the grid's objects.
            mListOfSelectedModifiers.remove( modifier );

            toggleContinueButton();
        }

        @Override
        public boolean isModifierSelected(Modifier modifier) {
            return mListOfSelectedModifiers.contains( modifier );
        }
    };

    //endregion


}
