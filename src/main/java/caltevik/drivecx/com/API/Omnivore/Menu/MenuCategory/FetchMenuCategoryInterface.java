/*
 * Retrofit GET for a location's menu categories, parsed into FetchMenuCategories, with the
 * location id in the path and the key in a header.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.MenuCategory;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface FetchMenuCategoryInterface {
    @GET("{locationID}/menu/categories")
    Call<FetchMenuCategories> fetchMenuCategories(@Path("locationID") String locationID, @Header("Api-Key") String apiKey);
}
