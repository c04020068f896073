/*
 * Gson model for an _embedded block that carries a modifiers array, used both for ticket items and
 * for modifier groups.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.Modifier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmbeddedListOfModifiersObject {

    @SerializedName("modifiers")
    @Expose
    List<Modifier> listOfModifiers;


    public List<Modifier> getListOfModifiers() {
        return listOfModifiers;
    }
}
