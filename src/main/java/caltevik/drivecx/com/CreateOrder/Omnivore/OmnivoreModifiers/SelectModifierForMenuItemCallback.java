/*
 * Receives the modifiers chosen in the selection dialog once its continue button is pressed.
 */
package caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreModifiers;

import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.Modifier;

import java.util.List;

public interface SelectModifierForMenuItemCallback {
    void selectedModifierForMenuItem( List<Modifier> listOfSelectedModifiers );
}
