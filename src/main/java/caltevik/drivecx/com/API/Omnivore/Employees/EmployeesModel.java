/*
 * Gson model for the Omnivore employees response; it inherits count, limit and links from
 * OmnivoreInfo and adds the embedded employee list. retrieveEmployees builds a Retrofit client
 * against the locations base URL and reads the API key and location ID through APIHelper. It then
 * queues the GET so that the caller's callback receives the parsed model.
 */
package caltevik.drivecx.com.API.Omnivore.Employees;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Omnivore.OmnivoreInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EmployeesModel extends OmnivoreInfo {
    @SerializedName("_embedded")
    @Expose
    private EmbeddedEmployeesObject embeddedEmployeesObject;

    public EmployeesModel() {

    }

    public EmbeddedEmployeesObject getEmbeddedEmployeesObject() {
        return embeddedEmployeesObject;
    }

    /**
     * The base URL ends in a slash so that "{locationID}/employees" resolves beneath it. The call
     * is asynchronous, so this method returns before any response arrives.
     */
    public static void retrieveEmployees(Context context, Callback<EmployeesModel> callback){
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.omnivore.io/1.0/locations/").addConverterFactory(GsonConverterFactory.create()).build();
        FetchEmployeesInterface fei = retrofit.create(FetchEmployeesInterface.class);
        String APIKey = APIHelper.getOmnivoreAPIKey(context);
        String locationID = APIHelper.getOmnivoreLocationId(context);
        Call<EmployeesModel> call = fei.getEmployees(locationID, APIKey);
        call.enqueue(callback);

    }
}
