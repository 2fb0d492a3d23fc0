/*
 * Saves an item group, then adds a second one with the same code, and the database refuses it with
 * a duplicate-entry message. Both saves go through clickLater, and only one message is expected.
 * After Cancel, the list must lose exactly one row, and the row for the code must still show the
 * first description.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import form.BaseForm;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * Masters › Item Group, the generic flow of the base form: Cancel after a save the database
 * refused drops only the row being added.
 */
public class ItemgroupMasterTest {

    @Test
    public void cancelAfterARefusedDuplicateKeepsTheSavedRecordListed() {
        // One code for both records, so the second insert clashes with the first.
        String code = Db.unique("G");
        BaseForm form = App.open("Masters", "Item Group");
        JTable list = Gui.find(form, JTable.class);
        // The second pass presses Add while the first record is already saved and listed.
        for (String desc : new String[]{"Saved", "Typed"}) {
            Gui.edt(() -> {
                Gui.button(form, "Add").doClick();
                Gui.find(form, JTextField.class, "itemGroupCodeField").setText(code);
                Gui.find(form, JTextField.class, "itemGroupDescField").setText(desc);
            });
            Gui.clickLater(Gui.button(form, "Save"));
        }
        assertTrue(Gui.answer("OK").contains("Duplicate entry"));
        // Counted while the refused row is still in the list.
        int rows = Gui.call(list::getRowCount);
        Gui.edt(() -> Gui.button(form, "Cancel").doClick());
        assertEquals(rows - 1, (int) Gui.call(list::getRowCount));
        String shown = Gui.call(() -> {
            for (int row = 0; row < list.getRowCount(); row++) {
                if (code.equals(list.getValueAt(row, 0))) {
                    return (String) list.getValueAt(row, 1);
                }
            }
            return null;
        });
        Gui.edt(() -> form.dispose());
        assertEquals("Saved", shown);
    }
}
