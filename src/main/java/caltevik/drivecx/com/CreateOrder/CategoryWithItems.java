/*
 * Pairs a category's name and id with its Clover inventory items. The constructor stores the list
 * reference as given, and getListOfItems returns that same list rather than a copy.
 */
package caltevik.drivecx.com.CreateOrder;

import com.clover.sdk.v3.inventory.Item;

import java.util.List;

public class CategoryWithItems {
    String categoryName;
    String categoryId;
    List<Item> listOfItems;

    public CategoryWithItems(String categoryName, String categoryId, List<Item> listOfItems){
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.listOfItems = listOfItems;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<Item> getListOfItems() {
        return listOfItems;
    }
}
