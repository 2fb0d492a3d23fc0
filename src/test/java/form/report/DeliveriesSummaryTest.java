/*
 * Gives one customer a two-line receipt and single lines of other types and statuses. It loads the
 * customer and checks the one row per document, the receipt's figures and the totals. Unticking
 * invoices drops a row, and the slip print with nothing selected must show its prompt.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import entity.Customer;

import javax.swing.JCheckBox;

import org.junit.Test;

import support.App;
import support.Gui;

/** Sales & Collection › Deliveries Summary: one row per delivery receipt or sales invoice. */
public class DeliveriesSummaryTest {

    @Test
    public void oneRowPerDelivery() {
        String customer = Rows.customer("C");
        long stock = Rows.receiving(Rows.receivingsummary("B", "A", Rows.supplier(), "2019-05-01"), Rows.item("Pork", "MEAT"), 100, 0, 200, null, 0);
        String receipt = Rows.withdrawalsummary(customer, "D", "A", "2019-05-10");
        Rows.withdrawal(receipt, stock, 5, 200, 600);
        Rows.withdrawal(receipt, stock, 2, 100, 0);
        Rows.withdrawal(Rows.withdrawalsummary(customer, "I", "N", "2019-05-11"), stock, 3, 100, 0);
        Rows.withdrawal(Rows.withdrawalsummary(customer, "D", "C", "2019-05-12"), stock, 7, 100, 0);
        Rows.withdrawal(Rows.withdrawalsummary(customer, "W", "A", "2019-05-12"), stock, 9, 100, 0);

        DeliveriesSummary form = (DeliveriesSummary) App.open("Reports", "Sales & Collection", "Deliveries Summary");
        Rows.pick(form, "customerCodeField", Customer.class, customer);
        ResultSetTable table = Rows.load(form);
        assertEquals(2, table.getRowCount());
        int row = Rows.row(table, 0, receipt);
        // Column 5 counts the receipt's lines as a Long, 2, and column 6 adds their quantities, 5
        // + 2 = 7.
        assertEquals(2L, Rows.cell(table, row, 5));
        assertEquals(7.0, Rows.cell(table, row, 6));
        // 5 × 200 + 2 × 100 = 1200, with the 600 passed on the first line shown in column 11.
        assertEquals(1200.0, Rows.cell(table, row, 9));
        assertEquals(600.0, Rows.cell(table, row, 11));
        // The receipt's 1200 and the invoice's 3 × 100 make 1500, and 1500 − 600 = 900 remains.
        assertEquals(1500.0, Rows.total(form, "amountField"), 0.001);
        assertEquals(900.0, Rows.total(form, "balanceField"), 0.001);

        Gui.edt(() -> Gui.find(form, JCheckBox.class, "invoiceCheckbox").setSelected(false));
        Rows.load(form);
        // With invoices unticked, only the receipt is left.
        assertEquals(1, table.getRowCount());

        Gui.clickLater(Gui.button(form, "Print Delivery Slip (LX-300)"));
        // No row is selected, so the slip print stops at its prompt.
        assertEquals("No delivery selected.", Gui.answer("OK"));
        Gui.edt(form::dispose);
    }
}
