/*
 * Reads the guest's survey state in nextPressed to decide both the field that receives the text
 * and which flow continues. The user-defined question advances the guest to the dine-out step
 * itself before calling SurveyFlow. The other steps call their own flow's next-screen method.
 * Unlike the rating and choice screens, Next is never disabled, so skipping is always allowed.
 */
package caltevik.drivecx.com.SurveyViews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.DineOutFrequencyFlow;
import caltevik.drivecx.com.Flows.FSAFlow;
import caltevik.drivecx.com.Flows.MarketingIntelligenceFlow;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.SurveyDataInfo;
import caltevik.drivecx.com.Flows.SurveyFlow;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.NavigationHelper;
import caltevik.drivecx.com.R;

/**
 * One free-text survey answer. Serves the user-defined question and the free-form steps of the
 * dine-out, marketing and FSA flows. An empty answer is stored as null, which the survey request
 * leaves out.
 */
public class UserDefinedSurveyActivity extends AppCompatActivity {

    private AppCompatActivity mContext = this;
    private EditText mAnswerEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_defined_survey);

        TextView headerTextView = findViewById(R.id.user_defined_survey_header);
        headerTextView.setText(getIntent().getStringExtra(NavigationHelper.USER_DEFINED_TEXT_HEADER));

        // The user-defined question passes only a header.
        TextView headingTextView = findViewById(R.id.user_defined_survey_heading);
        String heading = getIntent().getStringExtra(NavigationHelper.USER_DEFINED_TEXT_HEADING);
        if (heading == null) {
            // GONE rather than INVISIBLE, so the missing heading leaves no gap above the answer
            // field.
            headingTextView.setVisibility(View.GONE);
        } else {
            headingTextView.setText(heading);
        }

        mAnswerEditText = findViewById(R.id.user_defined_survey_answer);

        // Only coloured, never disabled, because an empty answer is accepted.
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, findViewById(R.id.user_defined_survey_next_button));
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on survey screens
    }

    public void nextPressed(View view) {
        String answer = mAnswerEditText.getText().toString();
        // Only a truly empty field becomes null. Spaces alone, such as "  ", are stored as typed.
        if (answer.isEmpty()) {
            answer = null;
        }

        Guest guest = OrderDataSingleton.getInstance().getLatestGuest();
        SurveyDataInfo surveyDataInfo = guest.surveyDataInfo;
        switch (guest.getSurveyState()) {
            case USER_DEFINED_TEXT:
                surveyDataInfo.setUserDefinedFreeForm_1(answer);
                // The state is set to the dine-out step before SurveyFlow is asked for the next
                // screen.
                guest.setSurveyState(SurveyFlow.State.DINE_OUT_FREQUENCY);
                SurveyFlow.showNextSurveyScreen(mContext);
                break;
            case DINE_OUT_FREQUENCY:
                // Dine-out free text always goes to the second free-form field, whatever the
                // dine-out sub-state.
                surveyDataInfo.setDineoutFrequencyFreeForm_2(answer);
                DineOutFrequencyFlow.showNextDineOutScreen(mContext);
                break;
            case MARKET_INTELLIGENCE:
                // An unmatched marketing sub-state stores nothing but still advances.
                switch (guest.marketingFlow) {
                    case FREE_FORM_ONE:
                        surveyDataInfo.setMarketingIntelligenceFreeForm_1(answer);
                        break;
                    case FREE_FORM_TWO:
                        surveyDataInfo.setMarketingIntelligenceFreeForm_2(answer);
                        break;
                    case FREE_FORM_THREE:
                        surveyDataInfo.setMarketingIntelligenceFreeForm_3(answer);
                        break;
                }
                MarketingIntelligenceFlow.showNextScreen(mContext);
                break;
            case FOOD_SERVICE_AMBIANCE:
                switch (guest.fsaFlow) {
                    // Food and consolidated share the product free-form field, so the consolidated
                    // step's text lands where the food step's would.
                    case FOOD_FREE_FORM:
                    case CONSOLIDATED_FREE_FORM:
                        surveyDataInfo.setProductAnswerFreeForm_1(answer);
                        break;
                    case SERVICE_FREE_FORM:
                        surveyDataInfo.setServiceAnswerFreeForm_1(answer);
                        break;
                    case AMBIANCE_FREE_FORM:
                        surveyDataInfo.setAmbianceAnswerFreeForm_1(answer);
                        break;
                }
                FSAFlow.showNextScreen(mContext);
                break;
        }
    }
}
