package caltevik.drivecx.com.API.Omnivore.Menu.MenuItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.Omnivore.Menu.MenuCategory.MenuCategory;

import java.util.List;

/**
 * One menu item as returned by the menu items endpoint.
 */
public class OmnivoreMenuItem {

    /**
     * Holds the item's categories. Every category helper below reads through it and throws if it
     * is absent. getMenuCategoryId also needs at least one category, or get(0) throws.
     */
    @SerializedName("_embedded")
    @Expose
    EmbeddedMenuItemObject embeddedMenuItemObject;

    public EmbeddedMenuItemObject getEmbeddedMenuItemObject() {
        return embeddedMenuItemObject;
    }

    public String getName() {
        return name;
    }
    String name;//: string The unique name of the menu item.

    public String getId() {
        return id;
    }

    String id; //: string The unique ID of the menu item.

    public String getPosId() {
        return posId;
    }

    @SerializedName("pos_id")
    @Expose
    String posId; //: string The POS specific unique ID of the menu item (Aloha, Positouch, etc.).
    /* ID that can be passed to the POS API*/

    public Boolean getOpen() { return open; }

    /**
     * The field is boxed, so it is null when the key is missing, and unboxing that null into a
     * boolean throws.
     */
    Boolean open; // The open flag can be set to true to create an open menu item. An open menu item does not have a pre defined price and requires a charge price to be defined when submitting it to the kitchen.

    /**
     * This is null for open items unless a price was set, so check getOpen before relying on it.
     */
    public Integer getPricePerUnit() {
        return pricePerUnit;
    }

    @SerializedName("price_per_unit")
    @Expose
    public Integer pricePerUnit; //: integer The price of this menu item.
    // The price can be overridden when submitting a menu item to the kitchen. For open menu items the price_per_unit is not set by default.
    // Price of the menu item in the local currency. A price of $9.95 is expressed as 995.
    // The decimal separator is omitted. The number of fraction digits for a currency is defined by ISO 4217. For the US Dollar this is 2. Therefore there are 2 fraction digits.

    public String getMenuCategoryId() {
        // There is sometimes more than one category under a menu item.
        // The first one is the primary menu category
        return getEmbeddedMenuItemObject().getListMenuCategories().get(0).getId();
    }

    public boolean hasMultipleMenuCategories() {
        return getEmbeddedMenuItemObject().getListMenuCategories().size() > 1;
    }

    /**
     * Returns the parsed list itself, so any change the caller makes shows up in this item.
     */
    public List<MenuCategory> getMenuCategories() {
        return getEmbeddedMenuItemObject().getListMenuCategories();
    }
}
