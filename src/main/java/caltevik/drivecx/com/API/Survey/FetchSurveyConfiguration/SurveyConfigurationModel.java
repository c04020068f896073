/*
 * Holds a survey configuration that Gson decodes from JSON whose keys match the @SerializedName
 * values, and exposes it through getters. Most getters return the raw field. A few turn flag
 * strings into Booleans, fill in a default accent color, or gather lettered answer fields into
 * ordered lists or arrays. The static getStoredSurveyConfigurationModel rebuilds an instance from
 * the JSON string held by DCXSharedPreferences, and setViewsBackgroundColor uses that stored copy
 * to paint views with the accent color. Nothing here writes to storage, so a configuration must
 * already be saved there before the static methods give a useful result.
 */
package caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * Gson fills instances through reflection, so the package-private fields need no setters and the
 * implicit no-argument constructor is enough. A key absent from the JSON leaves its field null,
 * including the Boolean, Integer and List fields, since every field is a boxed or reference type.
 */
public class SurveyConfigurationModel {

    @SerializedName("Success")
    @Expose
    Boolean Success;

    @SerializedName("ErrorMessage")
    @Expose
    String ErrorMessage;
    /**
     * Stored exactly as received. The getter substitutes a default when this is null or empty.
     * Whatever the getter returns is later handed to Color.parseColor, so it must be in a form
     * that method accepts, such as #RRGGBB.
     */
    @SerializedName("SurveyColorsCECElementsColor")
    @Expose
    String SurveyColorsCECElementsColor;

    @SerializedName("RestaurantType")
    @Expose
    String RestaurantType;
    @SerializedName("BusinessCategory")
    @Expose
    String BusinessCategory;
    @SerializedName("SurveyName")
    @Expose
    String SurveyName;
    @SerializedName("OpeningMessage")
    @Expose
    String OpeningMessage;
    @SerializedName("QuickRatingQuestion")
    @Expose
    String QuickRatingQuestion;
    @SerializedName("SubmitRatingButton")
    @Expose
    String SubmitRatingButton;
    /**
     * The Base64 logo fields hold image data as text. This class never decodes them, and callers
     * receive the string unchanged.
     */
    @SerializedName("SurveyBrandingLogoBase64")
    @Expose
    String SurveyBrandingLogoBase64;
    @SerializedName("QuickRatingAnswer_a")
    @Expose
    String QuickRatingAnswer_a;
    @SerializedName("QuickRatingAnswer_b")
    @Expose
    String QuickRatingAnswer_b;
    @SerializedName("QuickRatingAnswer_c")
    @Expose
    String QuickRatingAnswer_c;
    @SerializedName("QuickRatingAnswer_d")
    @Expose
    String QuickRatingAnswer_d;
    @SerializedName("QuickRatingAnswer_e")
    @Expose
    String QuickRatingAnswer_e;
    @SerializedName("SurveyClosingTitle")
    @Expose
    String SurveyClosingTitle;
    @SerializedName("ClosingMessage")
    @Expose
    String ClosingMessage;

    @SerializedName("SurveyAdvertisingLogoBase64")
    @Expose
    String SurveyAdvertisingLogoBase64;
    @SerializedName("ContestNewsletter")
    @Expose
    String ContestNewsletter;

    @SerializedName("VIPCustomerSignupMessage")
    @Expose
    String VIPCustomerSignupMessage;
    @SerializedName("SignupRequestText")
    @Expose
    String SignupRequestText;
    @SerializedName("SignupCancelText")
    @Expose
    String SignupCancelText;
    @SerializedName("VIPSignupLogoBase64")
    @Expose
    String VIPSignupLogoBase64;
    /**
     * Compared only against the exact lowercase value "faces" in getFacesInsteadOfStars; no other
     * style value is interpreted here.
     */
    @SerializedName("QuickRatingStyle")
    @Expose
    String QuickRatingStyle;
    /**
     * Like the other flag fields below, this stays a String in the JSON mapping and becomes a
     * Boolean only in its getter. Each getter has its own set of accepted values.
     */
    @SerializedName("HidePhoneFieldsOnSignupYN")
    @Expose
    String HidePhoneFieldsOnSignupYN;
    @SerializedName("ContestHeading")
    @Expose
    String ContestHeading;
    @SerializedName("ContestDetails")
    @Expose
    String ContestDetails;
    @SerializedName("SurveyContestLogoBase64")
    @Expose
    String SurveyContestLogoBase64;
    @SerializedName("SurveyButtonText")
    @Expose
    String SurveyButtonText;
    @SerializedName("ContestType")
    @Expose
    String ContestType;
    @SerializedName("SurveyContactHeader")
    @Expose
    String SurveyContactHeader;
    @SerializedName("SurveyContactInvitation")
    @Expose
    String SurveyContactInvitation;

