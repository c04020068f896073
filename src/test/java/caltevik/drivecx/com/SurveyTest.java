/*
 * Runs the customer survey screen by screen after a paid bill. It checks which screens appear, in
 * what order, and which answers land in the guest's survey data. answerUntil starts the survey
 * from the ask screen, answers each screen the app opens with fixed inputs and stops at a given
 * end screen, returning the kinds of screen seen. The other tests first change configuration keys
 * to disable sections, questions and blank questions, and to combine or split the food, service
 * and ambiance ratings.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import caltevik.drivecx.com.CustomerScreens.PaymentSplitChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.SurveyAskActivity;
import caltevik.drivecx.com.CustomerScreens.SurveyEnterPhoneNumberActivity;
import caltevik.drivecx.com.CustomerScreens.VIPAskActivity;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.SurveyDataInfo;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences.PaymentFlow;

public class SurveyTest extends AppTest {

    @Test
    public void everySectionInOrderThenThePhoneStep() {
        startSurvey();
        // Twenty screens, and each free-text answer names its screen's index, so "answer 3"
        // belongs to the fourth screen.
        assertEquals(Arrays.asList("UserDefined", "MultipleChoice", "MultipleChoice", "UserDefined", "NPS",
                "MultipleChoice", "UserDefined", "MultipleChoice", "UserDefined", "MultipleChoice", "UserDefined",
                "MultipleChoice", "MultipleChoice", "MultipleChoice", "FSA", "UserDefined", "FSA", "UserDefined", "FSA", "UserDefined"),
                answerUntil(SurveyEnterPhoneNumberActivity.class));
        SurveyDataInfo answers = OrderDataSingleton.getInstance().getLatestGuest().surveyDataInfo;
        assertEquals("answer 0", answers.getUserDefinedFreeForm_1());
        assertEquals("2 or 3 times/week", answers.getDineoutFrequency_2());
        assertEquals("answer 3", answers.getDineoutFrequencyFreeForm_2());
        assertEquals("9", answers.getNetPromoterScore());
        assertEquals("Social media", answers.getMarketingIntelligence_1());
        assertEquals("answer 10", answers.getMarketingIntelligenceFreeForm_3());
        assertEquals("Beer", answers.getUserDefinedMultipleChoice_3());
        // Each FSA screen here is one category whose three rows get 3, 4 and 5 stars, so the
        // second product answer is 4 and the third service and ambiance answers are 5.
        assertEquals(4, answers.getProductAnswer_2());
        assertEquals(Arrays.asList("Taste", "Friendliness", "Cleanliness"), firstHeadings);
        assertEquals(3, answers.getServiceAnswer_1());
        assertEquals(5, answers.getServiceAnswer_3());
        assertEquals(5, answers.getAmbianceAnswer_3());
        assertEquals("answer 19", answers.getAmbianceAnswerFreeForm_1());
    }

    @Test
    public void disabledSectionsQuestionsAndBlankQuestionsAreSkipped() throws Exception {
        startSurvey();
        setConfig("DisabledSections", new JSONArray("['UserDefined','DineOutFrequency','UserChoice']"));
        setConfig("DisabledQuestions", new JSONArray("['MarketingIntelligenceFreeForm_1']"));
        // An empty question text skips that question, so MarketingIntelligence_2 stays null while
        // _1 and _3 are asked.
        setConfig("MarketingIntelligence_2", "");
        setConfig("CombineFSAIntoOneQuestion", "1");
        // With offers off, the run is expected to end at the VIP ask instead of the phone step.
        setConfig("UseOffersYN", "0");
        assertEquals(Arrays.asList("NPS", "MultipleChoice", "MultipleChoice", "UserDefined", "FSA", "UserDefined"),
                answerUntil(VIPAskActivity.class));
        SurveyDataInfo answers = OrderDataSingleton.getInstance().getLatestGuest().surveyDataInfo;
        assertEquals("Social media", answers.getMarketingIntelligence_1());
        assertNull(answers.getMarketingIntelligence_2());
        assertEquals("New menu", answers.getMarketingIntelligence_3());
        // On the single combined screen the rows are product, service and ambiance, so they get 3,
        // 4 and 5 stars in that order.
        assertEquals(3, answers.getProductAnswer_1());
        assertEquals(4, answers.getServiceAnswer_1());
        assertEquals(5, answers.getAmbianceAnswer_1());
        // The free-text screen after the FSA screen is the sixth screen, index 5.
        assertEquals("answer 5", answers.getProductAnswerFreeForm_1());
    }

    @Test
    public void withoutTheCombineKeyFoodServiceAndAmbianceAreAskedApart() throws Exception {
        startSurvey();
        setConfig("DisabledSections", new JSONArray("['UserDefined','DineOutFrequency','NetPromoterScore','MarketingIntelligence','UserChoice']"));
        // With the combine setting absent, the three categories come as separate screens, each
        // followed by a free-text screen.
        setConfig("CombineFSAIntoOneQuestion", null);
        assertEquals(Arrays.asList("FSA", "UserDefined", "FSA", "UserDefined", "FSA", "UserDefined"),
                answerUntil(SurveyEnterPhoneNumberActivity.class));
    }

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in each
     * test.
     */
    private final List<String> firstHeadings = new ArrayList<>();

    private void startSurvey() {
        payBill(PaymentFlow.RATE_AFTER_PAY, "4311");
        nextStarted(PaymentSplitChoiceActivity.class);
    }

    /**
     * Starts the survey from the survey ask and answers each screen the app opens (free text
     * "answer N", the second choice, score 9, stars 3-4-5) up to end; returns the screens shown.
     */
    private List<String> answerUntil(Class<? extends Activity> end) {
        click(launch(SurveyAskActivity.class), R.id.survey_start_now_button);
        List<String> screens = new ArrayList<>();
        while (true) {
            // A one-element array lets the lambda below store the intent it found, because a
            // lambda can only capture effectively final locals.
            Intent[] next = new Intent[1];
            waitFor("the next survey screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            String name = next[0].getComponent().getClassName();
            // The end screen is neither launched nor added, so the returned list holds only the
            // screens before it.
            if (name.equals(end.getName())) return screens;
            Activity a;
            try {
                a = launch(Class.forName(name).asSubclass(Activity.class), next[0]);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // For example, UserDefinedSurveyActivity gives "UserDefined". Any name not matched by
            // a case below falls to the star-rating branch.
            String screen = a.getClass().getSimpleName().replace("SurveyActivity", "");
            switch (screen) {
                case "UserDefined":
                    ((EditText) a.findViewById(R.id.user_defined_survey_answer)).setText("answer " + screens.size());
                    click(a, R.id.user_defined_survey_next_button);
                    break;
                case "MultipleChoice":
                    ((RadioGroup) a.findViewById(R.id.multiple_choice_survey_answers)).getChildAt(1).performClick();
                    click(a, R.id.multiple_choice_survey_next_button);
                    break;
                case "NPS":
                    ((RecyclerView) a.findViewById(R.id.nps_survey_recycler_view)).findViewHolderForAdapterPosition(9).itemView.performClick();
                    click(a, R.id.nps_survey_next_button);
                    break;
                default:
                    firstHeadings.add(text(a, R.id.fsa_survey_heading_one));
                    int[] ratings = {R.id.fsa_survey_rating_one, R.id.fsa_survey_rating_two, R.id.fsa_survey_rating_three};
                    int[] stars = {R.id.widget_star_3, R.id.widget_star_4, R.id.widget_star_5};
                    // Row i gets star i+3: 3 stars on row one, 4 on row two and 5 on row three.
                    for (int i = 0; i < 3; i++) a.findViewById(ratings[i]).findViewById(stars[i]).performClick();
                    click(a, R.id.fsa_survey_next_button);
            }
            screens.add(screen);
        }
    }
}
