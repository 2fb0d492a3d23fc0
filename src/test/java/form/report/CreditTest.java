/*
 * Gives one customer a limit of 5000 and deliveries, and makes a second customer with no limit. It
 * loads every customer with a limit and checks the first one's limit, balance and remaining
 * credit, and that the second is absent. Picking the customer then narrows the table to its one
 * row.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import entity.Customer;

import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/** Sales & Collection › Credit Limit: the limit against the open balance of each customer. */
public class CreditTest {

    @Test
    public void limitAgainstOpenBalance() {
        String customer = Rows.customer("C");
        // Only this customer gets a limit; the customer made below has none and must not be
        // listed.
        Db.execute("UPDATE customer SET CreditLimit = 5000 WHERE CustomerCode = ?", customer);
        long stock = Rows.receiving(Rows.receivingsummary("B", "A", Rows.supplier(), "2019-05-01"), Rows.item("Pork", "MEAT"), 100, 0, 200, null, 0);
        String wd = Rows.withdrawalsummary(customer, "D", "A", "2019-05-10");
        Rows.withdrawal(wd, stock, 5, 200, 600);
        Rows.withdrawal(wd, stock, 5, 100, 0);
        // A status C delivery: its 7 × 100 is not part of the 900 balance.
        Rows.withdrawal(Rows.withdrawalsummary(customer, "D", "C", "2019-05-11"), stock, 7, 100, 0);
        String unlimited = Rows.customer("C");

        Credit form = (Credit) App.open("Reports", "Sales & Collection", "Credit Limit");
        // all customers with a limit
        ResultSetTable table = Rows.load(form);
        int row = Rows.row(table, 0, customer);
        assertEquals(5000.0, Rows.cell(table, row, 2));
        assertEquals(900.0, Rows.cell(table, row, 3));
        // The balance is 5 × 200 + 5 × 100 − 600 = 900, and 5000 − 900 = 4100 is left.
        assertEquals(4100.0, Rows.cell(table, row, 4));
        // Rows.row gives −1 when no row matches.
        assertEquals(-1, Rows.row(table, 0, unlimited));

        Rows.pick(form, "customerCodeField", Customer.class, customer);
        Rows.load(form);
        // With the customer picked, only its row remains, so the totals equal that row's values.
        assertEquals(1, table.getRowCount());
        assertEquals(5000.0, Rows.total(form, "limitField"), 0.001);
        assertEquals(900.0, Rows.total(form, "balanceField"), 0.001);
        Gui.edt(form::dispose);
    }
}
