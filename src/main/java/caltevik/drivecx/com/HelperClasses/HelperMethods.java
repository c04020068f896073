/*
 * Static helpers used across the app: button and money-field tweaks, labels and flags read from
 * the stored survey configuration, connectivity checks with toast feedback, and converters between
 * point-of-sale data shapes. Omnivore tickets and Clover orders, both the SDK Order and the API
 * CloverOrder model, are turned into DriveCXOrder objects with dollar float amounts, per-tender
 * totals, a status and grouped menu items. In the other direction, API Clover models and
 * DriveCXOrder or OrderPayment values are copied into Clover SDK Order, LineItem, Payment, Tender,
 * TaxRate, Discount and Refund objects, mostly through one transform method per list and one
 * converter per element. Several methods read shared process state from AppSingleton (employees,
 * tenders) and OrderDataSingleton (the current order), so those must be populated before the
 * methods that use them run.
 */
package caltevik.drivecx.com.HelperClasses;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.clover.sdk.v3.base.Tender;
import com.clover.sdk.v3.employees.Employee;
import com.clover.sdk.v3.inventory.Item;
import com.clover.sdk.v3.inventory.TaxRate;
import com.clover.sdk.v3.order.Discount;
import com.clover.sdk.v3.order.LineItem;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.payments.Payment;
import com.clover.sdk.v3.payments.Refund;

