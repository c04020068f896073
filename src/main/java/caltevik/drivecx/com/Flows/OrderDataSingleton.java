/*
 * Keeps the state of the one order currently being paid at the device. That state is the server
 * and check identity copied from a DriveCXOrder, the amount still pending, a list of guests that
 * each may carry an OrderPayment, and a counter of split payments still expected. getInstance
 * creates the shared object lazily, and resetInstance replaces it, so a new order starts with no
 * guests, a zero split counter and no comment-to-phone request. The balance and guest-list methods
 * walk the guest list and sort each guest by three tests: whether a payment exists, whether it is
 * by card and whether the guest has paid. getLatestGuest expects addGuest to have been called
 * first.
 */
package caltevik.drivecx.com.Flows;

import caltevik.drivecx.com.HelperClasses.DriveCXOrder;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.OrderPayment;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;

import java.util.ArrayList;

public class OrderDataSingleton {

    private String serverNumber;
    private String checkNumber;
    private String tableNumber;
    private Boolean sendCommentToPhone = false;
    /**
     * Shared instance returned by getInstance and replaced wholesale by resetInstance; references
     * taken before a reset keep pointing at the previous order.
     */
    private static OrderDataSingleton orderDataSingleton;
    private ArrayList<Guest> listOfGuests = new ArrayList<>();
    /**
     * Amount to collect for the order, set from the order's pending amount in setDriveCXOrder; it
     * stays 0 until then.
     */
    private Float totalPayment = 0f;
    /**
     * Number of split payments still expected; decrementRemainingSplits never takes it below zero.
     */
    private int numberOfRemainingSplits = 0;

    public void setTotalPayment(Float totalPayment) {
        this.totalPayment = totalPayment;
    }

    public Float getTotalPayment() {
        return totalPayment;
    }

    /**
     * Adds a guest's amount when it has a payment that is either already paid or not by card. So a
     * chosen cash payment counts before it is collected, while an unsettled card payment does not.
     * The list is read through getInstance(), so this sums the shared object's guests.
     */
    private Float getTotalPaidAmounts() {
        ArrayList<Guest> list = OrderDataSingleton.getInstance().getListOfGuests();
        Float totalPaid = 0f;
        for (Guest g : list) {
            if (g.getOrderPayment() != null) {
                if (g.hasPaid() || !g.getOrderPayment().isCardPayment()) {
                    totalPaid += g.getOrderPayment().getFloatAmount();
                }
            }
        }
        return totalPaid;
    }

    public int getNumberOfRemainingSplits() {
        return numberOfRemainingSplits;
    }

    public void setNumberOfRemainingSplits(int numberOfRemainingSplits) {
        this.numberOfRemainingSplits = numberOfRemainingSplits;
    }

