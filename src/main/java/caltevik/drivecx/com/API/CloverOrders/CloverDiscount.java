package caltevik.drivecx.com.API.CloverOrders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Discount model. amount and percentage are boxed and stay null when the response omits them.
 */
public class CloverDiscount {
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("amount")
	private Long amount;
	@Expose
	@SerializedName("percentage")
	private Long percentage;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public Long getAmount() {
		return amount;
	}
	public Long getPercentage() {
		return percentage;
	}
}
