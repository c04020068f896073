/*
 * Callback receiving a ticket list and whether older open tickets were found.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket;

import java.util.List;

public interface RetrievedAllTicketsInterface {
    void retrievedAllTickets(List<Ticket> tickets, Boolean hasYesterdayTicket);
}
