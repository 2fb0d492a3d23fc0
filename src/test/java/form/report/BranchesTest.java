/*
 * Gives one branch sales, inventory counts, two deliveries and two payrolls, then loads May. It
 * checks the single row's sales, deliveries, last inventory, payroll and con fee, and the prompt
 * of Print Supplies with no row selected.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import entity.Customer;

import org.junit.Test;

import support.App;
import support.Gui;

/** Reports › Branches: sales, deliveries, last inventory, payroll and con fee of a branch. */
public class BranchesTest {

    @Test
    public void overviewOfTheBranch() {
        String branch = Rows.customer("B");
        String pork = Rows.item("Pork", "BRANCHMEAT");
        Rows.branchdata(Rows.branchdatasummary("BS", branch, "2019-05-02"), pork, 10, 300);
        Rows.branchdata(Rows.branchdatasummary("BS", branch, "2019-05-20"), pork, 5, 300);
        Rows.branchdata(Rows.branchdatasummary("BB", branch, "2019-05-15"), pork, 8, 300);
        Rows.branchdata(Rows.branchdatasummary("BB", branch, "2019-05-30"), pork, 3, 300);
        // This count is in June, outside the period, so the last count within May is the one on
        // 2019-05-30.
        Rows.branchdata(Rows.branchdatasummary("BB", branch, "2019-06-30"), pork, 1, 300);
        long stock = Rows.receiving(Rows.receivingsummary("B", "A", Rows.supplier(), "2019-05-01"), Rows.item("Pork", "MEAT"), 100, 0, 200, null, 0);
        String wd = Rows.withdrawalsummary(branch, "D", "A", "2019-05-10");
        Rows.withdrawal(wd, stock, 20, 200, 0);
        // This delivery has status C; 20 × 200 = 4000 in column 3 means only the A delivery
        // counts.
        Rows.withdrawal(Rows.withdrawalsummary(branch, "D", "C", "2019-05-11"), stock, 30, 200, 0);
        String employee = Rows.employee(branch);
        Rows.payroll(employee, branch, "2019-05-01", "2019-05-10", null);
        Rows.payroll(employee, branch, "2019-05-11", "2019-05-25", null);

        Branches form = (Branches) App.open("Reports", "Branches");
        Rows.pick(form, "customerCodeField", Customer.class, branch);
        Rows.date(form, "fromDateField", "2019-05-01");
        Rows.date(form, "toDateField", "2019-05-31");
        ResultSetTable table = Rows.load(form);
        assertEquals(1, table.getRowCount());
        // Sales are 10 × 300 + 5 × 300 = 4500.
        assertEquals(4500.0, Rows.cell(table, 0, 2));
        assertEquals(4000.0, Rows.cell(table, 0, 3));
        // The last inventory is the 2019-05-30 count, 3 × 300 = 900, not the earlier 8 × 300 on
        // the 15th.
        assertEquals(900.0, Rows.cell(table, 0, 4));
        // The two payrolls come to 10000, 5000 each.
        assertEquals(10000.0, Rows.cell(table, 0, 5));
        assertEquals(1500.0, Rows.cell(table, 0, 6));
        assertEquals(4500.0, Rows.total(form, "salesField"), 0.001);

        Gui.clickLater(Gui.button(form, "Print Supplies"));
        // No row is selected, so printing stops at the branch prompt.
        assertEquals("No branch selected.", Gui.answer("OK"));
        Gui.edt(form::dispose);
    }
}
