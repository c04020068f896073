/*
 * Retrofit POST to a single ticket's path at a location that sends the caller-built request body
 * as given and parses the reply as Ticket.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket.VoidTicket;

import caltevik.drivecx.com.API.Omnivore.Ticket.Ticket;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VoidTicketInterface {

    @POST("{locationId}/tickets/{ticketId}")
    Call<Ticket> voidTicket(
            @Header("Api-Key") String omnivoreAPIKey,
            @Path("locationId") String omnivoreLocationId,
            @Path("ticketId") String ticketId,
            @Body RequestBody requestBody
    );
}
