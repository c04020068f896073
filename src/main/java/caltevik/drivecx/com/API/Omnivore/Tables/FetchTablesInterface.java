/*
 * Declares a GET on one revenue center of a location, with both ids filled into the path; the
 * response is parsed as a TableModel.
 */
package caltevik.drivecx.com.API.Omnivore.Tables;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface FetchTablesInterface {
    @GET("{locationID}/revenue_centers/{revenueCenterId}")
    Call<TableModel> getTables(@Header("Api-Key") String apiKey,
                               @Path("locationID") String locationID,
                               @Path("revenueCenterId") String revenueCenterId);
}
