/*
 * Gson model of one Omnivore employee, holding names, IDs, POS ID and login field.
 */
package caltevik.drivecx.com.API.Omnivore.Employees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OmnivoreEmployee {
    @SerializedName("check_name")
    @Expose
    String checkName;

    @SerializedName("first_name")
    @Expose
    String firstName;

    @SerializedName("last_name")
    @Expose
    String lastName;

    @SerializedName("id")
    @Expose
    String id;

    @SerializedName("pos_id")
    @Expose
    String posId;

    @SerializedName("login")
    @Expose
    String loginPin;

    /**
     * Falls back to the ID when no check name was sent, so map keys built from this value are
     * non-null whenever the ID is set.
     */
    public String getCheckName() {
        if(checkName == null){
            return id;
        }else {
            return checkName;
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getId() {
        return id;
    }

    public String getPosId() {
        return posId;
    }

    public String getLoginPin() {
        return loginPin;
    }
}
