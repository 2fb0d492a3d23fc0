/*
 * Receives two items of one group on an approved and an N-status summary, then loads the group. It
 * checks that only the item with stock left is listed with its quantity and count of receivings.
 * Copy must then put tab-separated text with a header line on the system clipboard.
 */
package form.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import control.ResultSetTable;

import entity.Itemgroup;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import org.junit.Test;

import support.App;
import support.Gui;

/** Reports › Inventory: what is left of approved receivings, per item of a group. */
public class InventoryTest {

    @Test
    public void stockOnHandPerItem() {
        String supplier = Rows.supplier();
        String group = Rows.itemgroup();
        String pork = Rows.item("Pork", group);
        String beef = Rows.item("Beef", group);
        String approved = Rows.receivingsummary("B", "A", supplier, "2019-05-03");
        // Pork left is (100 − 30) + (50 − 0) = 120, from two receivings.
        Rows.receiving(approved, pork, 100, 30, 200, null, 0);
        Rows.receiving(approved, pork, 50, 0, 200, null, 0);
        // issued in full
        Rows.receiving(approved, beef, 20, 20, 300, null, 0);
        // N status: these 40 Beef are not counted, and the approved Beef has nothing left, so Beef
        // gets no row.
        Rows.receiving(Rows.receivingsummary("B", "N", supplier, "2019-05-04"), beef, 40, 0, 300, null, 0);

        Inventory form = (Inventory) App.open("Reports", "Inventory");
        Rows.pick(form, "itemGroupCodeField", Itemgroup.class, group);
        ResultSetTable table = Rows.load(form);
        assertEquals(1, table.getRowCount());
        assertEquals(pork, Rows.cell(table, 0, 1));
        // Column 5 counts the Pork receivings, 2, returned as a Long.
        assertEquals(2L, Rows.cell(table, 0, 5));
        assertEquals(120.0, Rows.total(form, "quantityField"), 0.001);
        assertEquals(2.0, Rows.total(form, "sacksField"), 0.001);

        Gui.edt(Gui.button(form, "Copy")::doClick);
        // Reads the clipboard as a string on the event thread, right after Copy.
        String copied = Gui.call(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        // The copy starts with the column headers, tab-separated.
        assertTrue(copied.startsWith("Group\tItemCode\t"));
        assertTrue(copied.contains(pork + "\tPork\t"));
        Gui.edt(form::dispose);
    }
}
