/*
 * Retrofit endpoint that posts a payment to one ticket at one location; the relative path is
 * resolved against the caller's base URL and the reply is parsed into PaymentCompleteModel.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket.Payments;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MakePaymentInterface {
    @POST("{locationId}/tickets/{ticketId}/payments")
    Call<PaymentCompleteModel> retrievePaymentComplete(
            @Header("Api-Key") String omnivoreAPIKey,
            @Path("locationId") String omnivoreLocationId,
            @Path("ticketId") String ticketId,
            @Body RequestBody requestBody
    );
}
