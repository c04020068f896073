/*
 * Holds a ticket's totals as read by Gson: discounts, amount due, item cost, other and service
 * charges, paid, subtotal, tax, tips and total. All values are Integer, so any key that is missing
 * stays null rather than zero. getFees is the only derived value.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmbeddedTotalsObject {
    @SerializedName("discounts")
    @Expose
    Integer discounts;
    @SerializedName("due")
    @Expose
    Integer amountDue;
    @SerializedName("items")
    @Expose
    Integer itemsCost;
    @SerializedName("other_charges")
    @Expose
    Integer otherCharges;
    @SerializedName("paid")
    @Expose
    Integer paid;
    @SerializedName("service_charges")
    @Expose
    Integer serviceCharges;
    @SerializedName("sub_total")
    @Expose
    Integer subTotal;
    @SerializedName("tax")
    @Expose
    Integer tax;
    @SerializedName("tips")
    @Expose
    Integer tips;
    @SerializedName("total")
    @Expose
    Integer total;

    public Integer getDiscounts() {
        return discounts;
    }

    public Integer getAmountDue() {
        return amountDue;
    }

    public Integer getItemsCost() {
        return itemsCost;
    }

    public Integer getOtherCharges() {
        return otherCharges;
    }

    public Integer getPaid() {
        return paid;
    }

    public Integer getServiceCharges() {
        return serviceCharges;
    }

    public Integer getSubTotal() {
        return subTotal;
    }

    public Integer getTax() {
        return tax;
    }

    public Integer getTips() {
        return tips;
    }

    public Integer getTotal() {
        return total;
    }

    /**
     * Adds service charges and other charges, for example 150 + 25 = 175; both must be non-null,
     * because the sum unboxes them.
     */
    public Integer getFees() {
        return serviceCharges + otherCharges;
    }
}
