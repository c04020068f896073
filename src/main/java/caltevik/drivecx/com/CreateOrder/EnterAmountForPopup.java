/*
 * Runs a numeric keypad dialog for entering a price, building the amount as a string of digits
 * counted in cents. setupPopup inflates the layout, clears the digits and wires the digit,
 * double-zero, delete, confirm and cancel buttons before showing the dialog. Each key press
 * updates mEnteredAmountString, redraws it as a currency string for the default locale and
 * rechecks whether confirm is enabled. Confirm dismisses the dialog, passes the digits to the
 * callback as a Long number of cents and clears them; cancel only dismisses and clears.
 */
package caltevik.drivecx.com.CreateOrder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import caltevik.drivecx.com.R;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

public class EnterAmountForPopup {

    private Context mContext;
    private Dialog mDialog;
    private TextView mEnteredAmountTextView;
    private String mEnteredAmountString;
    private Button mConfirmButton;
    private EnteredAmountPopupCallback enteredAmountPopupCallback;
    private int blackColor;

    /**
     * A button's position in this list is the digit it enters: indexes 0 to 9 are the digits and
     * index 10 is the double-zero key, which the click listener relies on.
     */
    private List<Integer> inputButtons = Arrays.asList(R.id.price_input_button_0, R.id.price_input_button_1, R.id.price_input_button_2, R.id.price_input_button_3, R.id.price_input_button_4, R.id.price_input_button_5, R.id.price_input_button_6, R.id.price_input_button_7, R.id.price_input_button_8, R.id.price_input_button_9, R.id.price_input_button_double_zero);
    /**
     * Shared by all eleven input buttons; it identifies the pressed key by looking up the view id
     * in inputButtons.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            int index = inputButtons.indexOf(id);
            // Leading zeros are dropped: 0 or 00 pressed while nothing is entered changes nothing,
            // so the digit string never starts with zero.
            if (index == 0 || index == 10) {
                if (mEnteredAmountString.length() == 0) {
                    return;
                }
            }
            if (mEnteredAmountString.length() < 7) { //7 is the max nuber of digits allowed, this sets that to $99,999.99
                if (index == 10) {
                    mEnteredAmountString = mEnteredAmountString + "00";
                } else {
                    // index is an int here, so concatenation appends its decimal digit, e.g. "12"
                    // followed by key 5 gives "125".
                    mEnteredAmountString = mEnteredAmountString + index;
                }

                // The digits are read as cents and divided by 100 for display, e.g. "1250" becomes
                // 1250.0, then 12.5, shown as $12.50 under a US locale.
                double amountInCents = Double.parseDouble(mEnteredAmountString.replaceAll("[$,.]", ""));
                String formattedDouble = NumberFormat.getCurrencyInstance().format(amountInCents / 100);
                mEnteredAmountTextView.setText(formattedDouble);
                // Restores black text, because the delete key switches the placeholder to the
                // background colour once the amount is emptied.
                mEnteredAmountTextView.setTextColor(blackColor);
                changeVisibilityConfirmButton();
            }

        }
    };

    public EnterAmountForPopup (EnteredAmountPopupCallback enteredAmountPopupCallback) {
        this.enteredAmountPopupCallback = enteredAmountPopupCallback;
    }

    /**
     * Must run before the dialog is used: it stores the dialog and context that every listener and
     * changeVisibilityConfirmButton read.
     */
    public void setupPopup(Dialog dialog) {

        mDialog = dialog;
        mDialog.setContentView(R.layout.widget_enter_amount_for_item);
        mContext = mDialog.getContext();

        mEnteredAmountTextView = (TextView) mDialog.findViewById(R.id.enter_amount_input);
        blackColor = ContextCompat.getColor(mContext, R.color.black);

        // Order matters: the amount is cleared before setupConfirmButton calls
        // changeVisibilityConfirmButton, which reads it, and mConfirmButton is assigned there
        // before show lets any key be pressed.
        resetAmount();
        setupDeleteButton();
        setupInputButtons();
        setupConfirmButton();
        setupCancelButton();

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.show();
    }

    private void resetAmount() {
        mEnteredAmountString = "";
    }

    private void setupDeleteButton() {
        Button deleteButton = (Button) mDialog.findViewById(R.id.price_input_button_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEnteredAmountString.length() > 0) {
                    mEnteredAmountString = mEnteredAmountString.substring(0, mEnteredAmountString.length() - 1);
                    String testedAmount = mEnteredAmountString.replaceAll("[$,.]", "");
                    // When the last digit is removed, a $0.00 placeholder is drawn in the
                    // background_color colour; otherwise the remaining digits are reformatted as
                    // cents, e.g. "125" becomes $1.25.
                    if (testedAmount.length() == 0) {
                        int transparentBackground = ContextCompat.getColor(mContext, R.color.background_color);
                        mEnteredAmountTextView.setText("$0.00");
                        mEnteredAmountTextView.setTextColor(transparentBackground);
                    } else {
                        double amountInCents = Double.parseDouble(testedAmount);
                        String formattedDouble = NumberFormat.getCurrencyInstance().format(amountInCents / 100);
                        mEnteredAmountTextView.setText(formattedDouble);
                    }
                    changeVisibilityConfirmButton();
                }
            }
        });
    }

    private void setupInputButtons() {
        for (int id : inputButtons) {
            Button button = (Button) mDialog.findViewById(id);
            button.setOnClickListener(buttonClickListener);
        }
    }

    private void setupConfirmButton() {
        Button confirmButton = (Button) mDialog.findViewById(R.id.price_input_button_confirm);
        mConfirmButton = confirmButton;

        // Sets the starting disabled state, since the amount was just cleared.
        changeVisibilityConfirmButton();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // Confirm is enabled only when digits exist, so parseLong receives a non-empty
                // digit string; the callback gets cents, e.g. "1250" as 1250, and the digits are
                // cleared only after it returns.
                enteredAmountPopupCallback.priceOfItem(Long.parseLong(mEnteredAmountString));
                resetAmount();
            }
        });
    }

    private void setupCancelButton() {
        Button cancelButton = (Button) mDialog.findViewById(R.id.price_input_button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                resetAmount();
            }
        });
    }

    /**
     * Confirm is enabled and coloured with button_background only while at least one digit is
     * held; otherwise it is disabled and given the background_color colour.
     */
    private void changeVisibilityConfirmButton() {
        if (!mEnteredAmountString.equals("")) {
            int amber  = mContext.getResources().getColor(R.color.button_background);
            mConfirmButton.setEnabled(true);
            mConfirmButton.setBackgroundColor(amber);
        } else {
            int buttonBackground = ContextCompat.getColor(mContext, R.color.background_color);
            mConfirmButton.setEnabled(false);
            mConfirmButton.setBackgroundColor(buttonBackground);
        }

    }
}
