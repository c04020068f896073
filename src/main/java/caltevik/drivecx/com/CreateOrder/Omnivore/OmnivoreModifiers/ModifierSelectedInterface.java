package caltevik.drivecx.com.CreateOrder.Omnivore.OmnivoreModifiers;

import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.Modifier;

/**
 * Receives cell taps: addModifier when a cell becomes selected, removeModifier when it is
 * deselected; isModifierSelected tells a cell being bound whether its modifier is selected.
 */
public interface ModifierSelectedInterface {
    void addModifier( Modifier modifier );
    void removeModifier(Modifier modifier);
    boolean isModifierSelected(Modifier modifier);
}
