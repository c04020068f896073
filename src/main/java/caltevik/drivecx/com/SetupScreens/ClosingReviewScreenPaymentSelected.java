/*
 * Callbacks to manage a chosen payment or report an unpaid cash payment's position.
 */
package caltevik.drivecx.com.SetupScreens;

import com.clover.sdk.v3.payments.Payment;

public interface ClosingReviewScreenPaymentSelected {

    void createManagePaymentAlertDialog(Payment payment);

    void unpaidCashPaymentSelected(int position);
}
