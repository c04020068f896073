/*
 * Holds one ticket as Gson deserializes it from the Omnivore API, plus static helpers that open,
 * fetch, add items to, void items on, and void tickets. Each helper builds its own Retrofit client
 * on the shared locations base URL and reads the API key and location id from APIHelper. It then
 * enqueues the call with the caller's Callback, so results arrive asynchronously and the caller
 * must handle both success and failure.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Omnivore.Menu.AddMenuItemInterface;
import caltevik.drivecx.com.API.Omnivore.Ticket.VoidTicket.VoidMenuItemInterface;
import caltevik.drivecx.com.API.Omnivore.Ticket.VoidTicket.VoidTicketInterface;

import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Ticket {
    /**
     * Carries no annotation, so the default Gson used by GsonConverterFactory.create() maps it
     * from the JSON key "id".
     */
    String id;
    @Expose
    @SerializedName("ticket_number")
    String ticketId;
    @Expose
    @SerializedName("name")
    String ticketName;
    /**
     * The ticket queries compare opened_at against whole Unix seconds.
     */
    @Expose
    @SerializedName("opened_at")
    Long timeOpenedAt;
    @Expose
    @SerializedName("closed_at")
    Long timeClosedAt;
    @Expose
    @SerializedName("open")
    Boolean open;
    @Expose
    @SerializedName("void")
    Boolean isVoid;
    @Expose
    @SerializedName("totals")
    EmbeddedTotalsObject embeddedTotalsObject;

    @Expose
    @SerializedName("_embedded")
    EmbeddedTicketInfoObject embeddedTicketInfoObject;


    public String getId() {
        return id;
    }

    public EmbeddedTicketInfoObject getEmbeddedTicketInfoObject() {
        return embeddedTicketInfoObject;
    }

    public Long getTimeOpenedAt() {
        return timeOpenedAt;
    }

    public Long getTimeClosedAt() {
        return timeClosedAt;
    }

    public String getTicketName() {
        return ticketName;
    }

    public String getTicketId() {
        return ticketId;
    }

    public Boolean getOpen() {
        return open;
    }

    public EmbeddedTotalsObject getEmbeddedTotalsObject() {
        return embeddedTotalsObject;
    }

    public Boolean getVoid() {
        return this.isVoid;
    }

    /**
     * Assumes the response contained "_embedded"; a ticket without it throws here instead of
     * returning false.
     */
    public Boolean hasTable() {
        return embeddedTicketInfoObject.getOmnivoreTable() != null;
    }

    /**
     * Sends the caller's JSONObject unchanged as an application/json body for the given ticket.
     */
    public static void addItemsToOrder(final Context context, final String ticketId, final JSONObject object, Callback<Ticket> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AddMenuItemInterface addItemsToOrderInterface = retrofit.create(AddMenuItemInterface.class);
        String omnivoreAPiKey = APIHelper.getOmnivoreAPIKey(context);
        String locationId = APIHelper.getOmnivoreLocationId(context);
        Call<Ticket> call = addItemsToOrderInterface.addItems(omnivoreAPiKey, locationId, ticketId, RequestBody.create(MediaType.parse("application/json"), object.toString()));
        call.enqueue(callback);
    }

    /**
     * Issues the void-menu-item request for one item on one ticket; no request body is built.
     */
    public static void deleteMenuItem(final Context context, final String ticketId, final String menuItemId, Callback<Ticket> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        VoidMenuItemInterface voidMenuItemInterface = retrofit.create(VoidMenuItemInterface.class);
        String omnivoreAPiKey = APIHelper.getOmnivoreAPIKey(context);
        String locationId = APIHelper.getOmnivoreLocationId(context);
        Call<Ticket> call = voidMenuItemInterface.voidMenuItem(omnivoreAPiKey, locationId, ticketId, menuItemId);
        call.enqueue(callback);
    }

    /**
     * Builds the open-ticket body with auto_send false, the employee, order type and revenue
     * center, and the current time in milliseconds as the ticket name. The table key is included
     * only when tableId is non-null.
     */
    public static void openTicket(final Context context, final String employeeId, final String revenueId, final String orderType, final String tableId, Callback<Ticket> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        CreateTicketInterface createTicketInterface = retrofit.create(CreateTicketInterface.class);
        String OmnivoreAPIKey = APIHelper.getOmnivoreAPIKey(context);
        String OmnivoreLocationID = APIHelper.getOmnivoreLocationId(context);

        JSONObject jsonObject;
        Boolean autoSend = false;

        RequestBody openBody = null;
        try {

            jsonObject = new JSONObject();
            jsonObject.put("auto_send", autoSend);
            jsonObject.put("employee", employeeId);
            jsonObject.put("order_type", orderType);
            jsonObject.put("revenue_center", revenueId);
            // Using the current time in milliseconds gives each new ticket a distinct numeric name
            // string.
            jsonObject.put("name", new Date().getTime() + "");
            if (tableId != null) {
                jsonObject.put("table", tableId);
            }
            openBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<Ticket> call = createTicketInterface.createTicket(OmnivoreAPIKey, OmnivoreLocationID, openBody);
        call.enqueue(callback);
    }

    /**
     * With the relative path in RetrieveSingleTicketInterface, the request resolves to the base
     * URL followed by the location id, /tickets/, and the ticket id.
     */
    public static void fetchTicket(final Context context, final String ticketId, Callback<Ticket> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrieveSingleTicketInterface retrieveSingleTicketInterface = retrofit.create(RetrieveSingleTicketInterface.class);
        String OmnivoreAPIKey = APIHelper.getOmnivoreAPIKey(context);
        String OmnivoreLocationID = APIHelper.getOmnivoreLocationId(context);

        Call<Ticket> call = retrieveSingleTicketInterface.fetchTicket(OmnivoreAPIKey, OmnivoreLocationID, ticketId);
        call.enqueue(callback);
    }

    /**
     * Sends the body {"void":true} for the given ticket.
     */
    public static void voidTicket(final Context context, final String ticketId, Callback<Ticket> callback){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        VoidTicketInterface voidTicketInterface = retrofit.create(VoidTicketInterface.class);
        String OmnivoreAPIKey = APIHelper.getOmnivoreAPIKey(context);
        String OmnivoreLocationID = APIHelper.getOmnivoreLocationId(context);

        JSONObject jsonObject;
        Boolean void_ = true;

        RequestBody voidBody = null;
        try {

            jsonObject = new JSONObject();
            jsonObject.put("void", void_);
            voidBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<Ticket> call = voidTicketInterface.voidTicket(OmnivoreAPIKey, OmnivoreLocationID, ticketId, voidBody);
        call.enqueue(callback);
    }
}
