/*
 * Seeds one customer with two May delivery lines, a June line and a May payment, then drives the
 * Balances report through its summary and detail modes. Loading in detail mode with no customer
 * must show the customer prompt first. The test then switches to summary, picks the customer and
 * the from-date, and loads. Both modes fill the same table object that the first Rows.load
 * returned, so the detail checks reuse it after the second load.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import entity.Customer;

import javax.swing.JRadioButton;

import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/** Sales & Collection › Balances: unpaid per month, and deliveries against payments. */
public class BalancesTest {

    @Test
    public void balancesPerMonthAndPerTransaction() {
        String customer = Rows.customer("C");
        long stock = Rows.receiving(Rows.receivingsummary("B", "A", Rows.supplier(), "2019-05-01"), Rows.item("Pork", "MEAT"), 100, 0, 200, null, 0);
        String may = Rows.withdrawalsummary(customer, "D", "A", "2019-05-10");
        // The two May lines come to 5 × 200 + 5 × 100 = 1500, the June line to 3 × 100 = 300.
        Rows.withdrawal(may, stock, 5, 200, 600);
        Rows.withdrawal(may, stock, 5, 100, 0);
        Rows.withdrawal(Rows.withdrawalsummary(customer, "I", "A", "2019-06-03"), stock, 3, 100, 0);
        String payment = Db.unique("OR");
        // The payment is dated between the two deliveries, so by date it sits after the May
        // delivery and before the June one.
        Db.execute("INSERT INTO paymentsummary (PaymentNo, CustomerCode, PaymentDate, DocumentNo, PaymentType, PreparedBy, PreparedDate, Type, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, '1001', 'M', 'admin1', NOW(), 'O', 'A', 'admin1', NOW())", payment, customer, Rows.at("2019-05-20"));
        // Ties the 600 to the May withdrawal summary as a whole, in one payment row, though that
        // summary holds two lines.
        Db.execute("INSERT INTO payment (PaymentNo, WithdrawalNo, PaidAmount, Seq, CreatedID, CreatedDate) VALUES (?, ?, 600, 1, 'admin1', NOW())", payment, may);

        Balances form = (Balances) App.open("Reports", "Sales & Collection", "Balances");
        Gui.edt(() -> Gui.find(form, JRadioButton.class, "detailField").setSelected(true));
        Gui.clickLater(Gui.button(form, "Load"));
        // Detail mode needs a customer, and none is picked yet, so Load answers with this message
        // instead of filling the table.
        assertEquals("Please select a Customer to load a Running Balance.", Gui.answer("OK"));
        Gui.edt(() -> Gui.find(form, JRadioButton.class, "summaryField").setSelected(true));
        Rows.pick(form, "customerCodeField", Customer.class, customer);
        Rows.date(form, "fromDateField", "2019-05-01");
        ResultSetTable table = Rows.load(form);
        assertEquals(2, table.getRowCount());
        // May nets 1500 − 600 = 900; with June's 300 the total comes to 1200.
        assertEquals(900.0, Rows.cell(table, Rows.row(table, 1, "19-05"), 2));
        assertEquals(1200.0, Rows.total(form, "amountField"), 0.001);

        Gui.edt(() -> Gui.find(form, JRadioButton.class, "detailField").setSelected(true));
        Rows.load(form);
        // Three rows in detail: the May delivery, the payment and the June delivery.
        assertEquals(3, table.getRowCount());
        // the payment of two lines is counted once
        assertEquals(-600.0, Rows.cell(table, Rows.row(table, 1, payment), 4));
        // Column 4 holds the delivery's full amount, 5 × 200 + 5 × 100.
        assertEquals(1500.0, Rows.cell(table, Rows.row(table, 1, may), 4));
        // by date: the May delivery, its payment, then the June delivery
        assertEquals(may, Rows.cell(table, 0, 1));
        // Column 5 runs the balance: 1500, then 1500 − 600 = 900, then 900 + 300 = 1200, which
        // matches the summary total.
        assertEquals(1500.0, Rows.cell(table, 0, 5));
        assertEquals(payment, Rows.cell(table, 1, 1));
        assertEquals(900.0, Rows.cell(table, 1, 5));
        assertEquals(1200.0, Rows.cell(table, 2, 5));
        assertEquals(1200.0, Rows.total(form, "amountField"), 0.001);
        Gui.edt(form::dispose);
    }
}
