/*
 * Callback contract for inventory cells: picking an element passes it on, while the header row
 * only asks to go back.
 */
package caltevik.drivecx.com.Inventory;

import caltevik.drivecx.com.CreateOrder.CreateOrderCollectionViewElement;

public interface InventorySelectedInterface {
    void didSelectProduct(CreateOrderCollectionViewElement createOrderCollectionViewElement);
    void didGoBack();
}
