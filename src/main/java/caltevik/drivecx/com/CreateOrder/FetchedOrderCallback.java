/*
 * Callback through which a fetched Clover order is handed to its receiver.
 */
package caltevik.drivecx.com.CreateOrder;

import com.clover.sdk.v3.order.Order;

public interface FetchedOrderCallback {
    void fetchedOrder (Order order);
}
