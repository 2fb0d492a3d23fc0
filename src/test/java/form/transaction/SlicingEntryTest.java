/*
 * Runs the Slicing form against a source sack set up in open() and checks the receiving and
 * withdrawal rows a slicing saves under one number. add() builds an unsaved slicing with one cut
 * from the source sack and one product line of 20; the tests then save, approve, print or delete
 * it. The source's IssuedQuantity, read by issued(), shows how much of its 50 kilos the cut took
 * and whether a delete gave it back. Each test gets fresh sack and item codes, so the lookups and
 * queries find only its own rows.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;
import support.Viewers;

/**
 * Transactions › Slicing: products (a type D receiving) cut from source stock (the cuts of the
 * type S withdrawal of the same number), approved and printed together.
 */
public class SlicingEntryTest {

    private SlicingEntry form;
    private String sack;
    private String item;
    /**
     * ReceivingID of the source sack, used to read its IssuedQuantity and to find the cut's
     * withdrawal line.
     */
    private Object source;

    /** A source of 50 kg of the slicing stock item and a product item. */
    @Before
    public void open() {
        sack = Db.unique("SK");
        item = Db.unique("I");
        String rr = Db.unique("RR");
        Db.execute("INSERT INTO receivingsummary (ReceivingNo, Type, SupplierCode, PreparedBy, Status, CreatedID, CreatedDate) VALUES (?, 'B', 'S-0000', 'admin1', 'A', 'admin1', NOW())", rr);
        // 50 received and none issued, so up to 50 can be cut.
        Db.execute("INSERT INTO receiving (ReceivingNo, ItemCode, SackNo, ReceivedQuantity, IssuedQuantity, Price, CreatedID, CreatedDate) VALUES (?, 'M-0017', ?, 50, 0, 100, 'admin1', NOW())", rr, sack);
        source = Db.value("SELECT ReceivingID FROM receiving WHERE SackNo = ?", sack);
        // The product item, with conversion 1 and no VAT.
        Db.execute("INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Conversion, VAT, Status, CreatedID, CreatedDate) VALUES (?, 'Slicing product', 'MEAT', 'KG', 'KG', 1, 0, 'A', 'admin1', NOW())", item);
        form = (SlicingEntry) App.open("Transactions", "Slicing");
    }

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    private JTable table(String name) {
        return Gui.find(form, JTable.class, name);
    }

    private double issued() {
        return ((Number) Db.value("SELECT IssuedQuantity FROM receiving WHERE ReceivingID = ?", source)).doubleValue();
    }

