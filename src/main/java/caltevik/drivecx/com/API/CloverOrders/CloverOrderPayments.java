/*
 * Gson target for an order's payments object, holding the list under elements; it has no setter,
 * so only parsing fills it.
 */
package caltevik.drivecx.com.API.CloverOrders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.CloverPayments.CloverPayment;

import java.util.List;

public class CloverOrderPayments {

	@Expose
	@SerializedName("elements")
	private List<CloverPayment> elements;

	public List<CloverPayment> getElements() {
		return elements;
	}
}
