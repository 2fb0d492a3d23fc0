/*
 * Builds one delivery of a customer that is paid by two receipts, plus a third receipt with status
 * C. It then checks the Delivery & Payment report up to a to-date: one row with amount, paid,
 * balance and the receipt numbers. A double click on that row must open a dialog that lists the
 * same delivery.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import entity.Customer;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

import org.junit.Test;

import support.App;
import support.Gui;

/** Sales & Collection › Delivery & Payment: each delivery with what was paid and by which receipt. */
public class ReceivablesTest {

    @Test
    public void deliveriesWithTheirPayments() {
        String customer = Rows.customer("C");
        long stock = Rows.receiving(Rows.receivingsummary("B", "A", Rows.supplier(), "2019-05-01"), Rows.item("Pork", "MEAT"), 100, 0, 200, null, 0);
        String wd = Rows.withdrawalsummary(customer, "D", "A", "2019-05-10");
        // The lines are 5 x 200 = 1,000 and 2 x 100 = 200, so the delivery's amount is 1,200, with
        // 1,000 + 100 paid on its lines.
        Rows.withdrawal(wd, stock, 5, 200, 1000);
        Rows.withdrawal(wd, stock, 2, 100, 100);
        String first = Rows.paymentsummary(customer, "O", "A", "2019-05-12");
        Rows.payment(first, wd, 800);
        String second = Rows.paymentsummary(customer, "A", "A", "2019-05-13");
        Rows.payment(second, wd, 300);
        // This status C receipt of 50 adds nothing: paid stays 1,100 (800 + 300), and only the
        // first two receipts are listed, each as "R" plus its payment number as
        // Rows.paymentsummary writes it.
        Rows.payment(Rows.paymentsummary(customer, "O", "C", "2019-05-14"), wd, 50);
        Rows.withdrawal(Rows.withdrawalsummary(customer, "I", "A", "2019-05-20"), stock, 3, 100, 0);

        Receivables form = (Receivables) App.open("Reports", "Sales & Collection", "Delivery & Payment");
        Rows.pick(form, "customerCodeField", Customer.class, customer);
        Rows.date(form, "toDateField", "2019-05-15");
        ResultSetTable table = Rows.load(form);
        assertEquals(1, table.getRowCount());
        assertEquals(1200.0, Rows.cell(table, 0, 4));
        assertEquals(1100.0, Rows.cell(table, 0, 5));
        assertEquals(100.0, Rows.cell(table, 0, 6));
        assertEquals("R" + first + ", R" + second, Rows.cell(table, 0, 7));
        assertEquals(100.0, Rows.total(form, "balanceField"), 0.001);

        // A MOUSE_CLICKED event with a click count of 2 on the selected first cell acts as a
        // double click. It goes through Gui.later so that Gui.dialog below can wait for the dialog
        // it opens.
        Gui.later(() -> {
            table.setRowSelectionInterval(0, 0);
            Rectangle cell = table.getCellRect(0, 0, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 1, cell.y + 1, 2, false));
        });
        JDialog dialog = Gui.dialog();
        ResultSetTable details = Gui.find(dialog, ResultSetTable.class);
        assertEquals(wd, Gui.call(() -> details.getValueAt(0, 1)));
        Gui.edt(dialog::dispose);
        Gui.edt(form::dispose);
    }
}
