/*
 * Gson target for the replies of the fetch and both record-customer calls. It carries a success
 * flag, an error message, the client customer ID and a nested CustomerModel.
 */
package caltevik.drivecx.com.API.Survey.CustomerConfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchCustomerModel {
    @SerializedName("Success")
    @Expose
    Boolean Success;
    @SerializedName("ErrorMessage")
    @Expose
    String ErrorMessage;
    @SerializedName("ClientCustomerID")
    @Expose
    String ClientCustomerID;
    /**
     * Any field missing from the JSON stays null, including this nested customer, so check it
     * before calling its getters.
     */
    @SerializedName("Customer")
    @Expose
    CustomerModel Customer;

    public Boolean getSuccess() {
        return Success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getClientCustomerID() {
        return ClientCustomerID;
    }

    public CustomerModel getCustomer() {
        return Customer;
    }
}
