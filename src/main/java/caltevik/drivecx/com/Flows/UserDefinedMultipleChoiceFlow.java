/*
 * Walks the latest guest through up to three configured multiple-choice questions, showing one
 * screen per call. showNextScreen advances the position stored on the guest through nextState. It
 * shows the question for that position if its text is usable, and otherwise keeps advancing and
 * falling through to the next question. When no question is left, it sets the guest's overall
 * survey state to FOOD_SERVICE_AMBIANCE and hands control back to SurveyFlow.
 */
package caltevik.drivecx.com.Flows;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.HelperClasses.NavigationHelper;
import caltevik.drivecx.com.SurveyViews.MultipleChoiceSurveyActivity;

public class UserDefinedMultipleChoiceFlow {

    /**
     * Ids run from 1 to 5 in declaration order, and nextState relies on each id being one more
     * than the previous state's id.
     */
    public enum State {
        NOT_STARTED(1),
        MULTIPLE_CHOICE_ONE(2),
        MULTIPLE_CHOICE_TWO(3),
        MULTIPLE_CHOICE_THREE(4),
        FINISHED(5);
        public final int id;
        State(int id) {
            this.id = id;
        }

        /**
         * Searches the states one by one and returns null when no state has the id, as with 6
         * after FINISHED.
         */
        public static State forInt(int value) {
            for (State state : State.values()) {
                if (state.id == value) {
                    return state;
                }
            }
            return null;
        }
    }

    public static void showNextScreen(AppCompatActivity activity) {
        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(activity);
        // The stored position is advanced before it is used, so a guest at NOT_STARTED gets
        // MULTIPLE_CHOICE_ONE first.
        State state = nextState();
        String multipleChoiceTitle;
        switch (state) {
            case MULTIPLE_CHOICE_ONE:
                multipleChoiceTitle = surveyConfigurationModel.getUserDefinedMultipleChoice_1_Question();
                if (isValidInput(multipleChoiceTitle)) {
                    String[] multipleChoiceArray = surveyConfigurationModel.getUserDefinedMultipleChoice1Answers();
                    navigateToMultipleChoiceView(activity, multipleChoiceTitle, multipleChoiceArray);
                    break;
                } else {
                    // Advancing here keeps the guest's stored position in step with the case the
                    // switch falls into. For example, from NOT_STARTED with question one set to a
                    // single space, the position moves to MULTIPLE_CHOICE_TWO. If question two is
                    // valid, its screen opens, and the next call starts at MULTIPLE_CHOICE_THREE.
                    state = nextState();
                }
            case MULTIPLE_CHOICE_TWO:
                multipleChoiceTitle = surveyConfigurationModel.getUserDefinedMultipleChoice_2_Question();
                if (isValidInput(multipleChoiceTitle)) {
                    String[] multipleChoiceArray = surveyConfigurationModel.getUserDefinedMultipleChoice2Answers();
                    navigateToMultipleChoiceView(activity, multipleChoiceTitle, multipleChoiceArray);
                    break;
                } else {
                    state = nextState();
                }
            case MULTIPLE_CHOICE_THREE:
                multipleChoiceTitle = surveyConfigurationModel.getUserDefinedMultipleChoice_3_Question();
                if (isValidInput(multipleChoiceTitle)) {
                    String[] multipleChoiceArray = surveyConfigurationModel.getUserDefinedMultipleChoice3Answers();
                    navigateToMultipleChoiceView(activity, multipleChoiceTitle, multipleChoiceArray);
                    break;
                } else {
                    state = nextState();
                }
            // Reached when every remaining question is blank or when the advanced position is
            // FINISHED; it re-enters SurveyFlow at the food, service and ambiance section.
            default:
                OrderDataSingleton.getInstance().getLatestGuest().setSurveyState(SurveyFlow.State.FOOD_SERVICE_AMBIANCE);
                SurveyFlow.showNextSurveyScreen(activity);
        }
    }

    /**
     * Rejects an empty string and a string of exactly one space; two or more spaces still count as
     * valid.
     */
    private static Boolean isValidInput(String input) {
        return (!input.isEmpty() && !input.equals(" "));
    }

    private static State nextState() {
        int nextStateId = OrderDataSingleton.getInstance().getLatestGuest().userDefinedMultipleChoiceFlow.id + 1;
        State nextState = State.forInt(nextStateId);
        OrderDataSingleton.getInstance().getLatestGuest().userDefinedMultipleChoiceFlow = nextState;
        return nextState;
    }

    /**
     * The question text and the answer array travel as intent extras under these keys, so the
     * receiving activity has to read them by the same names.
     */
    private static void navigateToMultipleChoiceView(AppCompatActivity activity, String title, String[] multipleChoiceArray) {
        Intent nextActivity = new Intent(activity, MultipleChoiceSurveyActivity.class);
        nextActivity.putExtra("MULTIPLE_CHOICE_KEY", title);
        nextActivity.putExtra("MULTIPLE_CHOICE_VALUES", multipleChoiceArray);
        NavigationHelper.navigateWithIntent(activity, nextActivity);
    }
}
