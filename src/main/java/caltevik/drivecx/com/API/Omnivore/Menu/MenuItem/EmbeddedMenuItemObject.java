/*
 * Gson model for an _embedded block that holds menu categories and option sets, used by both the
 * category response and each menu item.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.MenuItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.Omnivore.Menu.MenuCategory.MenuCategory;
import caltevik.drivecx.com.API.Omnivore.Menu.OptionSet.OptionSet;

import java.util.List;

public class EmbeddedMenuItemObject {

    /**
     * Either menu_categories or categories is accepted as the JSON key, so one class parses both
     * response shapes.
     */
    @SerializedName(value = "menu_categories", alternate = "categories")
    @Expose
    List<MenuCategory> listOfMenuCategories;

    @SerializedName("option_sets")
    @Expose
    List<OptionSet> listOfOptionSets;

    public List<MenuCategory> getListMenuCategories() {
        return listOfMenuCategories;
    }

    /**
     * Returns true only when at least one option set was parsed.
     */
    public boolean hasOptionSets() {
        return listOfOptionSets.size() > 0;
    }

    public List<OptionSet> getListOfOptionSets() {
        return listOfOptionSets;
    }
}
