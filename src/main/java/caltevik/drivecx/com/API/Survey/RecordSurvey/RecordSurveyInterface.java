/*
 * Declares the Retrofit endpoint that submits a guest's full survey answers along with customer
 * and order details. The JSON reply is parsed into RecordSurveyModel. The parameter list is long
 * and purely positional, so it must stay aligned with the single call in RecordSurveyModel.
 */
package caltevik.drivecx.com.API.Survey.RecordSurvey;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecordSurveyInterface {

    /**
     * A form-encoded POST whose first three fields run ClientID, LocationID, Signature, unlike the
     * other survey endpoints; the caller passes them in that order. Text answers, multiple-choice
     * answers and NetPromoterScore are Strings, while the nine product, service and ambiance
     * ratings are Integers sent as decimal text. Retrofit omits any field whose argument is null,
     * so unanswered questions and a guest without customer details simply leave those keys out of
     * the body. Adding or reordering a field needs the same change at the call site, because
     * arguments of the same type would otherwise shift silently.
     */
    @FormUrlEncoded
    @POST("survey/record_survey")
    Call<RecordSurveyModel> recordSurvey(
            @Field("ClientID") String clientID, @Field("LocationID") String locationID,
            @Field("Signature") String signature, @Field("ClientCustomerID") String clientCustomerID,
            @Field("QuickRatingSurveyID") String quickRatingSurveyID, @Field("WhoWasYourServer") String whoWasYourServer,

            // Default Text Questions
            @Field("UserDefinedFreeForm_1") String UserDefinedFreeForm_1,
            @Field("DineoutFrequency_1") String DineoutFrequency_1, @Field("DineoutFrequency_2") String DineoutFrequency_2,
            @Field("DineoutFrequencyFreeForm_2") String DineoutFrequencyFreeForm_2, @Field("NetPromoterScore") String NetPromoterScore,
            @Field("NetPromoterScoreFreeForm_2") String NetPromoterScoreFreeForm_2, @Field("NetPromoterScoreFreeForm_3") String NetPromoterScoreFreeForm_3,
            @Field("MarketingIntelligence_1") String MarketingIntelligence_1,
            @Field("MarketingIntelligenceFreeForm_1") String MarketingIntelligenceFreeForm_1,
            @Field("MarketingIntelligence_2") String MarketingIntelligence_2,
            @Field("MarketingIntelligenceFreeForm_2") String MarketingIntelligenceFreeForm_2,
            @Field("MarketingIntelligence_3") String MarketingIntelligence_3,
            @Field("MarketingIntelligenceFreeForm_3") String MarketingIntelligenceFreeForm_3,

            //Custom Multiple Choice Questions
            @Field("UserDefinedMultipleChoice_1") String UserDefinedMultipleChoice_1,
            @Field("UserDefinedMultipleChoice_2") String UserDefinedMultipleChoice_2,
            @Field("UserDefinedMultipleChoice_3") String UserDefinedMultipleChoice_3,

            //Rating questions
            @Field("ProductAnswer_1") Integer ProductAnswer_1,
            @Field("ProductAnswer_2") Integer ProductAnswer_2,
            @Field("ProductAnswer_3") Integer ProductAnswer_3,
            @Field("ProductAnswerFreeForm_1") String ProductAnswerFreeForm_1,
            @Field("ServiceAnswer_1") Integer ServiceAnswer_1,
            @Field("ServiceAnswer_2") Integer ServiceAnswer_2,
            @Field("ServiceAnswer_3") Integer ServiceAnswer_3,
            @Field("ServiceAnswerFreeForm_1") String ServiceAnswerFreeForm_1,
            @Field("AmbianceAnswer_1") Integer AmbianceAnswer_1,
            @Field("AmbianceAnswer_2") Integer AmbianceAnswer_2,
            @Field("AmbianceAnswer_3") Integer AmbianceAnswer_3,
            @Field("AmbianceAnswerFreeForm_1") String AmbianceAnswerFreeForm_1,

            //Customer details
            @Field("FirstName") String FirstName, @Field("LastName") String LastName,
            @Field("Email") String Email, @Field("Phone") String Phone,

            //Other Required Values
            @Field("Server") String Server, @Field("CheckNumber") String CheckNumber,
            @Field("TableNumber") String TableNumber, @Field("Source") String Source,
            @Field("TestCase") String TestCase
    );
}
