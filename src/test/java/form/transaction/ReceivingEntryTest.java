/*
 * Drives the Receiving form through its menu entries and checks both the table views and the
 * database rows it writes. Each test gets fresh supplier, shipper and item codes from data(), so
 * queries keyed on them, such as receivingNo() and the supplier filter in load(), see only that
 * test's reports. The helpers share one pattern: a button is pressed through Gui.clickLater, the
 * dialog it opens is taken with Gui.dialog and then filled, clicked or answered, and table values
 * are read back through Gui.call. The first test takes a report without PO from entry to deletion;
 * the second checks PO lines, barcode scans, splits and Remove PO against the PO's
 * ReceivedQuantity.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import entity.Shipper;
import entity.Supplier;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * Transactions › Receiving: receiving reports without and with PO (split sacks count for their PO
 * line), their approval, which makes the lines stock, and their deletion, refused while stock is
 * issued and reopening the PO.
 */
public class ReceivingEntryTest {

    /**
     * Supplier code made unique in data() for each test; receivingNo() and load() use it to find
     * only this test's reports.
     */
    private String supplier;
    private String shipper;
    private String item;
    /**
     * Assigned by each test when it opens the form; close() disposes it after every test, so each
     * test must set it.
     */
    private ReceivingEntry form;

    @Before
    public void data() {
        supplier = Db.unique("S");
        shipper = Db.unique("H");
        item = Db.unique("I");
        // Supplier, shipper and item are inserted with status 'A'; setSupplier and pick later find
        // them by these codes.
        Db.execute("INSERT INTO supplier (SupplierCode, SupplierName, Status, CreatedID, CreatedDate) VALUES (?, 'Receiving test', 'A', 'admin1', NOW())", supplier);
        Db.execute("INSERT INTO shipper (ShipperCode, ShipperName, Status, CreatedID, CreatedDate) VALUES (?, 'Receiving test', 'A', 'admin1', NOW())", shipper);
        Db.execute("INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Status, CreatedID, CreatedDate) VALUES (?, 'Receiving test', 'MEAT', 'KG', 'KG', 'A', 'admin1', NOW())", item);
    }

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    private JTable lines() {
        return Gui.find(form, JTable.class, "receivingTable");
    }

    private void setSupplier() {
        Gui.edt(() -> {
            // The entities are put straight into the lookup fields, found through the form's own
            // entity manager, so no codes are typed.
            Gui.find(form, BaseLookup.class, "supplierCodeField").setEntity(form.getBaseEntityManager().find(Supplier.class, supplier));
            Gui.find(form, BaseLookup.class, "shipperCodeField").setEntity(form.getBaseEntityManager().find(Shipper.class, shipper));
        });
    }

