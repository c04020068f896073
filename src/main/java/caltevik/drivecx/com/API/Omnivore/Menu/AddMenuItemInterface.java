/*
 * Retrofit endpoint that posts a request body of items onto an existing ticket and parses the
 * reply as a Ticket.
 */
package caltevik.drivecx.com.API.Omnivore.Menu;

import caltevik.drivecx.com.API.Omnivore.Ticket.Ticket;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AddMenuItemInterface {
    /**
     * The API key goes in a header, while both ids are substituted into the relative path.
     */
    @POST("{locationId}/tickets/{ticketId}/items")
    Call<Ticket> addItems(@Header("Api-Key") String apiKey, @Path("locationId") String locationId, @Path
            ("ticketId") String ticketId, @Body RequestBody request);
}
