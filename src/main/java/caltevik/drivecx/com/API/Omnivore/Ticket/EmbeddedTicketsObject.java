/*
 * Wraps the tickets array from an embedded response section; the list is returned directly and is
 * null if the key is absent.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmbeddedTicketsObject {
    @SerializedName("tickets")
    @Expose
    List<Ticket> listOfTickets;

    public List<Ticket> getAllTickets() {
        return listOfTickets;
    }
}
