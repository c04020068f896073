/*
 * Holds an Omnivore tender type's id and name, which Gson fills from the id and name keys; a value
 * the reply omits stays null.
 */
package caltevik.drivecx.com.API.Omnivore.Ticket.Payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Omnivore tender type.
 */
public class TenderType {
    @SerializedName("id")
    @Expose
    String id;

    @SerializedName("name")
    @Expose
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
