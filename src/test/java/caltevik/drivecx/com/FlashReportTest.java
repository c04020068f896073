/*
 * Drives the flash report end to end on a simulated Clover device. Orders are seeded into
 * OrderStore, the report is opened from the main navigation, and the test then checks the
 * on-screen total, the printed summary, one order's bill and the report sheet in turn. Every print
 * adds to the same device job list, so the job indexes depend on this order of steps. A last
 * launch with the Clover merchants API failing checks that the report stops loading instead of
 * waiting forever.
 */
package caltevik.drivecx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.clover.sdk.v1.printer.job.ImagePrintJob;
import com.clover.sdk.v1.printer.job.StaticBillPrintJob;
import com.clover.sdk.v1.printer.job.TextPrintJob;
import com.clover.sdk.v1.printer.job.ViewPrintJob;
import com.clover.sdk.v3.base.Tender;
import com.clover.sdk.v3.inventory.TaxRate;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.payments.Payment;
import com.clover.sdk.v3.payments.Result;

import org.junit.Test;

import java.util.Collections;

import caltevik.drivecx.com.Report.View.Activities.ViewFlashReportActivity;
import caltevik.drivecx.com.SetupScreens.MainNavigationActivity;
import device.OrderStore;
import server.Servers;

public class FlashReportTest extends AppTest {
    /**
     * Employee id of the server whose last day is reported; it is both the seeded active employee
     * and the owner of the counted orders.
     */
    static final String ALEX = "EMPALEXKIM003";

    @Test
    public void theServersLastDayIsTotalledAndPrinted() throws Exception {
        cloverPos();
        // The report takes its server from the device's active employee, so only Alex's orders are
        // meant to count.
        device.seed.put("activeEmployee", ALEX);
        long now = System.currentTimeMillis();
        Order burger = order(ALEX, "6", now, item("Burger", 1250));
        // On Clover's rate scale 800000 is 8%, so the 12.50 burger carries 1.00 tax and is paid as
        // 13.50 in cash.
        burger.getLineItems().get(0).setTaxRates(Collections.singletonList(new TaxRate().setRate(800000L)));
        burger = OrderStore.put(paid(burger, "TENDCASH00001", "Cash", 1350, 0));
        // The fries are paid by card with a 0.90 tip on top, so the credit line reads 4.50 + 0.90
        // = 5.40.
        Order fries = OrderStore.put(paid(order(ALEX, "6", now, item("Fries", 450)), "TENDCREDIT001", "Credit Card", 450, 90));
        // Thirty hours old, so it falls outside the last day and stays out of every total.
        OrderStore.put(paid(order(ALEX, "6", now - 30 * 3600_000L, item("Lemonade", 300)), "TENDCASH00001", "Cash", 300, 0));
        // Another server's order from the same time, kept out because the report is Alex's.
        OrderStore.put(paid(order(JO, "6", now, item("Lemonade", 300)), "TENDCASH00001", "Cash", 300, 0));

        click(launch(MainNavigationActivity.class), R.id.main_navigation_flash_report_button);
        ViewFlashReportActivity report = follow(ViewFlashReportActivity.class);
        TextView total = report.findViewById(R.id.total_value);
        waitFor("the totals", () -> total.getText().toString().startsWith("Sales total"));
        // 13.50 cash + 5.40 card = 18.90, the receipts of the two counted orders.
        assertEquals("Sales total: $18.90", total.getText().toString());
        assertEquals("Alex Kim", ((TextView) report.findViewById(R.id.server_name)).getText().toString());

        press(report, "Print");
        String text = String.join("\n", ((TextPrintJob) device.printedJobs().get(0)).lines);
        // Sales count two orders at 12.50 + 4.50 = 17.00, while tax, tips, cash and credit each
        // come from one order.
        for (String line : new String[] {"Sales +02 +\\$17.00", "Tax +01 +\\$1.00", "Tips +01 +\\$0.90",
                "CASH +01 +\\$13.50", "CREDIT +01 +\\$5.40", "TOTAL RECEIPTS: \\$18.90", "Server: Alex Kim"}) {
            // Each expected line must stand alone between two newlines; " +" allows any run of
            // padding spaces and "\\$" is a literal dollar sign.
            assertTrue(line + " in\n" + text, text.matches("(?s).*\\n" + line + "\\n.*"));
        }

        RecyclerView list = report.findViewById(R.id.recycler_view);
        // The row's own print button prints only that order's bill, which becomes the second job
        // after the summary.
        assertTrue(row(list, fries.getId()).itemView.findViewById(R.id.print_button).performClick());
        assertEquals(fries.getId(), ((StaticBillPrintJob) device.printedJobs().get(1)).order.getId());

        press(report, "Print report");
        // Printing the report adds a rendered sheet and a text job, four jobs in all; the wait is
        // needed because they do not arrive at once.
        waitFor("the report sheet and bills", () -> device.printedJobs().size() == 4);
        Bitmap sheet = device.sheets((ViewPrintJob) device.printedJobs().get(2)).get(0);
        assertEquals(ImagePrintJob.MAX_RECEIPT_WIDTH, sheet.getWidth());
        assertTrue(sheet.getHeight() > 0);
        assertTrue(device.printedJobs().get(3) instanceof TextPrintJob);

        // Every request under the Clover merchants API now answers 500; the loading bar
        // disappearing shows that the report ends on the error.
        Servers.faults.put("apisandbox.dev.clover.com/v3/merchants/", 500);
        ViewFlashReportActivity failed = launch(ViewFlashReportActivity.class);
        waitFor("the error answer", () -> failed.findViewById(R.id.loading_progress_bar).getVisibility() == View.GONE);
    }

    /**
     * Locks the order and gives it one successful payment. Amount and tip are in cents, and the
     * tender id and label decide which receipt line the payment counts under.
     */
    private static Order paid(Order o, String tenderId, String tender, long amount, long tip) {
        return o.setState("locked").setPayments(Collections.singletonList(new Payment().setId(OrderStore.newId())
                .setAmount(amount).setTipAmount(tip).setResult(Result.SUCCESS).setTender(new Tender().setId(tenderId).setLabel(tender))));
    }
}
