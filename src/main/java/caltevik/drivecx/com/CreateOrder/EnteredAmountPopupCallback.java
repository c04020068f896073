/*
 * Receives the amount confirmed in EnterAmountForPopup, as a whole number of cents.
 */
package caltevik.drivecx.com.CreateOrder;

public interface EnteredAmountPopupCallback {
    void priceOfItem(Long price);
}
