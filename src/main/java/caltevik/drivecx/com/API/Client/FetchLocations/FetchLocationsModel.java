package caltevik.drivecx.com.API.Client.FetchLocations;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;

import java.util.HashMap;

/**
 * Reply of fetch_locations. Locations maps each location id to its display name.
 */
public class FetchLocationsModel {

    @Expose
    @SerializedName("Success")
    Boolean Success;

    @Expose
    @SerializedName("ErrorMessage")
    String ErrorMessage;

    @Expose
    @SerializedName("Locations")
    HashMap<String, String> Locations;

    public Boolean getSuccess() {
        return Success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public HashMap<String, String> getLocations() {
        return Locations;
    }

    /**
     * Parses the JSON that login stored; null when nothing is stored.
     */
    public static FetchLocationsModel getStoredLocationsModel(Context context) {
        String data = new DCXSharedPreferences(context).getLocationsData();

        return (new Gson()).fromJson(data, FetchLocationsModel.class);
    }
}
