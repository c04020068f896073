/*
 * Runs a guest's food, service and ambiance rating section, one step per call. showNextScreen
 * advances the latest guest's fsaFlow through nextState, and the switch then shows the rating or
 * free-text screen for that step; steps that are switched off advance again and fall through. The
 * CombineFSAIntoOneQuestion setting chooses between two paths. When it is off, three separate
 * ratings are shown, each with optional free text, and the consolidated pair is skipped. When it
 * is on, those six steps are skipped and one combined rating with optional free text is shown
 * instead. After the last step the guest's survey state becomes FINISHED_SURVEY and
 * SurveyFlow.showNextSurveyScreen takes over.
 */
package caltevik.drivecx.com.Flows;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.NavigationHelper;
import caltevik.drivecx.com.SurveyViews.FSASurveyActivity;
import caltevik.drivecx.com.SurveyViews.UserDefinedSurveyActivity;

import java.util.List;

public class FSAFlow {

    /**
     * Ids are consecutive so nextState can add 1; forInt returns null for any id past
     * FINISHED(10).
     */
    public enum State {
        NOT_STARTED(1),
        FOOD(2),
        FOOD_FREE_FORM(3),
        SERVICE(4),
        SERVICE_FREE_FORM(5),
        AMBIANCE(6),
        AMBIANCE_FREE_FORM(7),
        CONSOLIDATED(8),
        CONSOLIDATED_FREE_FORM(9),
        FINISHED(10);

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

        // Advancing happens before the switch; a stored NOT_STARTED(1) becomes FOOD(2) on the
        // first call.
        State nextState = nextState();
        // This Boolean is unboxed by the == comparisons below; a missing setting reads as false.
        Boolean consolidatedFSAEnabled = surveyConfigurationModel.getCombineFSAIntoOneQuestion();
        // Restaurants get this header; the consolidated screens replace it with "Product, Service
        // and Store" for other businesses.
        String defaultFSAHeader = "Food, Service and Ambiance";
        // A skipped step advances the state and falls through to the next case.
        switch (nextState) {
            // With the combined setting on, one call passes through all six separate steps and
            // advances the state six more times. The path is FOOD → FOOD_FREE_FORM → SERVICE →
            // SERVICE_FREE_FORM → AMBIANCE → AMBIANCE_FREE_FORM → CONSOLIDATED, where the combined
            // screen opens.
            case FOOD:
                if (consolidatedFSAEnabled == false) {
                    // The product question is the header, and its three answer labels become the
                    // three headings.
                    navigateToFSAView(activity,surveyConfigurationModel.getProductQuestion_1(),surveyConfigurationModel.getProductAnswer_1(),surveyConfigurationModel.getProductAnswer_2(),surveyConfigurationModel.getProductAnswer_3());
                    break;
                }
                nextState = nextState();
            case FOOD_FREE_FORM:
                // Shown only with the combined setting off and "ProductAnswerFreeForm_1" not
                // disabled.
                if (!disabledQuestions.contains("ProductAnswerFreeForm_1") && consolidatedFSAEnabled == false) {
                    navigateToUserDefinedText(activity, surveyConfigurationModel.getProductQuestion_1(), surveyConfigurationModel.getProductAnswerFreeForm_1());
                    break;
                }
                nextState = nextState();
            case SERVICE:
                if (consolidatedFSAEnabled == false) {
                    navigateToFSAView(activity,surveyConfigurationModel.getServiceQuestion_1(),surveyConfigurationModel.getServiceAnswer_1(),surveyConfigurationModel.getServiceAnswer_2(),surveyConfigurationModel.getServiceAnswer_3());
                    break;
                }
                nextState = nextState();
            case SERVICE_FREE_FORM:
                // The same pattern as the food free text, keyed on "ServiceAnswerFreeForm_1".
                if (!disabledQuestions.contains("ServiceAnswerFreeForm_1") && consolidatedFSAEnabled == false) {
                navigateToUserDefinedText(activity, surveyConfigurationModel.getServiceQuestion_1(), surveyConfigurationModel.getServiceAnswerFreeForm_1());
                    break;
                }
                nextState = nextState();
            case AMBIANCE:
                if (consolidatedFSAEnabled == false) {
                    navigateToFSAView(activity,surveyConfigurationModel.getAmbianceQuestion_1(),surveyConfigurationModel.getAmbianceAnswer_1(),surveyConfigurationModel.getAmbianceAnswer_2(),surveyConfigurationModel.getAmbianceAnswer_3());
                    break;
                }
                nextState = nextState();
            case AMBIANCE_FREE_FORM:
                // This is the last separate step. If it is skipped, the state reaches
                // CONSOLIDATED(8), which the combined setting then governs.
                if (!disabledQuestions.contains("AmbianceAnswerFreeForm_1") && consolidatedFSAEnabled == false) {
                    navigateToUserDefinedText(activity, surveyConfigurationModel.getAmbianceQuestion_1(), surveyConfigurationModel.getAmbianceAnswerFreeForm_1());
                    break;
                }
                nextState = nextState();
            case CONSOLIDATED:
                //Consolidated FSA question, only shown when enabled in the configuration
                String header = defaultFSAHeader;
                // The header depends on whether the configuration describes a restaurant.
                if (!HelperMethods.isRestaurant(surveyConfigurationModel)) {
                    header = "Product, Service and Store";
                }
                if (consolidatedFSAEnabled == true) {
                    // The three separate question texts are passed as the three headings of one
                    // rating screen.
                    navigateToFSAView(activity,header,surveyConfigurationModel.getProductQuestion_1(),surveyConfigurationModel.getServiceQuestion_1(),surveyConfigurationModel.getAmbianceQuestion_1());
                    break;
                }
                //Not enabled: step past this state as well
                nextState = nextState();
            // Reuses the "ProductAnswerFreeForm_1" key and the product free-text prompt, so
            // disabling the food free text also hides this combined free text.
            case CONSOLIDATED_FREE_FORM:
                //Only displayed IF consolidated FSA is enabled
                if (!disabledQuestions.contains("ProductAnswerFreeForm_1") && consolidatedFSAEnabled == true) {
                    //use same header label in consolidatedFSA view
                    String freeformHeader = defaultFSAHeader;
                    if (!HelperMethods.isRestaurant(surveyConfigurationModel)) {
                        freeformHeader = "Product, Service and Store";
                    }                    navigateToUserDefinedText(activity, freeformHeader, surveyConfigurationModel.getProductAnswerFreeForm_1());
                    break;
                }
                nextState = nextState();
            case NOT_STARTED:
            case FINISHED:
                // Marks the whole survey as finished, so SurveyFlow moves on to its closing
                // screen.
                OrderDataSingleton.getInstance().getLatestGuest().setSurveyState(SurveyFlow.State.FINISHED_SURVEY);
                SurveyFlow.showNextSurveyScreen(activity);
                break;

        }
    }

