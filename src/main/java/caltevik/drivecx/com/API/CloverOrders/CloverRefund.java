/*
 * Gson target for one refund in an order's refunds list. Its fields are boxed types that stay null
 * when the JSON lacks them, and nothing here sets them after parsing.
 */
package caltevik.drivecx.com.API.CloverOrders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloverRefund {
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("amount")
	private Long amount;
	@Expose
	@SerializedName("taxAmount")
	private Long taxAmount;
	@Expose
	@SerializedName("createdTime")
	private Long createdTime;
	@Expose
	@SerializedName("clientCreatedTime")
	private Long clientCreatedTime;
	/**
	 * getVoided returns null, not false, when the key is absent.
	 */
	@Expose
	@SerializedName("voided")
	private Boolean voided;
	
	public String getId() {
		return id;
	}
	public Long getAmount() {
		return amount;
	}
	public Long getTaxAmount() {
		return taxAmount;
	}
	public Long getCreatedTime() {
		return createdTime;
	}
	public Long getClientCreatedTime() {
		return clientCreatedTime;
	}
	public Boolean getVoided() {
		return voided;
	}
}
