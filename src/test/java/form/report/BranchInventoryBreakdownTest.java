/*
 * Builds one branch's count for the day, with two Pork lines and one Beef line. It checks that
 * Load without a branch shows the prompt, then picks the branch and checks the per-item rows and
 * totals.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import entity.Customer;

import org.junit.Test;

import support.App;
import support.Gui;

/** Branch Inventory › Branch Inventory Breakdown: one branch's count per item on one day. */
public class BranchInventoryBreakdownTest {

    @Test
    public void countOfTheBranchPerItem() {
        String branch = Rows.customer("B");
        String pork = Rows.item("Pork", "BRANCHMEAT");
        String count = Rows.branchdatasummary("BB", branch, "2019-05-31");
        Rows.branchdata(count, pork, 3, 300);
        // A second Pork line on the same count is merged into one row: 3 + 1.5 = 4.5.
        Rows.branchdata(count, pork, 1.5, 300);
        Rows.branchdata(count, Rows.item("Beef", "BRANCHMEAT"), 2, 400);

        BranchInventoryBreakdown form = (BranchInventoryBreakdown) App.open("Reports", "Branch Inventory", "Branch Inventory Breakdown");
        Rows.date(form, "dateField", "2019-05-31");
        Gui.clickLater(Gui.button(form, "Load"));
        assertEquals("No branch selected.", Gui.answer("OK"));

        Rows.pick(form, "customerCodeField", Customer.class, branch);
        ResultSetTable table = Rows.load(form);
        assertEquals(2, table.getRowCount());
        // Beef comes before Pork, so the Pork row is row 1.
        assertEquals("Beef", Rows.cell(table, 0, 0));
        assertEquals(4.5, Rows.cell(table, 1, 2));
        assertEquals(6.5, Rows.total(form, "quantityField"), 0.001);
        // The amount is 4.5 × 300 + 2 × 400 = 1350 + 800 = 2150, and the quantity is 4.5 + 2 =
        // 6.5.
        assertEquals(2150.0, Rows.total(form, "amountField"), 0.001);
        Gui.edt(form::dispose);
    }
}
