package caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreModifiers;

import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.Modifier;

/**
 * Receives cell taps: addModifier when a cell becomes selected, removeModifier when it is
 * deselected.
 */
public interface ModifierSelectedInterface {
    void addModifier( Modifier modifier );
    void removeModifier(Modifier modifier);
}