    @SerializedName("CombineFSAIntoOneQuestion")
    @Expose
    String CombineFSAIntoOneQuestion;
    /**
     * Only "1" enables this in getEnableVIPSignup; "0", "Y" or a missing key all give false.
     */
    @SerializedName("EnableVIPSignup")
    @Expose
    String EnableVIPSignup;

    /**
     * Gson fills these lists from JSON arrays, and a missing key leaves them null. The getters
     * return the same list object rather than a copy, so every caller shares it.
     */
    @SerializedName("DisabledSections")
    @Expose
    List<String> DisabledSections;
    @SerializedName("DisabledQuestions")
    @Expose
    List<String> DisabledQuestions;
    @SerializedName("UserDefinedFreeForm_1")
    @Expose
    String UserDefinedFreeForm_1;
    @SerializedName("DineoutFrequencyFreeForm_1")
    @Expose
    String DineoutFrequencyFreeForm_1;
    @SerializedName("DineoutFrequencyFreeForm_2")
    @Expose
    String DineoutFrequencyFreeForm_2;
    @SerializedName("NetPromoterScore")
    @Expose
    String NetPromoterScore;
    @SerializedName("NetPromoterScoreFreeForm_2")
    @Expose
    String NetPromoterScoreFreeForm_2;
    @SerializedName("NetPromoterScoreFreeForm_3")
    @Expose
    String NetPromoterScoreFreeForm_3;


