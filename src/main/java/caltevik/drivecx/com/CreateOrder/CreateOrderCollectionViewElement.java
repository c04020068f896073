/*
 * Wraps either a category or a single menu item as one entry of a create-order collection view.
 * The constructor that is called fixes the element type and sets only the matching field, leaving
 * the other null. Callers should check getCurrentElementType before using the category or item
 * getter.
 */
package caltevik.drivecx.com.CreateOrder;

import caltevik.drivecx.com.HelperClasses.DriveCXMenuItem;

public class CreateOrderCollectionViewElement {

    public enum CreateOrderElement {
        CATALOG,
        PRODUCT
    }

    private CreateOrderElement mCurrentElementType;
    private CategoryWithDriveCXMenuItems mCategoryWithDriveCXMenuItems;
    private DriveCXMenuItem mDriveCXMenuItem;

    public CreateOrderCollectionViewElement (CategoryWithDriveCXMenuItems categoryWithDriveCXMenuItems) {
        mCurrentElementType = CreateOrderElement.CATALOG;
        mCategoryWithDriveCXMenuItems = categoryWithDriveCXMenuItems;
    }

    public CreateOrderCollectionViewElement (DriveCXMenuItem driveCXMenuItem) {
        mCurrentElementType = CreateOrderElement.PRODUCT;
        mDriveCXMenuItem = driveCXMenuItem;
    }

    /**
     * Returns the category name for CATALOG entries and the item name for PRODUCT entries.
     */
    public String getName () {
        switch(mCurrentElementType) {
            case CATALOG:
                return mCategoryWithDriveCXMenuItems.getCategoryName();
            case PRODUCT:
                return mDriveCXMenuItem.getName();
        }
        // Both constructors set a type, so this empty return exists only because Java needs a
        // return after the switch.
        return "";
    }

    public CreateOrderElement getCurrentElementType() {
        return mCurrentElementType;
    }

    public CategoryWithDriveCXMenuItems getCategoryWithDriveCXMenuItems() {
        return mCategoryWithDriveCXMenuItems;
    }

    public DriveCXMenuItem getDriveCXMenuItem() {
        return mDriveCXMenuItem;
    }
}
