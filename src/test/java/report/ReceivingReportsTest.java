/*
 * Each test inserts its own supplier, purchase order, receivings or withdrawals around one MEAT
 * item made per instance, then runs one ReportLoader method. The report's text is read in order,
 * and the checks assert on slices anchored on a value of the test's own, such as the item
 * description or sack number. The last test sends the inventory report to the printer and checks
 * the printed text file instead.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static report.Reports.after;
import static report.Reports.em;
import static report.Reports.insert;
import static report.Reports.texts;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import support.Db;
import support.Gui;

/**
 * The purchase order, receiving report, checklist, slicing and inventory designs filled through
 * ReportLoader on rows of their own.
 */
public class ReceivingReportsTest {

    /**
     * The description carries a generated part, so indexOf finds this test's row and no other
     * item's row.
     */
    private final String desc = "Item " + Db.unique("");
    private final String item = Reports.item("MEAT", desc);

    @Test
    public void purchaseOrderReceivingReportsAndChecklist() {
        String supplier = Db.unique("S");
        insert("supplier", "SupplierCode", supplier, "SupplierName", "Supplier " + supplier, "Status", "A");
        String po = Db.unique("PO");
        insert("purchasingsummary", "PurchasingNo", po, "SupplierCode", supplier, "DocumentDate", "2031-01-02", "PreparedBy", "admin1", "Status", "A");
        // The order line is 10 × 25.50 = 255.00, which is also the total.
        insert("purchasing", "PurchasingNo", po, "ItemCode", item, "OrderQuantity", 10, "Price", 25.5, "Seq", 1);
        List<String> order = texts(() -> ReportLoader.showPurchaseOrder(po, em));
        assertEquals(Arrays.asList("[image]", "PURCHASE ORDER"), order.subList(0, 2));
        assertEquals("Supplier " + supplier, after(order, "Supplier:"));
        assertEquals(Arrays.asList("10.00", "Kilogram", desc, "Specs " + item, "25.50", "255.00", "Total", "255.00"),
                order.subList(order.indexOf(desc) - 2, order.indexOf(desc) + 6));
        assertEquals("Administrator", after(order, "Prepared by:"));

        String sack = Db.unique("K");
        String rr = Reports.receiving("A", item, sack, 10.0, 25.5);
        // Linking the receiving line to the order line is what puts the order number into the
        // with-PO report; the without-PO report is checked to leave it out.
        Db.execute("UPDATE receiving SET PurchasingID = (SELECT PurchasingID FROM purchasing WHERE PurchasingNo = ?) WHERE SackNo = ?", po, sack);
        List<String> withPO = texts(() -> ReportLoader.showReceivingReportWithPO(rr, em));
        assertEquals(rr, after(withPO, "RR No:"));
        assertEquals(Arrays.asList(po, desc, "Specs " + item, sack, "10.00", "25.50", "255.00"),
                withPO.subList(withPO.indexOf(po), withPO.indexOf(po) + 7));

        List<String> withoutPO = texts(() -> ReportLoader.showReceivingReportWithoutPO(rr, em));
        assertEquals(Arrays.asList(desc, "Specs " + item, sack, "10.00", "25.50", "255.00"),
                withoutPO.subList(withoutPO.indexOf(desc), withoutPO.indexOf(desc) + 6));
        assertFalse(withoutPO.contains(po));

        List<String> checklist = texts(() -> ReportLoader.showChecklist(rr, em));
        // Each checklist row ends in an empty bracket box after the quantity.
        assertEquals(Arrays.asList(sack, desc, "Specs " + item, "10.00", "    [      ]"),
                checklist.subList(checklist.indexOf(sack), checklist.indexOf(sack) + 5));
    }

    @Test
    public void slicingShowsCutsProductsAndYield() {
        String source = Db.unique("K");
        Reports.receiving("B", item, source, 50.0, 100.0);
        // The type D receiving holds two products of 12 and 6 under the same number that the type
        // S withdrawal uses. The withdrawal draws 20 from the source line, so the yield is (12 +
        // 6) / 20 = 90%.
        String no = Reports.receiving("D", item, Db.unique("K"), 12.0, 0.0, item, Db.unique("K"), 6.0, 0.0);
        insert("withdrawalsummary", "WithdrawalNo", no, "DocumentDate", "2031-01-05", "Type", "S", "Status", "A", "PreparedBy", "admin1");
        insert("withdrawal", "WithdrawalNo", no, "ReceivingID", Reports.receivingID(source), "ReleasedQuantity", 20, "Price", 0, "Seq", 1);
        List<String> slicing = texts(() -> ReportLoader.showSlicing(no, em));
        assertEquals(Arrays.asList("Cuts", desc, "Specs " + item, source, "20.00", "Total", "20.00"),
                slicing.subList(slicing.indexOf("Cuts"), slicing.indexOf("Cuts") + 7));
        assertEquals("18.00", slicing.get(slicing.indexOf("Products") + 10));
        assertEquals("90.00%", after(slicing, "Yield:"));
    }

    @Test
    public void inventoryIsPrintedAsTextOnTheDefaultPrinter() throws Exception {
        File file = Reports.printerFile();
        Reports.receiving("A", item, Db.unique("K"), 7.5, 1.0, item, Db.unique("K"), 3.0, 1.0);
        // Issuing 2 from the first line leaves 7.5 + 3.0 − 2 = 8.50 on hand, the last figure on
        // the printed line.
        Db.execute("UPDATE receiving SET IssuedQuantity = 2 WHERE ItemCode = ? AND Seq = 1", item);
        // The print job is queued on the event thread, and Reports.printed reads the output file
        // back as text containing both the heading and the description.
        Gui.later(() -> ReportLoader.printInventoryReport(em));
        String text = Reports.printed(file, "INVENTORY", desc);
        String line = text.substring(text.indexOf(desc), text.indexOf('\n', text.indexOf(desc)));
        assertTrue(line, line.matches(".*Specs " + item + " +Kilogram +2 +8\\.50\\s*"));
    }
}
