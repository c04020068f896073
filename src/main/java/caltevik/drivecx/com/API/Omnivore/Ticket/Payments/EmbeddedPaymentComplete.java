/*
 * Gson model for the "_embedded" part of a payment response, holding the tender type used and the
 * ticket the payment was applied to.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket.Payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.Omnivore.Ticket.Ticket;

public class EmbeddedPaymentComplete {
    @SerializedName("tender_type")
    @Expose
    TenderType tenderType;

    Ticket ticket;

    public TenderType getTenderType() {
        return tenderType;
    }

    public Ticket getTicket() {
        return ticket;
    }
}
