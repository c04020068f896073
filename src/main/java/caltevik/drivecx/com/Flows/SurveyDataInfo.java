/*
 * Holds one customer's survey answers as plain properties. String fields hold the free-form,
 * dine-out frequency, net promoter, marketing and user-defined choice answers, and int fields hold
 * the product, service and ambiance answers. Every getter returns its field unchanged and every
 * setter stores its argument without checks, so nothing is validated or derived here. Until set,
 * String fields are null and int fields are 0.
 */
package caltevik.drivecx.com.Flows;

public class SurveyDataInfo {

    /**
     * Returns null until the matching setter has stored a value, as does every String getter in
     * this class.
     */
    public String getUserDefinedFreeForm_1() {
        return UserDefinedFreeForm_1;
    }

    /**
     * Stores the argument as given, null or empty text included; the same holds for every setter
     * here.
     */
    public void setUserDefinedFreeForm_1(String userDefinedFreeForm_1) {
        UserDefinedFreeForm_1 = userDefinedFreeForm_1;
    }

    public String getDineoutFrequency_1() {
        return DineoutFrequency_1;
    }

    public void setDineoutFrequency_1(String dineoutFrequency_1) {
        DineoutFrequency_1 = dineoutFrequency_1;
    }

    public String getDineoutFrequency_2() {
        return DineoutFrequency_2;
    }

    public void setDineoutFrequency_2(String dineoutFrequency_2) {
        DineoutFrequency_2 = dineoutFrequency_2;
    }

    public String getDineoutFrequencyFreeForm_2() {
        return DineoutFrequencyFreeForm_2;
    }

    public void setDineoutFrequencyFreeForm_2(String dineoutFrequencyFreeForm_2) {
        DineoutFrequencyFreeForm_2 = dineoutFrequencyFreeForm_2;
    }

    /**
     * The net promoter score is kept as a String, so no numeric form or range is enforced and any
     * stored text comes back as is.
     */
    public String getNetPromoterScore() {
        return NetPromoterScore;
    }

    public void setNetPromoterScore(String netPromoterScore) {
        NetPromoterScore = netPromoterScore;
    }

    public String getNetPromoterScoreFreeForm_2() {
        return NetPromoterScoreFreeForm_2;
    }

    public void setNetPromoterScoreFreeForm_2(String netPromoterScoreFreeForm_2) {
        NetPromoterScoreFreeForm_2 = netPromoterScoreFreeForm_2;
    }

    public String getNetPromoterScoreFreeForm_3() {
        return NetPromoterScoreFreeForm_3;
    }

    public void setNetPromoterScoreFreeForm_3(String netPromoterScoreFreeForm_3) {
        NetPromoterScoreFreeForm_3 = netPromoterScoreFreeForm_3;
    }

    public String getMarketingIntelligence_1() {
        return MarketingIntelligence_1;
    }

    public void setMarketingIntelligence_1(String marketingIntelligence_1) {
        MarketingIntelligence_1 = marketingIntelligence_1;
    }

    public String getMarketingIntelligenceFreeForm_1() {
        return MarketingIntelligenceFreeForm_1;
    }

    public void setMarketingIntelligenceFreeForm_1(String marketingIntelligenceFreeForm_1) {
        MarketingIntelligenceFreeForm_1 = marketingIntelligenceFreeForm_1;
    }

    public String getMarketingIntelligence_2() {
        return MarketingIntelligence_2;
    }

    public void setMarketingIntelligence_2(String marketingIntelligence_2) {
        MarketingIntelligence_2 = marketingIntelligence_2;
    }

    public String getMarketingIntelligenceFreeForm_2() {
        return MarketingIntelligenceFreeForm_2;
    }

    public void setMarketingIntelligenceFreeForm_2(String marketingIntelligenceFreeForm_2) {
        MarketingIntelligenceFreeForm_2 = marketingIntelligenceFreeForm_2;
    }

    public String getMarketingIntelligence_3() {
        return MarketingIntelligence_3;
    }

    public void setMarketingIntelligence_3(String marketingIntelligence_3) {
        MarketingIntelligence_3 = marketingIntelligence_3;
    }

    public String getMarketingIntelligenceFreeForm_3() {
        return MarketingIntelligenceFreeForm_3;
    }

    public void setMarketingIntelligenceFreeForm_3(String marketingIntelligenceFreeForm_3) {
        MarketingIntelligenceFreeForm_3 = marketingIntelligenceFreeForm_3;
    }

    public String getUserDefinedMultipleChoice_1() {
        return UserDefinedMultipleChoice_1;
    }

    public void setUserDefinedMultipleChoice_1(String userDefinedMultipleChoice_1) {
        UserDefinedMultipleChoice_1 = userDefinedMultipleChoice_1;
    }

    public String getUserDefinedMultipleChoice_2() {
        return UserDefinedMultipleChoice_2;
    }

    public void setUserDefinedMultipleChoice_2(String userDefinedMultipleChoice_2) {
        UserDefinedMultipleChoice_2 = userDefinedMultipleChoice_2;
    }

