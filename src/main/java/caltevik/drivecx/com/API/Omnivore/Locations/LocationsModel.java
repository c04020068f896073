/*
 * Gson model for the Omnivore locations response; it adds the embedded location list to the count,
 * limit and links inherited from OmnivoreInfo. getOmnivoreLocations queues a GET for all
 * locations, using the API key from APIHelper, and handles the result in an anonymous callback. On
 * success the callback reads the embedded location list. On an HTTP error it parses the JSON error
 * body and logs the first error's description and code. The response is handled only inside the
 * callback and is neither returned to the caller nor stored on this object.
 */
package caltevik.drivecx.com.API.Omnivore.Locations;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Omnivore.OmnivoreInfo;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LocationsModel extends OmnivoreInfo {

    @SerializedName("_embedded")
    @Expose
    EmbeddedLocationObject embeddedLocationObject;

    public EmbeddedLocationObject getEmbeddedLocationObject() {
        return embeddedLocationObject;
    }

    /**
     * Asynchronous: returns as soon as the call is queued, and all handling happens later on the
     * callback.
     */
    public void getOmnivoreLocations(Context context) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.omnivore.io/1.0/locations/").addConverterFactory(GsonConverterFactory.create()).build();
        FetchLocationsInterface fli = retrofit.create(FetchLocationsInterface.class);
        String apiKey = APIHelper.getOmnivoreAPIKey(context);
        Call<LocationsModel> call = fli.fetchLocations(apiKey);

        call.enqueue(new Callback<LocationsModel>() {

            @Override
            public void onResponse(Call<LocationsModel> call, Response<LocationsModel> response) {
                Log.i("LocationsCall", "onResponse");

                // body() is filled only for successful responses; on errors the payload is in
                // errorBody instead.
                LocationsModel lm = response.body();
                if (response.isSuccessful()) {
                    EmbeddedLocationObject elo = lm.getEmbeddedLocationObject();
                    List<OmnivoreLocation> listOfSites = elo.getListOfOmnivoreLocations();
                } else {
                    String errorMessage = response.message();
                    try {
                        // Expects a JSON object with an "errors" array whose entries carry
                        // "description" and "error" strings. A missing key raises JSONException,
                        // which is caught below, and the error body can be read as a string only
                        // once.
                        String errorString = response.errorBody().string();

                        JSONObject jObject = new JSONObject(errorString);
                        JSONArray jArray = jObject.getJSONArray("errors");

                        //Only the first error is logged, though there could be multiple ones
                        Log.i("LocationsCall", ((JSONObject)jArray.get(0)).getString("description"));
                        Log.i("LocationsCall", ((JSONObject)jArray.get(0)).getString("error"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Logged whether or not the error body could be parsed; response.message() is
                    // the HTTP reason phrase.
                    Log.i("LocationsCall", "Description: " + errorMessage);

                }
            }


            @Override
            public void onFailure(Call<LocationsModel> call, Throwable t) {
                // Reached on network or conversion failures, where there is no HTTP response to
                // inspect.
                Log.i("LocationsCall", "onFailure");
            }
        });
    }
}
