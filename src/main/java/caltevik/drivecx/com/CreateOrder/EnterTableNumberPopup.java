/*
 * Shows a dialog with a bordered text field for a table number and hands the typed text to an
 * EnteredTableNumberCallback when the confirm button is pressed. setupPopup inflates the layout
 * and wires the button. It can pre-fill the field with earlier text and put the cursor at the end,
 * then shows the dialog with a transparent window background.
 */
package caltevik.drivecx.com.CreateOrder;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;

public class EnterTableNumberPopup {

    private Dialog mDialog;
    private BorderedEditTextWidget mTableNumberEditTextView;
    private EnteredTableNumberCallback enterTableNumberInterface;
    /**
     * Holds only the starting text passed to setupPopup; the callback reads the field itself.
     */
    private String mTableNumberString = "";

    public EnterTableNumberPopup (EnteredTableNumberCallback enterTableNumberInterface) {
        this.enterTableNumberInterface = enterTableNumberInterface;
    }

    public void setupPopup(Dialog dialog, String startingText) {

        mDialog = dialog;
        mDialog.setContentView(R.layout.widget_enter_table_number);

        mTableNumberEditTextView = (BorderedEditTextWidget) mDialog.findViewById(R.id.enter_table_number_edit_text);

        setupContinueButton();
        // A null startingText leaves the field as inflated and this string unchanged.
        if (startingText != null) {
            mTableNumberString = startingText;

            mTableNumberEditTextView.setText(mTableNumberString);
            mTableNumberEditTextView.setSelectionToEnd();
        }

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.show();
    }

    private void setupContinueButton() {
        Button confirmButton = (Button) mDialog.findViewById(R.id.price_input_button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // The field is read at click time, so the callback receives whatever was typed or
                // edited, not the starting text.
                enterTableNumberInterface.enteredTableNumber(mTableNumberEditTextView.getInputText());
            }
        });
    }
}
