/*
 * Declares the Retrofit GET for a location's order types, sending the key in the Api-Key header
 * and putting the location id into the relative path.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.OrderType;

import caltevik.drivecx.com.API.Omnivore.OrderType.OrderTypeModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface FetchOrderTypesInterface {
    @GET("{locationID}/order_types")
    Call<OrderTypeModel> getOrderTypes(@Header("Api-Key") String apiKey,
                                       @Path("locationID") String locationID);
}
