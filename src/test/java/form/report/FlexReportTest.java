/*
 * Seeds an April and a May delivery with their payments, plus a C-status delivery. It checks the
 * date prompt, then loads May and checks the rolled balance. With the row selected, Print Aging
 * must produce an AgingWithDetails report that lists the May delivery.
 */
package form.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import control.ResultSetTable;

import entity.Customer;

import java.util.List;

import org.junit.Test;

import support.App;
import support.Gui;
import support.Viewers;

/** Sales & Collection › Receivables: a customer's balance rolled over a period, and its aging. */
public class FlexReportTest {

    @Test
    public void receivablesOverThePeriod() {
        String customer = Rows.customer("C");
        long stock = Rows.receiving(Rows.receivingsummary("B", "A", Rows.supplier(), "2019-04-01"), Rows.item("Pork", "MEAT"), 100, 0, 200, null, 0);
        String april = Rows.withdrawalsummary(customer, "D", "A", "2019-04-10");
        Rows.withdrawal(april, stock, 5, 200, 400);
        String may = Rows.withdrawalsummary(customer, "I", "A", "2019-05-10");
        Rows.withdrawal(may, stock, 5, 100, 300);
        // Status C, so its 7 × 100 shows nowhere in the figures below.
        Rows.withdrawal(Rows.withdrawalsummary(customer, "D", "C", "2019-05-11"), stock, 7, 100, 0);
        Rows.payment(Rows.paymentsummary(customer, "O", "A", "2019-04-20"), april, 400);
        Rows.payment(Rows.paymentsummary(customer, "O", "A", "2019-05-20"), may, 300);

        FlexReport form = (FlexReport) App.open("Reports", "Sales & Collection", "Receivables");
        Rows.pick(form, "customerCodeField", Customer.class, customer);
        Gui.clickLater(Gui.button(form, "Load"));
        assertEquals("No date selected.", Gui.answer("OK"));

        Rows.date(form, "fromDateField", "2019-05-01");
        Rows.date(form, "toDateField", "2019-05-31");
        ResultSetTable table = Rows.load(form);
        assertEquals(1, table.getRowCount());
        // The opening balance is April's 5 × 200 = 1000 less the 400 paid in April, 600.
        assertEquals(600.0, Rows.cell(table, 0, 2));
        // The May invoice adds 5 × 100 = 500.
        assertEquals(500.0, Rows.cell(table, 0, 3));
        assertEquals(300.0, Rows.cell(table, 0, 4));
        // 600 + 500 − 300 = 800.
        assertEquals(800.0, Rows.total(form, "balanceField"), 0.001);

        Gui.edt(() -> table.setRowSelectionInterval(0, 0));
        Gui.edt(Gui.button(form, "Print Aging")::doClick);
        // Viewers.next gives the texts of the next report shown: the report name first, then its
        // contents, which must hold the May number after a D.
        List<String> texts = Viewers.next();
        assertEquals("AgingWithDetails", texts.get(0));
        assertTrue(texts.contains("D" + may));
        Gui.edt(form::dispose);
    }
}
