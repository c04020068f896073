// Stand-in for the Clover device's order storage (not a test): the orders that the device's order
// service (CloverDevice) and the Clover REST replacement both read and write. Hands out copies,
// as the device does across processes.
package device;

import com.clover.sdk.v3.order.LineItem;
import com.clover.sdk.v3.order.Order;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class OrderStore {
  private static final Map<String, Order> orders = new ConcurrentHashMap<>();
  private static final AtomicLong next = new AtomicLong(1);

  private OrderStore() {}

  /** Stores a copy with its total recomputed from the line items; returns a copy. */
  public static Order put(Order order) {
    Order o = new Order(order);
    long total = 0;
    if (o.hasLineItems()) {
      for (LineItem li : o.getLineItems()) {
        long price = li.hasPrice() ? li.getPrice() : 0;
        // unitQty is in thousandths of a unit
        total += li.hasUnitQty() ? price * li.getUnitQty() / 1000 : price;
      }
    }
    o.setTotal(total);
    orders.put(o.getId(), o);
    return new Order(o);
  }

  public static Order get(String id) {
    Order o = id == null ? null : orders.get(id);
    return o == null ? null : new Order(o);
  }

  public static List<Order> all() {
    List<Order> list = new ArrayList<>();
    for (Order o : orders.values()) list.add(new Order(o));
    return list;
  }

  /** 13 characters of upper-case base 36, the shape of a Clover id. */
  public static String newId() {
    return newId("O");
  }

  /** The same shape for line items, payments and refunds, told apart by the first letter. */
  static String newId(String prefix) {
    String n = Long.toString(next.getAndIncrement(), 36).toUpperCase();
    return prefix + "000000000000".substring(n.length()) + n;
  }
}