    /** Adds a slicing cutting the source and making 20 of the product, ready to save. */
    private void add(double cut) {
        Gui.edt(() -> Gui.button(form, "Add").doClick());
        Gui.clickLater(Gui.button(form, "Add Cut"));
        JDialog sources = Gui.dialog();
        Gui.edt(() -> {
            // Each loop is guarded on combo, so the combo box is used when one is found and the
            // list otherwise; either way the entry ending in the sack code is selected.
            JComboBox combo = Gui.find(sources, JComboBox.class);
            JList list = Gui.find(sources, JList.class);
            for (int i = 0; combo != null && i < combo.getItemCount(); i++) {
                if (combo.getItemAt(i).toString().endsWith(sack)) {
                    combo.setSelectedIndex(i);
                }
            }
            for (int i = 0; combo == null && i < list.getModel().getSize(); i++) {
                if (list.getModel().getElementAt(i).toString().endsWith(sack)) {
                    list.setSelectedIndex(i);
                }
            }
        });
        Gui.click(sources, "OK");
        Gui.clickLater(Gui.button(form, "Add Product"));
        JDialog items = Gui.dialog();
        Gui.edt(() -> {
            JTable list = Gui.find(items, JTable.class, "table");
            for (int i = 0; i < list.getRowCount(); i++) {
                // The product is picked by its code in column 0, then Enter confirms.
                if (item.equals(list.getValueAt(i, 0))) {
                    list.setRowSelectionInterval(i, i);
                }
            }
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
        Gui.idle();
        Gui.edt(() -> {
            Gui.find(form, JTextField.class, "receiptNoField").setText("DOC-1");
            // Column 2 of the cut line takes the quantity cut from the source; column 1 of the
            // product line takes the 20 made.
            table("withdrawalTable").setValueAt(cut, 0, 2);
            table("receivingTable").setValueAt(20.0, 0, 1);
        });
    }

    private String number() {
        return Gui.call(() -> Gui.find(form, JTextField.class, "receivingNoField").getText());
    }

    @Test
    public void slicingCutsTheSourceAndIsApprovedAndPrinted() {
        assertEquals("Slicing", form.getTitle());
        // A cut larger than the source holds is refused.
        add(60);
        Gui.clickLater(Gui.button(form, "Save"));
        // 60 is more than the 50 the source holds, so the save is refused.
        assertEquals("Cannot deliver more than RR available balance.", Gui.answer("OK"));
        Gui.edt(() -> {
            // 30 fits, so the same slicing now saves.
            table("withdrawalTable").setValueAt(30.0, 0, 2);
            Gui.button(form, "Save").doClick();
        });
        String no = number();
        assertTrue(no.startsWith("SL-"));
        assertEquals("D", Db.value("SELECT Type FROM receivingsummary WHERE ReceivingNo = ?", no));
        // One number, two documents: the products as a Type 'D' receiving and the cut as a Type
        // 'S' withdrawal.
        assertEquals("S", Db.value("SELECT Type FROM withdrawalsummary WHERE WithdrawalNo = ?", no));
        assertEquals(30.0, ((Number) Db.value("SELECT ReleasedQuantity FROM withdrawal WHERE WithdrawalNo = ? AND ReceivingID = ?", no, source)).doubleValue(), 0.001);
        assertEquals(20.0, ((Number) Db.value("SELECT ReceivedQuantity FROM receiving WHERE ReceivingNo = ? AND ItemCode = ?", no, item)).doubleValue(), 0.001);
        // The cut is booked on the source: 30 of its 50 issued.
        assertEquals(30.0, issued(), 0.001);

        Gui.clickLater(Gui.button(form, "Approve"));
        assertEquals(no + " has been approved.", Gui.answer("OK"));
        assertEquals("A", Db.value("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));
        // Approval sets both documents to 'A'.
        assertEquals("A", Db.value("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", no));

        assertTrue(Gui.button(form, "Print").isEnabled());
        Gui.edt(() -> Gui.button(form, "Print").doClick());
        // The next viewer's text has the title as its first entry and the slicing number among the
        // rest.
        List<String> report = Viewers.next();
        assertEquals("Slicing", report.get(0));
        assertTrue(report.contains(no));
    }

    @Test
    public void deleteGivesTheCutBackUnlessProductsWereIssued() {
        // A cut of the whole 50.
        add(50);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        String no = number();
        assertEquals(50.0, issued(), 0.001);

        // Marking a product as issued makes the delete refuse, leaving the slicing at 'N'.
        Db.execute("UPDATE receiving SET IssuedQuantity = 1 WHERE ReceivingNo = ?", no);
        Gui.clickLater(Gui.button(form, "Delete"));
        assertEquals("Cannot delete the slicing due to issuances.", Gui.answer("OK"));
        assertEquals("N", Db.value("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));

        // With nothing issued the delete goes through: both documents turn 'C' and the source's 50
        // are no longer issued.
        Db.execute("UPDATE receiving SET IssuedQuantity = 0 WHERE ReceivingNo = ?", no);
        Gui.clickLater(Gui.button(form, "Delete"));
        Gui.answer("Yes");
        assertEquals("Record deleted.", Gui.answer("OK"));
        assertEquals("C", Db.value("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));
        assertEquals("C", Db.value("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", no));
        assertEquals(0.0, issued(), 0.001);

        // Load lists the slicing documents only.
        Gui.edt(() -> {
            Gui.find(form, JTextField.class, "documentNoFilter").setText(no);
            Gui.button(form, "Load").doClick();
        });
        // The number names both a receiving and a withdrawal, yet only one row is listed.
        assertEquals(1, (int) Gui.call(table("summaryTable")::getRowCount));
    }
}
