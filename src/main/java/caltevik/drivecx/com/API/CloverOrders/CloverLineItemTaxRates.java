/*
 * Gson wrapper for the JSON "elements" array of tax rates nested inside a Clover line item;
 * CloverLineItem reads the list through it.
 */
package caltevik.drivecx.com.API.CloverOrders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloverLineItemTaxRates {

    @Expose
    @SerializedName("elements")
    private List<CloverTaxRate> elements;

    public List<CloverTaxRate> getElements() {
        return elements;
    }

    public void setElements(List<CloverTaxRate> elements) {
        this.elements = elements;
    }
}
