/*
 * Runs one pass per row of masters(): save a record with only its code typed and expect a refusal,
 * then complete it and add it, find it with the filter, edit its name and delete it. Each row
 * names the menu entry, the table with its code and name columns, the code and name field names,
 * the expected message and a Consumer that fills any further required fields. JUnit builds a new
 * instance for each row, so the code from Db.unique and the form field belong to that single run.
 * Every Swing change goes through Gui on the event thread. stored reads back what reached the
 * database, and close disposes the form after each run.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import entity.Usergroup;

import form.BaseForm;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Consumer;

import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import support.App;
import support.Db;
import support.Gui;

/**
 * The masters whose code is typed on Add, each opened from its menu: a record missing a required
 * field is refused with the entity's message and not written; then it is added, edited, found
 * with the filter and deleted.
 */
@RunWith(Parameterized.class)
public class CodedMastersTest {

    /**
     * The name pattern {0} labels each run with its menu entry, so a failure shows which master
     * broke.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> masters() {
        // For masters that need nothing beyond code and name.
        Consumer<BaseForm> none = f -> {
        };
        // The series length is a JFormattedTextField, so 4 goes in through setValue rather than
        // setText.
        Consumer<BaseForm> series = f -> Gui.find(f, JFormattedTextField.class, "seriesLengthField").setValue(4);
        // The group is the ADMIN Usergroup, fetched through the form's own entity manager and set
        // on the lookup.
        Consumer<BaseForm> user = f -> {
            Gui.find(f, JPasswordField.class, "passwordField").setText("secret");
            Gui.find(f, BaseLookup.class, "groupCodeField").setEntity(f.getBaseEntityManager().find(Usergroup.class, "ADMIN"));
        };
        // Each row holds the menu path under Masters, the table, the code and name columns, the
        // code and name fields, the message on a save with only the code typed, and the filler for
        // other fields. A slash in the menu, as in System/Series, becomes a further menu level.
        // The user row expects the password message although the name is blank too, because that
        // form reports the password first.
        return Arrays.asList(new Object[][]{
            {"Unit of Measure", "unitofmeasure", "UnitOfMeasureCode", "UnitOfMeasureDesc", "unitOfMeasureCodeField", "unitOfMeasureDescField", "Description is required.", none},
            {"Item Group", "itemgroup", "ItemGroupCode", "ItemGroupDesc", "itemGroupCodeField", "itemGroupDescField", "Description is required.", none},
            {"Supplier", "supplier", "SupplierCode", "SupplierName", "supplierCodeField", "supplierNameField", "Supplier Name is required.", none},
            {"Bank", "bank", "bankCode", "BankName", "bankCodeField", "bankNameField", "Bank Name is required.", none},
            {"Shipper", "shipper", "ShipperCode", "ShipperName", "shipperCodeField", "shipperNameField", "Shipper Name is required.", none},
            {"Terms", "terms", "TermCode", "TermDesc", "termCodeField", "termDescField", "Description is required.", none},
            {"System/User Account", "user", "UserCode", "UserName", "userCodeField", "userNameField", "Password is required.", user},
            {"System/Series", "series", "SeriesCode", "SeriesDesc", "seriesCodeField", "seriesDescField", "Description is required.", series}
        });
    }

    private final String menu;
    private final String table;
    private final String codeColumn;
    private final String nameColumn;
    private final String codeField;
    private final String nameField;
    /**
     * Message expected from the first Save, when only the code is typed.
     */
    private final String missing;
    private final Consumer<BaseForm> required;
    /**
     * The code typed on Add and used in every lookup by stored and in the filter.
     */
    private final String code = Db.unique("H");
    private BaseForm form;

    /**
     * JUnit passes each row of masters() here in column order, so these parameters must match that
     * order.
     */
    public CodedMastersTest(String menu, String table, String codeColumn, String nameColumn, String codeField, String nameField, String missing, Consumer<BaseForm> required) {
        this.menu = menu;
        this.table = table;
        this.codeColumn = codeColumn;
        this.nameColumn = nameColumn;
        this.codeField = codeField;
        this.nameField = nameField;
        this.missing = missing;
        this.required = required;
    }

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    /**
     * Finds a text field on the open form by its component name.
     */
    private JTextField field(String name) {
        return Gui.find(form, JTextField.class, name);
    }

    /**
     * Builds the query from the row's table and column names and matches this run's code. The test
     * expects null when no such row exists, as after the refused save and after the delete.
     */
    private Object stored(String column) {
        return Db.value("SELECT " + column + " FROM " + table + " WHERE " + codeColumn + " = ?", code);
    }

    @Test
    public void addEditFilterAndDelete() {
        // Splitting gives the menu levels: Masters/System/Series gives three, Masters/Bank two.
        String[] path = ("Masters/" + menu).split("/");
        form = App.open(path);
        // The title is the last menu level, for example Series for System/Series.
        assertEquals(path[path.length - 1], form.getTitle());

        // Add, then the code only, leaving the name and any further required fields blank.
        Gui.edt(() -> {
            Gui.button(form, "Add").doClick();
            field(codeField).setText(code);
        });
        // Save is clicked through clickLater wherever a message is expected, and Gui.answer is
        // given the OK button and returns the message text.
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals(missing, Gui.answer("OK"));
        // Nothing was written for the refused record.
        assertEquals(null, stored(codeColumn));

        // Fills in the rest without pressing Add again, so the code typed above is kept.
        Gui.edt(() -> {
            field(nameField).setText("Test " + code);
            required.accept(form);
            Gui.button(form, "Save").doClick();
        });
        assertEquals("Test " + code, stored(nameColumn));

        // The list is found by type alone, with no component name.
        JTable list = Gui.find(form, JTable.class);
        Gui.edt(() -> {
            // The filter on this run's code should leave a single row, the record just added.
            field("filterField").setText(code);
            Gui.button(form, "Filter").doClick();
        });
        assertEquals(1, (int) Gui.call(list::getRowCount));
        Gui.edt(() -> {
            list.setRowSelectionInterval(0, 0);
            Gui.button(form, "Edit").doClick();
        });
        // The code is typed on Add only.
        assertFalse(field(codeField).isEnabled());
        // Only the name changes; the code stays as stored.
        Gui.edt(() -> {
            field(nameField).setText("Edited " + code);
            Gui.button(form, "Save").doClick();
        });
        assertEquals("Edited " + code, stored(nameColumn));

        // Delete asks for confirmation, which Yes answers, and then shows a success message that
        // OK closes.
        Gui.clickLater(Gui.button(form, "Delete"));
        Gui.answer("Yes");
        assertEquals("Record successfully deleted.", Gui.answer("OK"));
        assertEquals(null, stored(codeColumn));
    }
}
