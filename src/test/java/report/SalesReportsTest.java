/*
 * Checks the invoice, delivery, receipt, payment and receivables reports that ReportLoader fills,
 * each against rows the test inserts for itself. Every test instance gets a new customer, a new
 * item and one approved receiving of two sacks (100 at 40 and 100 at 20); the withdrawals then
 * point at the receiving IDs of those sacks. Each report runs through texts, which fails unless
 * exactly one viewer opens, and its values are found by the label or neighbour text just before
 * them.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static report.Reports.after;
import static report.Reports.date;
import static report.Reports.em;
import static report.Reports.insert;
import static report.Reports.texts;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import support.Db;
import support.Gui;

/**
 * The invoice, delivery, receipt and receivables designs filled through ReportLoader on a
 * customer of their own.
 */
public class SalesReportsTest {

    /**
     * Type C, not B, so the customer is not a branch.
     */
    private final String customer = Reports.customer("C");
    /**
     * A fresh code in the description lets indexOf(desc) find only this item's line in a report.
     */
    private final String desc = "Item " + Db.unique("");
    private final String item = Reports.item("MEAT", desc);
    private final String sack1 = Db.unique("K");
    private final String sack2 = Db.unique("K");
    {
        // Field initializers and this block run in textual order, so the receiving rows exist
        // before r1 and r2 look them up by sack; otherwise the query returns null and unboxing it
        // throws.
        Reports.receiving("B", item, sack1, 100.0, 40.0, item, sack2, 100.0, 20.0);
    }
    private final long r1 = Reports.receivingID(sack1);
    private final long r2 = Reports.receivingID(sack2);

    @Test
    public void invoiceDeliveryReceiptAndSlips() {
        // Each line is receiving ID, quantity, price and paid amount: 10 × 56 = 560 plus 5 × 22.4
        // = 112 gives 672.
        String invoice = Reports.withdrawal("I", customer, "2031-01-10", r1, 10.0, 56.0, 0.0, r2, 5.0, 22.4, 0.0);
        List<String> si = texts(() -> ReportLoader.showSalesInvoice(invoice, em));
        assertEquals("Name " + customer, after(si, "Customer:"));
        assertEquals("D" + invoice, after(si, "No:"));
        // The six texts run from quantity and unit, two before the description, to price and
        // amount after it.
        assertEquals(Arrays.asList("10.00", "Kilogram", desc, "Specs " + item, "56.00", "560.00"), si.subList(si.indexOf(desc) - 2, si.indexOf(desc) + 4));
        // The 672 total includes VAT: 672 / 1.12 = 600 net and 72 VAT.
        assertEquals("672.00", after(si, "Total Sales (VAT Inclusive)"));
        assertEquals("72.00", after(si, "VAT:"));
        assertEquals("600.00", after(si, "Net of VAT:"));
        assertEquals("672.00", after(si, "Total Amount Due:"));

        // 3 × 20 = 60, the receipt's total.
        String receipt = Reports.withdrawal("D", customer, "2031-01-11", r2, 3.0, 20.0, 0.0);
        List<String> dr = texts(() -> ReportLoader.showDeliveryReceipt(receipt, em));
        assertEquals("D" + receipt, after(dr, "No:"));
        assertEquals("60.00", after(dr, "Total"));

        // One slip per withdrawal; the invoice's slip lists both sacks, 10 + 5 = 15.
        List<String> slips = texts(() -> ReportLoader.showDeliverySlip(Arrays.asList(invoice, receipt), em));
        assertEquals(Arrays.asList(sack1, "10.00", desc, "Specs " + item, sack2, "5.00", "Total", "15.00"),
                slips.subList(slips.indexOf(sack1), slips.indexOf(sack1) + 8));
        // lastIndexOf reaches the second slip, the receipt's, whose total is 3.
        assertEquals(receipt, slips.get(slips.lastIndexOf("WD No:") + 1));
        assertEquals("3.00", slips.get(slips.lastIndexOf("Total") + 1));
    }

    @Test
    public void deliverySlipIsPrintedAsTextOnTheDefaultPrinter() throws Exception {
        // Skipped by Assume when there is no default print service or its device is not a file.
        File file = Reports.printerFile();
        String wd = Reports.withdrawal("D", customer, "2031-01-12", r1, 4.0, 40.0, 0.0);
        // Posted with later so the test thread can poll the file; printed tries 200 times, 100 ms
        // apart.
        Gui.later(() -> ReportLoader.printDeliverySlipLX300(Collections.singletonList(wd), em));
        String text = Reports.printed(file, "DELIVERY SLIP", wd);
        // Takes the printed line from the description to its newline, which must end with specs,
        // sack and 4.00.
        String line = text.substring(text.indexOf(desc), text.indexOf('\n', text.indexOf(desc)));
        assertTrue(line, line.matches(".*Specs " + item + " +" + sack1 + " +4\\.00\\s*"));
    }

