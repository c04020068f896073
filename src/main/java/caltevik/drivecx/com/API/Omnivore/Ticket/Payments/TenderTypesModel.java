/*
 * Gson model of a tender-types response, plus the call that fetches it. getListTenderTypes builds
 * a Retrofit client on the locations base URL, reads the API key and location id from APIHelper,
 * and enqueues the GET so the result reaches the caller's callback. The card payment path in
 * PaymentCompleteModel depends on the embedded object this yields.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket.Payments;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Omnivore.OmnivoreInfo;
import caltevik.drivecx.com.API.Omnivore.Ticket.EmbeddedTenderTypeObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TenderTypesModel extends OmnivoreInfo {
    /**
     * Only the "_embedded" object is mapped; the tender type id is read from it.
     */
    @SerializedName("_embedded")
    @Expose
    EmbeddedTenderTypeObject embeddedTenderTypeObject;

    public EmbeddedTenderTypeObject getEmbeddedTenderTypeObject() {
        return embeddedTenderTypeObject;
    }

    public static void getListTenderTypes(final Context context, Callback<TenderTypesModel> tenderTypesModelCallback) {

        //Retrieve with retrofit's builder
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrieveTenderTypesInterface retrieveTenderTypesInterface =
                retrofit.create(RetrieveTenderTypesInterface.class);

        String omnivoreAPIKey = APIHelper.getOmnivoreAPIKey(context);
        // Arguments follow the interface order: location id first, then the API key.
        Call<TenderTypesModel> callTenderTypes = retrieveTenderTypesInterface.getTenderTypes(
                APIHelper.getOmnivoreLocationId(context),
                omnivoreAPIKey);
        callTenderTypes.enqueue(tenderTypesModelCallback);
    }
}
