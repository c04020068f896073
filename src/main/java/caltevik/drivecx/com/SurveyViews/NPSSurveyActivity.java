/*
 * Shows the configured question and an eleven-column grid of scores. The adapter reports a tap
 * through npsSelected, which keeps the value and rebuilds the adapter to show the highlight.
 * nextPressed saves the string score on the latest guest, advances the guest's survey state to
 * market intelligence, and asks SurveyFlow for the next screen.
 */
package caltevik.drivecx.com.SurveyViews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.SurveyFlow;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.NPSView.NPSRecyclerAdapter;
import caltevik.drivecx.com.NPSView.NPSSelectedInterface;
import caltevik.drivecx.com.R;

/**
 * The Net Promoter question with the scores 0 to 10 in one row. The chosen score is stored as the
 * net promoter score. Next stays disabled until a score is chosen.
 */
public class NPSSurveyActivity extends AppCompatActivity implements NPSSelectedInterface {

    /**
     * Shared by both adapters and the grid. Its length, 11, also sets the column count, which is
     * what keeps every score on one row.
     */
    private static String[] values = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    private AppCompatActivity mContext = this;
    private RecyclerView mRecyclerView;
    private Button mNextButton;
    /**
     * Stays null until a score is tapped. Next is disabled until then, so nextPressed never saves
     * null.
     */
    private String mSelectedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nps_survey);

        TextView questionTextView = findViewById(R.id.nps_survey_question);
        // Reads the stored configuration, which must exist before this screen opens.
        questionTextView.setText(SurveyConfigurationModel.getStoredSurveyConfigurationModel(mContext).getNetPromoterScore());

        mNextButton = findViewById(R.id.nps_survey_next_button);
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, mNextButton);
        HelperMethods.setButtonDisabled(mNextButton);

        mRecyclerView = findViewById(R.id.nps_survey_recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, values.length));
        // Built with no selection, so nothing is highlighted at first.
        mRecyclerView.setAdapter(new NPSRecyclerAdapter(values, this, null));
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on survey screens
    }

    @Override
    public void npsSelected(String selectedValue) {
        // The adapter fixes its selection when built, so a new one shows the new highlight.
        mSelectedValue = selectedValue;
        mRecyclerView.setAdapter(new NPSRecyclerAdapter(values, this, mSelectedValue));
        // Re-enabling on every tap is harmless; the button just stays enabled.
        HelperMethods.setButtonEnabled(mNextButton);
    }

    public void nextPressed(View view) {
        Guest guest = OrderDataSingleton.getInstance().getLatestGuest();
        // The score is stored as the label string, for example "7", not as a number.
        guest.surveyDataInfo.setNetPromoterScore(mSelectedValue);
        // The state is moved to market intelligence before SurveyFlow is asked for the next
        // screen.
        guest.setSurveyState(SurveyFlow.State.MARKET_INTELLIGENCE);
        SurveyFlow.showNextSurveyScreen(mContext);
    }
}
