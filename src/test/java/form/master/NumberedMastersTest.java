/*
 * Tests two forms that assign the record's code on save instead of having it typed. The Item test
 * inserts its own series and item group, so the code can be predicted as the series code plus a
 * four-digit number. The Customer test reads the C- series counter before and after a refused
 * save. Both then filter the list down to the new record, edit it and delete it through the shared
 * helpers. add picks the right Add button, since the Item form shows more than one.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import entity.Itemgroup;
import entity.Unitofmeasure;

import form.BaseForm;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * The masters that number a new record when it is saved: Item from the series of its group,
 * Customer from the "C-" series. Each refuses a record missing a required field, then adds,
 * edits, filters and deletes.
 */
public class NumberedMastersTest {

    private BaseForm form;

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    private JTextField field(String name) {
        return Gui.find(form, JTextField.class, name);
    }

    // ItemPanel has an Add button of its own, before the form's.
    private JButton add() {
        // Gui.all returns the buttons in the order found, and the form's Add is taken as the last
        // one labelled Add. This throws if no button is labelled Add.
        List<JButton> buttons = Gui.all(form, JButton.class);
        buttons.removeIf(b -> !b.getText().equals("Add"));
        return buttons.get(buttons.size() - 1);
    }

    /**
     * Asserts that the filter leaves exactly one row before selecting it, so Edit and Delete act
     * on the record under test.
     */
    private void filterAndSelect(String column, String text) {
        JTable list = Gui.find(form, JTable.class);
        Gui.filter(form, column, text);
        assertEquals(1, (int) Gui.call(list::getRowCount));
        Gui.edt(() -> list.setRowSelectionInterval(0, 0));
    }

    private void delete() {
        Gui.clickLater(Gui.button(form, "Delete"));
        Gui.answer("Yes");
        assertEquals("Record successfully deleted.", Gui.answer("OK"));
    }

    @Test
    public void itemIsNumberedFromTheSeriesOfItsGroup() {
        String series = Db.unique("S");
        String group = Db.unique("G");
        // SeriesLength 4 and LastSeries 0, so the first number issued is 0001.
        Db.execute("INSERT INTO series (SeriesCode, SeriesDesc, SeriesLength, LastSeries, CreatedDate) VALUES (?, 'Item test', 4, 0, NOW())", series);
        Db.execute("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, SeriesCode, Status, CreatedID, CreatedDate) VALUES (?, 'Item test', ?, 'A', 'admin1', NOW())", group, series);
        form = App.open("Masters", "Item");
        assertEquals("Item", form.getTitle());

        // A new item with nothing filled in: the group is the field reported as missing.
        Gui.edt(() -> add().doClick());
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals("Item Group is required.", Gui.answer("OK"));
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM item WHERE ItemGroupCode = ?", group));

        // Group, buy unit KG and a description are enough for the save to go through.
        Gui.edt(() -> {
            Gui.find(form, BaseLookup.class, "itemGroupCodeField").setEntity(form.getBaseEntityManager().find(Itemgroup.class, group));
            Gui.find(form, BaseLookup.class, "buyUnitField").setEntity(form.getBaseEntityManager().find(Unitofmeasure.class, "KG"));
            field("itemDescField").setText("Ribs");
            Gui.button(form, "Save").doClick();
        });
        // LastSeries 0 plus one, padded to the series length of 4 and placed after the series
        // code.
        String code = series + "0001";
        assertEquals("Ribs", Db.value("SELECT ItemDesc FROM item WHERE ItemCode = ? AND ItemGroupCode = ?", code, group));

        filterAndSelect("Code", code);
        Gui.edt(() -> {
            Gui.button(form, "Edit").doClick();
            field("itemDescField").setText("Back ribs");
            Gui.button(form, "Save").doClick();
        });
        assertEquals("Back ribs", Db.value("SELECT ItemDesc FROM item WHERE ItemCode = ?", code));

        delete();
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM item WHERE ItemCode = ?", code));
    }

    @Test
    public void customerIsNumberedFromItsSeries() {
        String name = "Customer " + Db.unique("C");
        form = App.open("Masters", "Sales", "Customer");
        assertEquals("Customer", form.getTitle());
        // The C- counter before any save, to show that a refused save does not use up a number.
        Object last = Db.value("SELECT LastSeries FROM series WHERE SeriesCode = 'C-'");

        // Customer checks nothing itself; the database refuses the missing name and the number
        // issued for it is rolled back.
        Gui.edt(() -> add().doClick());
        Gui.clickLater(Gui.button(form, "Save"));
        assertTrue(Gui.answer("OK").startsWith("Record not saved: "));
        assertEquals(last, Db.value("SELECT LastSeries FROM series WHERE SeriesCode = 'C-'"));

        Gui.edt(() -> {
            field("customerNameField").setText(name);
            // Picks the combo's first type before saving.
            Gui.find(form, JComboBox.class, "typeField").setSelectedIndex(0);
            Gui.button(form, "Save").doClick();
        });
        // Looked up by the unique name, since the code is not known in advance.
        String code = (String) Db.value("SELECT CustomerCode FROM customer WHERE CustomerName = ?", name);
        assertTrue(code.startsWith("C-"));
        // The next new customer has no type yet, and the combo shows none.
        Gui.edt(() -> add().doClick());
        assertNull(Gui.call(Gui.find(form, JComboBox.class, "typeField")::getSelectedItem));
        Gui.edt(() -> Gui.button(form, "Cancel").doClick());

        filterAndSelect("Name", name);
        Gui.edt(() -> {
            Gui.button(form, "Edit").doClick();
            field("addressField").setText("Cebu");
            Gui.button(form, "Save").doClick();
        });
        assertEquals("Cebu", Db.value("SELECT Address FROM customer WHERE CustomerCode = ?", code));

        // A cancelled edit shows the stored record again.
        Gui.edt(() -> {
            Gui.button(form, "Edit").doClick();
            field("addressField").setText("Manila");
            Gui.button(form, "Cancel").doClick();
        });
        // The field shows Cebu again, the stored value, not the Manila that was typed.
        assertEquals("Cebu", field("addressField").getText());
        assertEquals("Cebu", Db.value("SELECT Address FROM customer WHERE CustomerCode = ?", code));

        // Deletes the row still selected by filterAndSelect.
        delete();
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM customer WHERE CustomerCode = ?", code));
    }
}
