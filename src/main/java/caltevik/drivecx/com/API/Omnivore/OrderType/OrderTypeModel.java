/*
 * Holds a parsed order-types response and starts its download. fetchOrderTypes builds a Retrofit
 * client with a Gson converter and reads the key and location id through APIHelper. It then
 * enqueues the request, and the caller's callback receives this model. The caller gets the
 * name-to-id map through getEmbeddedOrderTypeObject.
 */
package caltevik.drivecx.com.API.Omnivore.OrderType;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Omnivore.Menu.OrderType.FetchOrderTypesInterface;
import caltevik.drivecx.com.API.Omnivore.OmnivoreInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderTypeModel extends OmnivoreInfo {
    @SerializedName("_embedded")
    @Expose
    private EmbeddedOrderTypeObject embeddedOrderTypeObject;

    public EmbeddedOrderTypeObject getEmbeddedOrderTypeObject() {
        return embeddedOrderTypeObject;
    }

    public static void fetchOrderTypes(Context context, Callback<OrderTypeModel> callBackToEnqueue) {
        // The base URL ends in a slash so that the relative path resolves beneath it; a new client
        // is built on each call.
        Retrofit orderTypesRetrofitBuilder = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FetchOrderTypesInterface fetchOrderTypesInterface = orderTypesRetrofitBuilder.create(FetchOrderTypesInterface.class);
        Call<OrderTypeModel> call = fetchOrderTypesInterface.getOrderTypes(APIHelper.getOmnivoreAPIKey(context),
                APIHelper.getOmnivoreLocationId(context));
        // enqueue returns at once, and on Android Retrofit delivers the success or failure
        // callback on the main thread.
        call.enqueue(callBackToEnqueue);
    }
}
