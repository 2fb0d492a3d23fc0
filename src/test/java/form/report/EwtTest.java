/*
 * Records a customer's cash and EWT payment lines on three summaries and lists the customer's EWT.
 * Marking needs a selected row. Marking row 0 must set its status and approver in the database and
 * show the approver in the table. The Not Received filter then leaves only the unmarked line.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import entity.Customer;

import javax.swing.JComboBox;

import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/** Transactions › Receipt › EWT: the EWT withheld by a customer, marked received one by one. */
public class EwtTest {

    @Test
    public void markReceived() {
        String customer = Rows.customer("C");
        String may = Rows.paymentsummary(customer, "O", "A", "2019-05-10");
        Rows.paymentdetails(may, "Cash", 990);
        long ewt = Rows.paymentdetails(may, "EWT", 10);
        Rows.paymentdetails(Rows.paymentsummary(customer, "O", "A", "2019-05-20"), "EWT", 5);
        // The C summary's 7 is not listed, nor is the 990 cash line, so two rows remain and 10 + 5
        // = 15.
        Rows.paymentdetails(Rows.paymentsummary(customer, "O", "C", "2019-05-21"), "EWT", 7);

        Ewt form = (Ewt) App.open("Transactions", "Receipt", "EWT");
        Rows.pick(form, "customerCodeField", Customer.class, customer);
        ResultSetTable table = Rows.load(form);
        assertEquals(2, table.getRowCount());
        assertEquals(15.0, Rows.total(form, "amountField"), 0.001);

        Gui.clickLater(Gui.button(form, "Mark Received"));
        // No row is selected yet, so marking stops at this prompt.
        assertEquals("No EWT selected.", Gui.answer("OK"));
        Gui.edt(() -> table.setRowSelectionInterval(0, 0));
        // Row 0 is the 10 EWT line, whose database row the next checks read back by its id.
        Gui.edt(Gui.button(form, "Mark Received")::doClick);
        assertEquals("A", Db.value("SELECT Status FROM paymentdetails WHERE PaymentDetailsID = ?", ewt));
        assertEquals("admin1", Db.value("SELECT ApprovedBy FROM paymentdetails WHERE PaymentDetailsID = ?", ewt));
        // The table shows the approver in column 8 right after marking, without a new Load.
        assertEquals("admin1", Rows.cell(table, 0, 8));

        Gui.edt(() -> Gui.find(form, JComboBox.class, "statusField").setSelectedItem("Not Received"));
        Rows.load(form);
        // Only the 2019-05-20 line of 5 is still not received.
        assertEquals(1, table.getRowCount());
        assertEquals(5.0, Rows.total(form, "amountField"), 0.001);
        Gui.edt(form::dispose);
    }
}
