/*
 * One row of the NPS list: bindView shows a value and colours the background, and a tap on the row
 * passes the last bound value to the selection callback.
 */
package caltevik.drivecx.com.NPSView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.R;

public class NPSViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private TextView mTextView;
    private NPSSelectedInterface mNPSSelectedInterface;
    private String mValue;

    public NPSViewHolder(View itemView, NPSSelectedInterface NPSSelectedInterface) {
        super(itemView);
        mTextView = (TextView)itemView.findViewById(R.id.order_id);
        mNPSSelectedInterface = NPSSelectedInterface;
        itemView.setOnClickListener(this);
    }

    public void bindView(String value, String selectedValue) {
        // Kept so onClick reports the value of the current binding, since a recycled holder shows
        // different values over time.
        mValue = value;
        mTextView.setText(value);
        // A null selectedValue matches no row, which leaves every row on the default background.
        if (value.equals(selectedValue)) {
            SurveyConfigurationModel.setViewsBackgroundColor(mTextView.getContext(), mTextView);
        } else {
            mTextView.setBackgroundColor(mTextView.getContext().getResources().getColor(R.color.background_color));
        }
    }

    @Override
    public void onClick(View view) {
        mNPSSelectedInterface.npsSelected(mValue);
    }
}
