/*
 * Adds a customer and two approved deliveries for it. Both have today's DocumentDate, but one has
 * a DeliveryDate eight days old, so only DeliveryDate separates them. After loadData, it checks
 * that the old delivery is in no row and that the recent one shows the customer name beside it. It
 * then shows the dialog, picks the recent row with Enter, and reads back the primary key and
 * entity class.
 */
package lookup;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.Test;

import support.Db;
import support.Gui;

/** The last week's approved deliveries, newest first; Enter picks one. */
public class WithdrawalsummaryDialogPOSTest {

    @Test
    public void listsLastWeeksApprovedDeliveries() {
        String customer = Db.unique("C");
        String recent = Db.unique("W");
        String old = Db.unique("W");
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, Type, Status, CreatedID, CreatedDate) VALUES (?, 'POS test', 'C', 'A', 'admin1', NOW())", customer);
        Db.execute("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DocumentDate, DeliveryDate, Type, Status, PreparedBy, CustomerCode, CreatedID, CreatedDate) VALUES (?, 'DR-1', NOW(), NOW(), 'D', 'A', 'admin1', ?, 'admin1', NOW())", recent, customer);
        Db.execute("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DocumentDate, DeliveryDate, Type, Status, PreparedBy, CustomerCode, CreatedID, CreatedDate) VALUES (?, 'DR-2', NOW(), NOW() - INTERVAL 8 DAY, 'D', 'A', 'admin1', ?, 'admin1', NOW())", old, customer);
        WithdrawalsummaryDialogPOS dialog = Gui.call(() -> new WithdrawalsummaryDialogPOS(null, Db.em()));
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
        assertEquals("POS test", Gui.call(() -> dialog.table.getValueAt(row, 1)));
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
        assertEquals(entity.Withdrawalsummary.class, dialog.getEntityClass());
    }
}
