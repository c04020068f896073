/*
 * Builds filter expressions for ticket queries against one Omnivore location and fetches the
 * matching tickets asynchronously with Retrofit. Each successful list goes to a
 * RetrievedAllTicketsInterface callback. Most fetches turn their flags into a query string through
 * getTicketsQuery, while retrieveTicketsToReport builds its own; all of them read the API key and
 * location id from APIHelper and enqueue a request through RetrieveAllTicketsInterface. When a
 * caller asks to check previous tickets, a successful first response chains into a second one-item
 * request for open tickets older than the 3 AM cutoff, and only that second response reaches the
 * callback. Error responses are only logged, as are network failures, so the callback is not
 * called in those cases.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Omnivore.OmnivoreInfo;
import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrieveAllTicketsModel extends OmnivoreInfo {

    /**
     * Filled by Gson from the response's "_embedded" object; every success path reads the ticket
     * list from it through getAllTickets.
     */
    @Expose
    @SerializedName("_embedded")
    EmbeddedTicketsObject embeddedTicketsObject;


    private String getTicketsQuery(Context context, Boolean getOpenTickets, String orderType, Boolean filterByEmployee, Boolean checkForYesterday){
        // Closed tickets are the default; only a true getOpenTickets switches to open ones, and a
        // null Boolean here would fail on unboxing.
        String query = "eq(open,false)";

        if(getOpenTickets){
            query = "eq(open,true)";
        }

        if(orderType!=null){
            // The orderType value is matched against @table.id, and a null orderType adds no
            // clause at all.
            query = "and(" + query + ",eq(@table.id,'" + orderType + "'))";
        }

        if(filterByEmployee){
            // The employee id comes from shared preferences at call time, so the filter follows
            // whichever employee is stored when the query is built.
            DCXSharedPreferences sharedPreferences = new DCXSharedPreferences(context);
            String employeeId = sharedPreferences.getOmnivoreEmployeeId();
            String employeeQuery = "eq(@employee.id,'"+ employeeId +"')";
            query = "and(" + query + ","+ employeeQuery + ")";
        }

        Date date = new Date();
        // For open tickets the bound is an upper limit: only tickets opened at or before the 3 AM
        // cutoff match, which is how older open tickets are found.
        if(getOpenTickets && checkForYesterday){
            // open tickets opened before 3 AM (of the previous day while it is not yet 3 AM)
            if(date.getHours() < 3){
                 // At 01:30 on the 10th the cutoff becomes 03:00 on the 9th. At 14:00 on the 10th
                 // it stays 03:00 on the 10th.
                 date.setDate(date.getDate() - 1);
            }
            date.setHours(3);
            date.setMinutes(0);
            date.setSeconds(0);
            // Only hours, minutes and seconds are reset, so leftover milliseconds remain; integer
            // division by 1000 drops them and yields whole Unix seconds.
            long milis = date.getTime()/1000;
            String todayQuery = "lte(opened_at,"+ milis +")";
            query = "and(" + query + ","+ todayQuery + ")";
        }
        else if(checkForYesterday){
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);
            long milis = date.getTime()/1000;
            String todayQuery = "gte(opened_at,"+ milis +")";
            query = "and(" + query + ","+ todayQuery + ")";
        }

        Log.i("query", query);
        return query;
    }

    /**
     * Paged variant: pageSize and page are sent as strings, in that order, after the key and
     * location id. The time bound is never applied to this first request. A true
     * checkPreviousTicket defers the callback until the follow-up request finishes.
     */
    public void retrieveTickets(final Context context, final RetrievedAllTicketsInterface callback, Boolean getOnlyOpenTickets, final String orderType, Boolean filterByEmployee, int page, int pageSize, final Boolean checkPreviousTicket){
        String query = getTicketsQuery(context, getOnlyOpenTickets, orderType, filterByEmployee, false);

        // Retrofit requires the base URL to end in a slash so that the relative paths in the
        // interface resolve beneath it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        String retrieveAllTicketsKey = APIHelper.getOmnivoreAPIKey(context);

        String locationId = APIHelper.getOmnivoreLocationId(context);

        RetrieveAllTicketsInterface allTicketInterface = retrofit.create(RetrieveAllTicketsInterface.class);

        Call<RetrieveAllTicketsModel> call = allTicketInterface.retrieveTickets(retrieveAllTicketsKey,
                locationId, String.valueOf(pageSize), String.valueOf(page), query);

        call.enqueue(new Callback<RetrieveAllTicketsModel>() {
            @Override
            public void onResponse(Call<RetrieveAllTicketsModel> call, Response<RetrieveAllTicketsModel> response) {
                Log.i("RetrieveAllTicketsModel", "onResponse");
                RetrieveAllTicketsModel retrieveAllTicketsModel = response.body();
                // On success, a missing body or missing "_embedded" object would throw here,
                // because there is no null check.
                if(response.isSuccessful()){
                    final List<Ticket> tickets = retrieveAllTicketsModel.embeddedTicketsObject.getAllTickets();
                    // The first request's tickets are passed along and returned together with the
                    // flag from the follow-up request.
                    if(checkPreviousTicket){
                        checkIfHasYesterdayTickets(context, callback, orderType, filterByEmployee, tickets);
                    }else {
                        callback.retrievedAllTickets(tickets, false);
                    }
                }
                else{
                    // Same logging as onError: the HTTP message plus the description and error
                    // fields of the first entry in the "errors" array of the error body.
                    String description = response.message();
                    String results = null;
                    try {
                        results = response.errorBody().string();
                        JSONObject jObject = new JSONObject(results); // json
                        JSONArray jArray = jObject.getJSONArray("errors");
                        Log.i("RetrieveAllTicketsModel", ((JSONObject) jArray.get(0)).getString("description"));
                        Log.i("RetrieveAllTicketsModel", ((JSONObject) jArray.get(0)).getString("error"));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("RetrieveAllTicketsModel", "Description: " + description);

                }
            }

            @Override
            public void onFailure(Call<RetrieveAllTicketsModel> call, Throwable t) {
                Log.i("RetrieveAllTicketsModel", "onFailure");
            }
        });
    }

    /**
     * Unpaged variant. Only open-ticket requests honour checkPreviousTicket; closed requests are
     * routed elsewhere before any query is built.
     */
    public void retrieveTickets(Context context, final RetrievedAllTicketsInterface callback, Boolean getOnlyOpenTickets, String orderType, Boolean filterByEmployee, Boolean checkPreviousTicket){

        // Closed requests return early, so the checkPreviousTicket argument is ignored for them.
        if(!getOnlyOpenTickets){
            retrieveClosedTickets(context, callback, orderType, filterByEmployee);
            return;
        }

        String query = getTicketsQuery(context, getOnlyOpenTickets, orderType, filterByEmployee, false);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        String retrieveAllTicketsKey = APIHelper.getOmnivoreAPIKey(context);

        String locationId = APIHelper.getOmnivoreLocationId(context);

        RetrieveAllTicketsInterface allTicketInterface = retrofit.create(RetrieveAllTicketsInterface.class);

        Call<RetrieveAllTicketsModel> call = allTicketInterface.retrieveTickets(retrieveAllTicketsKey,
                locationId, query);

        call.enqueue(new Callback<RetrieveAllTicketsModel>() {
            @Override
            public void onResponse(Call<RetrieveAllTicketsModel> call, Response<RetrieveAllTicketsModel> response) {
                Log.i("RetrieveAllTicketsModel", "onResponse");
                RetrieveAllTicketsModel retrieveAllTicketsModel = response.body();
                if(response.isSuccessful()){
                    final List<Ticket> tickets = retrieveAllTicketsModel.embeddedTicketsObject.getAllTickets();
                    if(checkPreviousTicket){
                        checkIfHasYesterdayTickets(context, callback, orderType, filterByEmployee, tickets);
                    }else {
                        callback.retrievedAllTickets(tickets, false);
                    }
                }
                else{
                    onError(response);
                }
            }

            @Override
            public void onFailure(Call<RetrieveAllTicketsModel> call, Throwable t) {
                Log.i("RetrieveAllTicketsModel", "onFailure");
            }
        });
    }

    /**
     * Fetches closed tickets opened since local midnight, because getTicketsQuery is called with
     * the time flag set and open false. The result is delivered with the flag false.
     */
    public void retrieveClosedTickets(Context context, final RetrievedAllTicketsInterface callback, String orderType, Boolean filterByEmployee){

        String query = getTicketsQuery(context, false, orderType, filterByEmployee, true);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        String retrieveAllTicketsKey = APIHelper.getOmnivoreAPIKey(context);

        String locationId = APIHelper.getOmnivoreLocationId(context);

        RetrieveAllTicketsInterface allTicketInterface = retrofit.create(RetrieveAllTicketsInterface.class);

        Call<RetrieveAllTicketsModel> call = allTicketInterface.retrieveTickets(retrieveAllTicketsKey,
                locationId, query);

        call.enqueue(new Callback<RetrieveAllTicketsModel>() {
            @Override
            public void onResponse(Call<RetrieveAllTicketsModel> call, Response<RetrieveAllTicketsModel> response) {
                Log.i("RetrieveAllTicketsModel", "onResponse");
                RetrieveAllTicketsModel retrieveAllTicketsModel = response.body();
                if(response.isSuccessful()){
                    final List<Ticket> tickets = retrieveAllTicketsModel.embeddedTicketsObject.getAllTickets();
                    callback.retrievedAllTickets(tickets, false);
                }
                else{
                    onError(response);
                }
            }

            @Override
            public void onFailure(Call<RetrieveAllTicketsModel> call, Throwable t) {
                Log.i("RetrieveAllTicketsModel", "onFailure");
            }
        });
    }

    /**
     * Asks for at most one open ticket opened at or before the 3 AM cutoff. Its only purpose is to
     * learn whether any such ticket exists; todayTickets is passed through unchanged.
     */
    private void checkIfHasYesterdayTickets(Context context, final RetrievedAllTicketsInterface callback, String orderType, boolean filterByEmployee, final List<Ticket> todayTickets){
        Boolean getOnlyOpenTickets = true;
        String query = getTicketsQuery(context, getOnlyOpenTickets, orderType, filterByEmployee, getOnlyOpenTickets);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        String retrieveAllTicketsKey = APIHelper.getOmnivoreAPIKey(context);

        String locationId = APIHelper.getOmnivoreLocationId(context);

        RetrieveAllTicketsInterface allTicketInterface = retrofit.create(RetrieveAllTicketsInterface.class);

        // "1" and "0" sit in the positions the paged overload fills with page size and page, so a
        // single matching ticket is enough.
        Call<RetrieveAllTicketsModel> call = allTicketInterface.retrieveTickets(retrieveAllTicketsKey,
                locationId, "1", "0", query);

        call.enqueue(new Callback<RetrieveAllTicketsModel>() {
            @Override
            public void onResponse(Call<RetrieveAllTicketsModel> call, Response<RetrieveAllTicketsModel> response) {
                Log.i("RetrieveAllTicketsModel", "onResponse");
                RetrieveAllTicketsModel retrieveAllTicketsModel = response.body();
                if(response.isSuccessful()){
                    Boolean hasYesterdayTickets = false;
                    // An empty list leaves the flag false; one or more tickets set it to true.
                    if(retrieveAllTicketsModel.embeddedTicketsObject.getAllTickets().size()>0){
                        hasYesterdayTickets = true;
                    }
                    callback.retrievedAllTickets(todayTickets, hasYesterdayTickets);
                }
                else{
                    String description = response.message();
                    // Only the HTTP message is logged here, and the earlier tickets are not
                    // delivered.
                    Log.i("RetrieveAllTicketsModel", "Description: " + description);
                }
            }

            @Override
            public void onFailure(Call<RetrieveAllTicketsModel> call, Throwable t) {
                Log.i("RetrieveAllTicketsModel", "onFailure");
            }
        });

    }

    /**
     * Fetches up to 100 tickets, open or closed, for the stored employee, opened within the last
     * 24 hours. There is no open filter, so both kinds are returned.
     */
    public void retrieveTicketsToReport(final Context context, final RetrievedAllTicketsInterface callback){
        DCXSharedPreferences sharedPreferences = new DCXSharedPreferences(context);
        String employeeId = sharedPreferences.getOmnivoreEmployeeId();
        String employeeQuery = "eq(@employee.id,'"+ employeeId +"')";

        Date date = new Date();

        // Steps back one calendar day without resetting the time of day: run at 14:00 on the 10th,
        // the bound is 14:00 on the 9th, not midnight.
        date.setDate(date.getDate() - 1);

        // Converts milliseconds to the Unix seconds that the opened_at comparison uses.
        long milis = date.getTime()/1000;

        String todayQuery;
        todayQuery = "gte(opened_at,"+ milis +")";

        String query = "and(" + employeeQuery + ","+ todayQuery + ")";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        String retrieveAllTicketsKey = APIHelper.getOmnivoreAPIKey(context);

        String locationId = APIHelper.getOmnivoreLocationId(context);

        RetrieveAllTicketsInterface allTicketInterface = retrofit.create(RetrieveAllTicketsInterface.class);

        // Page size 100 and page 0, in the same positions as the paged overload.
        Call<RetrieveAllTicketsModel> call = allTicketInterface.retrieveTickets(retrieveAllTicketsKey,
                locationId, String.valueOf(100), String.valueOf(0), query);

        call.enqueue(new Callback<RetrieveAllTicketsModel>() {
            @Override
            public void onResponse(Call<RetrieveAllTicketsModel> call, Response<RetrieveAllTicketsModel> response) {
                Log.i("RetrieveAllTicketsModel", "onResponse");
                RetrieveAllTicketsModel retrieveAllTicketsModel = response.body();
                if(response.isSuccessful()){
                    final List<Ticket> tickets = retrieveAllTicketsModel.embeddedTicketsObject.getAllTickets();
                    callback.retrievedAllTickets(tickets, false);
                }
                else{
                    onError(response);
                }
            }

            @Override
            public void onFailure(Call<RetrieveAllTicketsModel> call, Throwable t) {
                Log.i("RetrieveAllTicketsModel", "onFailure");
            }
        });
    }

    /**
     * Logs the HTTP message and, when the error body parses as JSON with a non-empty "errors"
     * array, that entry's description and error fields. Read or parse failures are caught and
     * printed, and the message line is still logged.
     */
    private void onError(Response<RetrieveAllTicketsModel> response){
        String description = response.message();
        String results = null;
        try {
            results = response.errorBody().string();
            JSONObject jObject = new JSONObject(results); // json
            JSONArray jArray = jObject.getJSONArray("errors");
            Log.i("RetrieveAllTicketsModel", ((JSONObject) jArray.get(0)).getString("description"));
            Log.i("RetrieveAllTicketsModel", ((JSONObject) jArray.get(0)).getString("error"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        Log.i("RetrieveAllTicketsModel", "Description: " + description);
    }
}
