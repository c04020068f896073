/*
 * Builds the answer list from an intent array and stores the checked answer's text. Which field
 * receives it depends on the latest guest's survey state and that flow's sub-state. After storing,
 * control returns to the flow that owns that state: dine-out, marketing or user-defined multiple
 * choice. The radio group's change listener is what enables Next, so nextPressed can rely on a
 * checked button.
 */
package caltevik.drivecx.com.SurveyViews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.DineOutFrequencyFlow;
import caltevik.drivecx.com.Flows.MarketingIntelligenceFlow;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.SurveyDataInfo;
import caltevik.drivecx.com.Flows.UserDefinedMultipleChoiceFlow;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.NavigationHelper;
import caltevik.drivecx.com.R;

/**
 * One multiple-choice survey question for the dine-out, marketing and user-defined multiple-choice
 * flows. The text of the picked answer is stored. Next stays disabled until an answer is picked.
 */
public class MultipleChoiceSurveyActivity extends AppCompatActivity {

    private AppCompatActivity mContext = this;
    private RadioGroup mAnswersRadioGroup;
    private Button mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multiple_choice_survey);

        TextView headerTextView = findViewById(R.id.multiple_choice_survey_header);
        headerTextView.setText(getIntent().getStringExtra(NavigationHelper.MULTIPLE_CHOICE_HEADER));

        mNextButton = findViewById(R.id.multiple_choice_survey_next_button);
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, mNextButton);
        HelperMethods.setButtonDisabled(mNextButton);

        // The answer buttons are added in code, so the group in the layout starts empty.
        mAnswersRadioGroup = findViewById(R.id.multiple_choice_survey_answers);
        // Configured answers come in six slots, and the missing ones are null.
        for (String value : getIntent().getStringArrayExtra(NavigationHelper.MULTIPLE_CHOICE_VALUES)) {
            // Null slots are skipped, so six slots with two answers yield two buttons, in slot
            // order.
            if (value != null) {
                // No id is set here. The RadioGroup gives each added button without an id one of
                // its own, which is what lets nextPressed look up the checked button.
                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setText(value);
                mAnswersRadioGroup.addView(radioButton);
            }
        }
        // Any check enables Next. A radio button cannot be unchecked by tapping it again, so once
        // enabled Next stays enabled.
        mAnswersRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                HelperMethods.setButtonEnabled(mNextButton);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on survey screens
    }

    public void nextPressed(View view) {
        // Safe to call only after a check: getCheckedRadioButtonId is -1 when nothing is checked,
        // and findViewById would then return null.
        RadioButton checkedButton = findViewById(mAnswersRadioGroup.getCheckedRadioButtonId());
        String answer = checkedButton.getText().toString();

        Guest guest = OrderDataSingleton.getInstance().getLatestGuest();
        SurveyDataInfo surveyDataInfo = guest.surveyDataInfo;
        // A survey state other than these three stores nothing and does not navigate.
        switch (guest.getSurveyState()) {
            case DINE_OUT_FREQUENCY:
                // Only MULTIPLE_CHOICE_ONE goes to the first dine-out field; every other dine-out
                // sub-state writes the second.
                if (guest.dineOutFlow == DineOutFrequencyFlow.State.MULTIPLE_CHOICE_ONE) {
                    surveyDataInfo.setDineoutFrequency_1(answer);
                } else {
                    surveyDataInfo.setDineoutFrequency_2(answer);
                }
                DineOutFrequencyFlow.showNextDineOutScreen(mContext);
                break;
            case MARKET_INTELLIGENCE:
                // A marketing sub-state other than the three choices stores nothing, but the flow
                // still advances.
                switch (guest.marketingFlow) {
                    case MULTIPLE_CHOICE_ONE:
                        surveyDataInfo.setMarketingIntelligence_1(answer);
                        break;
                    case MULTIPLE_CHOICE_TWO:
                        surveyDataInfo.setMarketingIntelligence_2(answer);
                        break;
                    case MULTIPLE_CHOICE_THREE:
                        surveyDataInfo.setMarketingIntelligence_3(answer);
                        break;
                }
                MarketingIntelligenceFlow.showNextScreen(mContext);
                break;
            case USER_DEFINED_MULTIPLE_CHOICE:
                // Same as the marketing case: an unmatched sub-state stores nothing and still
                // advances.
                switch (guest.userDefinedMultipleChoiceFlow) {
                    case MULTIPLE_CHOICE_ONE:
                        surveyDataInfo.setUserDefinedMultipleChoice_1(answer);
                        break;
                    case MULTIPLE_CHOICE_TWO:
                        surveyDataInfo.setUserDefinedMultipleChoice_2(answer);
                        break;
                    case MULTIPLE_CHOICE_THREE:
                        surveyDataInfo.setUserDefinedMultipleChoice_3(answer);
                        break;
                }
                UserDefinedMultipleChoiceFlow.showNextScreen(mContext);
                break;
        }
    }
}
