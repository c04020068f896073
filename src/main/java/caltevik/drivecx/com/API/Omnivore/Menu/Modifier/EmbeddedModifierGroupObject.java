package caltevik.drivecx.com.API.Omnivore.Menu.Modifier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One modifier group, despite the class name. Its modifiers sit under _embedded.
 */
public class EmbeddedModifierGroupObject {

        @SerializedName("_embedded")
        @Expose
        EmbeddedListOfModifiersObject embeddedListOfModifiersObject;

        /**
         * JSON id maps here and pos_id maps to the next field. name has no annotation and is read
         * by its field name.
         */
        @SerializedName("id")
        @Expose
        String modifierGroupId; // The unique ID of the modifier group.

        @SerializedName("pos_id")
        @Expose
        String modifierGroupPOSId;

        public String getModifierGroupPOSId() {
                return modifierGroupPOSId;
        }

        String name;

        public EmbeddedListOfModifiersObject getEmbeddedListOfModifiersObject() {
            return embeddedListOfModifiersObject;
        }

        public String getModifierGroupId() {
                return modifierGroupId;
        }

        public String getName() {
            return name;
        }

        /* Modifiers can be assigned to additional modifier group.
                       A Coca-Cola can be modified with "no ice", "lemon", "lime", etc.
                       The Coca-Cola would be assigned to a "Topping" modifier group.
                       In addition the Coca-Cola can be ordered with Pepsi and other
                       known cola drinks in a "Soft Drinks" modifier group.*/

}
