/*
 * Fetches a location's menu items asynchronously, and is also the Gson model of that response,
 * adding the _embedded item list to the fields inherited from OmnivoreInfo. The static fetch
 * builds its own Retrofit client on each call, reads credentials from the context through
 * APIHelper, and delivers the parsed model or the failure to the supplied callback.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.MenuItem;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Omnivore.OmnivoreInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MenuItemsModel extends OmnivoreInfo {

    @SerializedName("_embedded")
    @Expose
    EmbeddedMenuItemsObject embeddedMenuItemsObject;

    public EmbeddedMenuItemsObject getEmbeddedMenuItemsObject() {
        return embeddedMenuItemsObject;
    }

    public static void fetchOmnivoreMenuItems(final Context context, final Callback<MenuItemsModel> fetchMenuItemsCallback) {
        // The base URL ends with a slash, so the relative item path is appended after /locations/.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FetchMenuItemsInterface fetchMenuItemsInterface = retrofit.create(FetchMenuItemsInterface.class);

        String apiKey = APIHelper.getOmnivoreAPIKey(context);
        String locationID = APIHelper.getOmnivoreLocationId(context);

        Call<MenuItemsModel> call = fetchMenuItemsInterface.fetchMenuItems(locationID, apiKey);


        //asynchronous call
        call.enqueue(fetchMenuItemsCallback);
    }

}
