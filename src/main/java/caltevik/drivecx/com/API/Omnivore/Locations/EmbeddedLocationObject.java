/*
 * Holds the locations array from an Omnivore "_embedded" object; the constructor also lets the
 * list be supplied directly instead of through Gson.
 */
package caltevik.drivecx.com.API.Omnivore.Locations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmbeddedLocationObject {
    @SerializedName("locations")
    @Expose
    List<OmnivoreLocation> listOfOmnivoreLocations;

    public EmbeddedLocationObject(List<OmnivoreLocation> locations){
        this.listOfOmnivoreLocations = locations;
    }

    public List<OmnivoreLocation> getListOfOmnivoreLocations() {
        return listOfOmnivoreLocations;
    }
}
