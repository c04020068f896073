/*
 * Retrofit GET for a location's modifier groups, parsed into ModifiersModel, with the location id
 * in the path and the key in a header.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.Modifier;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface FetchModifierGroupsInterface {
    @GET("{locationID}/menu/modifier_groups")
    Call<ModifiersModel> fetchModifierGroups(@Path("locationID") String locationID, @Header("Api-Key") String apiKey);
}
