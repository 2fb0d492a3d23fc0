/*
 * Adds, edits, filters and deletes one SSS bracket through the Sss form. It checks that
 * LoginInfo.getSssBracket finds the bracket for a pay inside its range, and no longer finds it
 * after the delete. The bracket starts at from and spans 999.99, so from + 500 lies inside it.
 * count and the filter both find the row by RangeFrom.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import common.LoginInfo;

import form.BaseForm;

import java.util.Random;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * Masters › System › Sss: the contribution brackets that payroll finds through
 * LoginInfo.getSssBracket.
 */
public class SSSMasterTest {

    private BaseForm form;
    // A range far above real pay, so no other bracket holds it.
    private final double from = 10000000 + new Random().nextInt(1000000) * 1000;

    @Before
    public void open() {
        form = App.open("Masters", "System", "Sss");
    }

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    /**
     * Formatted fields take numbers through setValue rather than setText.
     */
    private void set(String field, double value) {
        Gui.find(form, JFormattedTextField.class, field).setValue(value);
    }

    private Object count() {
        return Db.value("SELECT COUNT(*) FROM ssstable WHERE RangeFrom = ?", from);
    }

    @Test
    public void addEditFilterAndDeleteBracket() {
        assertEquals("Sss", form.getTitle());
        Gui.edt(() -> {
            Gui.button(form, "Add").doClick();
            set("rangeFromField", from);
            set("employeeContributionField", 500);
        });
        Gui.clickLater(Gui.button(form, "Save"));
        // With only Range From and the employee contribution filled in, Range To is reported
        // missing.
        assertEquals("Range To is required.", Gui.answer("OK"));
        assertEquals(0L, count());

        Gui.edt(() -> {
            set("rangeToField", from + 999.99);
            set("employerContributionField", 1000);
            set("employeeCompensationField", 10);
            Gui.button(form, "Save").doClick();
        });
        assertEquals(1L, count());
        // A pay of from + 500 falls inside this bracket, so its employee contribution of 500 comes
        // back.
        assertEquals(500.0, LoginInfo.getSssBracket(from + 500).getEmployeeContribution(), 0);

        JTable table = Gui.find(form, JTable.class, "ssstableTable");
        Gui.filter(form, "Range From", String.valueOf(from));
        assertEquals(1, (int) Gui.call(table::getRowCount));
        // Edit shows the bracket as stored, also what another window saved meanwhile.
        Db.execute("UPDATE ssstable SET EmployeeCompensation = 20 WHERE SssTableID = ?", Db.value("SELECT SssTableID FROM ssstable WHERE RangeFrom = ?", from));
        Gui.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            Gui.button(form, "Edit").doClick();
        });
        // Edit shows the 20 from the database, not the 10 the form saved.
        assertEquals(20.0, ((Number) Gui.find(form, JFormattedTextField.class, "employeeCompensationField").getValue()).doubleValue(), 0);
        Gui.edt(() -> {
            set("employerContributionField", 1030);
            Gui.button(form, "Save").doClick();
        });
        // Only the employer contribution changed.
        assertEquals(1030.0, Db.value("SELECT EmployerContribution FROM ssstable WHERE RangeFrom = ?", from));

        Gui.edt(() -> table.setRowSelectionInterval(0, 0));
        Gui.clickLater(Gui.button(form, "Delete"));
        Gui.answer("Yes");
        assertEquals("Record successfully deleted.", Gui.answer("OK"));
        assertEquals(0L, count());
        // With the row gone, no bracket covers that pay.
        assertNull(LoginInfo.getSssBracket(from + 500));
    }
}
