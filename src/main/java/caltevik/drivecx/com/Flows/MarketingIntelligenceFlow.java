/*
 * Steps a guest through up to three configured marketing questions. Each question gets a
 * multiple-choice screen followed by an optional free-text screen. showNextScreen advances the
 * latest guest's marketingFlow through nextState and shows the screen for the step reached. A
 * question whose text fails isValidInput, or a free-text step listed as disabled, advances again
 * and falls through. Both steps of a question use the same question text, so an empty question
 * skips both. After the third pair the guest's survey state becomes USER_DEFINED_MULTIPLE_CHOICE
 * and SurveyFlow.showNextSurveyScreen continues.
 */
package caltevik.drivecx.com.Flows;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.HelperClasses.NavigationHelper;
import caltevik.drivecx.com.SurveyViews.MultipleChoiceSurveyActivity;
import caltevik.drivecx.com.SurveyViews.UserDefinedSurveyActivity;

import java.util.List;

public class MarketingIntelligenceFlow {

    /**
     * Ids are consecutive so nextState can add 1; forInt returns null past FINISHED(8).
     */
    public enum State {
        NOT_STARTED(1),
        MULTIPLE_CHOICE_ONE(2),
        FREE_FORM_ONE(3),
        MULTIPLE_CHOICE_TWO(4),
        FREE_FORM_TWO(5),
        MULTIPLE_CHOICE_THREE(6),
        FREE_FORM_THREE(7),
        FINISHED(8);

        public final int id;

        State(int id) {
            this.id = id;
        }

        public static State forInt(int id) {
            for (State s : values()) {
                if (s.id == id) {
                    return s;
                }
            }
            return null;
        }
    }

    static public void showNextScreen(AppCompatActivity activity) {
        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(activity);
        List<String> disabledQuestions =  surveyConfigurationModel.getDisabledQuestions();

        // Advancing happens before the switch; a stored FREE_FORM_ONE(3) becomes
        // MULTIPLE_CHOICE_TWO(4).
        State nextState = nextState();
        // A skipped step advances the state and falls through to the next case.
        switch (nextState) {
            case MULTIPLE_CHOICE_ONE:
                // Each case declares its own variable name because all cases share the switch's
                // single scope, and reusing a name would not compile. For example, if question 1
                // is "", this step and FREE_FORM_ONE are both skipped, and MULTIPLE_CHOICE_TWO(4)
                // is shown if its text is valid.
                String marketing_1_MultipleQuestion = surveyConfigurationModel.getMarketingIntelligence_1_Question();

                if (isValidInput(marketing_1_MultipleQuestion)) {
                    // The answer choices come from the configuration for this question, not from a
                    // fixed list.
                    navigateToMultipleChoiceView(activity, marketing_1_MultipleQuestion, surveyConfigurationModel.getMarketingIntelligence1Answers());
                    break;
                }
                nextState = nextState();
            case FREE_FORM_ONE:
                String marketing_1_FreeFormQuestion = surveyConfigurationModel.getMarketingIntelligence_1_Question();

                // Shown only when "MarketingIntelligenceFreeForm_1" is not disabled and the
                // question text is valid. The configured free-form text becomes the prompt
                // heading.
                if (!disabledQuestions.contains("MarketingIntelligenceFreeForm_1") && isValidInput(marketing_1_FreeFormQuestion)) {
                    navigateToUserDefinedText(activity, marketing_1_FreeFormQuestion, surveyConfigurationModel.getMarketingIntelligenceFreeForm_1());
                    break;
                }
                nextState = nextState();

            case MULTIPLE_CHOICE_TWO:
                String marketing_2_MultipleQuestion = surveyConfigurationModel.getMarketingIntelligence_2_Question();
                if (isValidInput(marketing_2_MultipleQuestion)) {
                    navigateToMultipleChoiceView(activity, marketing_2_MultipleQuestion, surveyConfigurationModel.getMarketingIntelligence2Answers());
                    break;
                }
                nextState = nextState();
            case FREE_FORM_TWO:
                String marketing_2_FreeFormQuestion = surveyConfigurationModel.getMarketingIntelligence_2_Question();

                if (!disabledQuestions.contains("MarketingIntelligenceFreeForm_2") && isValidInput(marketing_2_FreeFormQuestion)) {
                    navigateToUserDefinedText(activity,marketing_2_FreeFormQuestion, surveyConfigurationModel.getMarketingIntelligenceFreeForm_2());
                    break;
                }
                nextState = nextState();
            case MULTIPLE_CHOICE_THREE:
                String marketing_3_MultipleQuestion = surveyConfigurationModel.getMarketingIntelligence_3_Question();
                // The third question reads its own question text and answer set.
                if (isValidInput(marketing_3_MultipleQuestion)) {
                    navigateToMultipleChoiceView(activity, marketing_3_MultipleQuestion, surveyConfigurationModel.getMarketingIntelligence3Answers());
                    break;
                }
                nextState = nextState();
            case FREE_FORM_THREE:
                String marketing_3_FreeFormQuestion = surveyConfigurationModel.getMarketingIntelligence_3_Question();

                if (!disabledQuestions.contains("MarketingIntelligenceFreeForm_3") && isValidInput(marketing_3_FreeFormQuestion)) {
                    navigateToUserDefinedText(activity,marketing_3_FreeFormQuestion, surveyConfigurationModel.getMarketingIntelligenceFreeForm_3());
                    break;
                }
                nextState = nextState();
            case NOT_STARTED:
            case FINISHED:

                // Hands control back to the overall survey, with USER_DEFINED_MULTIPLE_CHOICE as
                // its next step.
                OrderDataSingleton.getInstance().getLatestGuest().setSurveyState(SurveyFlow.State.USER_DEFINED_MULTIPLE_CHOICE);
                SurveyFlow.showNextSurveyScreen(activity);

                break;
        }
    }

    /**
     * Rejects only "" and a single space; a null question throws NullPointerException.
     */
    private static Boolean isValidInput(String question) {
        return (question.isEmpty() == false && question.equals(" ") == false);
    }

    /**
     * Reads the latest guest's marketingFlow, stores the next State on that guest and returns it;
     * for example, FREE_FORM_THREE(7) becomes FINISHED(8).
     */
    private static State nextState() {
        State nextState = State.forInt(OrderDataSingleton.getInstance().getLatestGuest().marketingFlow.id + 1);
        OrderDataSingleton.getInstance().getLatestGuest().marketingFlow = nextState;
        return nextState;
    }


    /**
     * Unlike the dine-out flow, the choice values are supplied by the caller for each question.
     */
    private static void navigateToMultipleChoiceView(AppCompatActivity activity, String header, String[] values) {
        Intent intent = new Intent(activity, MultipleChoiceSurveyActivity.class);
        intent.putExtra("MULTIPLE_CHOICE_KEY", header);
        intent.putExtra("MULTIPLE_CHOICE_VALUES", values);
        NavigationHelper.navigateWithIntent(activity, intent);
    }

    /**
     * Opens the free-text screen with the question as its header and the configured prompt as its
     * heading.
     */
    private static void navigateToUserDefinedText(AppCompatActivity activity, String header, String textHeading) {
        Intent intent = new Intent(activity, UserDefinedSurveyActivity.class);
        intent.putExtra("USER_DEFINED_TEXT_HEADER", header);
        intent.putExtra("USER_DEFINED_TEXT_HEADING", textHeading);
        NavigationHelper.navigateWithIntent(activity, intent);
    }



}
