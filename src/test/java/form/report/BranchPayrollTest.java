/*
 * Creates two employees of one branch with four payrolls, three ending in May and one in June.
 * With the branch picked but no dates, Load shows the date prompt. Over May the report must list
 * the three payrolls and their wage and net totals, and Print Payslip with no row selected must
 * show its prompt.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import entity.Customer;

import org.junit.Test;

import support.App;
import support.Gui;

/** Branch Payroll › Branch Payroll: the payrolls of a branch that end within a period. */
public class BranchPayrollTest {

    @Test
    public void payrollsOfTheBranch() {
        String branch = Rows.customer("B");
        String first = Rows.employee(branch);
        String second = Rows.employee(branch);
        String no = Rows.payroll(first, branch, "2019-05-01", "2019-05-10", null);
        // The last argument passes the first payroll's number, and row 0, column 3 must show that
        // number.
        Rows.payroll(first, branch, "2019-05-11", "2019-05-25", no);
        Rows.payroll(second, branch, "2019-05-11", "2019-05-25", null);
        // This payroll ends on 2019-06-10, after the to-date, so three rows remain.
        Rows.payroll(second, branch, "2019-05-26", "2019-06-10", null);

        BranchPayroll form = (BranchPayroll) App.open("Reports", "Branch Payroll", "Branch Payroll");
        Rows.pick(form, "customerCodeField", Customer.class, branch);
        Gui.clickLater(Gui.button(form, "Load"));
        assertEquals("No date selected.", Gui.answer("OK"));

        Rows.date(form, "fromDateField", "2019-05-01");
        Rows.date(form, "toDateField", "2019-05-31");
        ResultSetTable table = Rows.load(form);
        assertEquals(3, table.getRowCount());
        assertEquals(no, Rows.cell(table, 0, 3));
        // Wages total 15000 against 14475 net, a gap of 15000 − 14475 = 525 across the three
        // payrolls.
        assertEquals(15000.0, Rows.total(form, "wagesField"), 0.001);
        assertEquals(14475.0, Rows.total(form, "netField"), 0.001);

        Gui.clickLater(Gui.button(form, "Print Payslip"));
        assertEquals("No payroll selected.", Gui.answer("OK"));
        Gui.edt(form::dispose);
    }
}
