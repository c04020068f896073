/*
 * Gson fills one revenue center here: its id, its default flag, its name and its point-of-sale id.
 */
package caltevik.drivecx.com.API.Omnivore.RevenueCenters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RevenueCenter {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("default")
    @Expose
    private boolean isDefault;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pos_id")
    @Expose
    private String posID;

    public boolean isDefault() {
        return isDefault;
    }

    public String getId() {
        return id;
    }

    /**
     * If the name is missing, the id is returned instead: a center with id "r1" and no name yields
     * "r1". The result is null only when both are missing.
     */
    public String getName() {
        if (name == null) {
            return id;
        }
        return name;
    }

    public String getPosID() {
        return posID;
    }
}
