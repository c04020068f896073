/*
 * Declares one form-encoded POST to client/fetch_locations that sends the client id, signature and
 * test case and returns a call for a FetchLocationsModel.
 */
package caltevik.drivecx.com.API.Client.FetchLocations;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoint that lists the client's app locations.
 */
public interface FetchLocationsInterface {
    /**
     * Retrofit builds the Call from this method, and the caller enqueues or executes it; a null
     * value leaves its field out of the form.
     */
    @FormUrlEncoded
    @POST("client/fetch_locations")
    Call<FetchLocationsModel> getLocations(@Field("ClientID") String clientID,
                                           @Field("Signature") String signature,
                                           @Field("TestCase") String testCase);
}
