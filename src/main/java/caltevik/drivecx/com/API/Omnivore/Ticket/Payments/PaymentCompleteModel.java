/*
 * Gson model of a payment response, plus two static helpers that submit payments to a ticket. The
 * card path first fetches the location's tender types through TenderTypesModel, takes the
 * third-party tender type id from that reply, and only then posts a "3rd_party" payment; the cash
 * path posts a "cash" payment directly. Both build the JSON body by hand, create a fresh Retrofit
 * client, fill the API key and location id from APIHelper, and enqueue the request so the caller's
 * callback receives the parsed PaymentCompleteModel asynchronously.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket.Payments;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import caltevik.drivecx.com.API.APIHelper;
import caltevik.drivecx.com.API.Omnivore.OmnivoreInfo;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PaymentCompleteModel extends OmnivoreInfo {
    Integer amount;
    Integer charge;
    String comment;
    @SerializedName("id")
    @Expose
    String paymentCompleteId;

    @SerializedName("last4")
    @Expose
    String lastFourDigitsOfCard;

    String tip;
    String type;

    /**
     * The nested "_embedded" object carries the tender type and ticket tied to this payment.
     */
    @SerializedName("_embedded")
    @Expose
    EmbeddedPaymentComplete embeddedPaymentComplete;

    public Integer getAmount() {
        return amount;
    }

    public Integer getCharge() {
        return charge;
    }

    public String getComment() {
        return comment;
    }

    public String getPaymentCompleteId() {
        return paymentCompleteId;
    }

    public String getLastFourDigitsOfCard() {
        return lastFourDigitsOfCard;
    }

    public String getTip() {
        return tip;
    }

    public String getType() {
        return type;
    }

    public EmbeddedPaymentComplete getEmbeddedPaymentComplete() {
        return embeddedPaymentComplete;
    }

    /**
     * Two-step card payment: the payment request is issued from inside the tender-type callback,
     * so it can only follow a successful tender-type lookup. The parameters are final so the
     * anonymous callback can capture them. For amount 1500 and tip 200 the body becomes
     * {"amount":1500,"tender_type":<id>,"tip":200,"type":"3rd_party"}.
     */
    public static void makeCardPaymentOnTicket(final Context context,
                                               final String ticketNumber,
                                               final Integer amount,
                                               final Integer tip,
                                               final Callback<PaymentCompleteModel> paymentCompleteModelCallback
    ) {
        TenderTypesModel.getListTenderTypes(context, new Callback<TenderTypesModel>() {
            @Override
            public void onResponse(Call<TenderTypesModel> call, Response<TenderTypesModel> response) {
                if (response.isSuccessful()) {
                    TenderTypesModel tenderTypesModel = response.body();
                    RequestBody requestBody = null;

                    // The third-party tender type id read from the embedded tender types is what
                    // the payment body sends as "tender_type".
                    String tenderTypeId = tenderTypesModel.getEmbeddedTenderTypeObject().getThirdPartyTenderTypeId();

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("amount", amount);
                        jsonObject.put("tender_type", tenderTypeId);
                        jsonObject.put("tip", tip);
                        jsonObject.put("type", "3rd_party");
                        // A prebuilt RequestBody is sent by Retrofit as given, so this JSON text
                        // bypasses the Gson converter.
                        requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //Retrieve with retrofit's builder
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://api.omnivore.io/1.0/locations/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    // A new Retrofit client is built per payment; the interface path is relative
                    // to the locations base URL, so the location id and ticket id complete it.
                    MakePaymentInterface makePaymentInterface =
                            retrofit.create(MakePaymentInterface.class);

                    // The ticket number fills the {ticketId} path segment.
                    Call<PaymentCompleteModel> paymentCall = makePaymentInterface.retrievePaymentComplete(
                            APIHelper.getOmnivoreAPIKey(context),
                            APIHelper.getOmnivoreLocationId(context),
                            ticketNumber,
                            requestBody
                    );
                    // The payment reply goes straight to the caller's callback; this outer
                    // onResponse returns before it arrives.
                    paymentCall.enqueue(paymentCompleteModelCallback);
                } else {
                    // On an unsuccessful tender-type reply, the error body is read as
                    // {"errors":[...]} and the first entry's description and error are logged; no
                    // payment request is sent.
                    String description = response.message();
                    try {
                        // An OkHttp response body can be read only once, so its text is kept in a
                        // local before parsing.
                        String error = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(error);
                        JSONArray jsonArray = jsonObject.getJSONArray("errors");
                        Log.i("TenderTypesModel", ((JSONObject) jsonArray.get(0)).getString("description"));
                        Log.i("TenderTypesModel", ((JSONObject) jsonArray.get(0)).getString("error"));

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("TenderTypesModel", "Description: " + description);
                }
            }

            @Override
            public void onFailure(Call<TenderTypesModel> call, Throwable t) {

            }
        });
    }

    /**
     * Single-step cash payment with no tender-type lookup: the tip is fixed at 0 and the type is
     * "cash", so amount 800 sends {"amount":800,"tip":0,"type":"cash"}.
     */
    public static void makeCashPaymentOnTicket(Context context,
                                               String ticketNumber,
                                               Integer amount,
                                               Callback<PaymentCompleteModel> paymentCompleteModelCallback) {
        RequestBody requestBody = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("amount", amount);
            jsonObject.put("tip", 0);
            jsonObject.put("type", "cash");
            requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //Retrieve with retrofit's builder
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.omnivore.io/1.0/locations/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        MakePaymentInterface makePaymentInterface =
                retrofit.create(MakePaymentInterface.class);

        Call<PaymentCompleteModel> call = makePaymentInterface.retrievePaymentComplete(
                APIHelper.getOmnivoreAPIKey(context),
                APIHelper.getOmnivoreLocationId(context),
                ticketNumber,
                requestBody
        );
        // Returns at once; the caller's callback gets the parsed PaymentCompleteModel or the
        // failure.
        call.enqueue(paymentCompleteModelCallback);
    }
}
