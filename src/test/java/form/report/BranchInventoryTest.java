/*
 * Adds a BB count of Pork and Beef and a BS record of Pork for the same branch and day. It checks
 * the date prompt, then loads the day and checks the single row keyed by the count's number.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import org.junit.Test;

import support.App;
import support.Gui;

/** Branch Inventory › Branch Total Inventory: the counts of every branch on one day. */
public class BranchInventoryTest {

    @Test
    public void countsOfEveryBranchOnTheDay() {
        String branch = Rows.customer("B");
        String count = Rows.branchdatasummary("BB", branch, "2019-05-31");
        Rows.branchdata(count, Rows.item("Pork", "BRANCHMEAT"), 3, 300);
        Rows.branchdata(count, Rows.item("Beef", "BRANCHMEAT"), 2, 400);
        // The BS record's 9 Pork are not added to the count's row, whose Pork stays 3.
        Rows.branchdata(Rows.branchdatasummary("BS", branch, "2019-05-31"), Rows.item("Pork", "BRANCHMEAT"), 9, 300);

        BranchInventory form = (BranchInventory) App.open("Reports", "Branch Inventory", "Branch Total Inventory");
        Gui.clickLater(Gui.button(form, "Load"));
        assertEquals("No date selected.", Gui.answer("OK"));

        Rows.date(form, "dateField", "2019-05-31");
        ResultSetTable table = Rows.load(form);
        // Finds the row whose column 1 equals the BB summary's number.
        int row = Rows.row(table, 1, count);
        assertEquals("Report " + branch, Rows.cell(table, row, 0));
        assertEquals(3.0, Rows.cell(table, row, 2));
        assertEquals(2.0, Rows.cell(table, row, 3));
        // An item column with nothing counted reads 0.0, not null.
        assertEquals(0.0, Rows.cell(table, row, 4));
        // 3 × 300 + 2 × 400 = 900 + 800 = 1700.
        assertEquals(1700.0, Rows.cell(table, row, 5));
        Gui.edt(form::dispose);
    }
}
