package caltevik.drivecx.com.API.Client.FetchOmnivoreLocations;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;

import java.util.HashMap;
import java.util.List;

/**
 * Reply of fetch_omnivore_locations: the Omnivore API key and each location with its own and its
 * Omnivore id. Stored under the same preference as the plain locations reply, so its list has its
 * own key.
 */
public class FetchOmnivoreLocationsModel {

    @Expose
    @SerializedName("Success")
    Boolean Success;

    @Expose
    @SerializedName("ErrorMessage")
    String ErrorMessage;

    @Expose
    @SerializedName("OmnivoreAPIKey")
    String OmnivoreAPIKey;

    @Expose
    @SerializedName("OmnivoreLocations")
    List<DriveCXLocationIds> OmnivoreLocations;

    public Boolean getSuccess() {
        return Success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getOmnivoreAPIKey() {
        return OmnivoreAPIKey;
    }

    public List<DriveCXLocationIds> getListOfOmnivoreLocations() {
        return OmnivoreLocations;
    }

    /**
     * Parses the JSON that login stored; null when nothing is stored.
     */
    public static FetchOmnivoreLocationsModel getStoredOmnivoreLocationsModel(Context context) {
        String data = new DCXSharedPreferences(context).getLocationsData();

        return (new Gson()).fromJson(data, FetchOmnivoreLocationsModel.class);
    }

    /**
     * Location name to its ids, from the stored reply.
     */
    public static HashMap<String, DriveCXLocationIds> getHashMapOfOmnivoreLocations(Context context) {
        HashMap<String, DriveCXLocationIds> locations = new HashMap<>();
        for (DriveCXLocationIds ids : getStoredOmnivoreLocationsModel(context).getListOfOmnivoreLocations()) {
            locations.put(ids.LocationName, ids);
        }
        return locations;
    }
}
