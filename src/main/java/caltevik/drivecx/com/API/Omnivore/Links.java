/*
 * Gson model of an Omnivore "_links" object, reading only its "self" entry into a Link.
 */
package caltevik.drivecx.com.API.Omnivore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Links {



    @SerializedName("self")
    @Expose
    private Link link;


    public Link getLink() {
        return link;
    }


}
