/*
 * Retrofit GET for a location's tender types; its parameters take the location id first, then the
 * API-key header.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket.Payments;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface RetrieveTenderTypesInterface {
    @GET("{locationID}/tender_types")
    Call<TenderTypesModel> getTenderTypes(
            @Path("locationID") String omnivoreLocationId,
            @Header("Api-Key") String omnivoreAPIKey
    );
}
