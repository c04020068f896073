/*
 * Gson model of one link entry in an Omnivore response, holding the link's type and its href.
 */
package caltevik.drivecx.com.API.Omnivore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Link {



    @SerializedName("type")
    @Expose
    private String typeOfLink;
    @SerializedName("href")
    @Expose
    private String hrefLink;


    public String getHrefLink() {
        return hrefLink;
    }

    public String getTypeOfLink() {
        return typeOfLink;
    }

}
