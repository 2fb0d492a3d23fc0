/*
 * Adds two approved receivings, one received now and one eight days ago, and builds the POS dialog
 * with no owner and the shared entity manager. After loadData, it checks that the old receiving is
 * in no row and that the recent one shows "Slicing" beside it. It then shows the dialog, picks the
 * recent row with Enter, and reads back the primary key and entity class.
 */
package lookup;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.Test;

import support.Db;
import support.Gui;

/** The last week's approved receivings, newest first; Enter picks one. */
public class ReceivingsummaryDialogPOSTest {

    @Test
    public void listsLastWeeksApprovedReceivings() {
        String recent = Db.unique("RR");
        String old = Db.unique("RR");
        Db.execute("INSERT INTO receivingsummary (ReceivingNo, Type, SupplierCode, ReceiptNo, ActualReceivedDate, PreparedBy, Status, CreatedID, CreatedDate) VALUES (?, 'B', 'S-0000', 'INV-1', NOW(), 'admin1', 'A', 'admin1', NOW())", recent);
        Db.execute("INSERT INTO receivingsummary (ReceivingNo, Type, SupplierCode, ReceiptNo, ActualReceivedDate, PreparedBy, Status, CreatedID, CreatedDate) VALUES (?, 'B', 'S-0000', 'INV-2', NOW() - INTERVAL 8 DAY, 'admin1', 'A', 'admin1', NOW())", old);
        ReceivingsummaryDialogPOS dialog = Gui.call(() -> new ReceivingsummaryDialogPOS(null, Db.em()));
        Gui.edt(dialog::loadData);
        // Checks every row against the old number and keeps the last row holding the recent one;
        // if the recent one is missing, found stays -1 and the reads below fail.
        int row = Gui.call(() -> {
            int found = -1;
            for (int i = 0; i < dialog.table.getRowCount(); i++) {
                assertEquals(false, old.equals(dialog.table.getValueAt(i, 0)));
                found = recent.equals(dialog.table.getValueAt(i, 0)) ? i : found;
            }
            return found;
        });
        assertEquals("Slicing", Gui.call(() -> dialog.table.getValueAt(row, 1)));
        // setVisible on a modal dialog blocks, so it is queued with Gui.later and Gui.dialog waits
        // for it to appear.
        Gui.later(() -> dialog.setVisible(true));
        Gui.dialog();
        Gui.edt(() -> {
            dialog.table.setRowSelectionInterval(row, row);
            dialog.table.dispatchEvent(new KeyEvent(dialog.table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
        // Lets the Enter key press finish before the picked key is read.
        Gui.idle();
        assertEquals(recent, dialog.getPrimaryKey());
        assertEquals(entity.Receivingsummary.class, dialog.getEntityClass());
    }
}
