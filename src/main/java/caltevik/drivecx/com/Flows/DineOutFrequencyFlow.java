/*
 * Moves a guest through the dine-out frequency section of the survey, one step per call, and opens
 * the screen for the step reached. showNextDineOutScreen first advances the latest guest's
 * dineOutFlow through nextState, which reads and writes OrderDataSingleton's latest guest, and
 * then chooses a screen. Steps with nothing to show advance again and fall through to the next
 * case. When the section ends, the guest's overall survey state is set to NET_PROMOTER_SCORE and
 * control passes to SurveyFlow.showNextSurveyScreen.
 */
package caltevik.drivecx.com.Flows;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.HelperClasses.NavigationHelper;
import caltevik.drivecx.com.SurveyViews.MultipleChoiceSurveyActivity;
import caltevik.drivecx.com.SurveyViews.UserDefinedSurveyActivity;

import java.util.List;

public class DineOutFrequencyFlow {

    /**
     * Fixed answer choices sent to both multiple-choice screens of this section.
     */
    private static String[] values = new String[]{"Once or twice a day", "2 or 3 times/week", "Once a week", "2 or 3 times/month",
            "Once a month", "Rarely"};

    /**
     * Ids run consecutively from 1, so nextState can move forward by adding 1 to the current id.
     */
    public enum State {
        NOT_STARTED(1),
        MULTIPLE_CHOICE_ONE(2),
        FREE_FORM_ONE(3),       // never shown
        MULTIPLE_CHOICE_TWO(4),
        FREE_FORM_TWO(5),
        FINISHED(6);

        public final int id;

        State(int id) {
            this.id = id;
        }

        /**
         * Linear search over the constants; an id with no match, such as 7 after FINISHED(6),
         * returns null.
         */
        public static State forInt(int id) {
            for (State s : values()) {
                if (s.id == id) {
                    return s;
                }
            }
            return null;
        }
    }

    static public void showNextDineOutScreen(AppCompatActivity activity) {
        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(activity);
        List<String> disabledQuestions =  surveyConfigurationModel.getDisabledQuestions();

        // The state is advanced before the switch, so the stored state always names the screen
        // being shown. For example, a stored NOT_STARTED(1) becomes MULTIPLE_CHOICE_ONE(2), the
        // first question. Calling this again once the state is FINISHED yields null, and switching
        // on null throws NullPointerException.
        State nextState = nextState();
        // A skipped step advances the state and falls through to the next case.
        switch (nextState) {
            case MULTIPLE_CHOICE_ONE:
                navigateToMultipleChoiceView(activity, "How often do you dine out?");
                break;
            case FREE_FORM_ONE: {
                // This step is never shown, but its state still has to be
                // passed so that the in-memory guest (Singleton) moves on.
                nextState = nextState();
            }
            // Reached directly or by falling through from FREE_FORM_ONE, which leaves the stored
            // state at MULTIPLE_CHOICE_TWO(4).
            case MULTIPLE_CHOICE_TWO:
                navigateToMultipleChoiceView(activity, "How often do you dine out with us?");
                break;
            case FREE_FORM_TWO:
                // Shown unless "DineoutFrequencyFreeForm_2" is in the disabled list. Otherwise the
                // state moves to FINISHED(6) and control falls into the closing case.
                if (!disabledQuestions.contains("DineoutFrequencyFreeForm_2")){
                    navigateToUserDefinedText(activity, "How often do you dine out with us?", surveyConfigurationModel.getDineoutFrequencyFreeForm_2());
                    break;
                }
                nextState = nextState();
            case NOT_STARTED:
            case FINISHED:
                // Hands control back to the overall survey, with NET_PROMOTER_SCORE as its next
                // step.
                OrderDataSingleton.getInstance().getLatestGuest().setSurveyState(SurveyFlow.State.NET_PROMOTER_SCORE);
                SurveyFlow.showNextSurveyScreen(activity);
                break;
        }
    }

    /**
     * Reads the latest guest's dineOutFlow, stores the following State on that same guest and
     * returns it. For example, MULTIPLE_CHOICE_TWO(4) becomes FREE_FORM_TWO(5).
     */
    private static State nextState() {
        State nextState = State.forInt(OrderDataSingleton.getInstance().getLatestGuest().dineOutFlow.id + 1);
        OrderDataSingleton.getInstance().getLatestGuest().dineOutFlow = nextState;
        return nextState;
    }

    /**
     * The question goes under MULTIPLE_CHOICE_KEY and the fixed answers under
     * MULTIPLE_CHOICE_VALUES, which are the keys the multiple-choice screen receives.
     */
    private static void navigateToMultipleChoiceView(AppCompatActivity activity, String header) {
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
