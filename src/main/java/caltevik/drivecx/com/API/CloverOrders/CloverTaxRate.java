/*
 * Gson target for a tax rate record with read-only accessors. Each field is a boxed type that
 * stays null when the JSON lacks its key, so callers must null-check before unboxing a Long or
 * Boolean.
 */
package caltevik.drivecx.com.API.CloverOrders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloverTaxRate {
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("taxType")
	private String taxType;
	@Expose
	@SerializedName("rate")
	private Long rate;
	/**
	 * getIsDefault returns a Boolean, so an absent key gives null rather than false.
	 */
	@Expose
	@SerializedName("isDefault")
	private Boolean isDefault;
	@Expose
	@SerializedName("taxAmount")
	private Long taxAmount;
	@Expose
	@SerializedName("deletedTime")
	private Long deletedTime;
	@Expose
	@SerializedName("modifiedTime")
	private Long modifiedTime;
	
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getTaxType() {
		return taxType;
	}
	public Long getRate() {
		return rate;
	}
	public Boolean getIsDefault() {
		return isDefault;
	}
	public Long getTaxAmount() {
		return taxAmount;
	}
	public Long getDeletedTime() {
		return deletedTime;
	}
	public Long getModifiedTime() {
		return modifiedTime;
	}
}