    public String getUserDefinedMultipleChoice_3() {
        return UserDefinedMultipleChoice_3;
    }

    public void setUserDefinedMultipleChoice_3(String userDefinedMultipleChoice_3) {
        UserDefinedMultipleChoice_3 = userDefinedMultipleChoice_3;
    }

    /**
     * Returns 0 until set; the field is a primitive int, so an unset answer reads the same as a
     * stored 0.
     */
    public int getProductAnswer_1() {
        return ProductAnswer_1;
    }

    public void setProductAnswer_1(int productAnswer_1) {
        ProductAnswer_1 = productAnswer_1;
    }

    public int getProductAnswer_2() {
        return ProductAnswer_2;
    }

    public void setProductAnswer_2(int productAnswer_2) {
        ProductAnswer_2 = productAnswer_2;
    }

    public int getProductAnswer_3() {
        return ProductAnswer_3;
    }

    public void setProductAnswer_3(int productAnswer_3) {
        ProductAnswer_3 = productAnswer_3;
    }

    public String getProductAnswerFreeForm_1() {
        return ProductAnswerFreeForm_1;
    }

    public void setProductAnswerFreeForm_1(String productAnswerFreeForm_1) {
        ProductAnswerFreeForm_1 = productAnswerFreeForm_1;
    }

    /**
     * Service answers behave like the product answers: primitive ints that read 0 until a setter
     * runs.
     */
    public int getServiceAnswer_1() {
        return ServiceAnswer_1;
    }

    public void setServiceAnswer_1(int serviceAnswer_1) {
        ServiceAnswer_1 = serviceAnswer_1;
    }

    public int getServiceAnswer_2() {
        return ServiceAnswer_2;
    }

    public void setServiceAnswer_2(int serviceAnswer_2) {
        ServiceAnswer_2 = serviceAnswer_2;
    }

    public int getServiceAnswer_3() {
        return ServiceAnswer_3;
    }

    public void setServiceAnswer_3(int serviceAnswer_3) {
        ServiceAnswer_3 = serviceAnswer_3;
    }

    public String getServiceAnswerFreeForm_1() {
        return ServiceAnswerFreeForm_1;
    }

    public void setServiceAnswerFreeForm_1(String serviceAnswerFreeForm_1) {
        ServiceAnswerFreeForm_1 = serviceAnswerFreeForm_1;
    }

    /**
     * Ambiance answers are likewise primitive ints that read 0 until set, with no range check on
     * stored values.
     */
    public int getAmbianceAnswer_1() {
        return AmbianceAnswer_1;
    }

    public void setAmbianceAnswer_1(int ambianceAnswer_1) {
        AmbianceAnswer_1 = ambianceAnswer_1;
    }

    public int getAmbianceAnswer_2() {
        return AmbianceAnswer_2;
    }

    public void setAmbianceAnswer_2(int ambianceAnswer_2) {
        AmbianceAnswer_2 = ambianceAnswer_2;
    }

    public int getAmbianceAnswer_3() {
        return AmbianceAnswer_3;
    }

    public void setAmbianceAnswer_3(int ambianceAnswer_3) {
        AmbianceAnswer_3 = ambianceAnswer_3;
    }

    public String getAmbianceAnswerFreeForm_1() {
        return AmbianceAnswerFreeForm_1;
    }

    public void setAmbianceAnswerFreeForm_1(String ambianceAnswerFreeForm_1) {
        AmbianceAnswerFreeForm_1 = ambianceAnswerFreeForm_1;
    }

    /**
     * String answers start as null and keep whatever the setters store.
     */
    private String UserDefinedFreeForm_1;
    private String DineoutFrequency_1;
    private String DineoutFrequency_2;
    private String DineoutFrequencyFreeForm_2;
    private String NetPromoterScore;
    private String NetPromoterScoreFreeForm_2;
    private String NetPromoterScoreFreeForm_3;
    private String MarketingIntelligence_1;
    private String MarketingIntelligenceFreeForm_1;
    private String MarketingIntelligence_2;
    private String MarketingIntelligenceFreeForm_2;
    private String MarketingIntelligence_3;
    private String MarketingIntelligenceFreeForm_3;
    private String UserDefinedMultipleChoice_1;
    private String UserDefinedMultipleChoice_2;
    private String UserDefinedMultipleChoice_3;

    /**
     * Primitive int answers start at 0.
     */
    private int ProductAnswer_1;
    private int ProductAnswer_2;
    private int ProductAnswer_3;
    private String ProductAnswerFreeForm_1;

    private int ServiceAnswer_1;
    private int ServiceAnswer_2;
    private int ServiceAnswer_3;
    private String ServiceAnswerFreeForm_1;

    private int AmbianceAnswer_1;
    private int AmbianceAnswer_2;
    private int AmbianceAnswer_3;
    private String AmbianceAnswerFreeForm_1;

    /**
     * Boxed flag initialised to false rather than left null.
     */
    private Boolean didStartSurvey = false;

}
