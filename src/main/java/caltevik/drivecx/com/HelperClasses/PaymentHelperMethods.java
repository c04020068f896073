/*
 * Computes order totals for two order types, the Clover SDK Order and the app's CloverOrder model,
 * with one overload of each method per type and identical logic. Prices, payments, refunds and
 * discounts are Long cents, while tax is worked out in Float dollars and rounded back to cents
 * where it joins a price. The helpers build on each other: getTotalPrice uses
 * getTotalTaxForLineItem, and getTotalAmountLeftToPayForOrder uses getTotalPrice and
 * getRefundsForOrder. makeOmnivorePOSOrderPayment sends a guest's payment to the current order's
 * ticket and reports success through OmnivorePaymentCallback.
 */
package caltevik.drivecx.com.HelperClasses;

import android.content.Context;
import android.util.Log;

import com.clover.sdk.v3.inventory.TaxRate;
import com.clover.sdk.v3.order.Discount;
import com.clover.sdk.v3.order.LineItem;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.payments.Payment;
import com.clover.sdk.v3.payments.Refund;

import caltevik.drivecx.com.API.CloverOrders.CloverDiscount;
import caltevik.drivecx.com.API.CloverOrders.CloverLineItem;
import caltevik.drivecx.com.API.CloverOrders.CloverOrder;
import caltevik.drivecx.com.API.CloverOrders.CloverRefund;
import caltevik.drivecx.com.API.CloverOrders.CloverTaxRate;
import caltevik.drivecx.com.API.CloverPayments.CloverPayment;
import caltevik.drivecx.com.API.Omnivore.Ticket.Payments.PaymentCompleteModel;
import caltevik.drivecx.com.Flows.OrderDataSingleton;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentHelperMethods
{
	// Helper class for payments. Mostly handles the conversion between cents (longs)
	// and dollars (floats).
	
	public static Long getRefundsForOrder(Order order)
	{
		// Sums refund amounts in cents, and an order with no refund list gives 0.
		Long totalRefunds = 0L;
		if (order.getRefunds() != null)
		{
			for (Refund refund : order.getRefunds())
			{
				totalRefunds += refund.getAmount();
			}
		}
		
		return totalRefunds;
	}
	
	/**
	 * Same sum as the SDK overload, for the CloverOrder model.
	 */
	public static Long getRefundsForOrder(CloverOrder order)
	{
		Long totalRefunds = 0L;
		if (order.getRefunds() != null)
		{
			for (CloverRefund refund : order.getRefunds())
			{
				totalRefunds += refund.getAmount();
			}
		}
		
		return totalRefunds;
	}
	
	public static Float getTotalAmountLeftToPayForOrder(Order order)
	{
		// For example, a price of 1100 cents, 1200 paid and 100 refunded leaves 0, which returns
		// 0.0. Overpayment without refunds gives a negative result.
		Long totalPrice = getTotalPrice(order);
		List<Payment> payments = order.getPayments();
		
		if (payments != null)
		{
			Long totalPaid = 0L;
			for (Payment payment : payments)
			{
				totalPaid += payment.getAmount();
			}
			
			// Refunded amounts are added back to the amount left.
			Long totalAmountLeft = totalPrice - totalPaid + getRefundsForOrder(order);
			
			return PaymentHelperMethods.convertLongToFloat(totalAmountLeft);
		}
		else
		{
			// With no payment list, refunds are not counted and the full price is returned.
			return PaymentHelperMethods.convertLongToFloat(totalPrice);
		}
	}
	
	/**
	 * Same computation as the SDK overload, for the CloverOrder model.
	 */
	public static Float getTotalAmountLeftToPayForOrder(CloverOrder order)
	{
		Long totalPrice = getTotalPrice(order);
		List<CloverPayment> payments = order.getPayments();
		
		if (payments != null)
		{
			Long totalPaid = 0L;
			for (CloverPayment payment : payments)
			{
				totalPaid += payment.getAmount();
			}
			
			// Refunded amounts are added back to the amount left.
			Long totalAmountLeft = totalPrice - totalPaid + getRefundsForOrder(order);
			
			return PaymentHelperMethods.convertLongToFloat(totalAmountLeft);
		}
		else
		{
			return PaymentHelperMethods.convertLongToFloat(totalPrice);
		}
	}
	
	/**
	 * A null amount gives "N/A". Otherwise the cents become dollars at two decimals, so 1234 gives
	 * "12.34". String.format uses the default locale, so the decimal separator can vary.
	 */
	public static String formattedAmount(Long amount)
	{
		if (amount == null)
		{
			return "N/A";
		}
		else
		{
			Float number = (float)amount / (float)100;
			
			return String.format("%.2f", number);
		}
	}
	
	/**
	 * For example, 19.99f gives 1999 cents.
	 */
	public static Long convertFloatToLong(Float floatAmount)
	{
		// Round to the nearest cent instead of truncating.
		return Math.round(100.0 * floatAmount);
	}
	
	/**
	 * Float holds every whole-cent value only up to 16,777,216 cents, and larger amounts may lose
	 * cents.
	 */
	public static Float convertLongToFloat(Long longAmount)
	{
		return (float)longAmount / (float)100;
	}
	
	/**
	 * Dollars go to cents with rounding and then to text, so 3.456f gives 346 and then "3.46".
	 */
	public static String formattedAmountWithFloat(Float amount)
	{
		return formattedAmount(convertFloatToLong(amount));
	}
	
	/**
	 * Each line item adds its price in cents plus its own tax rounded to cents. A null order or no
	 * line items gives 0. For example, a 1000-cent item with a rate of 1,000,000 (10%) adds 1000 +
	 * 100 = 1100.
	 */
	public static Long getTotalPrice(Order order)
	{
		Long totalPrice = 0L;
		if (order != null)
		{
			List<LineItem> lineItemsForOrder = order.getLineItems();
			
			if (lineItemsForOrder != null)
			{
				for (LineItem lineItem : lineItemsForOrder)
				{
					// Item price plus its tax, both in cents.
					totalPrice += lineItem.getPrice() + convertFloatToLong(getTotalTaxForLineItem(lineItem));
				}
			}
		}
		
		return totalPrice;
	}
	
	/**
	 * Same computation as the SDK overload, for the CloverOrder model.
	 */
	public static Long getTotalPrice(CloverOrder order)
	{
		Long totalPrice = 0L;
		if (order != null)
		{
			List<CloverLineItem> lineItemsForOrder = order.getLineItems();
			
			if (lineItemsForOrder != null)
			{
				for (CloverLineItem lineItem : lineItemsForOrder)
				{
					totalPrice += lineItem.getPrice() + convertFloatToLong(getTotalTaxForLineItem(lineItem));
				}
			}
		}
		
		return totalPrice;
	}
	
	/**
	 * Tax per line item in dollars. For each non-null rate it adds price times rate / 10,000,000
	 * when both are set, plus the rate's fixed taxAmount in cents as dollars when set. Both parts
	 * can apply to the same rate.
	 */
	public static Float getTotalTaxForLineItem(LineItem lineItem)
	{
		Float totalTaxForLineItem = 0.0f;
		
		List<TaxRate> taxRates = lineItem.getTaxRates();
		
		if (taxRates != null)
		{
			for (TaxRate taxRate : taxRates)
			{
				if (taxRate != null)
				{
					Long itemPrice = lineItem.getPrice();
					Long taxRateNumber = taxRate.getRate();
					
					if (itemPrice != null && taxRateNumber != null)
					{
						// Price is in cents and the rate is scaled by 10,000,000; the result is in dollars.
						Float priceInDollars = ((float)itemPrice / (float)100);
						Float taxForRate = priceInDollars * ((float)taxRateNumber / (float)10000000);
						totalTaxForLineItem += taxForRate;
					}
					
					// Added independently of the percentage part above.
					Long taxAmount = taxRate.getTaxAmount();
					
					if (taxAmount != null)
					{
						totalTaxForLineItem += (float)taxAmount / (float)100;
					}
				}
			}
		}
		
		return totalTaxForLineItem;
	}
	
	/**
	 * Same computation as the SDK overload, for the CloverOrder model.
	 */
	public static Float getTotalTaxForLineItem(CloverLineItem lineItem)
	{
		Float totalTaxForLineItem = 0.0f;
		
		List<CloverTaxRate> taxRates = lineItem.getTaxRates();
		
		if (taxRates != null)
		{
			for (CloverTaxRate taxRate : taxRates)
			{
				if (taxRate != null)
				{
					Long itemPrice = lineItem.getPrice();
					Long taxRateNumber = taxRate.getRate();
					
					if (itemPrice != null && taxRateNumber != null)
					{
						// Price is in cents and the rate is scaled by 10,000,000; the result is in dollars.
						Float priceInDollars = ((float)itemPrice / (float)100);
						Float taxForRate = priceInDollars * ((float)taxRateNumber / (float)10000000);
						totalTaxForLineItem += taxForRate;
					}
					
					Long taxAmount = taxRate.getTaxAmount();
					
					if (taxAmount != null)
					{
						totalTaxForLineItem += (float)taxAmount / (float)100;
					}
				}
			}
		}
		
		return totalTaxForLineItem;
	}
	
	/**
	 * Sums the unrounded per-item taxes, so it can differ by a cent from the tax inside
	 * getTotalPrice, which rounds each item.
	 */
	public static Float getTotalTaxForOrder(Order order)
	{
		Float totalTaxForOrder = 0.0f;
		
		if (order != null)
		{
			List<LineItem> lineItems = order.getLineItems();
			
			if (lineItems != null)
			{
				for (LineItem lineItem : lineItems)
				{
					totalTaxForOrder += getTotalTaxForLineItem(lineItem);
				}
			}
		}
		
		return totalTaxForOrder;
	}
	
	/**
	 * Same computation as the SDK overload, for the CloverOrder model.
	 */
	public static Float getTotalTaxForOrder(CloverOrder order)
	{
		Float totalTaxForOrder = 0.0f;
		
		if (order != null)
		{
			List<CloverLineItem> lineItems = order.getLineItems();
			
			if (lineItems != null)
			{
				for (CloverLineItem lineItem : lineItems)
				{
					totalTaxForOrder += getTotalTaxForLineItem(lineItem);
				}
			}
		}
		
		return totalTaxForOrder;
	}
	
	/**
	 * For example, a single 1100-cent total gives "11.00".
	 */
	public static String getTotalPriceFormatted(Order order)
	{
		return formattedAmount(getTotalPrice(order));
	}
	
	public static String getTotalPriceFormatted(CloverOrder order)
	{
		return formattedAmount(getTotalPrice(order));
	}
	
	public static Long getTotalAmountPaidForOrder(Order order)
	{
		// Payments with a null amount are skipped. No payment list gives 0 cents.
		Long totalAmount = 0L;
		List<Payment> payments = order.getPayments();
		if (payments != null)
		{
			for (Payment payment : payments)
			{
				Long amount = payment.getAmount();
				if (amount != null)
				{
					totalAmount += amount;
				}
			}
		}
		
		return totalAmount;
	}
	
	public static Long getTotalAmountPaidForOrder(CloverOrder order)
	{
		Long totalAmount = 0L;
		List<CloverPayment> payments = order.getPayments();
		if (payments != null)
		{
			for (CloverPayment payment : payments)
			{
				Long amount = payment.getAmount();
				if (amount != null)
				{
					totalAmount += amount;
				}
			}
		}
		
		return totalAmount;
	}
	
	/**
	 * Sums discount amounts in cents, and no discount list gives 0.
	 */
	public static Long getTotalDiscounts(Order order)
	{
		List<Discount> discounts = order.getDiscounts();
		Long amount = 0L;
		
		if (discounts != null)
		{
			for (Discount discount : discounts)
			{
				amount += discount.getAmount();
			}
		}
		
		return amount;
	}
	
	public static Long getTotalDiscounts(CloverOrder order)
	{
		List<CloverDiscount> discounts = order.getDiscounts();
		Long amount = 0L;
		
		if (discounts != null)
		{
			for (CloverDiscount discount : discounts)
			{
				amount += discount.getAmount();
			}
		}
		
		return amount;
	}
	
	/**
	 * An unset quantity counts as 1.
	 */
	public static int getLineItemQuantity(LineItem lineItem)
	{
		return lineItem.getUnitQty() != null ? lineItem.getUnitQty() : 1;
	}
	
	public static int getLineItemQuantity(CloverLineItem lineItem)
	{
		return lineItem.getUnitQty() != null ? lineItem.getUnitQty() : 1;
	}
	
	/**
	 * Parses then rounds to cents, so "4.10" gives 410. A string that isn't a number throws
	 * NumberFormatException.
	 */
	public static Long convertToLong(String floatString)
	{
		Float floatNumber = Float.parseFloat(floatString);
		return convertFloatToLong(floatNumber);
	}
	
	public static Float convertStringToFloat(String floatString)
	{
		return Float.parseFloat(floatString);
	}
	
	/**
	 * Both values are in dollars, and their sum is rounded to cents. For example, a tax of 1.00
	 * and 11.00 left gives 1200.
	 */
	public static Long calculateTotalFeesAndTaxes(Order order)
	{
		Float taxes = getTotalTaxForOrder(order);
		Float fees = getTotalAmountLeftToPayForOrder(order);
		
		return convertFloatToLong(taxes + fees);
	}
	
	/**
	 * For example, a tax of 1.5 and fees of 0.25 give "Tax/fees = $1.75".
	 */
	public static String calculateTotalFeesAndTaxesString(DriveCXOrder order)
	{
		Float taxes = order.getTax();
		Float fees = order.getFees();
		
		return "Tax/fees = $" + formattedAmountWithFloat(taxes + fees);
	}
	
	/**
	 * The same sum as calculateTotalFeesAndTaxesString, returned in cents.
	 */
	public static Long totalTaxAndFeesLong(DriveCXOrder order)
	{
		Float taxes = order.getTax();
		Float fees = order.getFees();
		
		return convertFloatToLong(taxes + fees);
	}
	
	public static Long calculateTotalPayment(List<Payment> payments)
	{
		int counter = 0;
		Long totalAmount = 0L;
		
		// An empty list gives 0.
		while (counter < payments.size())
		{
			totalAmount += payments.get(counter).getAmount();
			counter++;
		}
		
		return totalAmount;
	}	
	
	public static Long calculateTotalRefunds(List<Refund> refunds)
	{
		int counter = 0;
		Long totalAmount = 0L;
		
		while (counter < refunds.size())
		{
			totalAmount += refunds.get(counter).getAmount();
			counter++;
		}
		
		return totalAmount;
	}
	
	/**
	 * Builds JSON from the order data singleton, such as {"tableNumber":"12","checkNumber":"345"}.
	 */
	public static String getAdditionalInformationString(Boolean showTableNumber)
	{
		OrderDataSingleton orderData = OrderDataSingleton.getInstance();
		
		String tableNumber = orderData.getTableNumber();
		// A missing table number is sent as an empty string rather than being left out.
		tableNumber = tableNumber != null ? tableNumber : "";
		
		String checkNumber = orderData.getCheckNumber();
		
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("tableNumber", tableNumber);
			// With org.json, putting a null value removes the key, so a null check number leaves
			// "checkNumber" out.
			obj.put("checkNumber", checkNumber);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return obj.toString();
	}
	
	/**
	 * Posts the guest's payment to the ticket of the current order. Card payments also send the
	 * tip, and cash payments don't. On a successful response with a body, the returned payment ID
	 * is stored on the OrderPayment and then the callback runs. Every other outcome calls
	 * HelperMethods.errorOccurred and skips the callback. The guest must already have an
	 * OrderPayment.
	 */
	public static void makeOmnivorePOSOrderPayment(final Guest guest, final Context context,
												   final OmnivorePaymentCallback omnivorePaymentCallback)
	{
		String ticketId = OrderDataSingleton.getInstance().getDriveCXOrder().getOrderId();
		// The amount in cents is narrowed to int, so 25.50f gives 2550.
		Integer paymentAmount = guest.getOrderPayment().getLongAmount().intValue();
		// The tip is already in cents.
		int tipAmount = guest.getOrderPayment().getTipAmount().intValue();
		
		// Card payments also send the tip amount; the response handling is the same for both
		if (guest.getOrderPayment().isCardPayment())
		{
			PaymentCompleteModel.makeCardPaymentOnTicket(context, ticketId, paymentAmount, tipAmount,
					new Callback<PaymentCompleteModel>()
					{
						@Override
						public void onResponse(Call<PaymentCompleteModel> call,
							Response<PaymentCompleteModel> response)
						{
							if (response.isSuccessful())
							{
								// SUCCESS
								PaymentCompleteModel paymentCompleteModel = response.body();
								
								// A successful status with no body is still handled as an error.
								if (paymentCompleteModel == null)
								{
									HelperMethods.errorOccurred(context);
								}
								else
								{
									// The ID is stored before the callback runs, so the callback
									// can read it.
									guest.getOrderPayment().setPaymentId(paymentCompleteModel.getPaymentCompleteId());
									
									omnivorePaymentCallback.completeOmnivorePayment();
								}
							}
							else
							{
								// ERRORS
								String description = response.message();
								
								// The error body is expected as
								// {"errors":[{"description","error"}]}, and only the first entry
								// is read. The error screen shows whether or not this parses.
								try
								{
									String stringError = response.errorBody().string();
									JSONObject errorJsonObject = new JSONObject(stringError);
									JSONArray errorsJsonArray = errorJsonObject.getJSONArray("errors");
									// An empty errors array or a missing key throws JSONException,
									// which the catch below handles the same way.
									Log.i("omnivorePOSOrderPayment", ((JSONObject) errorsJsonArray.get(0)).getString("description"));
									Log.i("omnivorePOSOrderPayment", ((JSONObject) errorsJsonArray.get(0)).getString("error"));
									
									HelperMethods.errorOccurred(context);
								}
								catch (IOException | JSONException e)
								{
									e.printStackTrace();
									HelperMethods.errorOccurred(context);
								}
								
								// Logged whether or not the error body was read.
								Log.i("omnivorePOSOrderPayment", "Description: " + description);
							}
						}
						
						@Override
						public void onFailure(Call<PaymentCompleteModel> call, Throwable t)
						{
							// Covers failures where no HTTP response was processed, such as
							// network errors.
							Log.i("omnivorePOSOrderPayment", "onFailure");
							HelperMethods.errorOccurred(context);
						}
					});
		}
		else
		{
			// No tip is sent on this path. The response handling below matches the card path.
			PaymentCompleteModel.makeCashPaymentOnTicket(context, ticketId, paymentAmount,
					new Callback<PaymentCompleteModel>()
					{
						@Override
						public void onResponse(Call<PaymentCompleteModel> call,
							Response<PaymentCompleteModel> response)
						{
							if (response.isSuccessful())
							{
								// SUCCESS
								PaymentCompleteModel paymentCompleteModel = response.body();
								
								if (paymentCompleteModel == null)
								{
									HelperMethods.errorOccurred(context);
								}
								else
								{
									guest.getOrderPayment().setPaymentId(paymentCompleteModel.getPaymentCompleteId());
									
									omnivorePaymentCallback.completeOmnivorePayment();
								}
							}
							else
							{
								// ERRORS
								String description = response.message();
								
								try
								{
									String stringError = response.errorBody().string();
									JSONObject errorJsonObject = new JSONObject(stringError);
									JSONArray errorsJsonArray = errorJsonObject.getJSONArray("errors");
									Log.i("omnivorePOSOrderPayment", ((JSONObject) errorsJsonArray.get(0)).getString("description"));
									Log.i("omnivorePOSOrderPayment", ((JSONObject) errorsJsonArray.get(0)).getString("error"));
									
									HelperMethods.errorOccurred(context);
								}
								catch (IOException | JSONException e)
								{
									e.printStackTrace();
									HelperMethods.errorOccurred(context);
								}
								
								Log.i("omnivorePOSOrderPayment", "Description: " + description);
							}
						}
						
						@Override
						public void onFailure(Call<PaymentCompleteModel> call, Throwable t)
						{
							Log.i("omnivorePOSOrderPayment", "onFailure");
							HelperMethods.errorOccurred(context);
						}
					});
		}
	}
}
