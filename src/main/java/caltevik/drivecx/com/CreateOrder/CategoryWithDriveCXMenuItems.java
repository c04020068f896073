/*
 * Pairs a category's name and id with its DriveCX menu items so a create-order view can show one
 * category with its contents. The constructor keeps the given list reference, and the getter
 * returns that same list, so any change made through either is shared.
 */
package caltevik.drivecx.com.CreateOrder;

import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;

import java.util.List;

public class CategoryWithDriveCXMenuItems {
    String categoryName;
    String categoryId;
    List<DriveCXMenuItem> listOfDriveCXMenuItems;

    public CategoryWithDriveCXMenuItems(String categoryName, String categoryId, List<DriveCXMenuItem> listOfDriveCXMenuItems){
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.listOfDriveCXMenuItems = listOfDriveCXMenuItems;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<DriveCXMenuItem> getListOfDriveCXMenuItems() {
        return listOfDriveCXMenuItems;
    }
}
