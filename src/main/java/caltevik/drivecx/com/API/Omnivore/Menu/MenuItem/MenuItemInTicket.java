package caltevik.drivecx.com.API.Omnivore.Menu.MenuItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.EmbeddedListOfModifiersObject;

public class MenuItemInTicket {

    String id;//: string The unique id of the ticket item.

    String name; //: string The unique name of the menu item.

    /**
     * The price covers the whole line: a unit price of 995 with quantity 2 gives 1990 cents.
     */
    @SerializedName("price")
    @Expose
    Integer totalPrice;
    /**The total price in cents (=price_per_unit * quantity)*/

    Integer quantity;

    String comment;

    /**
     * This is null when the ticket item has no _embedded block.
     */
    @SerializedName("_embedded")
    @Expose
    EmbeddedListOfModifiersObject embeddedListOfModifiersObject;
    /**
     * A list of nested modifiers with at least at top level one other modifier*/

    public String getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public EmbeddedListOfModifiersObject getEmbeddedListOfModifiersObject() {
        return embeddedListOfModifiersObject;
    }
}
