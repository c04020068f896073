/*
 * Declares two Retrofit GETs for a location's tickets, both filtered by a where query; one also
 * pages the results with limit and start.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrieveAllTicketsInterface {
    /**
     * Paged form: limit and start are sent as query strings, and Retrofit leaves out any query
     * parameter passed as null.
     */
    @GET("{locationId}/tickets/")
    Call<RetrieveAllTicketsModel> retrieveTickets(@Header("Api-Key") String apiKey,
                                                  @Path("locationId") String locationId,
                                                  @Query("limit") String limit,
                                                  @Query("start") String start,
                                                  @Query("where") String where);

    /**
     * Unpaged form: only the where filter is sent, so the page size is whatever the server returns
     * by default.
     */
    @GET("{locationId}/tickets/")
    Call<RetrieveAllTicketsModel> retrieveTickets(@Header("Api-Key") String apiKey,
                                                  @Path("locationId") String locationId,
                                                  @Query("where") String where);
}
