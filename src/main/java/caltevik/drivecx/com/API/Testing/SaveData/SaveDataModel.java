/*
 * Holds the JSON reply of the save_data endpoints and provides three static helpers that send data
 * to them. Each helper returns at once when the is_creating boolean resource is false. Otherwise
 * it builds a Retrofit client with a Gson converter, reads the current test case from
 * DCXSharedPreferences, creates the matching SaveDataInterface call and enqueues it. The reply is
 * decoded into this class, and a reply with Success false is logged with the server's
 * ErrorMessage.
 */
package caltevik.drivecx.com.API.Testing.SaveData;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.HelperClasses.DCXSharedPreferences;
import caltevik.drivecx.com.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SaveDataModel {

    /**
     * Gson fills this from the reply's "Success" key. It is a boxed Boolean, so it stays null when
     * the key is absent.
     */
    @SerializedName("Success")
    @Expose
    Boolean Success;

    /**
     * Filled from the "ErrorMessage" key and read only when Success is false, to build the log
     * line.
     */
    @SerializedName("ErrorMessage")
    @Expose
    String ErrorMessage;

    public SaveDataModel(Boolean success) {
        Success = success;
    }

    public Boolean getSuccess() {
        return Success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public static void saveDataToClient(final Context context, String data, String endPoint) {

        // The resource flag works as a switch: when is_creating is false, nothing is built or sent
        // and no callback ever runs.
        if(!context.getResources().getBoolean(R.bool.is_creating)) {
            return;
        }

        // A new Retrofit client is built on every call. The base URL ends in a slash so that the
        // relative save_data paths resolve beneath it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://save-data-test.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Callback<SaveDataModel> callback = new Callback<SaveDataModel>() {

            @Override
            public void onResponse(Call<SaveDataModel> call, Response<SaveDataModel> response) {

                // Retrofit leaves body() null for non-2xx statuses, so those replies skip both
                // branches and nothing is logged.
                if(response.body() != null) {
                    // Success
                    if(response.body().getSuccess()) {

                    } else {
                        // Error
                        Log.e("ERROR ON CREATE TESTS", response.body().getErrorMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SaveDataModel> call, Throwable t) {

            }
        };

        SaveDataInterface saveDataInterface = retrofit.create(SaveDataInterface.class);

        // The TestCase field is read from shared preferences when the request is built, so a later
        // change to it does not alter a request already enqueued.
        DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(context);

        // The arguments are reordered here: this method takes data before endPoint, but the
        // interface takes EndPoint first.
        Call<SaveDataModel> saveDataModelCall = saveDataInterface.saveDataToClient(endPoint, data, dcxSharedPreferences.getTestCase());
        // enqueue sends the request in the background and returns immediately. On Android,
        // Retrofit delivers onResponse on the main thread.
        saveDataModelCall.enqueue(callback);
    }

    /**
     * Same steps as saveDataToClient, but posts to survey/save_data.
     */
    public static void saveDataToSurvey(final Context context, String data, String endPoint) {

        if(!context.getResources().getBoolean(R.bool.is_creating)) {
            return;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://save-data-test.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Callback<SaveDataModel> callback = new Callback<SaveDataModel>() {

            @Override
            public void onResponse(Call<SaveDataModel> call, Response<SaveDataModel> response) {

                if(response.body() != null) {
                    // Success
                    if(response.body().getSuccess()) {

                    } else {
                        // Error
                        Log.e("ERROR ON CREATE TESTS", response.body().getErrorMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SaveDataModel> call, Throwable t) {

            }
        };

        SaveDataInterface saveDataInterface = retrofit.create(SaveDataInterface.class);

        DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(context);

        Call<SaveDataModel> saveDataModelCall = saveDataInterface.saveDataToSurvey(endPoint, data, dcxSharedPreferences.getTestCase());
        saveDataModelCall.enqueue(callback);
    }

    /**
     * Same steps as saveDataToClient, but posts to register/save_data.
     */
    public static void saveDataToRegister(final Context context, String data, String endPoint) {

        if(!context.getResources().getBoolean(R.bool.is_creating)) {
            return;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://save-data-test.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Callback<SaveDataModel> callback = new Callback<SaveDataModel>() {

            @Override
            public void onResponse(Call<SaveDataModel> call, Response<SaveDataModel> response) {

                if(response.body() != null) {
                    // Success
                    if(response.body().getSuccess()) {

                    } else {
                        // Error
                        Log.e("ERROR ON CREATE TESTS", response.body().getErrorMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SaveDataModel> call, Throwable t) {

            }
        };

        SaveDataInterface saveDataInterface = retrofit.create(SaveDataInterface.class);

        DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(context);

        Call<SaveDataModel> saveDataModelCall = saveDataInterface.saveDataToRegister(endPoint, data, dcxSharedPreferences.getTestCase());
        saveDataModelCall.enqueue(callback);
    }
}
