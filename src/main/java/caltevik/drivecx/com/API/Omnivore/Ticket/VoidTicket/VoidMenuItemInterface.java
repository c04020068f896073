/*
 * Retrofit DELETE that removes one menu item from a ticket at a location and returns the updated
 * ticket parsed as Ticket; each id fills a path segment.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket.VoidTicket;

import caltevik.drivecx.com.API.Omnivore.Ticket.Ticket;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface VoidMenuItemInterface {
    @DELETE("{locationId}/tickets/{ticketId}/items/{menuItemId}")
    Call<Ticket> voidMenuItem(
            @Header("Api-Key") String omnivoreAPIKey,
            @Path("locationId") String omnivoreLocationId,
            @Path("ticketId") String ticketId,
            @Path("menuItemId") String menuItemId
    );
}
