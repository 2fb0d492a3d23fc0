/*
 * Makes a branch with two BS days in May, an inventory count and a June sale, and a second branch
 * with no data. It checks the date prompt, loads May and checks the first branch's per-item
 * quantities and amount. The idle branch must still have a row, and printing with no row selected
 * must ask for a branch.
 */
package form.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import control.ResultSetTable;

import org.junit.Test;

import support.App;
import support.Gui;

/** Branch Sales › Branch Total Sales: the sales of each branch over a period. */
public class BranchSalesTest {

    @Test
    public void salesOfEachBranch() {
        String branch = Rows.customer("B");
        String idle = Rows.customer("S");
        String pork = Rows.item("Pork", "BRANCHMEAT");
        String beef = Rows.item("Beef", "BRANCHMEAT");
        String templado = Rows.item("Templado", "BRANCHMEAT");
        String first = Rows.branchdatasummary("BS", branch, "2019-05-02");
        Rows.branchdata(first, pork, 10, 300);
        Rows.branchdata(first, beef, 5, 400);
        String second = Rows.branchdatasummary("BS", branch, "2019-05-31");
        Rows.branchdata(second, pork, 4, 300);
        Rows.branchdata(second, templado, 2, 250);
        // an inventory count and a sale outside the period
        Rows.branchdata(Rows.branchdatasummary("BB", branch, "2019-05-31"), pork, 7, 300);
        Rows.branchdata(Rows.branchdatasummary("BS", branch, "2019-06-01"), pork, 9, 300);

        BranchSales form = (BranchSales) App.open("Reports", "Branch Sales", "Branch Total Sales");
        Rows.date(form, "fromDateField", "2019-05-01");
        Gui.clickLater(Gui.button(form, "Load"));
        // Only the from-date is set, so Load stops at the date prompt.
        assertEquals("No date selected.", Gui.answer("OK"));

        Rows.date(form, "toDateField", "2019-05-31");
        ResultSetTable table = Rows.load(form);
        // The row is found by branch code in column 0; columns 2 to 4 hold Pork, Beef and
        // Templado.
        int row = Rows.row(table, 0, branch);
        // Pork is 10 + 4 = 14 from the two BS days, without the 7 counted or the 9 sold in June.
        assertEquals(14.0, Rows.cell(table, row, 2));
        assertEquals(5.0, Rows.cell(table, row, 3));
        assertEquals(2.0, Rows.cell(table, row, 4));
        // 10 × 300 + 5 × 400 + 4 × 300 + 2 × 250 = 3000 + 2000 + 1200 + 500 = 6700.
        assertEquals(6700.0, Rows.cell(table, row, 5));
        // a branch without sales is listed too
        assertNull(Rows.cell(table, Rows.row(table, 0, idle), 5));

        Gui.clickLater(Gui.button(form, "Print Sales"));
        // No row is selected, so printing stops at the branch prompt.
        assertEquals("No branch selected.", Gui.answer("OK"));
        Gui.edt(form::dispose);
    }
}
