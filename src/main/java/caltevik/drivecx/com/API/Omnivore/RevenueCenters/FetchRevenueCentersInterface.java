/*
 * Declares the Retrofit GET for a location's revenue centers, with the key as the Api-Key header
 * and the location id in the path.
 */
package caltevik.drivecx.com.API.Omnivore.RevenueCenters;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface FetchRevenueCentersInterface {
    @GET("{locationID}/revenue_centers")
    Call<RevenueCentersModel> getRevenueCenters(@Header("Api-Key") String apiKey,
                                                @Path("locationID") String locationID);
}
