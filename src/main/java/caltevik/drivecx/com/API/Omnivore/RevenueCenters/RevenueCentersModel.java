/*
 * Holds a parsed revenue-centers response and starts its download. retrieveRevenueCenters builds a
 * Retrofit client and fills the Api-Key header and the location path from APIHelper. It then
 * enqueues the call. The callback receives this model, whose embedded object gives the name-to-id
 * map used to choose a revenue center.
 */
package caltevik.drivecx.com.API.Omnivore.RevenueCenters;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RevenueCentersModel {
    @SerializedName("_embedded")
    @Expose
    private EmbeddedRevenueCenterObject embeddedRevenueCenterObject;

    public EmbeddedRevenueCenterObject getEmbeddedRevenueCenterObject() {
        return embeddedRevenueCenterObject;
    }


    /**
     * A new Retrofit instance is built on each call; the trailing slash on the base URL keeps
     * "{locationID}/revenue_centers" beneath locations.
     */
    public static void retrieveRevenueCenters(Context context, Callback<RevenueCentersModel> callBackToEnqueue) {
        Retrofit revenueCentersRetrofitBuilder = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FetchRevenueCentersInterface fetchRevenueCentersInterface = revenueCentersRetrofitBuilder.create(FetchRevenueCentersInterface.class);
        Call<RevenueCentersModel> call = fetchRevenueCentersInterface.getRevenueCenters(APIHelper.getOmnivoreAPIKey(context),
                APIHelper.getOmnivoreLocationId(context));
        // The call runs asynchronously, so the result is only available inside the callback.
        call.enqueue(callBackToEnqueue);
    }

}
