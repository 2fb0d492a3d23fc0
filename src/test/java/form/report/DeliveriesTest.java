/*
 * Seeds one customer's deliveries of several types and statuses, loads from May and checks the
 * line count and totals. Choosing Approved narrows the lines, and the test then closes the window
 * and checks that the form's entity manager and factory are shut.
 */
package form.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import control.ResultSetTable;

import entity.Customer;

import javax.persistence.EntityManagerFactory;
import javax.swing.JComboBox;

import org.junit.Test;

import support.App;
import support.Gui;

/** Sales & Collection › Deliveries: a customer's delivery lines by status and type. */
public class DeliveriesTest {

    @Test
    public void deliveryLinesOfTheCustomer() {
        String customer = Rows.customer("C");
        long stock = Rows.receiving(Rows.receivingsummary("B", "A", Rows.supplier(), "2019-05-01"), Rows.item("Pork", "MEAT"), 100, 0, 200, null, 0);
        String approved = Rows.withdrawalsummary(customer, "D", "A", "2019-05-10");
        Rows.withdrawal(approved, stock, 5, 200, 0);
        Rows.withdrawal(approved, stock, 2, 100, 0);
        Rows.withdrawal(Rows.withdrawalsummary(customer, "I", "N", "2019-05-11"), stock, 3, 100, 0);
        Rows.withdrawal(Rows.withdrawalsummary(customer, "D", "C", "2019-05-12"), stock, 7, 100, 0);
        Rows.withdrawal(Rows.withdrawalsummary(customer, "W", "A", "2019-05-12"), stock, 9, 100, 0);

        Deliveries form = (Deliveries) App.open("Reports", "Sales & Collection", "Deliveries");
        Rows.pick(form, "customerCodeField", Customer.class, customer);
        Rows.date(form, "fromDateField", "2019-05-01");
        ResultSetTable table = Rows.load(form);
        assertEquals(3, table.getRowCount());
        assertEquals(10.0, Rows.total(form, "quantityField"), 0.001);
        // 5 × 200 + 2 × 100 + 3 × 100 = 1000 + 200 + 300 = 1500.
        assertEquals(1500.0, Rows.total(form, "amountField"), 0.001);

        Gui.edt(() -> Gui.find(form, JComboBox.class, "statusField").setSelectedItem("Approved"));
        Rows.load(form);
        // Approved drops the N invoice line, leaving the two receipt lines worth 1200.
        assertEquals(2, table.getRowCount());
        assertEquals("Delivery Receipt", Rows.cell(table, 0, 1));
        assertEquals(1200.0, Rows.total(form, "amountField"), 0.001);

        // Closing the window releases the form's entity manager and its factory.
        EntityManagerFactory factory = form.getBaseEntityManager().getEntityManagerFactory();
        // The factory is read into a local before dispose, so it can still be checked once the
        // manager is closed.
        Gui.edt(form::dispose);
        Gui.idle();
        assertFalse(form.getBaseEntityManager().isOpen());
        assertFalse(factory.isOpen());
    }
}
