/*
 * Gson model for the _embedded block of the menu items response, holding the menu_items array that
 * MenuItemsModel exposes.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.MenuItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmbeddedMenuItemsObject {

    @SerializedName("menu_items")
    @Expose
     List<OmnivoreMenuItem> listOfOmnivoreMenuItems;

    public List<OmnivoreMenuItem> getListOfOmnivoreMenuItems() {
        return listOfOmnivoreMenuItems;
    }

}
