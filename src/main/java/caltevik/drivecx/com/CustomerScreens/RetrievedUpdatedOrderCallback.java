/*
 * Callback that receives a POS order after it has been refreshed.
 */
package caltevik.drivecx.com.CustomerScreens;

import com.clover.sdk.v3.order.Order;

interface RetrievedUpdatedOrderCallback {
    void retrievedUpdatedOrder(Order posOrder);
}
