package caltevik.drivecx.com.API.Omnivore.Tables;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Omnivore table; its id serves as the table number.
 */
public class Table {
    @SerializedName("id")
    @Expose
    String id;

    public String getId() {
        return id;
    }
}
