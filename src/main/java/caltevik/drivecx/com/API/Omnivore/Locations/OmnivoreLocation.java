package caltevik.drivecx.com.API.Omnivore.Locations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Omnivore location from _embedded.locations.
 */
public class OmnivoreLocation {
    @SerializedName("id")
    @Expose
    String id;

    @SerializedName("name")
    @Expose
    String name;
}
