/*
 * Collects the embedded parts of one ticket that Gson reads by key: the ordered items, the
 * employee, the table and the payments made. The getters return these fields as they are, so a
 * caller shares the same list instances. Any key missing from the response leaves its field null.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.Omnivore.Employees.OmnivoreEmployee;
import caltevik.drivecx.com.API.Omnivore.Menu.MenuItem.MenuItemInTicket;
import caltevik.drivecx.com.API.Omnivore.Tables.Table;
import caltevik.drivecx.com.API.Omnivore.Ticket.Payments.PaymentCompleteModel;

import java.util.List;

public class EmbeddedTicketInfoObject {
    @SerializedName("items")
    @Expose
    List<MenuItemInTicket> listOfMenuItemInTickets;
    @SerializedName("employee")
    @Expose
    OmnivoreEmployee omnivoreEmployee;
    @SerializedName("table")
    @Expose
    Table omnivoreTable;
    @SerializedName("payments")
    @Expose
    List<PaymentCompleteModel> listOfPaymentCompleteModel;

    public List<MenuItemInTicket> getListOfMenuItemInTickets() {
        return listOfMenuItemInTickets;
    }

    public OmnivoreEmployee getOmnivoreEmployee() {
        return omnivoreEmployee;
    }

    public Table getOmnivoreTable() {
        return omnivoreTable;
    }

    public List<PaymentCompleteModel> getListOfPaymentCompleteModel() {
        return listOfPaymentCompleteModel;
    }
}
