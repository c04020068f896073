/*
 * Callback that receives a POS order together with one of its payments.
 */
package caltevik.drivecx.com.CustomerScreens;

import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.payments.Payment;

interface RetrievePaymentCallback {
    void retrievedPayment(Order posOrder, Payment payment);
}
