/*
 * Gson model for a Clover employee reference, holding only the id from the JSON "id" key.
 */
package caltevik.drivecx.com.API.CloverOrders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloverEmployee {

    @Expose
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

}
