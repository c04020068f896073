/*
 * Declares the Retrofit GET for the location list; "." targets the base URL itself, and the key
 * goes in the Api-Key header.
 */
package caltevik.drivecx.com.API.Omnivore.Locations;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface FetchLocationsInterface {

    @GET(".")
    Call<LocationsModel> fetchLocations(@Header("Api-Key") String APIKey);
}
