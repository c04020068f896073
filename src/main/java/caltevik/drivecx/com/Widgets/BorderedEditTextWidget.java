/*
 * Wraps an inflated label and EditText and passes its calls through to the EditText. Layout
 * attributes are read once at construction. After that the label, hint, text, watchers, enablement
 * and password masking are changed through methods. The validators share showValidity, so every
 * check also repaints the border, whatever the outcome.
 */
package caltevik.drivecx.com.Widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import caltevik.drivecx.com.R;

/**
 * A labelled text field with a border. The layout tag gives the label (android:text), the
 * placeholder (android:hint) and the input type (android:inputType). The validators turn the
 * border red when the text fails and back to grey when it passes.
 */
public class BorderedEditTextWidget extends LinearLayout {
    // Sorted ascending, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};

    /**
     * Hidden whenever its text is null or empty; see setLabelText.
     */
    private TextView mLabelTextView;
    private EditText mEditText;

    public BorderedEditTextWidget(Context context) {
        super(context);

        configureView(context, null);
    }

    public BorderedEditTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureView(context, attrs);
    }

    public BorderedEditTextWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configureView(context, attrs);
    }

    private void configureView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_bordered_edit_text, this);
        mLabelTextView = (TextView) findViewById(R.id.widget_bordered_label);
        mEditText = (EditText) findViewById(R.id.widget_bordered_edit_text);

        // With the one-argument constructor attrs is null, so every index reads as absent: no
        // label is shown, no hint is set and the input type is left alone.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        // Indexes 0, 1 and 2 follow the order of ATTRS.
        CharSequence label = typedArray.getText(0);
        setLabelText(label != null ? label.toString() : null);
        mEditText.setHint(typedArray.getText(1));
        // Checked first, so a tag without android:inputType keeps whatever type the inflated
        // layout gives the field.
        if (typedArray.hasValue(2)) {
            mEditText.setInputType(typedArray.getInt(2, EditorInfo.TYPE_CLASS_TEXT));
        }
        // The TypedArray must be recycled once read, and no value is read from it after this line.
        typedArray.recycle();
    }

    public String getInputText() {
        return mEditText.getText().toString();
    }

    /**
     * Null clears the field. Works while the field is disabled.
     */
    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * Uses Java's float formatting, so 2.5f shows as "2.5" and 3f as "3.0".
     */
    public void setValue(float value) {
        setText(String.valueOf(value));
    }

    public void setSelectionToEnd() {
        // Puts the cursor after the last character, for example at 4 for "1234".
        mEditText.setSelection(mEditText.getText().length());
    }

    public void setLabelText(String labelText) {
        mLabelTextView.setText(labelText);
        // Hidden for both null and "", so callers can clear the label with either.
        mLabelTextView.setVisibility(labelText == null || labelText.isEmpty() ? GONE : VISIBLE);
    }

    public void setPlaceholderText(String placeholderText) {
        mEditText.setHint(placeholderText);
    }

    public void enableEditText() {
        mEditText.setEnabled(true);
    }

    public void disableEditText() {
        mEditText.setEnabled(false);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        // Adds rather than replaces, so repeated calls stack watchers. Removal needs the same
        // instance.
        mEditText.addTextChangedListener(textWatcher);
    }

    public void removeTextWatcher(TextWatcher textWatcher) {
        mEditText.removeTextChangedListener(textWatcher);
    }

    public void setKeyboardActionToCloseKeyboard() {
        // The Done action of a one-line field hides the keyboard.
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Switches a password field between dots and plain text.
     */
    public void changePasswordVisibility() {
        // A null transformation means plain text, so the first call on a dotted field reveals it.
        if (mEditText.getTransformationMethod() instanceof PasswordTransformationMethod) {
            mEditText.setTransformationMethod(null);
        } else {
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end after the switch.
        setSelectionToEnd();
    }

    public boolean isValid() {
        // Only emptiness fails, so a field holding only spaces passes.
        return showValidity(!getInputText().isEmpty());
    }

    public boolean isEmail() {
        return showValidity(Patterns.EMAIL_ADDRESS.matcher(getInputText()).matches());
    }

    public boolean isPhoneNumber() {
        // Both checks must pass. "555-123-4567" has 10 digits and passes; "555-1234" matches the
        // pattern but has only 7 digits and fails.
        return showValidity(Patterns.PHONE.matcher(getInputText()).matches() && getInputText().replaceAll("\\D", "").length() >= 10);
    }

    private boolean showValidity(boolean valid) {
        // Sets the background on every call, so a field that was red turns grey as soon as a check
        // passes.
        mEditText.setBackgroundResource(valid ? R.drawable.widget_border_normal : R.drawable.widget_border_error);
        return valid;
    }
}
