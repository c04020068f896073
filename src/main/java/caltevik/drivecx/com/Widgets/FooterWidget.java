/*
 * Inflates the footer layout into itself from each of the three constructors and keeps a handle on
 * its cancel button. The only behaviour it adds is hiding that button.
 */
package caltevik.drivecx.com.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import caltevik.drivecx.com.R;

/**
 * Footer bar of the setup and customer screens. Screens find its footer_cancel_button themselves
 * and set the click action.
 */
public class FooterWidget extends LinearLayout {
    /**
     * Looked up once in configureView and used only by hideCancelButton.
     */
    private Button mCancelButton;

    public FooterWidget(Context context) {
        super(context);

        configureView(context, null);
    }

    public FooterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureView(context, attrs);
    }

    public FooterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configureView(context, attrs);
    }

    private void configureView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_footer, this);
        mCancelButton = (Button) findViewById(R.id.footer_cancel_button);
    }

    public void hideCancelButton() {
        // GONE also removes the button's space from the footer layout.
        mCancelButton.setVisibility(GONE);
    }
}
