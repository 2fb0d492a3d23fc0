/*
 * Opens real forms from the menu and drives the BaseLookup inside them. The first test adds an
 * active and an inactive item group plus an item in the active group. It puts the Item form into
 * entry mode, opens the lookup's select dialog, picks a group with Enter, and then uses the same
 * button as View once a saved item is selected. The second test sets an item on the Gasoline
 * report's lookup, disables the lookup and views the item, then switches the lookup type to
 * Purchasing. The form field is shared so the @After hook can dispose whichever form was opened.
 */
package lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import entity.Item;
import entity.Itemgroup;

import form.BaseForm;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * A lookup in a real form, the item group of Masters › Item: Select lists the active groups the
 * filter lets through and returns the chosen one; once the field is not editable, View shows the
 * group in its panel, a gasoline item in the item panel, and nothing for a type without a panel.
 */
public class BaseLookupTest {

    private BaseForm form;

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    /**
     * Collects column 0 of every row; callers run it on the event thread through Gui.call or
     * Gui.edt.
     */
    private static List<Object> codes(JTable table) {
        List<Object> codes = new ArrayList<Object>();
        for (int i = 0; i < table.getRowCount(); i++) {
            codes.add(table.getValueAt(i, 0));
        }
        return codes;
    }

    @Test
    public void selectListsActiveRowsAndViewShowsThePanel() {
        String active = Db.unique("G");
        String inactive = Db.unique("G");
        String item = Db.unique("I");
        Db.execute("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Status, CreatedID, CreatedDate) VALUES (?, 'Lookup test', 'A', 'admin1', NOW())", active);
        Db.execute("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Status, CreatedID, CreatedDate) VALUES (?, 'Lookup test', 'I', 'admin1', NOW())", inactive);
        Db.execute("INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Conversion, VAT, Status, CreatedID, CreatedDate) VALUES (?, 'Lookup test', ?, 'KG', 'KG', 1, 0, 'A', 'admin1', NOW())", item, active);
        form = App.open("Masters", "Item");
        BaseLookup lookup = Gui.find(form, BaseLookup.class, "itemGroupCodeField");
        JButton button = Gui.find(lookup, JButton.class, "selectButton");

        // The form has more than one button labelled Add, and the last one found in component
        // order is clicked.
        List<JButton> adds = Gui.all(form, JButton.class);
        adds.removeIf(b -> !b.getText().equals("Add"));
        Gui.edt(() -> adds.get(adds.size() - 1).doClick());
        // The select dialog is modal, so it is opened with clickLater and fetched with Gui.dialog.
        Gui.clickLater(button);
        JDialog dialog = Gui.dialog();
        JTable table = Gui.find(dialog, JTable.class);
        List<Object> listed = Gui.call(() -> codes(table));
        assertTrue(listed.contains(active));
        assertFalse(listed.contains(inactive));
        assertFalse(listed.contains("BREADS"));
        Gui.edt(() -> {
            // The row is found by code, not by position, because other groups may be listed.
            int row = codes(table).indexOf(active);
            table.setRowSelectionInterval(row, row);
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
        // Lets the Enter key press finish before the lookup's entity is read.
        Gui.idle();
        assertEquals(active, ((Itemgroup) lookup.getEntity()).getItemGroupCode());
        // Cancel leaves entry mode, so the lookup is no longer editable and its button turns into
        // View.
        Gui.edt(() -> Gui.button(form, "Cancel").doClick());

        JTable list = Gui.find(form, JTable.class, "itemTable");
        Gui.edt(() -> {
            // Selecting the saved item loads it into the form, which fills the lookup with the
            // item's group.
            int row = codes(list).indexOf(item);
            list.setRowSelectionInterval(row, row);
        });
        assertEquals("View", button.getText());
        Gui.clickLater(button);
        JDialog view = Gui.dialog();
        assertEquals(active, Gui.call(() -> Gui.find(view, JTextField.class, "itemGroupCodeField").getText()));
        Gui.edt(view::dispose);
    }

    @Test
    public void viewOfAGasolineItemAndOfATypeWithoutPanel() {
        String item = Db.unique("I");
        Db.execute("INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Conversion, VAT, Status, CreatedID, CreatedDate) VALUES (?, 'Lookup test', 'MEAT', 'KG', 'KG', 1, 0, 'A', 'admin1', NOW())", item);
        form = App.open("Reports", "Gasoline");
        BaseLookup lookup = Gui.find(form, BaseLookup.class, "itemCodeField");
        JButton button = Gui.find(lookup, JButton.class, "selectButton");
        Gui.edt(() -> {
            lookup.setEntity(form.getBaseEntityManager().find(Item.class, item));
            // Disabling the lookup puts it in the not-editable state, where the button views the
            // item instead of selecting one.
            lookup.setEnabled(false);
        });
        Gui.clickLater(button);
        JDialog view = Gui.dialog();
        assertEquals(item, Gui.call(() -> Gui.find(view, JTextField.class, "itemCodeField").getText()));
        Gui.edt(view::dispose);

        // No panel shows a purchase order: View shows nothing.
        Gui.edt(() -> lookup.setLookupType(BaseLookup.LookupType.Purchasing));
        // A plain doClick is used here because no modal dialog is expected; if one opened, it
        // would block the event thread.
        Gui.edt(button::doClick);
    }
}
