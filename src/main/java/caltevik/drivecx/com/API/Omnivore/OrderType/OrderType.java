/*
 * Gson fills one order type here: its availability flag, id, name and point-of-sale id, each read
 * only through a getter.
 */
package caltevik.drivecx.com.API.Omnivore.OrderType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderType {
    @SerializedName("available")
    @Expose
    boolean available;
    @SerializedName("id")
    @Expose
    String id;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("pos_id")
    @Expose
    String posId;

    public boolean isAvailable() {
        return available;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns a fixed literal instead of null, so the name-to-id map never gets a null key; all
     * unnamed types then share that one key.
     */
    public String getName() {
        if (name == null) {
            return "${NULL}";
        }
        return name;
    }

    public String getPosId() {
        return posId;
    }

}
