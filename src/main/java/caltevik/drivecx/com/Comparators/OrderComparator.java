/*
 * Sorts Clover orders oldest first by creation time, the ascending counterpart of
 * DecendingOrderComparator.
 */
package caltevik.drivecx.com.Comparators;

import com.clover.sdk.v3.order.Order;

import java.util.Comparator;

public class OrderComparator implements Comparator<Order> {
    @Override
    public int compare(Order left, Order right) {
        return left.getCreatedTime().compareTo(right.getCreatedTime());
    }
}