    @Test
    public void officialAndAcknowledgementReceipts() throws Exception {
        String wd = Reports.withdrawal("I", customer, "2031-01-10", r1, 10.0, 56.0, 500.0);
        String or = Reports.payment("O", customer, "2031-01-20", wd, 500.0);
        // The 300 cash and 200 check details add up to the 500 paid and are joined in the Payment
        // line.
        insert("paymentdetails", "PaymentNo", or, "PaymentType", "Cash", "Amount", 300, "Status", "N");
        insert("paymentdetails", "PaymentNo", or, "PaymentType", "Check", "CheckNo", "CK1", "Amount", 200, "Status", "N");
        List<String> official = texts(() -> ReportLoader.showOfficialReceipt(or, em));
        assertEquals("Name " + customer, after(official, "Received from:"));
        assertEquals(Arrays.asList("D" + wd, wd, "01/10/2031", "500.00", "Total", "500.00"),
                official.subList(official.indexOf(wd) - 1, official.indexOf(wd) + 5));
        assertEquals("Cash 300.00, Check CK1 200.00", after(official, "Payment:"));

        String ar = Reports.payment("A", customer, "2031-01-21", wd, 60.0);
        List<String> acknowledgement = texts(() -> ReportLoader.showAcknowledgementReceipt(ar, em));
        assertEquals(Arrays.asList("[image]", "ACKNOWLEDGEMENT RECEIPT"), acknowledgement.subList(0, 2));
        assertEquals("N" + ar, after(acknowledgement, "No:"));
        assertEquals("60.00", after(acknowledgement, "Total"));
    }

    @Test
    public void statementAgingReceivablesSuppliesAndTransactions() throws Exception {
        // Logs admin1 in through LoginInfo before the reports run, and the statement's Prepared by
        // text is checked afterwards.
        Db.login();
        // 10 × 100 = 1,000 with 400 paid leaves 600 open; the second withdrawal, 10 × 25 = 250, is
        // paid in full.
        String open = Reports.withdrawal("D", customer, "2031-01-10", r1, 10.0, 100.0, 400.0);
        String paid = Reports.withdrawal("D", customer, "2031-03-01", r2, 10.0, 25.0, 250.0);
        Reports.payment("O", customer, "2031-02-01", open, 400.0);
        Reports.payment("O", customer, "2031-03-05", paid, 250.0);

        List<String> statement = texts(() -> ReportLoader.showStatementOfAccount(customer, null, null, em));
        assertEquals(Arrays.asList("01/10/2031", "DR", "D" + open, open, "1,000.00", "400.00", "600.00", "Total", "1,000.00", "400.00", "600.00"),
                statement.subList(statement.indexOf(open) - 3, statement.indexOf(open) + 8));
        assertFalse(statement.contains(paid));
        assertEquals("Administrator", after(statement, "Prepared by:"));
        // A from-date of 2031-01-11 leaves out the withdrawal dated 2031-01-10.
        assertFalse(texts(() -> ReportLoader.showStatementOfAccount(customer, date("2031-01-11"), null, em)).contains(open));

        List<String> customers = Collections.singletonList(customer);
        List<String> aging = texts(() -> ReportLoader.showAging(date("2031-01-01"), date("2031-03-31"), customers, em));
        // 80 days run from 01/10 to 03/31 (21 + 28 + 31); the 600 balance shows in one bucket and
        // the total.
        assertEquals(Arrays.asList("01/10/2031", "D" + open, open, "80", "", "", "600.00", "", "600.00"),
                aging.subList(aging.indexOf(open) - 2, aging.indexOf(open) + 7));

        List<String> receivables = texts(() -> ReportLoader.showReceivablesNew(date("2031-02-01"), date("2031-03-31"), customers, em));
        // The four amounts satisfy 1,000 + 250 − 650 = 600: both sales, both payments (400 + 250),
        // and what remains open.
        assertEquals(Arrays.asList("Name " + customer, "1,000.00", "250.00", "650.00", "600.00"),
                receivables.subList(receivables.indexOf("Name " + customer), receivables.indexOf("Name " + customer) + 5));

        List<String> supplies = texts(() -> ReportLoader.showSupplies(date("2031-01-01"), date("2031-03-31"), customers, em));
        // Both withdrawals sum to 10 + 10 = 20 and 1,000 + 250 = 1,250.
        assertEquals(Arrays.asList("Name " + customer, desc, "Specs " + item, "20.00", "1,250.00", "Total", "20.00", "1,250.00"),
                supplies.subList(supplies.indexOf("Name " + customer), supplies.indexOf("Name " + customer) + 8));

        List<String> january = texts(() -> ReportLoader.showCustomerTransactions(customer, date("2031-01-15"), em));
        assertTrue(january.contains(open));
        assertFalse(january.contains(paid));
        // As of 2031-01-15 only the January withdrawal counts, so the last text is its 1,000.
        assertEquals("1,000.00", january.get(january.size() - 1));
        // The bold amount total prints whole.
        Reports.withdrawal("D", customer, "2031-04-10", r1, 10.0, 500.0, 0.0, r2, 10.0, 870.0, 0.0);
        // The April lines give 10 × 500 + 10 × 870 = 13,700.
        List<String> april = texts(() -> ReportLoader.showCustomerTransactions(customer, date("2031-04-15"), em));
        assertEquals("13,700.00", april.get(april.size() - 1));
    }
}