    @SerializedName("MarketingIntelligence_1")
    @Expose
    String MarketingIntelligence_1;
    @SerializedName("MarketingIntelligence_1a")
    @Expose
    String MarketingIntelligence_1a;
    @SerializedName("MarketingIntelligence_1b")
    @Expose
    String MarketingIntelligence_1b;
    @SerializedName("MarketingIntelligence_1c")
    @Expose
    String MarketingIntelligence_1c;
    @SerializedName("MarketingIntelligence_1d")
    @Expose
    String MarketingIntelligence_1d;
    @SerializedName("MarketingIntelligence_1e")
    @Expose
    String MarketingIntelligence_1e;
    @SerializedName("MarketingIntelligence_1f")
    @Expose
    String MarketingIntelligence_1f;
    @SerializedName("MarketingIntelligenceFreeForm_1")
    @Expose
    String MarketingIntelligenceFreeForm_1;
    @SerializedName("MarketingIntelligence_2")
    @Expose
    String MarketingIntelligence_2;
    @SerializedName("MarketingIntelligence_2a")
    @Expose
    String MarketingIntelligence_2a;
    @SerializedName("MarketingIntelligence_2b")
    @Expose
    String MarketingIntelligence_2b;
    @SerializedName("MarketingIntelligence_2c")
    @Expose
    String MarketingIntelligence_2c;
    @SerializedName("MarketingIntelligence_2d")
    @Expose
    String MarketingIntelligence_2d;
    @SerializedName("MarketingIntelligence_2e")
    @Expose
    String MarketingIntelligence_2e;
    @SerializedName("MarketingIntelligence_2f")
    @Expose
    String MarketingIntelligence_2f;
    @SerializedName("MarketingIntelligenceFreeForm_2")
    @Expose
    String MarketingIntelligenceFreeForm_2;
    @SerializedName("MarketingIntelligence_3")
    @Expose
    String MarketingIntelligence_3;
    @SerializedName("MarketingIntelligence_3a")
    @Expose
    String MarketingIntelligence_3a;
    @SerializedName("MarketingIntelligence_3b")
    @Expose
    String MarketingIntelligence_3b;
    @SerializedName("MarketingIntelligence_3c")
    @Expose
    String MarketingIntelligence_3c;
    @SerializedName("MarketingIntelligence_3d")
    @Expose
    String MarketingIntelligence_3d;
    @SerializedName("MarketingIntelligence_3e")
    @Expose
    String MarketingIntelligence_3e;
    @SerializedName("MarketingIntelligence_3f")
    @Expose
    String MarketingIntelligence_3f;
    @SerializedName("MarketingIntelligenceFreeForm_3")
    @Expose
    String MarketingIntelligenceFreeForm_3;
    @SerializedName("UserDefinedMultipleChoice_1")
    @Expose
    String UserDefinedMultipleChoice_1;
    @SerializedName("UserDefinedMultipleChoice_1a")
    @Expose
    String UserDefinedMultipleChoice_1a;
    @SerializedName("UserDefinedMultipleChoice_1b")
    @Expose
    String UserDefinedMultipleChoice_1b;
    @SerializedName("UserDefinedMultipleChoice_1c")
    @Expose
    String UserDefinedMultipleChoice_1c;
    @SerializedName("UserDefinedMultipleChoice_1d")
    @Expose
    String UserDefinedMultipleChoice_1d;
    @SerializedName("UserDefinedMultipleChoice_1e")
    @Expose
    String UserDefinedMultipleChoice_1e;
    @SerializedName("UserDefinedMultipleChoice_1f")
    @Expose
    String UserDefinedMultipleChoice_1f;
    @SerializedName("UserDefinedMultipleChoice_2")
    @Expose
    String UserDefinedMultipleChoice_2;
    @SerializedName("UserDefinedMultipleChoice_2a")
    @Expose
    String UserDefinedMultipleChoice_2a;
    @SerializedName("UserDefinedMultipleChoice_2b")
    @Expose
    String UserDefinedMultipleChoice_2b;
    @SerializedName("UserDefinedMultipleChoice_2c")
    @Expose
    String UserDefinedMultipleChoice_2c;
    @SerializedName("UserDefinedMultipleChoice_2d")
    @Expose
    String UserDefinedMultipleChoice_2d;
    @SerializedName("UserDefinedMultipleChoice_2e")
    @Expose
    String UserDefinedMultipleChoice_2e;
    @SerializedName("UserDefinedMultipleChoice_2f")
    @Expose
    String UserDefinedMultipleChoice_2f;
    @SerializedName("UserDefinedMultipleChoice_3")
    @Expose
    String UserDefinedMultipleChoice_3;
    @SerializedName("UserDefinedMultipleChoice_3a")
    @Expose
    String UserDefinedMultipleChoice_3a;
    @SerializedName("UserDefinedMultipleChoice_3b")
    @Expose
    String UserDefinedMultipleChoice_3b;
    @SerializedName("UserDefinedMultipleChoice_3c")
    @Expose
    String UserDefinedMultipleChoice_3c;
    @SerializedName("UserDefinedMultipleChoice_3d")
    @Expose
    String UserDefinedMultipleChoice_3d;
    @SerializedName("UserDefinedMultipleChoice_3e")
    @Expose
    String UserDefinedMultipleChoice_3e;
    @SerializedName("UserDefinedMultipleChoice_3f")
    @Expose
    String UserDefinedMultipleChoice_3f;
    @SerializedName("ProductQuestion_1")
    @Expose
    String ProductQuestion_1;
    @SerializedName("ProductAnswer_1")
    @Expose
    String ProductAnswer_1;
    @SerializedName("ProductAnswer_2")
    @Expose
    String ProductAnswer_2;
    @SerializedName("ProductAnswer_3")
    @Expose
    String ProductAnswer_3;
    @SerializedName("ProductAnswerFreeForm_1")
    @Expose
    String ProductAnswerFreeForm_1;
    @SerializedName("ServiceQuestion_1")
    @Expose
    String ServiceQuestion_1;
    @SerializedName("ServiceAnswer_1")
    @Expose
    String ServiceAnswer_1;
    @SerializedName("ServiceAnswer_2")
    @Expose
    String ServiceAnswer_2;
    @SerializedName("ServiceAnswer_3")
    @Expose
    String ServiceAnswer_3;
    @SerializedName("ServiceAnswerFreeForm_1")
    @Expose
    String ServiceAnswerFreeForm_1;
    @SerializedName("AmbianceQuestion_1")
    @Expose
    String AmbianceQuestion_1;
    @SerializedName("AmbianceAnswer_1")
    @Expose
    String AmbianceAnswer_1;
    @SerializedName("AmbianceAnswer_2")
    @Expose
    String AmbianceAnswer_2;
    @SerializedName("AmbianceAnswer_3")
    @Expose
    String AmbianceAnswer_3;
    @SerializedName("AmbianceAnswerFreeForm_1")
    @Expose
    String AmbianceAnswerFreeForm_1;

    /**
     * Read by getUseOffersYN, where only "1" counts as true.
     */
    @SerializedName("UseOffersYN")
    @Expose
    String UseOffersYN;

