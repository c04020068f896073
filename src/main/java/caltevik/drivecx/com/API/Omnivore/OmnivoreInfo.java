/*
 * Base Gson model for Omnivore list responses; it holds count, limit and the links object, which
 * the subclasses inherit.
 */
package caltevik.drivecx.com.API.Omnivore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OmnivoreInfo {


    /**
     * Count and limit are read as strings, so callers must parse them before doing arithmetic.
     */
    @SerializedName("count")
    @Expose
    String count;
    @SerializedName("limit")
    @Expose
    String limit;

    @SerializedName("_links")
    @Expose
    Links links;


    public Links getLinks() {
        return links;
    }

    public String getCount() {
        return count;
    }

    public String getLimit() {
        return limit;
    }
}
