/*
 * Seeds one customer's receipts with their tender lines and opens the Payments report for that
 * customer. It checks the report's rows and amount total twice, first unfiltered and then with the
 * status filter on Approved. Finally it checks that Print Receipt with no row selected is refused.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import entity.Customer;

import javax.swing.JComboBox;

import org.junit.Test;

import support.App;
import support.Gui;

/** Sales & Collection › Payments: the receipts of a customer and their tenders. */
public class PaymentsTest {

    @Test
    public void receiptsAndTenders() {
        String customer = Rows.customer("C");
        // This approved official receipt has tenders of 1,000 and 10. The status N receipt adds
        // 500, so the unfiltered 1,510 (1,000 + 10 + 500) leaves out the 700 of the status C
        // receipt.
        String official = Rows.paymentsummary(customer, "O", "A", "2019-05-10");
        Rows.paymentdetails(official, "Cash", 1000);
        Rows.paymentdetails(official, "EWT", 10);
        Rows.paymentdetails(Rows.paymentsummary(customer, "A", "N", "2019-05-11"), "Check", 500);
        Rows.paymentdetails(Rows.paymentsummary(customer, "O", "C", "2019-05-12"), "Cash", 700);

        Payments form = (Payments) App.open("Reports", "Sales & Collection", "Payments");
        Rows.pick(form, "customerCodeField", Customer.class, customer);
        ResultSetTable table = Rows.load(form);
        assertEquals(3, table.getRowCount());
        assertEquals("Official Receipt", Rows.cell(table, 0, 1));
        assertEquals(1510.0, Rows.total(form, "amountField"), 0.001);

        // Approved keeps only the first receipt's two tenders: 1,000 + 10 = 1,010.
        Gui.edt(() -> Gui.find(form, JComboBox.class, "statusField").setSelectedItem("Approved"));
        Rows.load(form);
        assertEquals(2, table.getRowCount());
        assertEquals(1010.0, Rows.total(form, "amountField"), 0.001);

        Gui.clickLater(Gui.button(form, "Print Receipt"));
        assertEquals("No receipt selected.", Gui.answer("OK"));
        Gui.edt(form::dispose);
    }
}
