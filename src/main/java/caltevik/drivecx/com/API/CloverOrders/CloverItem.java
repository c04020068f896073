/*
 * Gson model for a Clover item reference, keeping just the id from the JSON "id" key.
 */
package caltevik.drivecx.com.API.CloverOrders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloverItem {

    @Expose
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

}
