/*
 * Creates one employee with two May payrolls, the second ending on 2019-05-25. It checks the date
 * prompt, loads that day and checks the employee's row by its number and contribution columns.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import org.junit.Test;

import support.App;
import support.Gui;

/** Branch Payroll › Statutory: the month's contributions, the payroll of the day and the one before. */
public class BranchStatutoryTest {

    @Test
    public void contributionsOfTheMonth() {
        String branch = Rows.customer("B");
        String employee = Rows.employee(branch);
        String first = Rows.payroll(employee, branch, "2019-05-01", "2019-05-10", null);
        // Ends on 2019-05-25, the day loaded below, and passes the first payroll's number as its
        // last argument.
        Rows.payroll(employee, branch, "2019-05-11", "2019-05-25", first);

        BranchStatutory form = (BranchStatutory) App.open("Reports", "Branch Payroll", "Statutory");
        Gui.clickLater(Gui.button(form, "Load"));
        assertEquals("No date selected.", Gui.answer("OK"));

        Rows.date(form, "fromDateField", "2019-05-25");
        ResultSetTable table = Rows.load(form);
        // The row is found by column 1 holding "Report " followed by the employee code.
        int row = Rows.row(table, 1, "Report " + employee);
        // Column 2 must hold "SSS" followed by the same code.
        assertEquals("SSS" + employee, Rows.cell(table, row, 2));
        assertEquals(200.0, Rows.cell(table, row, 3));
        assertEquals(100.0, Rows.cell(table, row, 8));
        assertEquals(50.0, Rows.cell(table, row, 11));
        Gui.edt(form::dispose);
    }
}
