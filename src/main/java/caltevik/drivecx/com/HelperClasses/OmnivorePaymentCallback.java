/*
 * Called by makeOmnivorePOSOrderPayment once a payment succeeds and its ID is stored.
 */
package caltevik.drivecx.com.HelperClasses;

public interface OmnivorePaymentCallback
{
	void completeOmnivorePayment();
}
