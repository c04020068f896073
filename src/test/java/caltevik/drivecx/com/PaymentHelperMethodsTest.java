/*
 * Unit tests of the money arithmetic: the amount left on a Clover order, float dollars to long
 * cents, and the balance left while guests split a bill held in OrderDataSingleton.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;

import com.clover.sdk.v3.inventory.TaxRate;
import com.clover.sdk.v3.order.LineItem;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.payments.Payment;
import com.clover.sdk.v3.payments.Refund;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import caltevik.drivecx.com.Flows.OrderDataSingleton;
import caltevik.drivecx.com.HelperClasses.Guest;
import caltevik.drivecx.com.HelperClasses.OrderPayment;
import caltevik.drivecx.com.HelperClasses.PaymentHelperMethods;

public class PaymentHelperMethodsTest extends AppTest {

    @Test
    public void amountLeftIsPriceWithTaxLessPaymentsWithRefundsAddedBack() {
        // A rate of 800000 adds 8% here: 10.00 plus 0.80 tax plus the untaxed 19.99 gives the
        // expected 30.79.
        LineItem taxed = new LineItem().setPrice(1000L).setTaxRates(Collections.singletonList(new TaxRate().setRate(800000L)));
        Order order = new Order().setLineItems(Arrays.asList(taxed, new LineItem().setPrice(1999L)));
        assertEquals(30.79f, PaymentHelperMethods.getTotalAmountLeftToPayForOrder(order), 0.001f);
        // Payments of 20.00 and 5.00, less a 5.00 refund, leave 20.00 paid, so 30.79 - 20.00 =
        // 10.79 remains.
        order.setPayments(Arrays.asList(new Payment().setAmount(2000L), new Payment().setAmount(500L)));
        order.setRefunds(Collections.singletonList(new Refund().setAmount(500L)));
        assertEquals(10.79f, PaymentHelperMethods.getTotalAmountLeftToPayForOrder(order), 0.001f);
        assertEquals(Long.valueOf(1999), PaymentHelperMethods.convertFloatToLong(19.99f));
    }

    @Test
    public void equalSharesCloseTheBillToTheCentAndOnlyPaidCardsOrChosenCashCount() {
        OrderDataSingleton order = OrderDataSingleton.resetInstance();
        order.setTotalPayment(100f);
        float share = 100f / 3;
        // An unpaid share that is not by card counts at once: 100 - 33.33 leaves 66.67.
        guest(order, share, false, false);
        assertEquals("66.67", PaymentHelperMethods.formattedAmountWithFloat(order.getRemainingOrderPaymentBalance()));
        // An unpaid card share does not count until setPaid is called, so the balance stays at
        // 66.67.
        Guest card = guest(order, 33.33f, true, false);
        assertEquals("66.67", PaymentHelperMethods.formattedAmountWithFloat(order.getRemainingOrderPaymentBalance()));
        card.getOrderPayment().setPaid();
        // The answer 33.34 rather than 33.3367 means both shares count as 33.33: 100 - 33.33 -
        // 33.33.
        assertEquals(33.34f, order.getRemainingOrderPaymentBalance(), 0.0001f);
    }

    /**
     * Builds a guest holding one OrderPayment, adds it to the order and returns it, so a test can
     * mark it paid later.
     */
    private static Guest guest(OrderDataSingleton order, float amount, boolean card, boolean paid) {
        Guest g = new Guest();
        g.setOrderPayment(new OrderPayment(amount, card, paid));
        order.addGuest(g);
        return g;
    }
}
