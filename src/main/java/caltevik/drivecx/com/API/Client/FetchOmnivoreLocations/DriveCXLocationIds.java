package caltevik.drivecx.com.API.Client.FetchOmnivoreLocations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One location of fetch_omnivore_locations: its name, its own id and its Omnivore id.
 */
public class DriveCXLocationIds {

    @Expose
    @SerializedName("LocationName")
    String LocationName;

    @Expose
    @SerializedName("LocationID")
    String LocationID;

    @Expose
    @SerializedName("OmnivoreLocationID")
    String OmnivoreLocationID;

    public String getDriveLocationId() {
        return LocationID;
    }

    public String getOmnivoreLocationId() {
        return OmnivoreLocationID;
    }
}
