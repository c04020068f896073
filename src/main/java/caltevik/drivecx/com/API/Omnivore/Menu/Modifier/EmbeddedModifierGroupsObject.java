/*
 * Gson model for the _embedded block of the modifier groups response, exposing the groups and a
 * derived list of their names.
 */
package caltevik.drivecx.com.API.Omnivore.Menu.Modifier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmbeddedModifierGroupsObject {

    @SerializedName("modifier_groups")
    @Expose
    List<EmbeddedModifierGroupObject> listOfEmbeddedModifierGroupObjects;


    public List<EmbeddedModifierGroupObject> getListOfEmbeddedModifierGroupObjects() {
        return listOfEmbeddedModifierGroupObjects;
    }

    /**
     * Returns a new list of names in the groups' order, one per group, including null names; the
     * groups list must be non-null.
     */
    public List<String> getListOfModifierGroupNames() {
        List<String> listOfModifierGroupNames = new ArrayList<>();

        for(EmbeddedModifierGroupObject embeddedModifierGroupObject:listOfEmbeddedModifierGroupObjects) {

            listOfModifierGroupNames.add(embeddedModifierGroupObject.getName());
        }

        return listOfModifierGroupNames;
    }
}
