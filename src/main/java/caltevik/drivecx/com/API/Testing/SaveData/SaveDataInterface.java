/*
 * Declares three Retrofit calls. Each one POSTs the same form-encoded fields (EndPoint, Data and
 * TestCase) to a different save_data path under the caller's base URL, and decodes the JSON reply
 * into SaveDataModel.
 */
package caltevik.drivecx.com.API.Testing.SaveData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SaveDataInterface {

    @FormUrlEncoded
    @POST("client/save_data")
    Call<SaveDataModel> saveDataToClient (@Field("EndPoint") String endPoint,
                                          @Field("Data") String data,
                                          @Field("TestCase") String testCase);

    @FormUrlEncoded
    @POST("survey/save_data")
    Call<SaveDataModel> saveDataToSurvey (@Field("EndPoint") String endPoint,
                                          @Field("Data") String data,
                                          @Field("TestCase") String testCase);

    @FormUrlEncoded
    @POST("register/save_data")
    Call<SaveDataModel> saveDataToRegister (@Field("EndPoint") String endPoint,
                                          @Field("Data") String data,
                                          @Field("TestCase") String testCase);

}
