/*
 * Holds an Omnivore menu category's id and name, which Gson fills from the id and name keys and
 * two getters return.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.MenuCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Omnivore menu category.
 */
public class MenuCategory {
    @SerializedName("id")
    @Expose
    String id;

    @SerializedName("name")
    @Expose
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
