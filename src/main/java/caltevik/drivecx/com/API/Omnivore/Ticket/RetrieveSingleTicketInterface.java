/*
 * Declares the Retrofit call that fetches one ticket, sending the API key as the Api-Key header
 * and filling the location and ticket ids into the path.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface RetrieveSingleTicketInterface {
    @GET("{locationId}/tickets/{ticketId}")
    Call<Ticket>fetchTicket(@Header("Api-Key") String apiKey, @Path("locationId") String locationId, @Path("ticketId") String ticketId);
}
