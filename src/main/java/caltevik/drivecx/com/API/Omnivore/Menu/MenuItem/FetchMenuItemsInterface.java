/*
 * Retrofit GET for a location's menu items, parsed into MenuItemsModel, with the location id in
 * the path and the key in a header.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.MenuItem;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface FetchMenuItemsInterface {
    @GET("{locationID}/menu/items")
    Call<MenuItemsModel> fetchMenuItems(@Path("locationID") String locationID, @Header("Api-Key") String apiKey);
}
