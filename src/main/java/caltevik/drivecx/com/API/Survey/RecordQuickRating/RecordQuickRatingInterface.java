/*
 * Declares the Retrofit endpoint that records a guest's quick rating together with the order's
 * server, check and table numbers. The reply is parsed into RecordQuickRatingModel.
 */
package caltevik.drivecx.com.API.Survey.RecordQuickRating;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecordQuickRatingInterface {

    /**
     * A form-encoded POST. The two Integer arguments are sent as their decimal text, and null
     * arguments are left out of the body.
     */
    @FormUrlEncoded
    @POST("survey/record_quick_rating")
    Call<RecordQuickRatingModel> recordQuickRating(@Field("ClientID") String clientId,
                                                   @Field("Signature") String signature, @Field("LocationID") String locationId,
                                                   @Field("QuickRating") Integer quickRating, @Field("Server") String server,
                                                   @Field("CheckNumber") String checkNumber, @Field("TableNumber") String tableNumber,
                                                   @Field("SendManagerNotifications") Integer sendManagerNotifications,
                                                   @Field("Source") String source, @Field("TestCase") String testCase);
}
