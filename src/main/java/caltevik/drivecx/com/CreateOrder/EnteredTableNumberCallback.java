/*
 * Receives the field's text when EnterTableNumberPopup's confirm button is pressed.
 */
package caltevik.drivecx.com.CreateOrder;

public interface EnteredTableNumberCallback {
    void enteredTableNumber(String tableNumber);
}
