/*
 * Chooses and opens the next survey screen for the latest guest, skipping any section that the
 * stored survey configuration lists as disabled. showNextSurveyScreen reads the configuration and
 * the guest held by OrderDataSingleton, then switches on the guest's survey state. A disabled
 * section advances that state and falls through to the next case, while an enabled one hands off
 * to its screen or sub-flow and stops there. Once every section has been passed, the offers
 * setting decides where the guest goes after the survey.
 */
package caltevik.drivecx.com.Flows;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.CustomerScreens.SurveyEnterPhoneNumberActivity;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.NavigationHelper;
import caltevik.drivecx.com.SurveyViews.NPSSurveyActivity;
import caltevik.drivecx.com.SurveyViews.UserDefinedSurveyActivity;

import java.util.List;

public class SurveyFlow {
    /**
     * Declaration order matches the order of the switch cases below, and each skipped section
     * moves the guest to the next constant listed here.
     */
    public enum State { USER_DEFINED_TEXT, DINE_OUT_FREQUENCY, NET_PROMOTER_SCORE, MARKET_INTELLIGENCE, USER_DEFINED_MULTIPLE_CHOICE, FOOD_SERVICE_AMBIANCE, FINISHED_SURVEY }

    /**
     * The guest's state is not advanced here when a screen is shown; a sub-flow sets it and calls
     * back in, as UserDefinedMultipleChoiceFlow does when its questions run out.
     */
    public static void showNextSurveyScreen(AppCompatActivity activity) {
        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(activity);
        // Section names are matched exactly, so configuration entries must use these spellings,
        // including MarketingIntelligence for the MARKET_INTELLIGENCE state and UserChoice for the
        // multiple-choice state.
        List<String> disabled = surveyConfigurationModel.getDisabledSections();
        Guest currentGuest = OrderDataSingleton.getInstance().getLatestGuest();
        switch (currentGuest.getSurveyState()) {
            case USER_DEFINED_TEXT:
                Boolean showUserDefined = !disabled.contains("UserDefined");
                if (showUserDefined) {
                    String userDefinedText = surveyConfigurationModel.getUserDefinedFreeForm_1();
                    Intent userDefinedIntent = new Intent(activity, UserDefinedSurveyActivity.class);
                    userDefinedIntent.putExtra("USER_DEFINED_TEXT_HEADER", userDefinedText);
                    NavigationHelper.navigateWithIntent(activity, userDefinedIntent);
                    break;
                } else {
                    // With no break, control falls into the next case. For example, with
                    // UserDefined and DineOutFrequency disabled and the state at
                    // USER_DEFINED_TEXT, the state moves to DINE_OUT_FREQUENCY, then to
                    // NET_PROMOTER_SCORE, and NPSSurveyActivity opens with the guest left at
                    // NET_PROMOTER_SCORE.
                    currentGuest.setSurveyState(State.DINE_OUT_FREQUENCY);
                }
            case DINE_OUT_FREQUENCY:
                Boolean showDineOutFrequency = !disabled.contains("DineOutFrequency");
                if (showDineOutFrequency) {
                    DineOutFrequencyFlow.showNextDineOutScreen(activity);
                    break;
                } else {
                    currentGuest.setSurveyState(State.NET_PROMOTER_SCORE);
                }
            case NET_PROMOTER_SCORE:
                Boolean showNetPromoterScore = !disabled.contains("NetPromoterScore");
                if (showNetPromoterScore) {
                    NavigationHelper.navigateToScreen(activity, NPSSurveyActivity.class);
                    break;
                } else {
                    currentGuest.setSurveyState(State.MARKET_INTELLIGENCE);
                }
            case MARKET_INTELLIGENCE:
                Boolean showMarketingIntelligence = !disabled.contains("MarketingIntelligence");
                if (showMarketingIntelligence) {
                    MarketingIntelligenceFlow.showNextScreen(activity);
                    break;
                } else {
                    currentGuest.setSurveyState(State.USER_DEFINED_MULTIPLE_CHOICE);
                }
            case USER_DEFINED_MULTIPLE_CHOICE:
                Boolean showUserDefinedMultipleChoice = !disabled.contains("UserChoice");
                if (showUserDefinedMultipleChoice) {
                    UserDefinedMultipleChoiceFlow.showNextScreen(activity);
                    break;
                } else {
                    currentGuest.setSurveyState(State.FOOD_SERVICE_AMBIANCE);
                }
            case FOOD_SERVICE_AMBIANCE:
                Boolean showFoodServiceAmbiance = !disabled.contains("FoodServiceAmbiance");
                if (showFoodServiceAmbiance) {
                    FSAFlow.showNextScreen(activity);
                    break;
                } else {
                    currentGuest.setSurveyState(State.FINISHED_SURVEY);
                }
            case FINISHED_SURVEY:
                // With offers turned off, PaymentFlow shows the VIP or advertising screen; with
                // them on, the phone number entry screen opens instead.
                Boolean showOffers = surveyConfigurationModel.getUseOffersYN();
                if (!showOffers) {
                    PaymentFlow.showVIPOrAdvertisingScreen(activity);
                } else {
                    NavigationHelper.navigateToScreen(activity, SurveyEnterPhoneNumberActivity.class);
                }
                break;
            default:
                break;
        }
    }
};
