package caltevik.drivecx.com.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import caltevik.drivecx.com.Flows.VIPDate;
import caltevik.drivecx.com.R;

import java.util.Arrays;
import java.util.List;

/**
 * Bordered date entry with separate month, day and year fields. The date field type from the
 * survey configuration names the parts the guest enters, as words such as "Month/Day" or
 * "Month/Day/Year"; a type naming none of day, month and year shows all three.
 */
public class DateBorderedEditTextWidget extends LinearLayout {
    private EditText mMonthEditText, mDayEditText, mYearEditText;

    public DateBorderedEditTextWidget(Context context) {
        super(context);

        configureView(context, null);
    }

    public DateBorderedEditTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureView(context, attrs);
    }

    public DateBorderedEditTextWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configureView(context, attrs);
    }

    private void configureView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_date_bordered_edit_text, this);
        mMonthEditText = (EditText) findViewById(R.id.widget_date_month);
        mDayEditText = (EditText) findViewById(R.id.widget_date_day);
        mYearEditText = (EditText) findViewById(R.id.widget_date_year);
    }

    public void setDateViewType(String dateViewType) {
        List<String> words = Arrays.asList(dateViewType == null ? new String[0] : dateViewType.toLowerCase().split("[^a-z]+"));
        boolean showDay = words.contains("day");
        boolean showMonth = words.contains("month");
        boolean showYear = words.contains("year");
        if (!showDay && !showMonth && !showYear) {
            showDay = showMonth = showYear = true;
        }
        mDayEditText.setVisibility(showDay ? VISIBLE : GONE);
        mMonthEditText.setVisibility(showMonth ? VISIBLE : GONE);
        mYearEditText.setVisibility(showYear ? VISIBLE : GONE);
    }

    /**
     * Parts that are hidden or left empty stay null.
     */
    public VIPDate getDateValue() {
        VIPDate vipDate = new VIPDate();
        vipDate.setDay(getPart(mDayEditText));
        vipDate.setMonth(getPart(mMonthEditText));
        vipDate.setYear(getPart(mYearEditText));
        return vipDate;
    }

    private Integer getPart(EditText editText) {
        String text = editText.getText().toString();
        if (editText.getVisibility() != VISIBLE || text.isEmpty()) {
            return null;
        }
        return Integer.valueOf(text);
    }
}
