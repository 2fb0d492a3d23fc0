/*
 * Opens the Scanning form on sacks made by sack() and checks the form's table and the Scanned flag
 * of the receiving row. rowsWithSack counts the table rows holding the sack, read on the event
 * thread through Gui.call. One test scans a sack, then reopens the form to see it still listed;
 * the other cancels the paste and expects no change.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * Transactions › Scanning: pasted sack numbers are looked up, marked scanned and listed; the list
 * the form opens with holds the scanned sacks with stock left.
 */
public class ScanningTest {

    private static int rowsWithSack(Scanning form, String sack) {
        JTable table = Gui.find(form, JTable.class, "receivingTable");
        return Gui.call(() -> {
            int rows = 0;
            for (int i = 0; i < table.getRowCount(); i++) {
                // Column 3 of the view holds the sack number.
                rows += sack.equals(table.getValueAt(i, 3)) ? 1 : 0;
            }
            return rows;
        });
    }

    /** A sack of an approved receiving of its own, not scanned yet. */
    private static String sack() {
        String sack = Db.unique("SK");
        String rr = Db.unique("RR");
        Db.execute("INSERT INTO receivingsummary (ReceivingNo, Type, SupplierCode, PreparedBy, Status, CreatedID, CreatedDate) VALUES (?, 'B', 'S-0000', 'admin1', 'A', 'admin1', NOW())", rr);
        // Approved, with 10 received and none issued; Scanned is not set here, and the tests
        // expect it to read 0 before a scan.
        Db.execute("INSERT INTO receiving (ReceivingNo, ItemCode, SackNo, ReceivedQuantity, IssuedQuantity, Price, CreatedID, CreatedDate) VALUES (?, 'M-0017', ?, 10, 0, 100, 'admin1', NOW())", rr, sack);
        return sack;
    }

    @Test
    public void scannedSacksAreMarkedAndListed() {
        String sack = sack();
        Scanning form = (Scanning) App.open("Transactions", "Scanning");
        assertEquals("Scanning", form.getTitle());
        // Not yet scanned, so the opening list leaves it out.
        assertEquals(0, rowsWithSack(form, sack));

        // An unknown barcode is reported; the known one is scanned.
        Gui.clickLater(Gui.button(form, "Scan"));
        JDialog paste = Gui.dialog();
        // The real sack and the same code with X appended, one per line; only the second is
        // reported.
        Gui.fill(paste, sack + "\n" + sack + "X");
        Gui.click(paste, "OK");
        assertEquals("Not found: " + sack + "X\r\n", Gui.answer("OK"));
        assertEquals(1, rowsWithSack(form, sack));
        assertEquals(1, Db.value("SELECT Scanned FROM receiving WHERE SackNo = ?", sack));
        Gui.edt(() -> form.dispose());

        Scanning again = (Scanning) App.open("Transactions", "Scanning");
        // A fresh form still lists the scanned sack, which has all 10 left in stock.
        assertEquals(1, rowsWithSack(again, sack));
        Gui.edt(() -> again.dispose());
    }

    @Test
    public void cancelledPasteImportsNothing() {
        String sack = sack();
        Scanning form = (Scanning) App.open("Transactions", "Scanning");

        Gui.clickLater(Gui.button(form, "Scan"));
        JDialog paste = Gui.dialog();
        Gui.fill(paste, sack);
        Gui.click(paste, "Cancel");
        Gui.idle();
        assertEquals(0, rowsWithSack(form, sack));
        assertEquals(0, Db.value("SELECT Scanned FROM receiving WHERE SackNo = ?", sack));
        Gui.edt(() -> form.dispose());
    }
}
