/*
 * Declares the Retrofit POST that creates a ticket at a location from a prebuilt okhttp
 * RequestBody, with the response parsed as a Ticket.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CreateTicketInterface {
    @POST("{locationID}/tickets")
    Call<Ticket> createTicket(@Header("Api-Key") String apiKey,
                              @Path("locationID") String locationID,
                              @Body RequestBody requestBody);
}
