/*
 * Declares an empty class with no fields or methods.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket;

public class TicketTotals {
}
