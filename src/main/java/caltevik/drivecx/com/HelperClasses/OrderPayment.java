/*
 * Holds one payment for a guest: its dollar amount as a Float, whether it is by card, whether it
 * is paid, and the tip in cents. Once the payment is made, it also holds the Clover Payment object
 * and the payment ID. getLongAmount gives the amount in cents through PaymentHelperMethods.
 * setPaid only moves the flag to true.
 */
package caltevik.drivecx.com.HelperClasses;

import com.clover.sdk.v3.payments.Payment;

public class OrderPayment
{
	// Payment Data
	private String orderId;
	private String paymentId;
	private Payment payment;
	
	private Float floatAmount;
	private Boolean isCard;
	private Boolean isPaid;
	
	private Long tipAmount;
	
	public OrderPayment(Float floatAmount, Boolean isCard, Boolean isPaid)
	{
		this.floatAmount = floatAmount;
		this.isCard = isCard;
		this.isPaid = isPaid;
		// The tip starts at 0 cents, so it is never null unless null is set later.
		tipAmount = 0L;
	}
	
	/**
	 * Rounds to the nearest cent, for example 12.5f gives 1250.
	 */
	public Long getLongAmount()
	{
		return PaymentHelperMethods.convertFloatToLong(this.floatAmount);
	}
	
	public Float getFloatAmount()
	{
		return floatAmount;
	}
	
	public Boolean isCardPayment()
	{
		return isCard;
	}
	
	public Boolean isPaid()
	{
		return isPaid;
	}
	
	public void setPaid()
	{
		this.isPaid = true;
	}
	
	/**
	 * Gives the part of the amount below whole cents. For example, 10.006f rounds to 1001 cents,
	 * or 10.01, and returns about -0.004. The result is negative whenever the amount rounded up.
	 */
	public Float getRemainder()
	{
		double amountInCents = 100.0 * this.floatAmount;
		Long roundedCents = Math.round(amountInCents);
		Float rounded = (float)roundedCents / 100;
		return this.floatAmount - rounded;
	}
	
	public Payment getPayment()
	{
		return payment;
	}
	
	public void setPayment(Payment payment)
	{
		this.payment = payment;
	}
	
	public String getPaymentId()
	{
		return this.paymentId;
	}
	
	public void setPaymentId(String paymentId)
	{
		this.paymentId = paymentId;
	}
	
	public Long getTipAmount()
	{
		return tipAmount;
	}
	
	public void setTipAmount(Long tipAmount)
	{
		this.tipAmount = tipAmount;
	}
}
