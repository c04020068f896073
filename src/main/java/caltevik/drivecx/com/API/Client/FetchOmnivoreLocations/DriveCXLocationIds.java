package caltevik.drivecx.com.API.Client.FetchOmnivoreLocations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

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

    /**
     * Equal to another entry with the same ids, or to a String equal to either id.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            return o.equals(LocationID) || o.equals(OmnivoreLocationID);
        }
        if (!(o instanceof DriveCXLocationIds)) {
            return false;
        }
        DriveCXLocationIds other = (DriveCXLocationIds) o;
        return Objects.equals(LocationID, other.LocationID)
                && Objects.equals(OmnivoreLocationID, other.OmnivoreLocationID);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(LocationID);
    }
}
