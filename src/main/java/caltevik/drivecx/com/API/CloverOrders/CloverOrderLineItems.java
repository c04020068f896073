/*
 * Gson target for an order's lineItems object; CloverOrder.setLineItems also builds one by hand to
 * attach a newly created item.
 */
package caltevik.drivecx.com.API.CloverOrders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloverOrderLineItems {

	@Expose
	@SerializedName("elements")
	private List<CloverLineItem> elements;

	public List<CloverLineItem> getElements() {
		return elements;
	}
	public void setElements(List<CloverLineItem> elements) {
		this.elements = elements;
	}
}
