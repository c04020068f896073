/*
 * Holds one order line: name, id, price, quantity, optional per-item taxes and discounts, option
 * sets, modifiers and a status. The constructor used decides which optional parts are filled.
 * Taxes and discounts stay 0 unless the six-argument form is used, option sets stay null unless
 * given, and only the modifier constructor sets a status. After construction, callers can still
 * change price, quantity, status and the modifier list.
 */
package caltevik.drivecx.com.HelperClasses;

import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.Modifier;
import caltevik.drivecx.com.API.Omnivore.Menu.OptionSet.OptionSet;

import java.util.ArrayList;
import java.util.List;

public class DriveCXMenuItem
{
    public enum DriveCXMenuItemStatus
    {
        ADDED,
        REMOVED,
        INCLUDED
    }

    /**
     * Null unless set by the modifier constructor or by setDriveCXMenuItemStatus.
     */
    private DriveCXMenuItemStatus driveCXMenuItemStatus;
    private String name;
    private String itemId;
    private Long price;
    private Long taxes = 0L;
    private Long discounts = 0L;
    private List<OptionSet> listOfOptionSets;
    /**
     * Starts as a new empty list; the modifier constructor replaces it with the caller's own list,
     * so addModifiers then appends to that same list object.
     */
    private List<Modifier> listOfModifiers = new ArrayList<>();
    private int quantity;

    /**
     * Line item without option sets or modifiers
     * @param name - Name of specific line item
     * @param itemId - ID of line item
     * @param price - Price of individual item
     * @param quantity - Quantity of the item
     */
    public DriveCXMenuItem(String name, String itemId, Long price, Integer quantity){
        this.name = name;
        this.itemId = itemId;
        this.price = price;
        // Integer is unboxed into the int field, so a null quantity throws NullPointerException;
        // this holds for every constructor.
        this.quantity = quantity;
    }

    public DriveCXMenuItem(String name, String itemId, Long price, Integer quantity, Long taxes, Long discounts){
        this.name = name;
        this.itemId = itemId;
        this.price = price;
        this.quantity = quantity;
        this.taxes = taxes;
        this.discounts = discounts;
    }

    public DriveCXMenuItem(String name, String itemId, Long price, Integer quantity, List<OptionSet> listOfOptionSets) {
        this.name = name;
        this.itemId = itemId;
        this.price = price;
        this.quantity = quantity;
        this.listOfOptionSets = listOfOptionSets;
    }

    /**
     * Putting the modifier list before quantity keeps this signature apart from the option-set
     * constructor; in the same order, both would erase to identical parameter types and fail to
     * compile.
     */
    public DriveCXMenuItem(String name, String itemId, Long price, List<Modifier> listOfModifiers, Integer quantity) {
        this.name = name;
        this.itemId = itemId;
        this.price = price;
        this.quantity = quantity;
        this.listOfModifiers = listOfModifiers;
        this.driveCXMenuItemStatus = DriveCXMenuItemStatus.INCLUDED;
    }

    /**
     * Goes through the option-set constructor, so the copy has zero taxes and discounts, an empty
     * modifier list and a null status, and it shares the source's option-set list object.
     */
    public static DriveCXMenuItem copyOmnivoreMenuItem(DriveCXMenuItem omnivoreMenuItem){
        return new DriveCXMenuItem(omnivoreMenuItem.getName(),
                omnivoreMenuItem.getItemId(),
                omnivoreMenuItem.getPrice(),
                omnivoreMenuItem.getQuantity(),
                omnivoreMenuItem.getListOfOptionSets());
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getItemId() {
        return itemId;
    }

    public Long getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Long getTaxes() {
        return taxes;
    }

    public Long getDiscounts() {
        return discounts;
    }

    public List<OptionSet> getListOfOptionSets(){
        return listOfOptionSets;
    }

    public void addModifiers(List<Modifier> listOfModifiers)
    {
        // addAll throws NullPointerException for a null argument and appends duplicates without
        // checking.
        this.listOfModifiers.addAll(listOfModifiers);
    }

    public List<Modifier> getListOfModifiers()
    {
        return listOfModifiers;
    }

    public DriveCXMenuItemStatus getDriveCXMenuItemStatus() {
        return driveCXMenuItemStatus;
    }

    public void setDriveCXMenuItemStatus(DriveCXMenuItemStatus driveCXMenuItemStatus) {
        this.driveCXMenuItemStatus = driveCXMenuItemStatus;
    }
}
