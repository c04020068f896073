/*
 * Declares the Retrofit GET for one location's employees, sending the key in the Api-Key header.
 */
package caltevik.drivecx.com.API.Omnivore.Employees;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface FetchEmployeesInterface {

    @GET("{locationID}/employees")
    Call<EmployeesModel> getEmployees(@Path("locationID") String locationID, @Header("Api-Key") String APIKey);
}
