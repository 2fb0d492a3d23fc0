/*
 * Tests the purchase order form with a fresh supplier and item created before each test. The first
 * test builds an order through the form and checks the refused save, the item lookup, approval and
 * the printed report. It then opens Receiving with PO and checks that the approved order's open
 * line is offered there. The second test uses storedOrder() to insert approved orders directly and
 * load() to select them. Deleting is refused when anything has been received and otherwise sets
 * the order's status to 'C'.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Supplier;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;
import support.Viewers;

/**
 * Transactions › Purchase Order: orders of a supplier whose approved open lines are received
 * through Receiving with PO, and which cannot be deleted once received.
 */
public class PurchaseEntryTest {

    /**
     * A fresh supplier per test, so its lookups list only this test's orders.
     */
    private String supplier;
    private String item;
    private PurchaseEntry form;

    @Before
    public void open() {
        supplier = Db.unique("S");
        item = Db.unique("I");
        Db.execute("INSERT INTO supplier (SupplierCode, SupplierName, Status, CreatedID, CreatedDate) VALUES (?, 'PO test', 'A', 'admin1', NOW())", supplier);
        // A fresh item, so the item lookup row for it can be found by code.
        Db.execute("INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Status, CreatedID, CreatedDate) VALUES (?, 'PO test', 'MEAT', 'KG', 'KG', 'A', 'admin1', NOW())", item);
        // Opened after the inserts, so the new supplier and item are in the database when the form
        // starts.
        form = (PurchaseEntry) App.open("Transactions", "Purchase Order");
    }

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    /** An approved order of the supplier with one line of 30, of which received is given. */
    private String storedOrder(double received) {
        String no = Db.unique("PO");
        Db.execute("INSERT INTO purchasingsummary (PurchasingNo, SupplierCode, DocumentDate, PreparedBy, Status, CreatedID, CreatedDate) VALUES (?, ?, NOW(), 'admin1', 'A', 'admin1', NOW())", no, supplier);
        // One line of 30 at price 50, with the order number reused as barcode; received is the
        // ReceivedQuantity, where 0 leaves the line fully open.
        Db.execute("INSERT INTO purchasing (PurchasingNo, ItemCode, Barcode, OrderQuantity, ReceivedQuantity, Price, CreatedID, CreatedDate) VALUES (?, ?, ?, 30, ?, 50, 'admin1', NOW())", no, item, no, received);
        return no;
    }

    private void load(String text) {
        Gui.edt(() -> {
            Gui.find(form, JTextField.class, "documentNoFilter").setText(text);
            Gui.button(form, "Load").doClick();
            // Relies on the document-number filter leaving the wanted order as row 0.
            Gui.find(form, JTable.class, "summaryTable").setRowSelectionInterval(0, 0);
        });
    }

    /** Presses the button and picks every row the lookup lists; returns the rows it listed. */
    private int pickAll(java.awt.Container owner, String button) {
        Gui.clickLater(Gui.button(owner, button));
        JDialog dialog = Gui.dialog();
        JTable list = Gui.find(dialog, JTable.class, "table");
        // The count is read before selecting so that the caller can check how many rows the lookup
        // offered; zero rows would make the interval (0, −1) invalid.
        int rows = Gui.call(list::getRowCount);
        Gui.edt(() -> {
            list.setRowSelectionInterval(0, rows - 1);
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
        Gui.idle();
        return rows;
    }

    @Test
    public void approvedOrderIsPrintedAndOfferedToReceivingWithPo() {
        Gui.edt(() -> Gui.button(form, "Add").doClick());
        Gui.clickLater(Gui.button(form, "Save"));
        // No supplier is picked yet, so the save is refused.
        assertEquals("Supplier is required.", Gui.answer("OK"));

        Gui.edt(() -> Gui.find(form, BaseLookup.class, "supplierCodeField").setEntity(form.getBaseEntityManager().find(Supplier.class, supplier)));
        Gui.clickLater(Gui.button(form, "Add Item"));
        JDialog items = Gui.dialog();
        Gui.edt(() -> {
            JTable list = Gui.find(items, JTable.class, "table");
            for (int row = 0; row < list.getRowCount(); row++) {
                // Only the row whose column 0 equals the test item's code is selected; the others
                // stay unpicked.
                if (item.equals(list.getValueAt(row, 0))) {
                    list.setRowSelectionInterval(row, row);
                }
            }
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
        Gui.idle();
        // The order number only exists after saving, so a fresh barcode is what finds the saved
        // line again.
        String barcode = Db.unique("B");
        Gui.edt(() -> {
            JTable lines = Gui.find(form, JTable.class, "purchasingTable");
            // Column 1 takes the barcode, column 2 the order quantity and column 4 the price.
            lines.setValueAt(barcode, 0, 1);
            lines.setValueAt(40.0, 0, 2);
            lines.setValueAt(75.0, 0, 4);
            Gui.button(form, "Save").doClick();
        });
        String no = (String) Db.value("SELECT PurchasingNo FROM purchasing WHERE Barcode = ?", barcode);
        assertTrue(no, no.startsWith("PO-"));
        assertEquals(40.0, ((Number) Db.value("SELECT OrderQuantity FROM purchasing WHERE Barcode = ?", barcode)).doubleValue(), 0.001);

        Gui.clickLater(Gui.button(form, "Approve"));
        assertEquals(no + " has been approved.", Gui.answer("OK"));
        assertEquals("A", Db.value("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ?", no));
        Gui.edt(() -> Gui.button(form, "Print").doClick());
        List<String> report = Viewers.next();
        assertEquals("PurchaseOrder", report.get(0));
        // The report's text must contain the order number.
        assertTrue(report.toString(), report.contains(no));

        // Receiving with PO offers the open line of the supplier's approved order.
        ReceivingEntry receiving = (ReceivingEntry) App.open("Transactions", "Receiving", "Receiving with PO");
        Gui.edt(() -> {
            Gui.button(receiving, "Add").doClick();
            Gui.find(receiving, BaseLookup.class, "supplierCodeField").setEntity(receiving.getBaseEntityManager().find(Supplier.class, supplier));
        });
        // Exactly one row: the supplier's only approved order with an open line.
        assertEquals(1, pickAll(receiving, "Add PO"));
        JTable received = Gui.find(receiving, JTable.class, "receivingTable");
        // Read from the model, so column 0 is the model's first column whatever the view shows; it
        // holds the PO number.
        String po = Gui.call(() -> String.valueOf(received.getModel().getValueAt(0, 0)));
        Gui.edt(() -> {
            Gui.button(receiving, "Cancel").doClick();
            // The receiving window is disposed here because close() only disposes the purchase
            // form.
            receiving.dispose();
        });
        assertEquals(no, po);
    }

    @Test
    public void receivedOrderIsNotDeleted() {
        // One order has 10 of its 30 received and the other none.
        String received = storedOrder(10);
        String open = storedOrder(0);

        load(received);
        Gui.clickLater(Gui.button(form, "Delete"));
        // The delete is refused and the order stays approved.
        assertEquals("Cannot delete the PO due to receivings.", Gui.answer("OK"));
        assertEquals("A", Db.value("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ?", received));

        load(open);
        Gui.clickLater(Gui.button(form, "Delete"));
        Gui.answer("Yes");
        assertEquals("Record deleted.", Gui.answer("OK"));
        // Deleting the open order does not remove its row; it sets the status to 'C'.
        assertEquals("C", Db.value("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ?", open));
    }
}
