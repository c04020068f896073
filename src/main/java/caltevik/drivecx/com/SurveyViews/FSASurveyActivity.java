/*
 * The activity only collects ratings. The guest's fsaFlow state decides where they land, and
 * FSAFlow decides which screen comes next. Headings come from intent extras set by
 * NavigationHelper. Each widget reports a pick through didSelectRating, which tracks which widgets
 * have been rated. nextPressed then reads the three selected indexes into the latest guest's
 * SurveyDataInfo and hands control back to FSAFlow.
 */
package caltevik.drivecx.com.SurveyViews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.FSAFlow;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Flows.SurveyDataInfo;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.NavigationHelper;
import caltevik.drivecx.com.R;
import caltevik.drivecx.com.Widgets.StarRatingInterface;
import caltevik.drivecx.com.Widgets.StarRatingWidget;

import java.util.HashSet;

/**
 * Three star ratings under one header, for the food, service, ambiance and consolidated steps of
 * FSAFlow. Each rating is stored under the answer its heading came from. Next stays disabled until
 * all three are rated.
 */
public class FSASurveyActivity extends AppCompatActivity implements StarRatingInterface {

    private AppCompatActivity mContext = this;
    private StarRatingWidget mRatingOne;
    private StarRatingWidget mRatingTwo;
    private StarRatingWidget mRatingThree;
    /**
     * A set, so rating the same widget again does not count twice toward the three needed.
     */
    private HashSet<StarRatingWidget> mRatedWidgets = new HashSet<>();
    private Button mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fsa_survey);

        ((TextView) findViewById(R.id.fsa_survey_header)).setText(getIntent().getStringExtra(NavigationHelper.FSA_HEADER));
        ((TextView) findViewById(R.id.fsa_survey_heading_one)).setText(getIntent().getStringExtra(NavigationHelper.FSA_HEADING_ONE));
        ((TextView) findViewById(R.id.fsa_survey_heading_two)).setText(getIntent().getStringExtra(NavigationHelper.FSA_HEADING_TWO));
        ((TextView) findViewById(R.id.fsa_survey_heading_three)).setText(getIntent().getStringExtra(NavigationHelper.FSA_HEADING_THREE));

        mRatingOne = findViewById(R.id.fsa_survey_rating_one);
        mRatingTwo = findViewById(R.id.fsa_survey_rating_two);
        mRatingThree = findViewById(R.id.fsa_survey_rating_three);
        // Registering this activity on each widget is what makes didSelectRating fire. A widget
        // not registered here could never enable Next.
        mRatingOne.addRatingInterface(this);
        mRatingTwo.addRatingInterface(this);
        mRatingThree.addRatingInterface(this);

        mNextButton = findViewById(R.id.fsa_survey_next_button);
        SurveyConfigurationModel.setViewsBackgroundColor(mContext, mNextButton);
        // Starts disabled. Only didSelectRating turns it on.
        HelperMethods.setButtonDisabled(mNextButton);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on survey screens
    }

    @Override
    public void didSelectRating(StarRatingWidget widget, int selectedIndex) {
        // For example, tapping widget one twice and widget two once leaves the set at size 2, so
        // Next stays disabled. A first tap on widget three brings it to 3 and enables Next.
        mRatedWidgets.add(widget);
        if (mRatedWidgets.size() == 3) {
            HelperMethods.setButtonEnabled(mNextButton);
        }
    }

    public void nextPressed(View view) {
        // Each value is the widget's selected index, stored as-is as the answer for that heading.
        int one = mRatingOne.getSelectedIndex();
        int two = mRatingTwo.getSelectedIndex();
        int three = mRatingThree.getSelectedIndex();

        // Answers go to whichever guest OrderDataSingleton currently reports as latest, so that
        // guest must already be set when this screen is shown.
        Guest guest = OrderDataSingleton.getInstance().getLatestGuest();
        SurveyDataInfo surveyDataInfo = guest.surveyDataInfo;
        // Only the four rating states write answers. Any other fsaFlow state stores nothing here
        // but still moves on through FSAFlow.
        switch (guest.fsaFlow) {
            case FOOD:
                surveyDataInfo.setProductAnswer_1(one);
                surveyDataInfo.setProductAnswer_2(two);
                surveyDataInfo.setProductAnswer_3(three);
                break;
            case SERVICE:
                surveyDataInfo.setServiceAnswer_1(one);
                surveyDataInfo.setServiceAnswer_2(two);
                surveyDataInfo.setServiceAnswer_3(three);
                break;
            case AMBIANCE:
                surveyDataInfo.setAmbianceAnswer_1(one);
                surveyDataInfo.setAmbianceAnswer_2(two);
                surveyDataInfo.setAmbianceAnswer_3(three);
                break;
            // The consolidated step fills only the first answer of each category; the second and
            // third stay as they were.
            case CONSOLIDATED:
                // The headings are the product, service and ambiance questions.
                surveyDataInfo.setProductAnswer_1(one);
                surveyDataInfo.setServiceAnswer_1(two);
                surveyDataInfo.setAmbianceAnswer_1(three);
                break;
        }
        // FSAFlow picks the next step from the guest's state, so this call comes after the answers
        // are saved.
        FSAFlow.showNextScreen(mContext);
    }
}