    /** Presses the button and picks the rows of the lookup whose first column holds one of the keys. */
    private void pick(String button, Object... keys) {
        // The click is queued so that this thread can go on to take the lookup dialog it opens.
        Gui.clickLater(Gui.button(form, button));
        JDialog dialog = Gui.dialog();
        Gui.edt(() -> {
            JTable list = Gui.find(dialog, JTable.class, "table");
            // Selection starts empty, so only rows matching a key end up picked. Keys are compared
            // as strings, so a numeric PurchasingID matches whatever type the first column holds.
            // A key with no matching row selects nothing.
            list.clearSelection();
            for (int row = 0; row < list.getRowCount(); row++) {
                for (Object key : keys) {
                    if (String.valueOf(key).equals(String.valueOf(list.getValueAt(row, 0)))) {
                        list.addRowSelectionInterval(row, row);
                    }
                }
            }
            // Enter confirms the lookup with the selected rows; idle() then lets the form finish
            // adding them before the caller reads the lines.
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
        Gui.idle();
    }

    private String receivingNo() {
        // Newest report of this test's supplier by CreatedDate, which is the one the test has just
        // saved.
        return (String) Db.value("SELECT ReceivingNo FROM receivingsummary WHERE SupplierCode = ? ORDER BY CreatedDate DESC LIMIT 1", supplier);
    }

    /** Lists the supplier's reports and selects the first. */
    private void load() {
        Gui.edt(() -> {
            Gui.find(form, BaseLookup.class, "supplierCodeFilter").setEntity(form.getBaseEntityManager().find(Supplier.class, supplier));
            Gui.button(form, "Load").doClick();
            // Row 0 is the only report listed wherever load() is called, since each test has saved
            // exactly one report of its supplier by then.
            Gui.find(form, JTable.class, "summaryTable").setRowSelectionInterval(0, 0);
        });
    }

    /** Splits the selected line into the given number of sacks. */
    private void split(String sacks) {
        Gui.clickLater(Gui.button(form, "Split"));
        JDialog dialog = Gui.dialog();
        // The count is typed into the dialog; for example "3" turns the one line into three sacks,
        // the last numbered 0101-003.
        Gui.fill(dialog, sacks);
        Gui.click(dialog, "OK");
    }

    private void delete(String expected) {
        Gui.clickLater(Gui.button(form, "Delete"));
        // Only a successful delete asks for confirmation first, answered Yes; a refused delete
        // shows just its message.
        if (expected.equals("Record deleted.")) {
            Gui.answer("Yes");
        }
        assertEquals(expected, Gui.answer("OK"));
    }

    @Test
    public void receivingWithoutPoIsSavedApprovedAndDeleted() {
        // The third menu part picks the variant without PO.
        form = (ReceivingEntry) App.open("Transactions", "Receiving", "Receiving without PO");
        Gui.edt(() -> Gui.button(form, "Add").doClick());
        Gui.clickLater(Gui.button(form, "Save"));
        // A save with no supplier is refused with this message.
        assertEquals("Supplier is required.", Gui.answer("OK"));
        setSupplier();
        pick("Add Item", item);
        JTable lines = lines();
        // View columns: Item Code, Sack #, Issued, Received, Price, Amount.
        Gui.edt(() -> {
            // Column 1 is the sack number, 3 the received quantity and 4 the price: one sack of 50
            // at 100.
            lines.setValueAt("0101-001", 0, 1);
            lines.setValueAt(50.0, 0, 3);
            lines.setValueAt(100.0, 0, 4);
        });
        // The item count field follows the single line added.
        assertEquals(1, Gui.call(() -> Gui.find(form, JFormattedTextField.class, "numberOfItemsField").getValue()));

        // Cancelling the file chooser reads no file and leaves the lines as they are.
        AtomicReference<RuntimeException> failure = new AtomicReference<RuntimeException>();
        // The button is pressed on a queued event so the chooser can be cancelled from here. Any
        // RuntimeException it throws is kept and checked for null afterwards, since on the event
        // thread it would not fail the test.
        Gui.later(() -> {
            try {
                Gui.button(form, "Load from File").doClick();
            } catch (RuntimeException e) {
                failure.set(e);
            }
        });
        JDialog chooser = Gui.dialog();
        Gui.edt(() -> Gui.find(chooser, JFileChooser.class).cancelSelection());
        Gui.idle();
        assertNull(failure.get());
        assertEquals(1, (int) Gui.call(lines::getRowCount));

        // Splitting the one line into 3 sacks adds rows 1 and 2 after it; row 0 keeps its 50.
        split("3");
        assertEquals(3, (int) Gui.call(lines::getRowCount));
        assertEquals("0101-003", Gui.call(() -> lines.getValueAt(2, 1)));
        // Received quantities are now 50, 40 and 30.
        Gui.edt(() -> {
            lines.setValueAt(40.0, 1, 3);
            lines.setValueAt(30.0, 2, 3);
        });

        // Totals: one row for the item, 3 sacks of 120 kilos; a price typed there goes to every line.
        Gui.clickLater(Gui.button(form, "View Totals"));
        JDialog totals = Gui.dialog();
        Gui.edt(() -> {
            JTable table = Gui.find(totals, JTable.class);
            assertEquals(1, table.getRowCount());
            // The item's total in column 2 is 50 + 40 + 30 = 120 kilos.
            assertEquals(120.0, (Double) table.getValueAt(0, 2), 0.001);
            // Typing 110 as the item's price in column 3 and hiding the dialog sets 110 on every
            // line, so row 1 becomes 40 × 110 = 4400.
            table.setValueAt(110.0, 0, 3);
            totals.setVisible(false);
        });
        Gui.idle();
        assertEquals(4400.0, (Double) Gui.call(() -> lines.getValueAt(1, 5)), 0.001);

        // Row 2, the 30-kilo sack, is removed before saving.
        Gui.edt(() -> {
            lines.setRowSelectionInterval(2, 2);
            Gui.button(form, "Delete Item").doClick();
            Gui.button(form, "Save").doClick();
        });
        String no = receivingNo();
        // A report without PO saves Type 'B'; the with-PO test expects 'A'.
        assertTrue(no, no.startsWith("RR-"));
        assertEquals("B", Db.value("SELECT Type FROM receivingsummary WHERE ReceivingNo = ?", no));
        assertEquals(2L, Db.value("SELECT COUNT(*) FROM receiving WHERE ReceivingNo = ?", no));
        // The two lines left come to (50 + 40) × 110 = 9900.
        assertEquals(9900.0, ((Number) Db.value("SELECT SUM(Amount) FROM receiving WHERE ReceivingNo = ?", no)).doubleValue(), 0.001);

        load();
        Gui.clickLater(Gui.button(form, "Approve"));
        assertEquals(no + " has been approved.", Gui.answer("OK"));
        assertEquals("A", Db.value("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));

        // Marking stock on one line as issued, set straight in the database, makes the delete
        // refuse.
        Db.execute("UPDATE receiving SET IssuedQuantity = 5 WHERE ReceivingNo = ? AND SackNo = '0101-001'", no);
        delete("Cannot delete the RR due to issuances.");
        // Once the issued quantity is cleared, the delete goes through; a deleted report keeps its
        // row with Status 'C'.
        Db.execute("UPDATE receiving SET IssuedQuantity = 0 WHERE ReceivingNo = ?", no);
        load();
        delete("Record deleted.");
        assertEquals("C", Db.value("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));
    }

    @Test
    public void poLinesAndScannedBarcodesFollowThePo() {
        // A PO of the supplier with two lines: one with a barcode, 40 ordered at 150, and one
        // without, 100 ordered at 230. Neither has received anything yet.
        String po = Db.unique("PO");
        String barcode = Db.unique("B");
        Db.execute("INSERT INTO purchasingsummary (PurchasingNo, SupplierCode, DocumentDate, PreparedBy, Status, CreatedID, CreatedDate) VALUES (?, ?, NOW(), 'admin1', 'A', 'admin1', NOW())", po, supplier);
        Db.execute("INSERT INTO purchasing (PurchasingNo, ItemCode, Barcode, OrderQuantity, ReceivedQuantity, Price, Seq, CreatedID, CreatedDate) VALUES (?, ?, ?, 40, 0, 150, 1, 'admin1', NOW()), (?, ?, NULL, 100, 0, 230, 2, 'admin1', NOW())", po, item, barcode, po, item);
        // ID of the line without a barcode; pick matches it against the first column of the PO
        // lookup.
        Object open = Db.value("SELECT PurchasingID FROM purchasing WHERE PurchasingNo = ? AND Barcode IS NULL", po);
        form = (ReceivingEntry) App.open("Transactions", "Receiving", "Receiving with PO");

        Gui.edt(() -> Gui.button(form, "Add").doClick());
        Gui.clickLater(Gui.button(form, "Add PO"));
        // Add PO needs a supplier first.
        assertEquals("No supplier selected.", Gui.answer("OK"));
        setSupplier();
        pick("Add PO", open);
        JTable lines = lines();
        // View columns: PO #, Item Code, Sack #, Issued, Received, Price, Amount; the price is the PO's.
        assertEquals(230.0, (Double) Gui.call(() -> lines.getValueAt(0, 5)), 0.001);
        // The PO line, priced 230 from the PO, receives 60.
        Gui.edt(() -> lines.setValueAt(60.0, 0, 4));

        // Cancel in the scan dialog imports nothing.
        Gui.clickLater(Gui.button(form, "Scan"));
        JDialog scan = Gui.dialog();
        Gui.fill(scan, barcode);
        Gui.click(scan, "Cancel");
        Gui.idle();
        // Still only the PO line.
        assertEquals(1, (int) Gui.call(lines::getRowCount));

        Gui.clickLater(Gui.button(form, "Scan"));
        scan = Gui.dialog();
        // Two codes are pasted on separate lines: the PO barcode and one that matches nothing,
        // which the message reports.
        Gui.fill(scan, barcode + "\nNOPE");
        Gui.click(scan, "OK");
        assertEquals("Not found: NOPE\r\n", Gui.answer("OK"));
        // The scanned sack holds what the PO line still has to receive.
        assertEquals(barcode, Gui.call(() -> lines.getValueAt(1, 2)));
        // 40 ordered less 0 received gives the scanned sack 40.
        assertEquals(40.0, (Double) Gui.call(() -> lines.getValueAt(1, 4)), 0.001);
        // A sack split from the PO line counts in what the line received.
        Gui.edt(() -> {
            // The PO line gets a sack number and is selected, because split works on the selected
            // line.
            lines.setValueAt("TX-001", 0, 2);
            lines.setRowSelectionInterval(0, 0);
        });
        split("2");
        // The new sack, row 2, receives 15 of its own.
        Gui.edt(() -> lines.setValueAt(15.0, 2, 4));
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        String no = receivingNo();
        assertEquals("A", Db.value("SELECT Type FROM receivingsummary WHERE ReceivingNo = ?", no));
        // The scanned sack counts in full against its line: 40.
        assertEquals(40.0, ((Number) Db.value("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingNo = ? AND Barcode = ?", po, barcode)).doubleValue(), 0.001);
        // The PO line received 60 on its own sack plus 15 on the split sack: 75.
        assertEquals(75.0, ((Number) Db.value("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingID = ?", open)).doubleValue(), 0.001);

        Gui.edt(() -> Gui.button(form, "Add").doClick());
        setSupplier();
        Gui.clickLater(Gui.button(form, "Scan"));
        scan = Gui.dialog();
        Gui.fill(scan, barcode);
        Gui.click(scan, "OK");
        // The barcode already received on the saved report is refused in a new report.
        assertEquals("Already Scanned: " + barcode + "\r\n", Gui.answer("OK"));
        // A line added by item, without a PO, leaves Add PO working.
        pick("Add Item", item);
        pick("Add PO", open);
        // One line added by item plus the PO line.
        assertEquals(2, (int) Gui.call(lines::getRowCount));
        // The new report is cancelled, not saved, so load() still finds only the report saved
        // earlier.
        Gui.edt(() -> Gui.button(form, "Cancel").doClick());

        load();
        delete("Record deleted.");
        // Deleting the report takes both received quantities, 40 and 75, off the PO lines, leaving
        // 0.
        assertEquals(0.0, ((Number) Db.value("SELECT SUM(ReceivedQuantity) FROM purchasing WHERE PurchasingNo = ?", po)).doubleValue(), 0.001);

        // A line taken out with Remove PO no longer counts in what its PO line received.
        Gui.edt(() -> Gui.button(form, "Add").doClick());
        setSupplier();
        // This time both PO lines are picked, by the ID of the open line and the ID of the barcode
        // line.
        pick("Add PO", open, Db.value("SELECT PurchasingID FROM purchasing WHERE PurchasingNo = ? AND Barcode IS NOT NULL", po));
        Gui.edt(() -> {
            // Each line gets its own sack number and 10 received, then row 0 is taken off the PO
            // before saving.
            for (int row = 0; row < 2; row++) {
                lines.setValueAt("RM-00" + row, row, 2);
                lines.setValueAt(10.0, row, 4);
            }
            lines.setRowSelectionInterval(0, 0);
            Gui.button(form, "Remove PO").doClick();
            Gui.button(form, "Save").doClick();
        });
        // Only the line still on the PO counts: 10 of the 20 received.
        assertEquals(10.0, ((Number) Db.value("SELECT SUM(ReceivedQuantity) FROM purchasing WHERE PurchasingNo = ?", po)).doubleValue(), 0.001);
    }
}