    /**
     * The custom date fields come in text and type pairs and are returned raw; this class does not
     * interpret the type strings.
     */
    @SerializedName("CustomSignupDateFieldText")
    @Expose
    String CustomSignupDateFieldText;
    @SerializedName("CustomSignupDateFieldText2")
    @Expose
    String CustomSignupDateFieldText2;
    @SerializedName("CustomSignupDateFieldType")
    @Expose
    String CustomSignupDateFieldType;
    @SerializedName("CustomSignupDateFieldType2")
    @Expose
    String CustomSignupDateFieldType2;
    /**
     * Kept as a boxed Integer, so it is null rather than 0 when the key is absent.
     */
    @SerializedName("UseServerPasscode")
    @Expose
    Integer UseServerPasscode;
    @SerializedName("DevicePasscode")
    @Expose
    String DevicePasscode;


    /**
     * Returns the decoded value as is, which is null when the response lacked the Success key.
     */
    public Boolean getSuccess() {
        return Success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    /**
     * Falls back to the fixed default "#3873b0" when the stored value is null or empty, so
     * setViewsBackgroundColor always has a string to parse. A value made only of spaces is not
     * empty and is returned unchanged.
     */
    public String getSurveyColorsCECElementsColor() {
        return (SurveyColorsCECElementsColor == null || SurveyColorsCECElementsColor.isEmpty() ? "#3873b0" : SurveyColorsCECElementsColor);
    }

    public String getRestaurantType() {
        return RestaurantType;
    }

    public String getBusinessCategory() {
        return BusinessCategory;
    }

    public String getSurveyName() {
        return SurveyName;
    }

    public String getOpeningMessage() {
        return OpeningMessage;
    }

    public String getQuickRatingQuestion() {
        return QuickRatingQuestion;
    }

    public String getSubmitRatingButton() {
        return SubmitRatingButton;
    }

    public String getSurveyBrandingLogoBase64() {
        return SurveyBrandingLogoBase64;
    }

    /**
     * Builds the five quick-rating answers in reverse letter order, so index 0 holds answer e and
     * index 4 holds answer a. For example, with a = "Poor" and e = "Great", get(0) is "Great" and
     * get(4) is "Poor". Arrays.asList returns a fixed-size list, so add or remove throws
     * UnsupportedOperationException. Missing answers appear as null entries rather than being
     * dropped, so the size is always five.
     */
    public List<String> getQuickSurveyAnswers() {
        return Arrays.asList(QuickRatingAnswer_e, QuickRatingAnswer_d, QuickRatingAnswer_c, QuickRatingAnswer_b, QuickRatingAnswer_a);
    }

    public String getSurveyClosingTitle() {
        return SurveyClosingTitle;
    }

    public String getClosingMessage() {
        return ClosingMessage;
    }

    public String getSurveyAdvertisingLogoBase64() {
        return SurveyAdvertisingLogoBase64;
    }

    public String getContestNewsletter() {
        return ContestNewsletter;
    }

    public String getVIPCustomerSignupMessage() {
        return VIPCustomerSignupMessage;
    }

    public String getSignupRequestText() {
        return SignupRequestText;
    }

    public String getSignupCancelText() {
        return SignupCancelText;
    }

    public String getVIPSignupLogoBase64() {
        return VIPSignupLogoBase64;
    }

    /**
     * Checks for null first, so a missing style returns false instead of throwing. Only the exact
     * string "faces" gives true; "Faces" or any other value gives false.
     */
    public Boolean getFacesInsteadOfStars() {
        return QuickRatingStyle != null && QuickRatingStyle.equals("faces");
    }

    /**
     * Only the exact string "1" returns true. Any other value, such as "Y" or "true", or a
     * missing one returns false.
     */
    public Boolean getHidePhoneFieldsOnSignupYN() {
        return "1".equals(HidePhoneFieldsOnSignupYN);
    }

    public String getContestHeading() {
        return ContestHeading;
    }

    public String getContestDetails() {
        return ContestDetails;
    }

    public String getSurveyContestLogoBase64() {
        return SurveyContestLogoBase64;
    }

    public String getSurveyButtonText() {
        return SurveyButtonText;
    }

    public String getContestType() {
        return ContestType;
    }

    public String getSurveyContactHeader() {
        return SurveyContactHeader;
    }

    public String getSurveyContactInvitation() {
        return SurveyContactInvitation;
    }

    public List<String> getDisabledSections() {
        return DisabledSections;
    }

    public List<String> getDisabledQuestions() {
        return DisabledQuestions;
    }


    /**
     * Both "1" and "on" count as true. The comparison is case-sensitive, so "ON" or "On" returns
     * false, as does a missing value.
     */
    public Boolean getCombineFSAIntoOneQuestion() {
        return "1".equals(CombineFSAIntoOneQuestion) || "on".equals(CombineFSAIntoOneQuestion);
    }

    /**
     * Logs the raw value at info level on every call, then treats only "1" as true. The null check
     * comes before equals, so a missing key returns false.
     */
    public Boolean getEnableVIPSignup() {
        Log.i("getSuppressVIPSignup", "EnableVIPSignup" + EnableVIPSignup);
        if (EnableVIPSignup != null) {
            return EnableVIPSignup.equals("1");
        }
        return false;
    }

    public String getUserDefinedFreeForm_1() {
        return UserDefinedFreeForm_1;
    }

    public String getDineoutFrequencyFreeForm_1() {
        return DineoutFrequencyFreeForm_1;
    }

    public String getDineoutFrequencyFreeForm_2() {
        return DineoutFrequencyFreeForm_2;
    }

    public String getNetPromoterScore() {
        return NetPromoterScore;
    }

    public String getNetPromoterScoreFreeForm_2() {
        return NetPromoterScoreFreeForm_2;
    }

    public String getNetPromoterScoreFreeForm_3() {
        return NetPromoterScoreFreeForm_3;
    }

    public String getMarketingIntelligence_1_Question() {
        return MarketingIntelligence_1;
    }

    /**
     * Returns a new six-element array on each call, ordered a through f. Slots whose keys were
     * missing are null, so the length is six whatever the server sent. Writing into the returned
     * array does not change the model.
     */
    public String[] getMarketingIntelligence1Answers() {
        String[] s = {MarketingIntelligence_1a, MarketingIntelligence_1b, MarketingIntelligence_1c, MarketingIntelligence_1d, MarketingIntelligence_1e, MarketingIntelligence_1f};
        return s;
    }

    public String getMarketingIntelligenceFreeForm_1() {
        return MarketingIntelligenceFreeForm_1;
    }

    public String getMarketingIntelligence_2_Question() {
        return MarketingIntelligence_2;
    }

    /**
     * Same layout as the first set: six slots for answers 2a to 2f in letter order, with a fresh
     * array on each call.
     */
    public String[] getMarketingIntelligence2Answers() {
        String[] marketings = {MarketingIntelligence_2a, MarketingIntelligence_2b, MarketingIntelligence_2c, MarketingIntelligence_2d, MarketingIntelligence_2e, MarketingIntelligence_2f};
        return marketings;
    }

    public String getMarketingIntelligenceFreeForm_2() {
        return MarketingIntelligenceFreeForm_2;
    }

    public String getMarketingIntelligence_3_Question() {
        return MarketingIntelligence_3;
    }

    /**
     * Third set, answers 3a to 3f, with the same fixed length of six and null entries for absent
     * keys.
     */
    public String[] getMarketingIntelligence3Answers() {
        String[] marketings = {MarketingIntelligence_3a, MarketingIntelligence_3b, MarketingIntelligence_3c, MarketingIntelligence_3d, MarketingIntelligence_3e, MarketingIntelligence_3f};
        return marketings;
    }

    public String getMarketingIntelligenceFreeForm_3() {
        return MarketingIntelligenceFreeForm_3;
    }

    public String getUserDefinedMultipleChoice_1_Question() {
        return UserDefinedMultipleChoice_1;
    }

    /**
     * User-defined choices follow the same pattern as the marketing sets: six slots 1a to 1f in
     * order, null where absent, and a new array on each call.
     */
    public String[] getUserDefinedMultipleChoice1Answers() {
        String[] s = {UserDefinedMultipleChoice_1a, UserDefinedMultipleChoice_1b, UserDefinedMultipleChoice_1c, UserDefinedMultipleChoice_1d, UserDefinedMultipleChoice_1e, UserDefinedMultipleChoice_1f};
        return s;
    }

    public String getUserDefinedMultipleChoice_2_Question() {
        return UserDefinedMultipleChoice_2;
    }

    /**
     * Answers 2a to 2f, six slots in letter order.
     */
    public String[] getUserDefinedMultipleChoice2Answers() {
        String[] s = {UserDefinedMultipleChoice_2a, UserDefinedMultipleChoice_2b, UserDefinedMultipleChoice_2c, UserDefinedMultipleChoice_2d, UserDefinedMultipleChoice_2e, UserDefinedMultipleChoice_2f};
        return s;
    }

    public String getUserDefinedMultipleChoice_3_Question() {
        return UserDefinedMultipleChoice_3;
    }

    /**
     * Answers 3a to 3f, six slots in letter order.
     */
    public String[] getUserDefinedMultipleChoice3Answers() {
        String[] s = {UserDefinedMultipleChoice_3a, UserDefinedMultipleChoice_3b, UserDefinedMultipleChoice_3c, UserDefinedMultipleChoice_3d, UserDefinedMultipleChoice_3e, UserDefinedMultipleChoice_3f};
        return s;
    }

    /**
     * The product, service and ambiance questions below each have their own getters for three
     * answer slots and one free-form field. They are not gathered into arrays like the groups
     * above, so callers reach each answer by its getter.
     */
    public String getProductQuestion_1() {
        return ProductQuestion_1;
    }

    public String getProductAnswer_1() {
        return ProductAnswer_1;
    }

    public String getProductAnswer_2() {
        return ProductAnswer_2;
    }

    public String getProductAnswer_3() {
        return ProductAnswer_3;
    }

    public String getProductAnswerFreeForm_1() {
        return ProductAnswerFreeForm_1;
    }

    public String getServiceQuestion_1() {
        return ServiceQuestion_1;
    }

    public String getServiceAnswer_1() {
        return ServiceAnswer_1;
    }

    public String getServiceAnswer_2() {
        return ServiceAnswer_2;
    }

    public String getServiceAnswer_3() {
        return ServiceAnswer_3;
    }

    public String getServiceAnswerFreeForm_1() {
        return ServiceAnswerFreeForm_1;
    }

    public String getAmbianceQuestion_1() {
        return AmbianceQuestion_1;
    }

    public String getAmbianceAnswer_1() {
        return AmbianceAnswer_1;
    }

    public String getAmbianceAnswer_2() {
        return AmbianceAnswer_2;
    }

    public String getAmbianceAnswer_3() {
        return AmbianceAnswer_3;
    }

    public String getAmbianceAnswerFreeForm_1() {
        return AmbianceAnswerFreeForm_1;
    }

    /**
     * Logs the raw value, then logs either the comparison result or that the value was null,
     * before returning. Only "1" yields true, and a null value skips equals and returns false.
     */
    public Boolean getUseOffersYN() {

        Log.i("getUseOffersYN", "UseOffersYN: " + UseOffersYN);
        if (UseOffersYN != null) {

            boolean isTrue = UseOffersYN.equals("1");
            Log.i("getUseOffersYN", "isTrue: " + isTrue);
            return isTrue;
        } else {
            Log.i("getUseOffersYN", "isNull");
        }
        return false;
    }

    public String getCustomSignupDateFieldText() {
        return CustomSignupDateFieldText;
    }

    public String getCustomSignupDateFieldText2() {
        return CustomSignupDateFieldText2;
    }

    public String getCustomSignupDateFieldType() {
        return CustomSignupDateFieldType;
    }

    public String getCustomSignupDateFieldType2() {
        return CustomSignupDateFieldType2;
    }


    /**
     * Returns the boxed value unchanged, which is null rather than 0 when the key is absent.
     */
    public Integer getUseServerPasscode() {
        return UseServerPasscode;
    }

    public String getDevicePasscode() {
        return DevicePasscode;
    }

    /**
     * Decodes the stored JSON into a fresh model on every call. Nothing is cached, so each call
     * reflects the latest saved data and repeats the parse. Gson returns null for a null or empty
     * string, and fromJson throws JsonSyntaxException for malformed JSON.
     */
    public static SurveyConfigurationModel getStoredSurveyConfigurationModel(Context context) {
        String data = new DCXSharedPreferences(context).getSurveyConfigurationData();

        return (new Gson()).fromJson(data, SurveyConfigurationModel.class);
    }

    /**
     * Paints each given view with the configured accent color. The stored configuration is read
     * and decoded once per call, before the loop, so all views get the same color. Passing no
     * views still performs that read and parse.
     */
    public static void setViewsBackgroundColor(Context context, View... views) {
        // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of color names, and throws
        // IllegalArgumentException for anything else. A color string it cannot parse therefore
        // fails here, not when the JSON is decoded.
        int color = Color.parseColor(getStoredSurveyConfigurationModel(context).getSurveyColorsCECElementsColor());
        for (View v : views) {
            v.setBackgroundColor(color);
        }
    }
}
