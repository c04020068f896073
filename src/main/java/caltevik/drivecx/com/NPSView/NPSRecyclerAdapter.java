/*
 * Shows each string of a fixed array as one cell_nps row and highlights the row whose value equals
 * the selected value. Every holder it creates gets the same selection callback, so a tap reports
 * that row's value. The selected value is set only in the constructor, so changing the highlight
 * takes a new adapter.
 */
package caltevik.drivecx.com.NPSView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import caltevik.drivecx.com.R;

public class NPSRecyclerAdapter extends RecyclerView.Adapter<NPSViewHolder> {

    private NPSSelectedInterface mNPSSelectedInterface;
    private String[] mValuesList;
    private String mSelectedValue;


    public NPSRecyclerAdapter(String[] valuesList, NPSSelectedInterface NPSSelectedInterface, String selectedValue){
        mValuesList = valuesList;
        mNPSSelectedInterface = NPSSelectedInterface;
        mSelectedValue = selectedValue;
    }

    @Override
    public NPSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_nps, parent, false);
        return new NPSViewHolder(view, mNPSSelectedInterface);
    }

    @Override
    public void onBindViewHolder(NPSViewHolder holder, int position) {
        holder.bindView(mValuesList[position], mSelectedValue);
    }

    @Override
    public int getItemCount() {
        return mValuesList.length;
    }

}
