/*
 * Fetches a location's menu categories asynchronously, and is also the Gson model for that
 * response, whose _embedded object is exposed through a getter. The static fetch builds a fresh
 * Retrofit client on every call, reads the API key and location id from the context, and hands the
 * parsed result or the failure to the caller's callback.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.MenuCategory;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Omnivore.Menu.MenuItem.EmbeddedMenuItemObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FetchMenuCategories {

    @SerializedName("_embedded")
    @Expose
    EmbeddedMenuItemObject embeddedMenuItemObject;


    public EmbeddedMenuItemObject getEmbeddedMenuItemObject() {
        return embeddedMenuItemObject;
    }

    public static void fetchMenuCategories(final Context context, final Callback<FetchMenuCategories> fetchMenuCategoriesCallback) {
        // The base URL ends in a slash, so the interface's relative {locationID}/menu/categories
        // path resolves under /locations/.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FetchMenuCategoryInterface fetchMenuCategoryInterface = retrofit.create(FetchMenuCategoryInterface.class);
        String apiKey = APIHelper.getOmnivoreAPIKey(context);
        String location_id = APIHelper.getOmnivoreLocationId(context);


        Call<FetchMenuCategories> call = fetchMenuCategoryInterface.fetchMenuCategories(location_id, apiKey);

        //asynchronous call
        call.enqueue(fetchMenuCategoriesCallback);

    }

}
