/*
 * Static navigation steps that move one order through the bill, rating, payment and survey
 * screens. They share state only through OrderDataSingleton and the payment flow value stored in
 * DCXSharedPreferences. setOrder resets the shared order and loads the chosen DriveCXOrder, and
 * startFlowSelected adds a fresh guest that the later payment, rating and survey steps act on
 * through getLatestGuest. The stored flow decides whether the quick rating comes before payment
 * (RATE_BEFORE_PAY), after it (RATE_AFTER_PAY) or on neither side. Each partial payment decrements
 * the split counter, which checkAllowSplitScreen reads to pick the next split screen. Most screen
 * changes call overridePendingTransition(0, 0) so the switch shows no animation.
 */
package caltevik.drivecx.com.Flows;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.clover.sdk.util.CustomerMode;
import com.google.gson.Gson;

import caltevik.drivecx.com.API.Survey.CustomerConfiguration.CustomerModel;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.API.Survey.RecordQuickRating.RecordQuickRatingModel;
import caltevik.drivecx.com.API.Testing.SaveData.SaveDataModel;
import caltevik.drivecx.com.CustomerScreens.ClosingAdvertisingActivity;
import caltevik.drivecx.com.CustomerScreens.ClosingReviewActivity;
import caltevik.drivecx.com.CustomerScreens.DriveCXCashPaymentActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentCreditActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentPreSplitAmountActivity;
import caltevik.drivecx.com.CustomerScreens.PaymentSplitChoiceActivity;
import caltevik.drivecx.com.CustomerScreens.QuickRatingActivity;
import caltevik.drivecx.com.CustomerScreens.SurveyAskActivity;
import caltevik.drivecx.com.CustomerScreens.SurveyEnterPhoneNumberActivity;
import caltevik.drivecx.com.CustomerScreens.VIPAskActivity;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.HelperMethods;
import caltevik.drivecx.com.HelperClasses.OrderPayment;
import caltevik.drivecx.com.SetupScreens.BillInfoActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import caltevik.drivecx.com.SetupScreens.ServerPasswordActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentFlow {

    /**
     * Resets the order, loads the given one and always opens the bill info screen.
     */
    public static void showBillInfoScreenOrProceedToFlow(AppCompatActivity context, DriveCXOrder driveCXOrder) {
        setOrder(driveCXOrder);
        showBillInfoScreen(context);
    }

    /**
     * Overload for a plain Context, which has no overridePendingTransition, so the bill info
     * screen opens with the default transition.
     */
    public static void showBillInfoScreenOrProceedToFlow(Context context, DriveCXOrder driveCXOrder) {
        setOrder(driveCXOrder);
        Intent intentBillInfo = new Intent(context, BillInfoActivity.class);
        context.startActivity(intentBillInfo);
    }

    public static void showBillInfoScreen(AppCompatActivity context) {
        Intent intentBillInfo = new Intent(context, BillInfoActivity.class);
        context.startActivity(intentBillInfo);
        context.overridePendingTransition(0, 0);
    }

    /**
     * resetInstance drops the previous order's guests, split counter, table number and comment
     * flag before the new order is stored.
     */
    public static void setOrder(DriveCXOrder driveCXOrder) {
        OrderDataSingleton.resetInstance().setDriveCXOrder(driveCXOrder);
    }

    /**
     * The guest is added before the flow branches so every later step reads and writes it through
     * getLatestGuest. The default label comes first, but Java matches case labels wherever they
     * sit, so only flow values other than the two rate flows reach it. That branch turns customer
     * mode off, while both rate flows turn it on.
     */
    public static void startFlowSelected(AppCompatActivity context) {
        OrderDataSingleton.getInstance().addGuest(new Guest()); // create a new guest that we can store some data in
        DCXSharedPreferences dcxSharedPreferences  = new DCXSharedPreferences(context);
        switch (dcxSharedPreferences.getPaymentFlowEnumValue()){
            default:
                CustomerMode.disable(context);
                context.overridePendingTransition(0, 0);
                checkAllowSplitScreen(context);
                break;
            case RATE_BEFORE_PAY:
                CustomerMode.enable(context);
                Intent intentQuickRating = new Intent(context, QuickRatingActivity.class);
                context.startActivity(intentQuickRating);
                context.overridePendingTransition(0, 0);
                break;
            case RATE_AFTER_PAY:
                CustomerMode.enable(context);
                context.overridePendingTransition(0, 0);
                checkAllowSplitScreen(context);
                break;
        }
    }

    /**
     * In RATE_BEFORE_PAY the rating comes before payment, so the flow moves on to splitting and
     * payment. In every other flow, post-payment handling runs with fullPayment true, which leaves
     * the split counter unchanged.
     */
    public static void quickRatingPayNowSelected(AppCompatActivity context){
        DCXSharedPreferences dcxSharedPreferences  = new DCXSharedPreferences(context);
        switch (dcxSharedPreferences.getPaymentFlowEnumValue()){
            case RATE_BEFORE_PAY:
                context.overridePendingTransition(0, 0);
                checkAllowSplitScreen(context);
                break;
            default:
                paymentSuccessAfterCompletedQuickRating(context, true);
                break;
        }
    }

    /**
     * The payment is attached to the latest guest before any screen opens, so that guest must
     * already exist. splitAmount is null when splitting is off, because checkAllowSplitScreen
     * passes null, and it is forwarded unchanged as the SPLIT_AMOUNT extra. Card payments always
     * open the card screen. For cash, QUICK_SERVICE and any other flow value open the cash screen.
     * RATE_BEFORE_PAY goes to post-rating handling with fullPayment false, and RATE_AFTER_PAY
     * decrements the split counter and asks for the rating.
     */
    public static void paymentMethodSelected(AppCompatActivity context, Boolean cardPayment, Float splitAmount) {
        OrderDataSingleton.getInstance().getLatestGuest().setOrderPayment(new OrderPayment(splitAmount, cardPayment, false)); // create a new payment object
        if (cardPayment) {
            Intent intentPaymentCredit = new Intent(context, PaymentCreditActivity.class);
            intentPaymentCredit.putExtra("SPLIT_AMOUNT", splitAmount);
            context.startActivity(intentPaymentCredit);
            context.overridePendingTransition(0, 0);
        } else {
            DCXSharedPreferences dcxSharedPreferences  = new DCXSharedPreferences(context);
            switch (dcxSharedPreferences.getPaymentFlowEnumValue()){
                case QUICK_SERVICE:
                default:
                    Intent intentPaymentCash = new Intent(context, DriveCXCashPaymentActivity.class);
                    intentPaymentCash.putExtra("SPLIT_AMOUNT", splitAmount);
                    context.startActivity(intentPaymentCash);
                    context.overridePendingTransition(0, 0);
                    break;
                case RATE_BEFORE_PAY:
                    paymentSuccessAfterCompletedQuickRating(context, false);
                    break;
                case RATE_AFTER_PAY:
                    paymentSuccessAfterBeforeQuickRating(context);
                    break;
            }
        }
    }

    /**
     * With fullPayment false the split counter is decremented first; true leaves it alone. When
     * useOffersYN is false the rating is sent and the survey starts. Otherwise the phone-number
     * screen opens if a comment is to be sent to the phone, and the survey ask screen opens if
     * not.
     */
    public static void paymentSuccessAfterCompletedQuickRating(final AppCompatActivity context, boolean fullPayment) {
        CustomerMode.enable(context);
        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();
        if (!fullPayment) {
            orderDataSingleton.decrementRemainingSplits();
        }

        Boolean useOffersYN = SurveyConfigurationModel.getStoredSurveyConfigurationModel(context).getUseOffersYN();
        if (!useOffersYN){
            // The rating is recorded in the background, and the survey screen opens without
            // waiting for the reply, which keeps the rating's id on the guest. The response body is
            // saved even when the call was not successful; failures only show an error toast.
            RecordQuickRatingModel.recordQuickRatingModel(context, new Callback<RecordQuickRatingModel>() {
                @Override
                public void onResponse(Call<RecordQuickRatingModel> call, Response<RecordQuickRatingModel> response) {
                    Gson gson = new Gson();
                    SaveDataModel.saveDataToSurvey(context, gson.toJson(response.body()), "record_quick_rating");
                    if (!response.isSuccessful()){
                        showError(context);
                    } else {
                        // getLatestGuest is evaluated on the captured instance only when the
                        // response arrives, so the id goes to whichever guest is last in that list
                        // at that moment.
                        orderDataSingleton.getLatestGuest().setQuickRatingId(response.body().getSurveyID());
                    }
                }

                @Override
                public void onFailure(Call<RecordQuickRatingModel> call, Throwable t) {
                    showError(context);
                }
            });
            // Runs right after the request is queued and before any reply, so the survey starts
            // even if the rating call later fails.
            orderDataSingleton.getLatestGuest().setDidStartSurvey();
            SurveyFlow.showNextSurveyScreen(context);
        } else {
            if (orderDataSingleton.getSendCommentToPhone()) {
                Intent intentSurveyEnterNumber = new Intent(context, SurveyEnterPhoneNumberActivity.class);
                context.startActivity(intentSurveyEnterNumber);
                context.overridePendingTransition(0, 0);
            } else {
                Intent intentClosingAsk = new Intent(context, SurveyAskActivity.class);
                context.startActivity(intentClosingAsk);
                context.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Decrements the split counter, which stays at zero if it is already zero, then switches
     * customer mode on for the rating screen.
     */
    public static void paymentSuccessAfterBeforeQuickRating(AppCompatActivity context) {
        OrderDataSingleton.getInstance().decrementRemainingSplits();
        CustomerMode.enable(context);
        Intent intentQuickRating = new Intent(context, QuickRatingActivity.class);
        context.startActivity(intentQuickRating);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Chooses the toast by connectivity: an API error when a Wi-Fi or mobile connection is
     * reported, a connection error otherwise.
     */
    public static void showError(Context context) {
        if (HelperMethods.isConnectedViaWifiOrMobileNetwork(context)) {
            HelperMethods.showAPICallErrorToast(context);
        } else {
            HelperMethods.showConnectionErrorToast(context);
        }
    }

    /**
     * Switches customer mode back on and closes the current screen, which returns to the screen
     * below it in the back stack.
     */
    public static void paymentFail(AppCompatActivity context) {
        CustomerMode.enable(context);
        context.finish();
    }

    /**
     * Opens the server password screen without the CANCEL extra, unlike the cancel path in
     * pressedCancelOnPaymentSplitChosenOptionsScreens.
     */
    public static void paymentNotComplete(AppCompatActivity context) {
        Intent intentServer = new Intent(context, ServerPasswordActivity.class);
        context.startActivity(intentServer);
    }

    /**
     * Skips the VIP sign-up question for a guest already marked as a VIP, or when VIP sign-up is
     * off in the stored survey configuration. A guest with no customer model is asked whenever
     * sign-up is on.
     */
    public static void showVIPOrAdvertisingScreen(AppCompatActivity context){
        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(context);
        CustomerModel customerModel = OrderDataSingleton.getInstance().getLatestGuest().getCustomerModel();
        if ((customerModel != null && customerModel.isVIPCustomer()) || !surveyConfigurationModel.getEnableVIPSignup()){
            Intent intentClosingAdvertising = new Intent(context, ClosingAdvertisingActivity.class);
            context.startActivity(intentClosingAdvertising);
            context.overridePendingTransition(0, 0);
        } else {
            Intent intentVIPAsk = new Intent(context, VIPAskActivity.class);
            context.startActivity(intentVIPAsk);
            context.overridePendingTransition(0, 0);
        }
    }

    /**
     * NEW_TASK with CLEAR_TOP brings back an existing MainNavigationActivity and removes the
     * screens above it, and finish() also closes the current screen.
     */
    public static void showServerScreen(AppCompatActivity context){
        Intent intentMainNavigation = new Intent(context, MainNavigationActivity.class);
        intentMainNavigation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentMainNavigation);
        context.finish();
        context.overridePendingTransition(0, 0);
    }

    /**
     * When splitting is allowed, a positive split counter opens the pre-split amount screen and a
     * zero counter opens the split choice screen. Without splitting, payment choice opens with no
     * split amount.
     */
    private static void checkAllowSplitScreen(AppCompatActivity context){
        OrderDataSingleton orderDataSingleton = OrderDataSingleton.getInstance();
        if (HelperMethods.allowSplitScreen(context)) {
            if (orderDataSingleton.hasRemainingSplits()){
                Intent intentPaymentSplitAmount = new Intent(context, PaymentPreSplitAmountActivity.class);
                context.overridePendingTransition(0, 0);
                context.startActivity(intentPaymentSplitAmount);
            } else {
                Intent intentPaymentSplitChoice = new Intent(context, PaymentSplitChoiceActivity.class);
                context.overridePendingTransition(0, 0);
                context.startActivity(intentPaymentSplitChoice);
            }
        } else {
            goToPaymentChoiceActivity(context, null);
        }
    }

    public static void goToPaymentChoiceActivity(AppCompatActivity context, Float splitAmount){
        Intent intentPaymentChoice = new Intent(context, PaymentChoiceActivity.class);
        intentPaymentChoice.putExtra("SPLIT_AMOUNT", splitAmount);
        context.startActivity(intentPaymentChoice);
        context.overridePendingTransition(0, 0);
    }

    /**
     * QUICK_SERVICE leaves customer mode and shows the closing review, and both rate flows return
     * to the server password screen with CANCEL set to true. Any other flow value matches no case,
     * so no screen opens.
     */
    public static void pressedCancelOnPaymentSplitChosenOptionsScreens(AppCompatActivity context){
        DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(context);
        switch (dcxSharedPreferences.getPaymentFlowEnumValue()) {
            case QUICK_SERVICE:
                CustomerMode.disable(context);
                Intent intentClosingReview = new Intent(context, ClosingReviewActivity.class);
                context.startActivity(intentClosingReview);
                break;
            case RATE_BEFORE_PAY:
            case RATE_AFTER_PAY:
                Intent intent = new Intent(context, ServerPasswordActivity.class);
                intent.putExtra("CANCEL", true);
                context.startActivity(intent);
        }
    }
}
