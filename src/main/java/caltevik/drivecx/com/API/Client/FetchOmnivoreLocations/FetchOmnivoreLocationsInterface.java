package caltevik.drivecx.com.API.Client.FetchOmnivoreLocations;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoint that lists the client's locations with their Omnivore ids and the Omnivore API
 * key.
 */
public interface FetchOmnivoreLocationsInterface {
    @FormUrlEncoded
    @POST("client/fetch_omnivore_locations")
    Call<FetchOmnivoreLocationsModel> getOmnivoreLocations(@Field("ClientID") String clientID,
                                                           @Field("Signature") String signature,
                                                           @Field("TestCase") String testCase);
}