import caltevik.drivecx.com.API.CloverOrders.CloverDiscount;
import caltevik.drivecx.com.API.CloverOrders.CloverEmployee;
import caltevik.drivecx.com.API.CloverOrders.CloverLineItem;
import caltevik.drivecx.com.API.CloverOrders.CloverOrder;
import caltevik.drivecx.com.API.CloverOrders.CloverRefund;
import caltevik.drivecx.com.API.CloverOrders.CloverTaxRate;
import caltevik.drivecx.com.API.CloverPayments.CloverPayment;
import caltevik.drivecx.com.API.CloverPayments.CloverTender;
import caltevik.drivecx.com.API.Omnivore.Menu.MenuItem.MenuItemInTicket;
import caltevik.drivecx.com.API.Omnivore.Menu.MenuItem.OmnivoreMenuItem;
import caltevik.drivecx.com.API.Omnivore.Menu.Modifier.Modifier;
import caltevik.drivecx.com.API.Omnivore.Ticket.Payments.PaymentCompleteModel;
import caltevik.drivecx.com.API.Omnivore.Ticket.Ticket;
import caltevik.drivecx.com.API.Survey.FetchSurveyConfiguration.SurveyConfigurationModel;
import caltevik.drivecx.com.Flows.AppSingleton;
import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.Logs.DCXLog;
import caltevik.drivecx.com.Widgets.BorderedEditTextWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperMethods {
    /**
     * Acts only when the text splits on its first dot into at least two parts and the part after
     * the dot is longer than three characters. It then trims the last two characters of that part,
     * writes the joined text back and moves the cursor to the end. Text without a dot, or ending
     * in a dot, gives a single part and is left untouched.
     */
    public static void limitPaymentInput(BorderedEditTextWidget bw){
        String value = bw.getInputText();
        if(!value.isEmpty()) {
            String[] dollarsCentsParts = value.split("\\.");
            if (dollarsCentsParts.length > 1) {
                String dollarsPart = dollarsCentsParts[0];
                String centsPart = dollarsCentsParts[1];

                if (centsPart != null && centsPart.length() > 3) {
                    centsPart = centsPart.substring(0,centsPart.length()-2);
                    bw.setText(dollarsPart + centsPart);
                    bw.setSelectionToEnd();
                }
            }

        }
    }

    public static void setButtonEnabled(Button b) {
        b.setEnabled(true);
        b.setAlpha(1);
    }

    /**
     * Dims the button to half opacity as well as disabling it; setButtonEnabled restores alpha 1,
     * so the two calls are meant to be used as a pair.
     */
    public static void setButtonDisabled(Button b) {
        b.setEnabled(false);
        b.setAlpha((float) 0.5);
    }

    /**
     * A price of exactly zero marks the item as variable-priced;
     * convertOmnivoreFoodItemToDriveCXMenuItem leaves the price at 0 when no per-unit price is
     * given, so such items are reported as variable here.
     */
    public static boolean itemIsVariableType(DriveCXMenuItem dcxMenuItem) {
        if (dcxMenuItem.getPrice() == 0) {
            return true;
        }

        return false;
    }

    /**
     * True only when the stored configuration has business category Restaurant and restaurant type
     * Full Service, both matched exactly and case-sensitively. The stored model is read on every
     * call and is used directly, so a configuration must already have been saved.
     */
    public static boolean allowSplitScreen(Context context) {
        SurveyConfigurationModel surveyConfiguration = SurveyConfigurationModel.getStoredSurveyConfigurationModel(context);

        if (surveyConfiguration.getBusinessCategory().equals("Restaurant")) {
            if (surveyConfiguration.getRestaurantType().equals("Full Service")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the stored configuration and applies the same exact Restaurant match as the overload
     * that takes a model; that overload avoids a second read when a model is already at hand.
     */
    public static boolean isRestaurant(Context context) {
        SurveyConfigurationModel surveyConfiguration = SurveyConfigurationModel.getStoredSurveyConfigurationModel(context);

        if (surveyConfiguration.getBusinessCategory().equals("Restaurant")) {
            return true;
        }
        return false;
    }

    public static boolean isRestaurant(SurveyConfigurationModel surveyConfiguration) {
        return surveyConfiguration.getBusinessCategory().equals("Restaurant");
    }

    /**
     * Maps the business category to the staff-role word shown in the UI; Service, Hotel and any
     * unknown category all give Employee. A null category throws NullPointerException, because a
     * switch on a String calls hashCode on it.
     */
    public static String getServerLabel(String businessCategory) {
        switch(businessCategory) {
            case ("Restaurant"):
                return "Server";
            case ("Retail"):
                return "Salesperson";
            case ("Service"):
                return "Employee";
            case ("Hotel"):
                return "Employee";
            default:
                return "Employee";
        }
    }

    public static void showConnectionErrorToast(Context context) {
        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * errorOccurred chooses between this toast and the connection toast above, depending on
     * whether a network is up.
     */
    public static void showAPICallErrorToast(Context context) {
        Toast.makeText(context, "Internal Error. Please restart", Toast.LENGTH_SHORT).show();
    }

    /**
     * Taxes count as shown separately only when the app is set to connect to a POS and the current
     * order in OrderDataSingleton carries a non-zero tax. Without a POS link it returns false even
     * if the order has tax. The float is compared exactly with 0, so any non-zero value, however
     * small, counts.
     */
    public static Boolean hasTaxesAndFees(Context context) {
        DCXSharedPreferences dcxSharedPreferences = new DCXSharedPreferences(context);

        if (!dcxSharedPreferences.getConnectToPos()) {
            return false;
        }

        float tax = OrderDataSingleton.getInstance().getDriveCXOrder().getTax();

        if(tax != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Depends only on whether Clover tax rates are attached to the line item, not on their
     * amounts.
     */
    public static Boolean hasTaxesAndFees(LineItem lineItem) {
        return lineItem.hasTaxRates();
    }

    /**
     * Returns Subtotal when hasTaxesAndFees(Context) is true, and Total otherwise.
     */
    public static String getTotalAmountHeader(Context context) {
        if (hasTaxesAndFees(context)) {
            return "Subtotal";
        } else {
            return "Total";
        }
    }

    /**
     * Returns the name of the employee cached in AppSingleton, or null when none is set, so
     * callers must handle null.
     */
    public static String getEmployeeName() {
        Employee employee = AppSingleton.getInstance().getEmployee();
        if (employee != null) {
            return employee.getName();
        } else {
            return null;
        }
    }

    /**
     * Scans the cached employee list in order; the first id match wins, and null is returned when
     * nothing matches. The Clover converters store that null as the employee name. The
     * AppSingleton list must already be loaded, and each employee's id is dereferenced during the
     * scan.
     */
    public static String getEmployeeNameFromId (String employeeId) {
        List<Employee> employees = AppSingleton.getInstance().getListOfEmployees();
        for (Employee employee : employees) {
            if (employee.getId().equals(employeeId)) {
                return employee.getName();
            }
        }
        return null;
    }

    /**
     * Checks whichever network is currently active, whatever its transport. A missing
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isConnectedViaWifiOrMobileNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if(activeNetwork.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the fixed hex color when no configuration is stored or when its element color
     * is null or empty, so callers always get a non-empty color string.
     */
    public static String getStoredColor(Context context) {

        SurveyConfigurationModel surveyConfigurationModel = SurveyConfigurationModel.getStoredSurveyConfigurationModel(context);

        if (surveyConfigurationModel != null) {
            String colorString = surveyConfigurationModel.getSurveyColorsCECElementsColor();
            if (colorString != null && !colorString.isEmpty()) {
                return colorString;
            }
        }
        return "#3873b0";
    }

    /**
     * Builds a DriveCXOrder from an Omnivore ticket. The id and employee come from the embedded
     * info, money from the totals object, plus a display date, per-tender sums from completed
     * payments, a status from the void and open flags, and menu items with per-unit prices.
     */
    public static DriveCXOrder convertOmnivoreTicketToDriveCXOrder(Ticket ticket) {
        String id = ticket.getId();
        String employeeName = ticket.getEmbeddedTicketInfoObject().getOmnivoreEmployee().getCheckName();
        String employeeId = ticket.getEmbeddedTicketInfoObject().getOmnivoreEmployee().getId();

        String tableNumber = null;

        // The table number stays null for tickets without a table; hasTable guards the embedded
        // table lookup.
        if (ticket.hasTable()) {
            tableNumber = ticket.getEmbeddedTicketInfoObject().getOmnivoreTable().getId();
        }

        Integer total = ticket.getEmbeddedTotalsObject().getTotal();
        Integer amountDue = ticket.getEmbeddedTotalsObject().getAmountDue();
        Integer tax = ticket.getEmbeddedTotalsObject().getTax();
        Integer fees = ticket.getEmbeddedTotalsObject().getFees();
        Integer discounts = ticket.getEmbeddedTotalsObject().getDiscounts();
        Integer tip = ticket.getEmbeddedTotalsObject().getTips();
        // No refund figure is read from the ticket, so the refund is fixed at zero.
        Integer refund = 0;

        // Totals arrive as integer cents and are divided by 100 into dollar floats; for example,
        // 1250 becomes 12.5.
        Float totalFloat = (float)total/100;
        Float feesFloat = (float)fees/100;
        Float taxFloat = (float)tax/100;
        Float discountsFloat = (float)discounts/100;
        Float tipFloat = (float)tip/100;
        Float refundFloat = (float)refund/100;
        Float amountDueFloat = (float)amountDue/100;

        // Open tickets use their opening time and closed ones their closing time. The times are
        // treated as seconds, which is why they are multiplied by 1000L into the milliseconds that
        // Date expects.
        Long timeOfOrder;
        Long createdTime = ticket.getTimeOpenedAt();
        if (ticket.getOpen()) {
            timeOfOrder = createdTime;
        } else {
            timeOfOrder = ticket.getTimeClosedAt();
        }
        Date date = new Date(timeOfOrder * 1000L);
        String stringDate = new SimpleDateFormat("h:mm a, MMMM dd, yyyy").format(date);


        List<PaymentCompleteModel> listOfPaymnetCompleteModels = ticket.getEmbeddedTicketInfoObject().getListOfPaymentCompleteModel();

        Long cashTotal = 0L;
        Long thirdPartyTotal  = 0L;
        Long cardTotal = 0L;
        Long otherTotal = 0L;

        String paymentType = null;
        // No completed payments gives a null type and more than one gives Split; only a single
        // payment uses its own type.
        if (listOfPaymnetCompleteModels.size() == 0) {
            paymentType = null;
        } else {
            if (listOfPaymnetCompleteModels.size() > 1) {
                paymentType = "Split";
            }  else {
                paymentType = listOfPaymnetCompleteModels.get(0).getType();
                // Capitalises only the first character, so cash becomes Cash; an empty type string
                // would make substring throw. A single payment of type Other is then shown as
                // Credit Card.
                paymentType = paymentType.substring(0, 1).toUpperCase() + paymentType.substring(1);
                if (paymentType.equals("Other")) {
                    paymentType = "Credit Card";
                }
            }

            // Each completed payment is bucketed by the exact name of its tender type, and any
            // unmatched name goes to the other total. Amounts stay in cents until they are
            // converted below.
            for (PaymentCompleteModel paymentComplete : listOfPaymnetCompleteModels) {
                String tenderType = paymentComplete.getEmbeddedPaymentComplete().getTenderType().getName();
                switch (tenderType) {
                    case "Cash":
                        cashTotal += paymentComplete.getAmount();
                        break;
                    case "VISA/MC/AMEX":
                        cardTotal += paymentComplete.getAmount();
                        break;
                    case "3rd Party":
                        thirdPartyTotal +=  paymentComplete.getAmount();
                        break;
                    default:
                        otherTotal += paymentComplete.getAmount();
                }
            }
        }
        // The cent sums are turned into dollar floats by PaymentHelperMethods, in the same way as
        // the ticket totals above.
        Float cashFloat = PaymentHelperMethods.convertLongToFloat(cashTotal);
        Float thirdPartyFloat = PaymentHelperMethods.convertLongToFloat(thirdPartyTotal);
        Float cardFloat = PaymentHelperMethods.convertLongToFloat(cardTotal);
        Float otherFloat = PaymentHelperMethods.convertLongToFloat(otherTotal);

        DriveCXOrder.DriveCXOrderStatus status = null;
        // Void is checked before open, so a voided ticket that is still open is reported as
        // CANCELLED.
        if (ticket.getVoid()) {
            status = DriveCXOrder.DriveCXOrderStatus.CANCELLED;
        }
        else if (ticket.getOpen()) {
            status = DriveCXOrder.DriveCXOrderStatus.OPENED;
        }
        else {
            status = DriveCXOrder.DriveCXOrderStatus.CLOSED;
        }

        List<MenuItemInTicket> listOfMenuItemInTickets = ticket.getEmbeddedTicketInfoObject().getListOfMenuItemInTickets();

        List<DriveCXMenuItem> listOfDriveCXMenuItem = new ArrayList<>();
        for (MenuItemInTicket menuItemInTicket : listOfMenuItemInTickets) {
            String name = menuItemInTicket.getName();
            String itemId = menuItemInTicket.getId();
            Integer quantity = menuItemInTicket.getQuantity();
            // The line total is divided by the quantity using integer division, so the unit price
            // is truncated to whole cents; for example, 1000 over 3 gives 333. A quantity of zero
            // throws ArithmeticException.
            Integer price = menuItemInTicket.getTotalPrice()/quantity;
            Long longPrice= price.longValue();

            List<Modifier> listOfModifiers = menuItemInTicket.getEmbeddedListOfModifiersObject().getListOfModifiers();

            DriveCXMenuItem driveCXMenuItem = new DriveCXMenuItem(name, itemId, longPrice, listOfModifiers, quantity);
            listOfDriveCXMenuItem.add(driveCXMenuItem);
        }
        // This call passes 20 arguments, with cash, third-party, card and other in slots seven to
        // ten. The Clover converters pass 21 arguments, with cash, card, debit and other plus an
        // extra table label, so the positions are not interchangeable.
        return new DriveCXOrder(status, id, totalFloat, amountDueFloat, refundFloat, tipFloat, cashFloat, thirdPartyFloat, cardFloat, otherFloat, taxFloat, feesFloat, discountsFloat, stringDate, date, employeeName, employeeId, tableNumber, paymentType, listOfDriveCXMenuItem);

    }

    /**
     * Builds a DriveCXOrder from a Clover SDK Order. Amount due, tax and discounts come from
     * PaymentHelperMethods; tender buckets and the status come from payments and refunds; the
     * total comes from the grouped line items; and fees are always 0. The CloverOrder overload
     * below follows the same steps.
     */
    public static DriveCXOrder convertCloverOrderToDriveCXOrder(Order order) {
        String id = order.getId();
        String employeeName = "";
        String employeeId = "";
        // Any exception while reading the employee is swallowed. With no employee, the id and name
        // both stay empty strings; with an id missing from the cached list, the name becomes null.
        try {
            employeeId = order.getEmployee().getId();
            employeeName = getEmployeeNameFromId(employeeId);
        } catch (Exception e) {}
        String tableLabel;
        String tableNumber = null;

        Float amountDueFloat = PaymentHelperMethods.getTotalAmountLeftToPayForOrder(order);
        Float taxFloat = PaymentHelperMethods.getTotalTaxForOrder(order);
        Float discountsFloat = (float) PaymentHelperMethods.getTotalDiscounts(order);

        Date date;
        // Prefers the last modified time over the created time; both are used directly as
        // milliseconds, with no scaling, unlike the Omnivore seconds above.
        if (order.getModifiedTime() != null) {
            date = new Date(order.getModifiedTime());
        } else {
            date = new Date(order.getCreatedTime());
        }
        String stringDate = new SimpleDateFormat("h:mm a, MMMM dd, yyyy").format(date);

        // The note is read as JSON with "tableNumber" and "checkNumber" keys, and the latter
        // becomes the table label. The table number is optional (a bill entered without a table
        // has none); a note that is not JSON or lacks "checkNumber" leaves the label null.
        if (order.getNote() != null) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(order.getNote());
                // optString runs before getString, so a note that has tableNumber but lacks
                // checkNumber keeps the table number while the label falls back to null.
                tableNumber = obj.optString("tableNumber", null);
                tableLabel = obj.getString("checkNumber");

            } catch (JSONException e) {
                e.printStackTrace();
                tableLabel = null;
            }
        } else {
            tableLabel = null;
            tableNumber = null;
        }

        Long refundTotal = 0L;
        // Refund amounts are summed in cents; this sum is compared with the payment sum below to
        // decide the status.
        if (order.hasRefunds()) {
            for (Refund refund : order.getRefunds()) {
                refundTotal += refund.getAmount();
            }
        }
        Float refundFloat = PaymentHelperMethods.convertLongToFloat(refundTotal);

        Long paymentTotal = 0L;
        Long tipTotal = 0L;
        Long cashTotal = 0L;
        Long cardTotal = 0L;
        Long debitTotal = 0L;
        Long otherTotal = 0L;

        String paymentType;
        if (order.hasPayments()) {
            // More than one payment gives Split; a single payment uses its tender label, or null
            // when it has no tender.
            if (order.getPayments().size() > 1) {
                paymentType = "Split";
            } else {
                if (order.getPayments().get(0).getTender() != null) {
                    paymentType = order.getPayments().get(0).getTender().getLabel();
                } else {
                    paymentType = null;
                }
            }

            for (com.clover.sdk.v3.payments.Payment payment : order.getPayments()) {
                paymentTotal += payment.getAmount();

                // A payment without a tender gets an empty label and falls into the other bucket.
                // The card and debit buckets include the tip while cash and other do not, and tips
                // are also summed in tipTotal. For example, a 1000-cent credit card payment with a
                // 200 tip adds 1200 to the card total and 200 to the tips.
                String tenderType = payment.getTender() != null ? payment.getTender().getLabel() : "";
                switch (tenderType) {
                    case "Cash":
                        cashTotal += payment.getAmount();
                        break;
                    case "Credit Card":
                        cardTotal += payment.getAmount() + (payment.hasTipAmount() ? payment.getTipAmount() : 0);
                        break;
                    case "Debit Card":
                        debitTotal += payment.getAmount() + (payment.hasTipAmount() ? payment.getTipAmount() : 0);
                        break;
                    default:
                        otherTotal += payment.getAmount();
                        break;
                }

                if (payment.hasTipAmount()) {
                    tipTotal += payment.getTipAmount();
                }
            }
        } else {
            paymentType = null;
        }
        Float tipFloat = PaymentHelperMethods.convertLongToFloat(tipTotal);
        Float cashFloat = PaymentHelperMethods.convertLongToFloat(cashTotal);
        Float cardFloat = PaymentHelperMethods.convertLongToFloat(cardTotal);
        Float debitFloat = PaymentHelperMethods.convertLongToFloat(debitTotal);
        Float otherFloat = PaymentHelperMethods.convertLongToFloat(otherTotal);

        DriveCXOrder.DriveCXOrderStatus status = null;
        // No payments, or payments summing to 0, give OPENED. Refunds exactly equal to payments
        // give CANCELLED, for example 1500 paid and 1500 refunded. Anything else, including a
        // partial refund, gives CLOSED.
        if (paymentTotal == 0) {
            status = DriveCXOrder.DriveCXOrderStatus.OPENED;
        }
        else if (refundTotal.equals(paymentTotal)) {
            status = DriveCXOrder.DriveCXOrderStatus.CANCELLED;
        }
        else {
            status = DriveCXOrder.DriveCXOrderStatus.CLOSED;
        }

        List<DriveCXMenuItem> listOfDriveCXMenuItem = convertLineItemsToDriveCXMenuItems(order);

        // The total is rebuilt from the grouped line items as the price in cents over 100 times
        // the count; for example, two items at 250 give 5.0. Tax and discounts are not added into
        // this figure.
        Float total = 0.0f;
        for (DriveCXMenuItem driveCXMenuItem : listOfDriveCXMenuItem) {
            total += ((driveCXMenuItem.getPrice().floatValue() / 100) * driveCXMenuItem.getQuantity());
        }

        return new DriveCXOrder(status, id, total, amountDueFloat, refundFloat, tipFloat, cashFloat, cardFloat, debitFloat, otherFloat, taxFloat, 0.0f, discountsFloat, stringDate, date, tableLabel, tableNumber, employeeName, employeeId, paymentType, listOfDriveCXMenuItem);

    }

    /**
     * Groups line items by the concatenation of name and price text, so Soda at 250 gets the key
     * Soda250, and counts duplicates. The first line of each group supplies the item id, or a
     * random UUID when it has no linked item, so ids for unlinked items differ between calls.
     * Output order follows HashMap iteration, not line order. An order without line items gives an
     * empty list.
     */
    public static List<DriveCXMenuItem> convertLineItemsToDriveCXMenuItems (Order order) {
        List<DriveCXMenuItem> listOfDriveCXMenuItem = new ArrayList<>();
        HashMap<String, HashMap<String, Object>> dictionaryOfItems = new HashMap<>();
        if (order.hasLineItems()) {
            for (LineItem lineItem : order.getLineItems()) {
                String lineItemAttributes = lineItem.getName() + lineItem.getPrice().toString();
                if (dictionaryOfItems.containsKey(lineItemAttributes)) {
                    HashMap<String, Object> lineItemInfo = dictionaryOfItems.get(lineItemAttributes);
                    // The count is stored boxed in an Object map, so it is cast, incremented and
                    // put back under the same key.
                    int value = (Integer) lineItemInfo.get("Count");
                    value++;
                    lineItemInfo.put("Count", value);
                } else {
                    HashMap<String, Object> lineItemInfo = new HashMap<String, Object>();
                    lineItemInfo.put("Name", lineItem.getName());
                    lineItemInfo.put("Count", 1);
                    lineItemInfo.put("Price", lineItem.getPrice());
                    if (lineItem.hasItem() && lineItem.getItem().getId() != null) {
                        lineItemInfo.put("itemId", lineItem.getItem().getId());
                    } else {
                        lineItemInfo.put("itemId", UUID.randomUUID().toString());
                    }
                    dictionaryOfItems.put(lineItemAttributes,lineItemInfo);
                }
            }
            for (HashMap<String,Object> dictionary : dictionaryOfItems.values()) {
                String name = dictionary.get("Name").toString();
                String itemId = dictionary.get("itemId").toString();
                Integer count = (Integer) dictionary.get("Count");
                // The stored price is cast back to Long, matching the type that LineItem.getPrice
                // returned when the group was created.
                Long price = (Long) dictionary.get("Price");
                DriveCXMenuItem driveCXMenuItem = new DriveCXMenuItem(name, itemId, price, count);
                listOfDriveCXMenuItem.add(driveCXMenuItem);
            }
        }

        return listOfDriveCXMenuItem;

    }

    /**
     * Does the same conversion as the SDK Order overload, but reads the API CloverOrder model with
     * CloverRefund and CloverPayment elements instead.
     */
    public static DriveCXOrder convertCloverOrderToDriveCXOrder(CloverOrder order) {
        String id = order.getId();
        String employeeName = "";
        String employeeId = "";
        try {
            employeeId = order.getEmployee().getId();
            employeeName = getEmployeeNameFromId(employeeId);
        } catch (Exception e) {}
        String tableLabel;
        String tableNumber = null;

        Float amountDueFloat = PaymentHelperMethods.getTotalAmountLeftToPayForOrder(order);
        Float taxFloat = PaymentHelperMethods.getTotalTaxForOrder(order);
        Float discountsFloat = (float) PaymentHelperMethods.getTotalDiscounts(order);

        Date date;
        if (order.getModifiedTime() != null) {
            date = new Date(order.getModifiedTime());
        } else {
            date = new Date(order.getCreatedTime());
        }
        String stringDate = new SimpleDateFormat("h:mm a, MMMM dd, yyyy").format(date);

        // Note parsing matches the SDK overload: a table number read before a missing checkNumber
        // is kept, and the label becomes null.
        if (order.getNote() != null) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(order.getNote());
                tableNumber = obj.optString("tableNumber", null);
                tableLabel = obj.getString("checkNumber");

            } catch (JSONException e) {
                e.printStackTrace();
                tableLabel = null;
            }
        } else {
            tableLabel = null;
            tableNumber = null;
        }

        Long refundTotal = 0L;
        if (order.hasRefunds()) {
            for (CloverRefund refund : order.getRefunds()) {
                refundTotal += refund.getAmount();
            }
        }
        Float refundFloat = PaymentHelperMethods.convertLongToFloat(refundTotal);

        Long paymentTotal = 0L;
        Long tipTotal = 0L;
        Long cashTotal = 0L;
        Long cardTotal = 0L;
        Long debitTotal = 0L;
        Long otherTotal = 0L;

        String paymentType;
        if (order.hasPayments()) {
            if (order.getPayments().size() > 1) {
                paymentType = "Split";
            } else {
                if (order.getPayments().get(0).getTender() != null) {
                    paymentType = order.getPayments().get(0).getTender().getLabel();
                } else {
                    paymentType = null;
                }
            }

            for (CloverPayment payment : order.getPayments()) {
                paymentTotal += payment.getAmount();

                // Tender bucketing repeats the SDK overload: card and debit include the tip, cash
                // and other do not, and a missing tender falls into other.
                String tenderType = payment.getTender() != null ? payment.getTender().getLabel() : "";
                switch (tenderType) {
                    case "Cash":
                        cashTotal += payment.getAmount();
                        break;
                    case "Credit Card":
                        cardTotal += payment.getAmount() + (payment.hasTipAmount() ? payment.getTipAmount() : 0);
                        break;
                    case "Debit Card":
                        debitTotal += payment.getAmount() + (payment.hasTipAmount() ? payment.getTipAmount() : 0);
                        break;
                    default:
                        otherTotal += payment.getAmount();
                        break;
                }

                if (payment.hasTipAmount()) {
                    tipTotal += payment.getTipAmount();
                }
            }
        } else {
            paymentType = null;
        }
        Float tipFloat = PaymentHelperMethods.convertLongToFloat(tipTotal);
        Float cashFloat = PaymentHelperMethods.convertLongToFloat(cashTotal);
        Float cardFloat = PaymentHelperMethods.convertLongToFloat(cardTotal);
        Float debitFloat = PaymentHelperMethods.convertLongToFloat(debitTotal);
        Float otherFloat = PaymentHelperMethods.convertLongToFloat(otherTotal);

        DriveCXOrder.DriveCXOrderStatus status = null;
        if (paymentTotal == 0) {
            status = DriveCXOrder.DriveCXOrderStatus.OPENED;
        }
        else if (refundTotal.equals(paymentTotal)) {
            status = DriveCXOrder.DriveCXOrderStatus.CANCELLED;
        }
        else {
            status = DriveCXOrder.DriveCXOrderStatus.CLOSED;
        }

        // Resolves to the CloverOrder grouping overload below, which builds the same
        // name-plus-price keys.
        List<DriveCXMenuItem> listOfDriveCXMenuItem = convertLineItemsToDriveCXMenuItems(order);

        Float total = 0.0f;
        for (DriveCXMenuItem driveCXMenuItem : listOfDriveCXMenuItem) {
            total += ((driveCXMenuItem.getPrice().floatValue() / 100) * driveCXMenuItem.getQuantity());
        }

        return new DriveCXOrder(status, id, total, amountDueFloat, refundFloat, tipFloat, cashFloat, cardFloat, debitFloat, otherFloat, taxFloat, 0.0f, discountsFloat, stringDate, date, tableLabel, tableNumber, employeeName, employeeId, paymentType, listOfDriveCXMenuItem);

    }

    /**
     * Applies the same grouping as the SDK overload to CloverLineItem values; the (Long) cast
     * requires CloverLineItem.getPrice to return a Long.
     */
    public static List<DriveCXMenuItem> convertLineItemsToDriveCXMenuItems (CloverOrder order) {
        List<DriveCXMenuItem> listOfDriveCXMenuItem = new ArrayList<>();
        HashMap<String, HashMap<String, Object>> dictionaryOfItems = new HashMap<>();
        if (order.hasLineItems()) {
            for (CloverLineItem lineItem : order.getLineItems()) {
                String lineItemAttributes = lineItem.getName() + lineItem.getPrice().toString();
                if (dictionaryOfItems.containsKey(lineItemAttributes)) {
                    HashMap<String, Object> lineItemInfo = dictionaryOfItems.get(lineItemAttributes);
                    int value = (Integer) lineItemInfo.get("Count");
                    value++;
                    lineItemInfo.put("Count", value);
                } else {
                    HashMap<String, Object> lineItemInfo = new HashMap<String, Object>();
                    lineItemInfo.put("Name", lineItem.getName());
                    lineItemInfo.put("Count", 1);
                    lineItemInfo.put("Price", lineItem.getPrice());
                    if (lineItem.hasItem() && lineItem.getItem().getId() != null) {
                        lineItemInfo.put("itemId", lineItem.getItem().getId());
                    } else {
                        lineItemInfo.put("itemId", UUID.randomUUID().toString());
                    }
                    dictionaryOfItems.put(lineItemAttributes,lineItemInfo);
                }
            }
            for (HashMap<String,Object> dictionary : dictionaryOfItems.values()) {
                String name = dictionary.get("Name").toString();
                String itemId = dictionary.get("itemId").toString();
                Integer count = (Integer) dictionary.get("Count");
                Long price = (Long) dictionary.get("Price");
                DriveCXMenuItem driveCXMenuItem = new DriveCXMenuItem(name, itemId, price, count);
                listOfDriveCXMenuItem.add(driveCXMenuItem);
            }
        }

        return listOfDriveCXMenuItem;

    }

    /**
     * Builds one SDK Order from several API orders. Header fields come from the first order, the
     * total and note are the caller's amount and message, and the line items come from
     * transformOrders. An empty list gives null, and fields such as tax, payments and discounts
     * are not set.
     */
    public static Order convertAPIOrdersToSingleOrder(List<CloverOrder> cloverOrders, Long amount, String message) {
        if (cloverOrders.size() == 0) {
            return null;
        }
        CloverOrder cloverOrder = cloverOrders.get(0);

        Order order = new Order();
        order.setId(cloverOrder.getId());
        order.setCurrency(cloverOrder.getCurrency());
        order.setTotal(amount);
        order.setNote(message);
        order.setState(cloverOrder.getState());
        order.setManualTransaction(cloverOrder.getManualTransaction());
        order.setGroupLineItems(cloverOrder.getGroupLineItems());
        order.setTestMode(cloverOrder.getTestMode());
        order.setCreatedTime(cloverOrder.getCreatedTime());
        order.setClientCreatedTime(cloverOrder.getClientCreatedTime());
        order.setModifiedTime(cloverOrder.getModifiedTime());
        order.setLineItems(transformOrders(cloverOrders, amount, message));
        return order;
    }

    /**
     * The first line is named by message, priced at amount, flagged as refunded and not printed,
     * and stamped with the first order's created time. Each order then adds four lines in a fixed
     * order: id, paid amount, method and separator. Two orders therefore give 1 + 2 × 4 = 9 lines;
     * an empty list gives null.
     */
    public static List<LineItem> transformOrders(List<CloverOrder> cloverOrders, Long amount, String message) {
        if (cloverOrders.size() == 0) {
            return null;
        }
        List<LineItem> receiptOrders = new ArrayList<>();

        LineItem tipLineItem = new LineItem();
        tipLineItem.setName(message);
        tipLineItem.setPrice(amount);
        // A unitQty of 1000 is one unit on the same thousandths scale that
        // dcxLineItemToSdkLineItem uses when it multiplies the quantity by 1000.
        tipLineItem.setUnitQty(1000);
        tipLineItem.setRefunded(true);
        tipLineItem.setPrinted(false);
        tipLineItem.setCreatedTime(cloverOrders.get(0).getCreatedTime());
        tipLineItem.setOrderClientCreatedTime(cloverOrders.get(0).getCreatedTime());
        receiptOrders.add(tipLineItem);

        for (CloverOrder order : cloverOrders) {
            LineItem lineName = apiOrderToSdkLineItemName(order);
            LineItem linePrice= apiOrderToSdkLineItemPrice(order);
            LineItem lineMethod = apiOrderToSdkLineItemMethod(order);
            LineItem lineSeparator = apiOrderToSdkLineItemLine(order);

            receiptOrders.add(lineName);
            receiptOrders.add(linePrice);
            receiptOrders.add(lineMethod);
            receiptOrders.add(lineSeparator);

        }

        return receiptOrders;
    }

    /**
     * Builds the line that shows the order id, priced at the order total and stamped with the
     * order's created time, like the other three per-order lines.
     */
    public static LineItem apiOrderToSdkLineItemName(CloverOrder cloverOrder) {
        if (cloverOrder == null)
            return null;

        LineItem lineItem = new LineItem();
        lineItem.setName(cloverOrder.getId());
        lineItem.setPrice(cloverOrder.getTotal());
        lineItem.setUnitQty(1000);
        lineItem.setPrinted(false);
        lineItem.setCreatedTime(cloverOrder.getCreatedTime());
        lineItem.setOrderClientCreatedTime(cloverOrder.getCreatedTime());

        return lineItem;
    }

    /**
     * The name puts the total, formatted by PaymentHelperMethods, after PAID:$, while the price
     * carries the raw total.
     */
    public static LineItem apiOrderToSdkLineItemPrice(CloverOrder cloverOrder) {
        if (cloverOrder == null)
            return null;

        LineItem lineItem = new LineItem();
        Long orderTotal = cloverOrder.getTotal();
        String orderTotalString = PaymentHelperMethods.formattedAmount(orderTotal);
        lineItem.setName("PAID:$" + orderTotalString);
        lineItem.setPrice(cloverOrder.getTotal());
        lineItem.setUnitQty(1000);
        lineItem.setPrinted(false);
        lineItem.setCreatedTime(cloverOrder.getCreatedTime());
        lineItem.setOrderClientCreatedTime(cloverOrder.getCreatedTime());

        return lineItem;
    }

    /**
     * The method line always uses the fixed text CASH, whatever tenders the order used.
     */
    public static LineItem apiOrderToSdkLineItemMethod(CloverOrder cloverOrder) {
        if (cloverOrder == null)
            return null;

        LineItem lineItem = new LineItem();
        lineItem.setName("CASH");
        lineItem.setPrice(cloverOrder.getTotal());
        lineItem.setUnitQty(1000);
        lineItem.setPrinted(false);
        lineItem.setCreatedTime(cloverOrder.getCreatedTime());
        lineItem.setOrderClientCreatedTime(cloverOrder.getCreatedTime());

        return lineItem;
    }

    /**
     * The separator line of dashes still carries the order total as its price and the created
     * time, like the other three lines.
     */
    public static LineItem apiOrderToSdkLineItemLine(CloverOrder cloverOrder) {
        if (cloverOrder == null)
            return null;

        LineItem lineItem = new LineItem();
        lineItem.setName("----------------------------");
        lineItem.setPrice(cloverOrder.getTotal());
        lineItem.setUnitQty(1000);
        lineItem.setPrinted(false);
        lineItem.setCreatedTime(cloverOrder.getCreatedTime());
        lineItem.setOrderClientCreatedTime(cloverOrder.getCreatedTime());

        return lineItem;
    }

    /**
     * Copies the scalar fields, then each nested list through its transform method. Lists missing
     * from the API order are set to null rather than empty, because each transform returns null
     * when its has-check fails. The employee is not copied here; convertApiEmployeeToSdkEmployee
     * handles it separately.
     */
    public static Order convertApiOrderToSdkOrder(CloverOrder cloverOrder) {
        Order order = new Order();
        order.setId(cloverOrder.getId());
        order.setCurrency(cloverOrder.getCurrency());
        order.setTotal(cloverOrder.getTotal());
        order.setNote(cloverOrder.getNote());
        order.setTaxRemoved(cloverOrder.getTaxRemoved());
        order.setIsVat(cloverOrder.getIsVat());
        order.setState(cloverOrder.getState());
        order.setManualTransaction(cloverOrder.getManualTransaction());
        order.setGroupLineItems(cloverOrder.getGroupLineItems());
        order.setTestMode(cloverOrder.getTestMode());
        order.setCreatedTime(cloverOrder.getCreatedTime());
        order.setClientCreatedTime(cloverOrder.getClientCreatedTime());
        order.setModifiedTime(cloverOrder.getModifiedTime());
        order.setDiscounts(transformOrderDiscounts(cloverOrder));
        order.setLineItems(transformOrderLineItems(cloverOrder));
        order.setPayments(transformOrderPayments(cloverOrder));
        order.setRefunds(transformOrderRefunds(cloverOrder));
        return order;
    }

    /**
     * Only the id is carried over; every other employee field stays unset on the SDK object.
     */
    public static Employee convertApiEmployeeToSdkEmployee(CloverEmployee cloverEmployee) {
        if (cloverEmployee == null)
            return null;

        Employee employee = new Employee();
        employee.setId(cloverEmployee.getId());
        return employee;
    }

    /**
     * Returns null, not an empty list, when the order has no discounts; otherwise returns one SDK
     * Discount per API discount, in order.
     */
    public static List<Discount> transformOrderDiscounts(CloverOrder cloverOrder) {
        if (!cloverOrder.hasDiscounts()) {
            return null;
        } else {
            List<Discount> discounts = new ArrayList<>();
            for (CloverDiscount cloverDiscount : cloverOrder.getDiscounts()) {
                Discount discount = apiDiscountToSdkDiscount(cloverDiscount);
                discounts.add(discount);
            }
            return discounts;
        }
    }

    public static Discount apiDiscountToSdkDiscount(CloverDiscount cloverDiscount) {
        if (cloverDiscount == null)
            return null;

        Discount discount = new Discount();
        discount.setId(cloverDiscount.getId());
        discount.setName(cloverDiscount.getName());
        discount.setAmount(cloverDiscount.getAmount());
        discount.setPercentage(cloverDiscount.getPercentage());
        return discount;
    }

    /**
     * Returns null when the order has no line items, and otherwise converts each line in order
     * through apiLineItemToSdkLineItem.
     */
    public static List<LineItem> transformOrderLineItems(CloverOrder cloverOrder) {
        if (!cloverOrder.hasLineItems()) {
            return null;
        } else {
            List<LineItem> lineItems = new ArrayList<>();
            for (CloverLineItem cloverLineItem : cloverOrder.getLineItems()) {
                LineItem lineItem = apiLineItemToSdkLineItem(cloverLineItem);
                lineItems.add(lineItem);
            }
            return lineItems;
        }
    }

    /**
     * unitQty is copied as given, and tax rates are attached through transformLineItemTaxRate,
     * which yields null when the line has none.
     */
    public static LineItem apiLineItemToSdkLineItem(CloverLineItem cloverLineItem) {
        if (cloverLineItem == null)
            return null;

        LineItem lineItem = new LineItem();
        lineItem.setId(cloverLineItem.getId());
        lineItem.setName(cloverLineItem.getName());
        lineItem.setPrice(cloverLineItem.getPrice());
        lineItem.setUnitQty(cloverLineItem.getUnitQty());
        lineItem.setPrinted(cloverLineItem.getPrinted());
        lineItem.setCreatedTime(cloverLineItem.getCreatedTime());
        lineItem.setOrderClientCreatedTime(cloverLineItem.getOrderClientCreatedTime());
        lineItem.setExchanged(cloverLineItem.getExchanged());
        lineItem.setIsRevenue(cloverLineItem.getIsRevenue());
        lineItem.setTaxRates(transformLineItemTaxRate(cloverLineItem));
        return lineItem;
    }

    /**
     * Returns null when the line has no tax rates; otherwise returns one SDK TaxRate per API rate,
     * in order.
     */
    public static List<TaxRate> transformLineItemTaxRate(CloverLineItem cloverLineItem) {
        if (!cloverLineItem.hasTaxRates()) {
            return null;
        } else {
            List<TaxRate> taxRates = new ArrayList<>();
            for (CloverTaxRate cloverTaxRate : cloverLineItem.getTaxRates()) {
                TaxRate taxRate = apiTaxRateToSdkTaxRate(cloverTaxRate);
                taxRates.add(taxRate);
            }
            return taxRates;
        }
    }

    /**
     * Copies the rate together with its per-rate tax amount, default flag, id and name.
     */
    public static TaxRate apiTaxRateToSdkTaxRate(CloverTaxRate cloverTaxRate) {
        if (cloverTaxRate == null)
            return null;

        TaxRate taxRate = new TaxRate();
        taxRate.setId(cloverTaxRate.getId());
        taxRate.setName(cloverTaxRate.getName());
        taxRate.setRate(cloverTaxRate.getRate());
        taxRate.setIsDefault(cloverTaxRate.getIsDefault());
        taxRate.setTaxAmount(cloverTaxRate.getTaxAmount());
        return taxRate;
    }

    /**
     * Returns null when the order has no payments; otherwise converts each payment in order.
     */
    public static List<Payment> transformOrderPayments(CloverOrder cloverOrder) {
        if (!cloverOrder.hasPayments()) {
            return null;
        } else {
            List<Payment> payments = new ArrayList<>();
            for (CloverPayment cloverPayment : cloverOrder.getPayments()) {
                Payment payment = apiPaymentToSdkPayment(cloverPayment);
                payments.add(payment);
            }
            return payments;
        }
    }

    /**
     * The API payment id comes from getPaymentId and becomes the SDK id. The result string must
     * exactly match a constant name of the SDK Result enum, because Enum.valueOf throws
     * IllegalArgumentException for any other text and NullPointerException for null.
     */
    public static Payment apiPaymentToSdkPayment(CloverPayment cloverPayment) {
        if (cloverPayment == null)
            return null;

        Payment payment = new Payment();
        payment.setId(cloverPayment.getPaymentId());
        payment.setTender(apiTenderToSdkTender(cloverPayment.getTender()));
        payment.setAmount(cloverPayment.getAmount());
        payment.setCreatedTime(cloverPayment.getCreatedTime());
        payment.setClientCreatedTime(cloverPayment.getClientCreatedTime());
        payment.setModifiedTime(cloverPayment.getModifiedTime());
        com.clover.sdk.v3.payments.Result result = com.clover.sdk.v3.payments.Result.valueOf(cloverPayment.getResult());
        payment.setResult(result);
        return payment;
    }

    /**
     * Returns null for a null tender, so the converted payment has none, and the DriveCXOrder
     * converters then treat it as an empty label.
     */
    public static Tender apiTenderToSdkTender(CloverTender cloverTender) {
        if (cloverTender == null)
            return null;

        Tender tender = new Tender();
        tender.setId(cloverTender.getId());
        tender.setEditable(cloverTender.isEditable());
        tender.setLabelKey(cloverTender.getLabelKey());
        tender.setLabel(cloverTender.getLabel());
        tender.setOpensCashDrawer(cloverTender.isOpensCashDrawer());
        tender.setEnabled(cloverTender.isEnabled());
        tender.setVisible(cloverTender.isVisible());
        return tender;
    }

    /**
     * Returns null when the order has no refunds; otherwise converts each refund in order with its
     * amount, tax amount and times.
     */
    public static List<Refund> transformOrderRefunds(CloverOrder cloverOrder) {
        if (!cloverOrder.hasRefunds()) {
            return null;
        } else {
            List<Refund> refunds = new ArrayList<>();
            for (CloverRefund cloverRefund : cloverOrder.getRefunds()) {
                Refund refund = apiRefundToSdkRefund(cloverRefund);
                refunds.add(refund);
            }
            return refunds;
        }
    }

    public static Refund apiRefundToSdkRefund(CloverRefund cloverRefund) {
        if (cloverRefund == null)
            return null;

        Refund refund = new Refund();
        refund.setId(cloverRefund.getId());
        refund.setAmount(cloverRefund.getAmount());
        refund.setTaxAmount(cloverRefund.getTaxAmount());
        refund.setCreatedTime(cloverRefund.getCreatedTime());
        refund.setClientCreatedTime(cloverRefund.getClientCreatedTime());
        return refund;
    }

    /**
     * Turns a DriveCXOrder back into an SDK Order. PaymentHelperMethods converts the dollar total
     * to a long, every timestamp is the order's update date, and the currency is fixed to USD.
     * Only line items are attached; payments, tax and discounts are not set.
     */
    public static Order convertDCXOrderToSdkOrder(DriveCXOrder driveCXOrder) {
        Order order = new Order();
        order.setId(driveCXOrder.getOrderId());
        order.setTotal(PaymentHelperMethods.convertFloatToLong(driveCXOrder.getTotal()));
        order.setNote(driveCXOrder.getNote());
        order.setCreatedTime(driveCXOrder.getDateUpdated().getTime());
        order.setClientCreatedTime(driveCXOrder.getDateUpdated().getTime());
        order.setModifiedTime(driveCXOrder.getDateUpdated().getTime());
        order.setLineItems(transformOrderLineItems(driveCXOrder));
        order.setCurrency("USD");
        return order;
    }


    /**
     * Returns null when the order reports no line items; otherwise each menu item gets the order's
     * update date as its timestamps.
     */
    public static List<LineItem> transformOrderLineItems(DriveCXOrder driveCXOrder) {
        if (!driveCXOrder.hasLineItems()) {
            return null;
        } else {
            List<LineItem> lineItems = new ArrayList<>();
            for (DriveCXMenuItem driveCXMenuItem : driveCXOrder.getListOfDriveCXMenuItems()) {
                LineItem lineItem = dcxLineItemToSdkLineItem(driveCXMenuItem, driveCXOrder.getDateUpdated());
                lineItems.add(lineItem);
            }
            return lineItems;
        }
    }

    /**
     * The quantity is scaled by 1000 for unitQty, so 3 becomes 3000. The menu item id becomes the
     * line item id, and its discounts become the discount amount.
     */
    public static LineItem dcxLineItemToSdkLineItem(DriveCXMenuItem driveCXMenuItem, Date driveCXOrderDate) {
        if (driveCXMenuItem == null)
            return null;

        LineItem lineItem = new LineItem();
        lineItem.setId(driveCXMenuItem.getItemId());
        lineItem.setName(driveCXMenuItem.getName());
        lineItem.setPrice(driveCXMenuItem.getPrice());
        lineItem.setDiscountAmount(driveCXMenuItem.getDiscounts());
        lineItem.setUnitQty(driveCXMenuItem.getQuantity()*1000);
        lineItem.setCreatedTime(driveCXOrderDate.getTime());
        lineItem.setOrderClientCreatedTime(driveCXOrderDate.getTime());
        return lineItem;
    }

    /**
     * Builds a successful, online payment from an OrderPayment, with its tip, its long amount, a
     * tax of 0 and the current time in all three timestamps.
     */
    public static Payment dcxPaymentToSdkPayment(OrderPayment dcxPayment) {
        if (dcxPayment == null)
            return null;

        Payment payment = new Payment();
        payment.setId(dcxPayment.getPaymentId());

        List<com.clover.sdk.v1.tender.Tender> listOfTenders = AppSingleton.getInstance().getListOfTenders();
        Tender sdkTender = new Tender();
        // Copies the first cached tender whose label is exactly Cash and stops there; if none
        // matches, the payment gets an empty Tender. The tender list in AppSingleton must already
        // be loaded.
        for (com.clover.sdk.v1.tender.Tender tender : listOfTenders) {
            if (tender.getLabel().equals("Cash")) {
                sdkTender.setLabel(tender.getLabel());
                sdkTender.setEnabled(tender.getEnabled());
                sdkTender.setId(tender.getId());
                sdkTender.setLabelKey(tender.getLabelKey());
                sdkTender.setSupportsTipping(tender.getSupportsTipping());
                break;
            }
        }

        payment.setTipAmount(dcxPayment.getTipAmount());
        payment.setTaxAmount(0L);
        payment.setOffline(false);
        payment.setTender(sdkTender);
        payment.setAmount(dcxPayment.getLongAmount());
        payment.setCreatedTime(new Date().getTime());
        payment.setClientCreatedTime(new Date().getTime());
        payment.setModifiedTime(new Date().getTime());
        payment.setResult(com.clover.sdk.v3.payments.Result.valueOf("SUCCESS"));
        return payment;
    }

    /**
     * Uses the same cash-tender lookup as dcxPaymentToSdkPayment, but takes the id, amount and tax
     * from the whole DriveCXOrder, converting its dollar floats to long through
     * PaymentHelperMethods. No tip is set.
     */
    public static Payment dcxOrderToSdkPayment(DriveCXOrder dcxOrder) {
        if (dcxOrder == null)
            return null;

        Payment payment = new Payment();
        payment.setId(dcxOrder.getOrderId());

        List<com.clover.sdk.v1.tender.Tender> listOfTenders = AppSingleton.getInstance().getListOfTenders();
        Tender sdkTender = new Tender();
        for (com.clover.sdk.v1.tender.Tender tender : listOfTenders) {
            if (tender.getLabel().equals("Cash")) {
                sdkTender.setLabel(tender.getLabel());
                sdkTender.setEnabled(tender.getEnabled());
                sdkTender.setId(tender.getId());
                sdkTender.setLabelKey(tender.getLabelKey());
                sdkTender.setSupportsTipping(tender.getSupportsTipping());
                break;
            }
        }

        payment.setTaxAmount(PaymentHelperMethods.convertFloatToLong(dcxOrder.getTax()));
        payment.setOffline(false);
        payment.setTender(sdkTender);
        payment.setAmount(PaymentHelperMethods.convertFloatToLong(dcxOrder.getTotal()));
        payment.setCreatedTime(new Date().getTime());
        payment.setClientCreatedTime(new Date().getTime());
        payment.setModifiedTime(new Date().getTime());
        payment.setResult(com.clover.sdk.v3.payments.Result.valueOf("SUCCESS"));
        return payment;
    }

    /**
     * Builds a successful cash payment for an SDK Order, using the order id as the payment id and
     * the order total as the amount; tip and tax are left unset.
     */
    public static Payment orderToSdkCashPayment(Order order) {

        if (order == null)
            return null;

        Payment payment = new Payment();
        payment.setId(order.getId());

        List<com.clover.sdk.v1.tender.Tender> listOfTenders = AppSingleton.getInstance().getListOfTenders();
        Tender sdkTender = new Tender();
        for (com.clover.sdk.v1.tender.Tender tender : listOfTenders) {
            if (tender.getLabel().equals("Cash")) {
                sdkTender.setLabel(tender.getLabel());
                sdkTender.setEnabled(tender.getEnabled());
                sdkTender.setId(tender.getId());
                sdkTender.setLabelKey(tender.getLabelKey());
                sdkTender.setSupportsTipping(tender.getSupportsTipping());
                break;
            }
        }

        payment.setOffline(false);
        payment.setTender(sdkTender);
        payment.setAmount(order.getTotal());
        payment.setCreatedTime(new Date().getTime());
        payment.setClientCreatedTime(new Date().getTime());
        payment.setModifiedTime(new Date().getTime());
        payment.setResult(com.clover.sdk.v3.payments.Result.valueOf("SUCCESS"));

        return payment;
    }

    /**
     * Copies the first existing payment's id, tender, times and result but uses the order total as
     * the amount, so with several payments only the first is reflected. The order needs at least
     * one payment, since get(0) on an empty list throws; the null check covers only a null first
     * element.
     */
    public static Payment orderToSdkPayment(Order order) {

        Payment orderPayment = order.getPayments().get(0);

        if (orderPayment == null)
            return null;

        Payment payment = new Payment();
        payment.setId(orderPayment.getId());

        payment.setTender(orderPayment.getTender());
        payment.setAmount(order.getTotal());
        payment.setCreatedTime(orderPayment.getCreatedTime());
        payment.setClientCreatedTime(orderPayment.getClientCreatedTime());
        payment.setModifiedTime(orderPayment.getModifiedTime());
        payment.setResult(orderPayment.getResult());
        return payment;
    }

    /**
     * With a network up, the failure is logged and shown as an internal API error; without one, it
     * is logged and shown as a connection problem.
     */
    public static void errorOccurred(Context context) {
        if (isConnectedViaWifiOrMobileNetwork(context)) {
            DCXLog.e(context, "HelperMethods errorOccurred", "Error on API CALL has occurred");
            showAPICallErrorToast(context);
        } else {
            DCXLog.e(context, "HelperMethods errorOccurred", "Error by network has occurred");
            showConnectionErrorToast(context);
        }
    }

    /**
     * Stricter than isConnectedViaWifiOrMobileNetwork: the active network must be both available
     * and connected. checkWifiLevel uses it as the fallback when the Wi-Fi strength reads as zero.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectMgr.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected());
    }

    /**
     * Rates the Wi-Fi signal into five levels, 0 to 4. Level 0 returns true if another network is
     * available, and otherwise logs, shows a toast and returns false. Level 1 warns with a toast
     * and the log but still returns true, so the caller proceeds. Levels 2 to 4 return true
     * silently.
     */
    public static boolean checkWifiLevel(Context c) {

        WifiManager wifiManager = (WifiManager) c
                .getSystemService(Context.WIFI_SERVICE);

        WifiInfo myWifi = wifiManager.getConnectionInfo();
        int wifiStrength = WifiManager.calculateSignalLevel(myWifi.getRssi(), 5);

        if (wifiStrength <= 0) {
            if (isNetworkAvailable(c)) {
                return true;
            }
            else {
                DCXLog.ea(c, "WiFi connection lost");
                Toast.makeText(c, "Please check your internet connection",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (wifiStrength <= 1) {
            DCXLog.ia(c, "The wifi connection is weak");
            Toast.makeText(c, "Please check your internet connection",
                    Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Converts each Clover inventory item in list order, each with a quantity of 1; an empty list
     * gives an empty result.
     */
    public static List<DriveCXMenuItem> convertCloverItemsToDriveCXMenuItems(List<Item> items) {
        List<DriveCXMenuItem> driveCXMenuItems = new ArrayList<>();

        for (Item item : items) {
            driveCXMenuItems.add(convertCloverItemToDriveCXMenuItem(item));
        }

        return driveCXMenuItems;
    }

    public static DriveCXMenuItem convertCloverItemToDriveCXMenuItem(Item item) {
        String name = item.getName();
        String id = item.getId();
        Long price = item.getPrice();

        return new DriveCXMenuItem(name, id, price, 1);
    }

    /**
     * A missing per-unit price leaves the price at 0, which itemIsVariableType treats as
     * variable-priced. Option sets default to an empty raw list when the embedded menu item has
     * none.
     */
    public static DriveCXMenuItem convertOmnivoreFoodItemToDriveCXMenuItem (OmnivoreMenuItem foodItem) {
        String name = foodItem.getName();
        String id = foodItem.getId();

        List listOfOptionSets = new ArrayList<>();
        long price = 0;
        Integer quantity = 1;

        if (foodItem.getPricePerUnit() != null) {
            price = foodItem.getPricePerUnit().longValue();
        }

        if (foodItem.getEmbeddedMenuItemObject().hasOptionSets()) {
            listOfOptionSets = foodItem.getEmbeddedMenuItemObject().getListOfOptionSets();
        }

        return new DriveCXMenuItem(name, id, price, quantity, listOfOptionSets);
    }

    /**
     * unitQty is passed through exactly as stored on the line item, and 1 is used when it is null.
     */
    public static DriveCXMenuItem convertLineItemToDriveCXMenuItem(LineItem lineItem) {
        String name = lineItem.getName();
        String id = lineItem.getId();
        Long price = lineItem.getPrice();
        Integer unitQty = lineItem.getUnitQty();

        if (unitQty != null) {
            return new DriveCXMenuItem(name, id, price, unitQty);
        } else {
            return new DriveCXMenuItem(name, id, price, 1);
        }
    }

    /**
     * Clears the field for empty text, a lone dot or a lone 0. Otherwise it removes every dot,
     * writes the result back and moves the cursor to the end, so 12.5 becomes 125.
     */
    public static void limitEditTextToWholeNumbers(EditText et) {
        String input = et.getText().toString();
        if ((input.length() == 0) || (input.equals(".")) || (input.equals("0"))) {
            et.setText("");
        } else {
            String value = et.getText().toString();
            value = value.replaceAll("[.]", "");
            et.setText(value);
            et.setSelection(et.getText().toString().length());
        }
    }

    /**
     * Treats two floats as equal when they differ by less than 0.01 in either direction, with the
     * comparison done in double; 1.00 and 1.005 are equal, but 1.00 and 1.02 are not. Both
     * arguments are unboxed, so a null throws NullPointerException.
     */
    public static boolean equalsFloat(Float a, Float b) {
        double threshold = 0.01d;
        return a + threshold > b && a - threshold < b;
    }

    // Always returns the bill label
    public static String getCheckLabel(String tableOrBill) {
        return "Bill #";
    }
}
