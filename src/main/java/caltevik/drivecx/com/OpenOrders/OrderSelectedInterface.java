/*
 * Callbacks from an open-order row: one for a tap on the row, one for a tap on its edit-items
 * button.
 */
package caltevik.drivecx.com.OpenOrders;

import caltevik.drivecx.com.HelperClasses.DriveCXOrder;

public interface OrderSelectedInterface {
    void didSelectOrder(DriveCXOrder orderSelected);

    void didSelectAddItems(DriveCXOrder driveCXorder);
}
