/*
 * Pairs a Clover order with a table number and a check number. The constructor sets all three, and
 * since there are no setters, the getters only return what it was given.
 */
package caltevik.drivecx.com.AllOrders;

import com.clover.sdk.v3.order.Order;

public class OrderWithParsedNote {

    private Order order;
    private String tableNumber;
    private String checkNumber;

    public OrderWithParsedNote(Order order, String tableNumber, String checkNumber) {
        this.order = order;
        this.tableNumber = tableNumber;
        this.checkNumber = checkNumber;
    }

    public Order getOrder() {
        return order;
    }

    public String getTableNumber() {
        return tableNumber;
    }

    public String getCheckNumber() {
        return checkNumber;
    }
}
