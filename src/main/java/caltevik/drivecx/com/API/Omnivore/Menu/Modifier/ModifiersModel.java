/*
 * Fetches a location's modifier groups asynchronously, and is also the Gson model of that
 * response, whose _embedded block holds the groups. The static fetch creates a new Retrofit client
 * on each call and pulls the API key and location id from the context. The callback receives the
 * parsed model once the request completes, and the getter only has data on a model obtained that
 * way.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.Modifier;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ModifiersModel {

    @SerializedName("_embedded")
    @Expose
    EmbeddedModifierGroupsObject embeddedModifierGroupsObject;

    public static void fetchModifierGroups(final Context context, final Callback<ModifiersModel> fetchModifiersModelCallback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FetchModifierGroupsInterface fetchModifierGroupsInterface = retrofit.create(FetchModifierGroupsInterface.class);
        String apiKey = APIHelper.getOmnivoreAPIKey(context);
        String locationId = APIHelper.getOmnivoreLocationId(context);

        // The location comes first and the key second, matching the interface's parameter order.
        Call<ModifiersModel> call = fetchModifierGroupsInterface.fetchModifierGroups(locationId, apiKey);


        //asynchronous call
        call.enqueue(fetchModifiersModelCallback);
    }

    public EmbeddedModifierGroupsObject getEmbeddedModifierGroupsObject() {
        return embeddedModifierGroupsObject;
    }


}
