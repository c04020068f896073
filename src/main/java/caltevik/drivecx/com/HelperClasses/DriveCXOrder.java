/*
 * Holds a snapshot of one POS order: status, amounts split by payment kind, tax, fees, discounts,
 * update time, table, check and employee data, and its line items. The two constructors share
 * their leading parameters and differ only in the trailing Strings, five in one and four in the
 * other. That choice alone fixes posType to CLOVER or OMNIVORE. Every field is read-only after
 * construction except the note.
 */
package caltevik.drivecx.com.HelperClasses;

import java.util.Date;
import java.util.List;

public class DriveCXOrder {

    // Common
    private DriveCXOrderStatus driveCXOrderStatus;
    /**
     * Set only by the constructor chosen, with no setter, so an order cannot switch POS type
     * later.
     */
    private POSType posType;
    private String orderId;
    /**
     * These 0f initializers never survive: each constructor assigns every amount field from its
     * arguments, so a null argument leaves the field null, not zero.
     */
    private Float total = 0f;
    private Float pendingAmount = 0f;

    // Payments
    private Float refundAmount = 0f;
    private Float tipAmount = 0f;
    private Float cashAmount = 0f;
    private Float creditAmount = 0f;
    private Float debitAmount = 0f;
    private Float anotherAmount = 0f;

    // Common
    private Float tax = 0f;
    private Float fees = 0f;
    private Float discounts = 0f;

    // Table Data
    private String timeUpdated;
    /**
     * Kept as given next to the timeUpdated string; neither constructor derives one from the
     * other.
     */
    private Date dateUpdated;
    private String tableNumber;
    private String checkNumber;

    // Employee Data
    private String employeeCheckName;
    private String employeeId;

    // Extras
    private String paymentType;
    /**
     * The caller's list is kept by reference, not copied.
     */
    private List<DriveCXMenuItem> listOfDriveCXMenuItems;

    /**
     * The only field with no constructor argument; null until setNote is called.
     */
    private String note;

    public DriveCXOrder(
            DriveCXOrderStatus driveCXOrderStatus,
            String orderId,
            Float total,
            Float pendingAmount,
            Float refundAmount,
            Float tipAmount,
            Float cashAmount,
            Float creditAmount,
            Float debitAmount,
            Float anotherAmount,
            Float tax,
            Float fees,
            Float discounts,
            String timeUpdated,
            Date dateUpdated,
            String checkNumber,
            String tableNumber,
            String employeeCheckName,
            String employeeId,
            String paymentType,
            List<DriveCXMenuItem> listOfDriveCXMenuItems
    ){
        // Callers must pass checkNumber before tableNumber, then the employee name and id; all are
        // Strings, so a swapped argument still compiles.
        this.posType = POSType.CLOVER;
        this.driveCXOrderStatus = driveCXOrderStatus;
        this.orderId = orderId;
        this.total = total;
        this.pendingAmount = pendingAmount;
        this.refundAmount = refundAmount;
        this.tipAmount = tipAmount;
        this.cashAmount = cashAmount;
        this.creditAmount = creditAmount;
        this.debitAmount = debitAmount;
        this.anotherAmount = anotherAmount;
        this.tax = tax;
        this.fees = fees;
        this.discounts = discounts;
        this.timeUpdated = timeUpdated;
        this.dateUpdated = dateUpdated;
        this.tableNumber = tableNumber;
        this.checkNumber = checkNumber;
        this.employeeCheckName = employeeCheckName;
        this.employeeId = employeeId;
        this.paymentType = paymentType;
        this.listOfDriveCXMenuItems = listOfDriveCXMenuItems;
    }

    /**
     * Omnivore orders. This overload takes four Strings after dateUpdated: employee name, employee
     * id, table and payment type. checkNumber stays null.
     */
    public DriveCXOrder(
            DriveCXOrderStatus driveCXOrderStatus,
            String orderId,
            Float total,
            Float pendingAmount,
            Float refundAmount,
            Float tipAmount,
            Float cashAmount,
            Float creditAmount,
            Float debitAmount,
            Float anotherAmount,
            Float tax,
            Float fees,
            Float discounts,
            String timeUpdated,
            Date dateUpdated,
            String employeeCheckName,
            String employeeId,
            String tableNumber,
            String paymentType,
            List<DriveCXMenuItem> listOfDriveCXMenuItems
    ){
        // Here tableNumber comes after the employee fields, while the other constructor puts it
        // before them; since all are Strings, mixing up the two orders still compiles.
        this.posType = POSType.OMNIVORE;
        this.driveCXOrderStatus = driveCXOrderStatus;
        this.orderId = orderId;
        this.total = total;
        this.pendingAmount = pendingAmount;
        this.refundAmount = refundAmount;
        this.tipAmount = tipAmount;
        this.cashAmount = cashAmount;
        this.creditAmount = creditAmount;
        this.debitAmount = debitAmount;
        this.anotherAmount = anotherAmount;
        this.tax = tax;
        this.fees = fees;
        this.discounts = discounts;
        this.timeUpdated = timeUpdated;
        this.dateUpdated = dateUpdated;
        this.employeeCheckName = employeeCheckName;
        this.employeeId = employeeId;
        this.tableNumber = tableNumber;
        this.paymentType = paymentType;
        this.listOfDriveCXMenuItems = listOfDriveCXMenuItems;
    }

    public POSType getPosType() {return posType;}

    public DriveCXOrderStatus getDriveCXOrderStatus() {
        return driveCXOrderStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public Float getTotal() {
        return total;
    }

    public Float getPendingAmount() {
        return pendingAmount;
    }

    public Float getRefundAmount() {
        return refundAmount;
    }

    public Float getTipAmount() {
        return tipAmount;
    }

    public Float getCashAmount() {
        return cashAmount;
    }

    public Float getCreditAmount() {
        return creditAmount;
    }

    public Float getDebitAmount() {
        return debitAmount;
    }

    public Float getAnotherAmount() {
        return anotherAmount;
    }

    public Float getTax() {
        return tax;
    }

    public Float getFees() {
        return fees;
    }

    public Float getDiscounts() {
        return discounts;
    }

    public String getTimeUpdated() {
        return timeUpdated;
    }

    public Date getDateUpdated() {
        return dateUpdated;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public List<DriveCXMenuItem> getListOfDriveCXMenuItems()
    {
        return listOfDriveCXMenuItems;
    }

    public String getEmployeeCheckName()
    {
        return employeeCheckName;
    }

    public String getTableNumber()
    {
        return tableNumber;
    }

    /**
     * Only set for Clover orders
     */
    public String getCheckNumber()
    {
        return checkNumber;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean hasLineItems()
    {
        // False for a null list as well as an empty one; true means the getter's list is non-null
        // and holds at least one item.
        return listOfDriveCXMenuItems != null && listOfDriveCXMenuItems.size() > 0;
    }

    public String getEmployeeId(){
        return employeeId;
    }

    public enum POSType {
        CLOVER,
        OMNIVORE
    }

    public enum DriveCXOrderStatus {
        OPENED,
        CLOSED,
        CANCELLED
    }
}
