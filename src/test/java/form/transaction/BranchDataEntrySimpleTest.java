/*
 * Opens the Sales Simple mode of the branch data form and checks that saving without a source
 * branch is refused. It then enters one line for an S branch, checks that line's amount at the SM
 * price, saves it under the BS series and approves it.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Customer;

import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * Transactions › Branch Data › Sales Simple writes branch sales as Sales does.
 */
public class BranchDataEntrySimpleTest {

    @Test
    public void salesOfAnSmBranchTakeTheSmPriceAndAreApproved() {
        BranchDataEntry form = (BranchDataEntry) App.open("Transactions", "Branch Data", "Sales Simple");
        String branch = BranchDataEntryTest.branch("S");
        String pork = BranchDataEntryTest.item("Pork", 200, 150);
        // Add starts a new document, and an immediate Save brings up the required-field message,
        // which is answered with OK.
        Gui.edt(() -> Gui.button(form, "Add").doClick());
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals("Customer From is required.", Gui.answer("OK"));
        Gui.edt(() -> Gui.find(form, BaseLookup.class, "customerFromField").setEntity(form.getBaseEntityManager().find(Customer.class, branch)));
        BranchDataEntryTest.pick(Gui.button(form, "Add Item"), pork);
        JTable lines = Gui.find(form, JTable.class, "branchdataTable");
        // An S branch sells at the item's SM price (200 + 10 here): the amount follows the kilos.
        Gui.edt(() -> lines.setValueAt(2.0, 0, 2));
        // With 2 kilos typed in column 2, column 4 shows 2 x 210 = 420.
        assertEquals(420.0, (Double) Gui.call(() -> lines.getValueAt(0, 4)), 0.001);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        String no = Gui.call(() -> Gui.find(form, JTextField.class, "batchDataNoField").getText());
        assertTrue(no, no.startsWith("BS-"));
        // The saved number must belong to a BS summary whose CustomerFrom is this branch.
        assertEquals("BS", Db.value("SELECT TransactionType FROM branchdatasummary WHERE BranchDataNo = ? AND CustomerFrom = ?", no, branch));

        Gui.clickLater(Gui.button(form, "Approve"));
        assertEquals(no + " has been approved.", Gui.answer("OK"));
        Gui.edt(() -> form.dispose());
    }
}
