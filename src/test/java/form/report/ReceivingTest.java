/*
 * Seeds receivings of one supplier in several types, statuses and dates. It checks the Receiving
 * report's rows and totals over a range, first with the default filters and then with Approved
 * plus the gasoline checkbox.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import entity.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.Test;

import support.App;
import support.Gui;

/** Reports › Receiving: the lines of one supplier's receivings by status and type. */
public class ReceivingTest {

    @Test
    public void linesOfTheSupplierByStatusAndType() {
        String supplier = Rows.supplier();
        String item = Rows.item("Pork", "MEAT");
        String approved = Rows.receivingsummary("B", "A", supplier, "2019-05-03");
        // The two lines are 100 x 200 = 20,000 and 50 x 200 = 10,000. With the status N line of 20
        // x 210 = 4,200 they give the 170 kilos and 34,200 amount expected below.
        Rows.receiving(approved, item, 100, 30, 200, null, 0);
        Rows.receiving(approved, item, 50, 0, 200, null, 0);
        Rows.receiving(Rows.receivingsummary("A", "N", supplier, "2019-05-04"), item, 20, 0, 210, null, 0);
        Rows.receiving(Rows.receivingsummary("B", "C", supplier, "2019-05-04"), item, 70, 0, 200, null, 0);
        // The type C line with mileage values is the gasoline one. The next receiving is dated
        // after the to-date set below.
        Rows.receiving(Rows.receivingsummary("C", "A", supplier, "2019-05-05"), item, 10, 0, 60, 0.0, 0);
        Rows.receiving(Rows.receivingsummary("B", "A", supplier, "2019-06-01"), item, 5, 0, 200, null, 0);

        Receiving form = (Receiving) App.open("Reports", "Receiving");
        Rows.pick(form, "supplierCodeField", Supplier.class, supplier);
        Rows.date(form, "fromDateField", "2019-05-01");
        Rows.date(form, "toDateField", "2019-05-31");
        ResultSetTable table = Rows.load(form);
        // the deleted one and the gasoline one are left out
        assertEquals(3, table.getRowCount());
        assertEquals(170.0, Rows.total(form, "quantityField"), 0.001);
        assertEquals(34200.0, Rows.total(form, "amountField"), 0.001);
        // The line of 100 received is found by value in column 10, not by position. Its column 12
        // holds 100 - 30 issued = 70.
        int row = Rows.row(table, 10, 100.0);
        assertEquals(approved, Rows.cell(table, row, 0));
        assertEquals("Without PO", Rows.cell(table, row, 1));
        assertEquals(70.0, Rows.cell(table, row, 12));

        Gui.edt(() -> {
            Gui.find(form, JComboBox.class, "statusField").setSelectedItem("Approved");
            Gui.find(form, JCheckBox.class, "gasolineCheckbox").setSelected(true);
        });
        Rows.load(form);
        // Approved with gasoline drops the status N line of 20 and adds the gasoline line of 10:
        // 100 + 50 + 10 = 160.
        assertEquals(3, table.getRowCount());
        assertEquals(160.0, Rows.total(form, "quantityField"), 0.001);
        Gui.edt(form::dispose);
    }
}
