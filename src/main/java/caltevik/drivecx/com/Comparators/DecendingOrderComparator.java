/*
 * Sorts Clover orders newest first by comparing creation times with the arguments swapped, so a
 * later createdTime comes earlier.
 */
package caltevik.drivecx.com.Comparators;

import com.clover.sdk.v3.order.Order;

import java.util.Comparator;

public class DecendingOrderComparator implements Comparator<Order> {

    @Override
    public int compare(Order left, Order right) {
        return right.getCreatedTime().compareTo(left.getCreatedTime());
    }
}