    public boolean hasRemainingSplits() {
        if (numberOfRemainingSplits > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Guarded so that calls after the last split leave the counter at 0 instead of making it
     * negative.
     */
    public void decrementRemainingSplits() {
        if (hasRemainingSplits()) {
            numberOfRemainingSplits--;
        }
    }

    /**
     * Reduces the paid total by the summed payment remainders, then subtracts that from
     * totalPayment. Example: a total of 50, a paid card guest of 20, an unpaid cash guest of 15
     * and remainders summing to 0.5. That gives paid 35, adjusted paid 34.5 and a balance of 15.5.
     * The remainders are read through the static field, so they come from the shared instance.
     */
    public Float getRemainingOrderPaymentBalance() {
        Float alreadyPaidAmountByUsers = getTotalPaidAmounts();
        Float extraAmountLeftOver = orderDataSingleton.getExtraRemainders();

        alreadyPaidAmountByUsers = alreadyPaidAmountByUsers - extraAmountLeftOver;

        return totalPayment - alreadyPaidAmountByUsers;
    }

    public String getRemainingOrderPaymentBalanceString() {
        return "$" + PaymentHelperMethods.formattedAmountWithFloat(getRemainingOrderPaymentBalance());
    }

    /**
     * Same sum as getRemainingOrderCashPayment, formatted and prefixed with a dollar sign; it
     * formats 0 when no unpaid cash guest exists.
     */
    public String getRemainingOrderCashPaymentString() {
        Long total = 0l;
        for (Guest g : getListOfUnpaidCashGuests()) {
            total += g.getOrderPayment().getLongAmount();
        }
        return "$" + PaymentHelperMethods.formattedAmount(total);
    }

    public Long getRemainingOrderCashPayment() {
        Long total = 0l;
        for (Guest g : getListOfUnpaidCashGuests()) {
            total += g.getOrderPayment().getLongAmount();
        }
        return total;
    }

    private DriveCXOrder driveCXOrder;

    public static OrderDataSingleton getInstance() {
        if (orderDataSingleton == null) {
            orderDataSingleton = new OrderDataSingleton();
        }
        return orderDataSingleton;
    }

    public static OrderDataSingleton resetInstance() {
        orderDataSingleton = new OrderDataSingleton();
        return orderDataSingleton;
    }

    public DriveCXOrder getDriveCXOrder() {
        return driveCXOrder;
    }

    /**
     * A null order is ignored, leaving every previous value in place; otherwise totalPayment
     * becomes the order's pending amount before the order itself is stored.
     */
    public void setDriveCXOrder(DriveCXOrder driveCXOrder) {
        if (driveCXOrder != null) {
            serverNumber = driveCXOrder.getEmployeeCheckName();
            checkNumber = driveCXOrder.getCheckNumber() != null ? driveCXOrder.getCheckNumber() : driveCXOrder.getOrderId(); // Use check Number or the Order Id from the order object.
            setTotalPayment(driveCXOrder.getPendingAmount());
            this.driveCXOrder = driveCXOrder;
        }
    }

    public String getServerNumber() {
        return serverNumber;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public String getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }

    public Boolean getSendCommentToPhone() {
        return sendCommentToPhone;
    }

    public void setSendCommentToPhone(Boolean sendCommentToPhone) {
        this.sendCommentToPhone = sendCommentToPhone;
    }

    /**
     * Returns the live list, so changes made by a caller change the order state directly.
     */
    public ArrayList<Guest> getListOfGuests() {
        return listOfGuests;
    }

    public void addGuest(Guest guest) {
        listOfGuests.add(guest);
    }

    /**
     * Throws IndexOutOfBoundsException when no guest has been added yet.
     */
    public Guest getLatestGuest() {
        return listOfGuests.get(listOfGuests.size() - 1);
    }

    /**
     * Keeps only guests that have a payment that is not by card and who have not paid.
     */
    public ArrayList<Guest> getListOfUnpaidCashGuests() {
        ArrayList<Guest> cashGuests = new ArrayList<>();
        for (Guest g : listOfGuests) {
            if (g.getOrderPayment() != null) {
                if (!g.hasPaid()) {
                    if (!g.getOrderPayment().isCardPayment()) {
                        cashGuests.add(g);
                    }
                }
            }
        }
        return cashGuests;
    }

    /**
     * A guest is included with any non-card payment, paid or not, or with a card payment once
     * hasPaid() is true. Guests without a payment are skipped.
     */
    public ArrayList<Guest> getListOfCashAndPaidCreditGuest() {
        ArrayList<Guest> cashAndPaidCreditGuests = new ArrayList<>();
        for (Guest g : listOfGuests) {
            Boolean isCashPayment = g.getOrderPayment() != null && !g.getOrderPayment().isCardPayment();
            Boolean isPaidCreditPayment = g.getOrderPayment() != null && g.hasPaid() && g.getOrderPayment().isCardPayment();
            if (isCashPayment || isPaidCreditPayment) {
                cashAndPaidCreditGuests.add(g);
            }
        }
        return cashAndPaidCreditGuests;
    }

    public Boolean hasRemainingUnpaidCashGuest() {
        return getListOfUnpaidCashGuests().size() > 0;
    }

    /**
     * Among cash and paid-card guests, returns true if at least one payment's own isPaid() is
     * false. The loop does not stop early, but the result depends only on whether such a payment
     * exists.
     */
    public Boolean hasRemainingGuestToPay() {
        Boolean hasRemainingGuestsMakingPaymentOn = false;
        ArrayList<Guest> guests = getListOfCashAndPaidCreditGuest();
        for (int i = 0; i < guests.size(); i++) {
            if (guests.get(i).getOrderPayment().isPaid() == false) {
                hasRemainingGuestsMakingPaymentOn = true;
            }
        }
        return hasRemainingGuestsMakingPaymentOn;
    }

    /**
     * Sums getRemainder() over guests that have a payment; the result is 0 when no guest has one.
     */
    public Float getExtraRemainders() {
        Float result = 0f;
        for (Guest g : listOfGuests) {
            if (g.getOrderPayment() != null) {
                result += g.getOrderPayment().getRemainder();
            }
        }
        return result;
    }

    /**
     * Counts by the payment's isPaid(), not by the guest's hasPaid().
     */
    public int numberPaidGuestsInOrder() {
        int number = 0;
        for (Guest g : listOfGuests) {
            if (g.getOrderPayment() != null) {
                if (g.getOrderPayment().isPaid()) {
                    number++;
                }
            }
        }
        return number;
    }

}
