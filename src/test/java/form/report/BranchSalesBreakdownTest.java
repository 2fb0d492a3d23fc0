/*
 * Builds one branch's sales on three days, checks the date and branch prompts in turn, then loads
 * the first two days and checks the per-item rows and totals.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import entity.Customer;

import org.junit.Test;

import support.App;
import support.Gui;

/** Branch Sales › Branch Sales Breakdown: one branch's sales per item over a period. */
public class BranchSalesBreakdownTest {

    @Test
    public void salesOfTheBranchPerItem() {
        String branch = Rows.customer("S");
        String pork = Rows.item("Pork", "BRANCHMEAT");
        String beef = Rows.item("Beef", "BRANCHMEAT");
        String first = Rows.branchdatasummary("BS", branch, "2019-05-02");
        Rows.branchdata(first, pork, 10, 300);
        Rows.branchdata(first, beef, 5, 400);
        Rows.branchdata(Rows.branchdatasummary("BS", branch, "2019-05-03"), pork, 4, 300);
        // Dated after the 2019-05-03 to-date, so these 8 Pork are not counted.
        Rows.branchdata(Rows.branchdatasummary("BS", branch, "2019-05-04"), pork, 8, 300);

        BranchSalesBreakdown form = (BranchSalesBreakdown) App.open("Reports", "Branch Sales", "Branch Sales Breakdown");
        Rows.date(form, "fromDateField", "2019-05-01");
        Gui.clickLater(Gui.button(form, "Load"));
        // With only the from-date set, the date prompt comes first; the branch prompt shows only
        // once both dates are set.
        assertEquals("No date selected.", Gui.answer("OK"));

        Rows.date(form, "toDateField", "2019-05-03");
        Gui.clickLater(Gui.button(form, "Load"));
        assertEquals("No branch selected.", Gui.answer("OK"));

        Rows.pick(form, "customerCodeField", Customer.class, branch);
        ResultSetTable table = Rows.load(form);
        assertEquals(2, table.getRowCount());
        assertEquals("Pork", Rows.cell(table, 1, 0));
        // Pork is 10 + 4 = 14, and with Beef's 5 the net total is 19.
        assertEquals(14.0, Rows.cell(table, 1, 2));
        assertEquals(19.0, Rows.total(form, "netField"), 0.001);
        // 14 × 300 + 5 × 400 = 4200 + 2000 = 6200.
        assertEquals(6200.0, Rows.total(form, "actualField"), 0.001);
        Gui.edt(form::dispose);
    }
}
