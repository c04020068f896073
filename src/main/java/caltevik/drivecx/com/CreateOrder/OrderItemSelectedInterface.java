/*
 * Callbacks for a DriveCX menu item's quantity in an order changing: one more, one fewer, or every
 * unit removed.
 */
package caltevik.drivecx.com.CreateOrder;

import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;

public interface OrderItemSelectedInterface {
    void orderItemQuantityIncreased(DriveCXMenuItem item);
    void orderItemQuantityDecreased(DriveCXMenuItem item);
    void orderItemAllRemoved(DriveCXMenuItem item);
}
