/*
 * Holds a parsed single-revenue-center response whose embedded section lists tables, and starts
 * its download. fetchTables needs a revenue center id, such as a value from the revenue-center
 * name-to-id map. It combines that id with the key and location from APIHelper and enqueues the
 * request.
 */
package caltevik.drivecx.com.API.Omnivore.Tables;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Omnivore.OmnivoreInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TableModel extends OmnivoreInfo{

    @SerializedName("_embedded")
    @Expose
    private EmbeddedTableObject embeddedTableObject;

    public EmbeddedTableObject getEmbeddedTableObject() {
        return embeddedTableObject;
    }

    /**
     * The revenueCenterId is put into the path as given, so it must be an id rather than a name.
     */
    public static void fetchTables(Context context, String revenueCenterId, Callback<TableModel> callBackToEnqueue) {
        Retrofit tablesRetrofitBuilder = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FetchTablesInterface fetchTablesInterface = tablesRetrofitBuilder.create(FetchTablesInterface.class);
        Call<TableModel> call = fetchTablesInterface.getTables(APIHelper.getOmnivoreAPIKey(context),
                APIHelper.getOmnivoreLocationId(context),
                revenueCenterId);
        call.enqueue(callBackToEnqueue);
    }

}
