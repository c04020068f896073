/*
 * Gson target for the discounts key of an order, whose JSON holds the list under elements;
 * CloverOrder reads it through getElements.
 */
package caltevik.drivecx.com.API.CloverOrders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloverOrderDiscounts {

	@Expose
	@SerializedName("elements")
	private List<CloverDiscount> elements;

	public List<CloverDiscount> getElements() {
		return elements;
	}
	public void setElements(List<CloverDiscount> elements) {
		this.elements = elements;
	}
}
