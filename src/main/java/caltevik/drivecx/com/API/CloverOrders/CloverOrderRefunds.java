/*
 * Gson target for an order's refunds object; only parsing fills its elements list, because there
 * is no setter.
 */
package caltevik.drivecx.com.API.CloverOrders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloverOrderRefunds {

	@Expose
	@SerializedName("elements")
	private List<CloverRefund> elements;

	public List<CloverRefund> getElements() {
		return elements;
	}
}