    /**
     * Rejects only "" and a single space; two spaces pass. A null question throws
     * NullPointerException.
     */
    private static Boolean isValidInput(String question) {
        return (question.isEmpty() == false && question.equals(" ") == false);
    }

    /**
     * Reads the latest guest's fsaFlow, stores the next State on that guest and returns it; for
     * example, AMBIANCE(6) becomes AMBIANCE_FREE_FORM(7).
     */
    private static State nextState() {
        State nextState = State.forInt(OrderDataSingleton.getInstance().getLatestGuest().fsaFlow.id + 1);
        OrderDataSingleton.getInstance().getLatestGuest().fsaFlow = nextState;
        return nextState;
    }

    /**
     * For separate steps the three headings are answer labels; for the combined step they are the
     * three question texts.
     */
    private static void navigateToFSAView(AppCompatActivity activity, String header, String headingOne, String headingTwo, String headingThree) {
        Intent intent = new Intent(activity, FSASurveyActivity.class);
        intent.putExtra("FSA_HEADER", header);
        intent.putExtra("FSA_HEADING_ONE", headingOne);
        intent.putExtra("FSA_HEADING_TWO", headingTwo);
        intent.putExtra("FSA_HEADING_THREE", headingThree);
        NavigationHelper.navigateWithIntent(activity, intent);
    }

    /**
     * Opens the free-text screen with the given header and prompt heading.
     */
    private static void navigateToUserDefinedText(AppCompatActivity activity, String header, String textHeading) {
        Intent intent = new Intent(activity, UserDefinedSurveyActivity.class);
        intent.putExtra("USER_DEFINED_TEXT_HEADER", header);
        intent.putExtra("USER_DEFINED_TEXT_HEADING", textHeading);
        NavigationHelper.navigateWithIntent(activity, intent);
    }
}
