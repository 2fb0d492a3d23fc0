/*
 * Holds two tests. The first inserts three loans of one employee, loads them unfiltered, then
 * filters by type and to-date and saves the result as a CSV file through the file chooser. The
 * second checks that Loan ordering by date gives 0 for equal dates and the right sign for a later
 * date, both ways.
 */
package form.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import control.ResultSetTable;

import entity.Employee;
import entity.Loan;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;

import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/** Reports › Loans: an employee's loans by type and date. */
public class LoansTest {

    @Test
    public void loansOfTheEmployee() throws IOException {
        String employee = Rows.employee(Rows.customer("B"));
        // One statement serves all three loans; its parameters are code, type, date, amount and
        // paid amount.
        String insert = "INSERT INTO loan (EmployeeCode, LoanType, LoanDate, LoanAmount, PaidAmount, Remarks, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, 'Report', 'admin1', NOW())";
        Db.execute(insert, employee, "V", "2019-05-02", 1000, 200);
        Db.execute(insert, employee, "S", "2019-05-03", 2000, 0);
        Db.execute(insert, employee, "V", "2019-06-02", 500, 0);

        Loans form = (Loans) App.open("Reports", "Loans");
        Rows.pick(form, "employeeCodeField", Employee.class, employee);
        ResultSetTable table = Rows.load(form);
        // No type or to-date filter yet, so all three loans are listed.
        assertEquals(3, table.getRowCount());

        Gui.edt(() -> Gui.find(form, JComboBox.class, "statusField").setSelectedItem("Vale"));
        Rows.date(form, "toDateField", "2019-05-31");
        // Vale and a to-date of 2019-05-31 drop the S loan and the June Vale, leaving the 1000
        // loan with 200 paid.
        Rows.load(form);
        assertEquals(1, table.getRowCount());
        assertEquals("Vale", Rows.cell(table, 0, 3));
        assertEquals(1000.0, Rows.cell(table, 0, 5));
        assertEquals(200.0, Rows.cell(table, 0, 6));

        // Named after the employee code in the temp directory.
        File file = new File(System.getProperty("java.io.tmpdir"), employee + ".csv");
        Gui.clickLater(Gui.button(form, "Save to Excel"));
        // Save to Excel opens a dialog holding the file chooser.
        JFileChooser chooser = Gui.find(Gui.dialog(), JFileChooser.class);
        Gui.edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        Gui.idle();
        List<String> lines = Files.readAllLines(file.toPath());
        // A header line and the one Vale row.
        assertEquals(2, lines.size());
        // The values are comma-separated, with amounts written as doubles.
        assertTrue(lines.get(1).contains(",Vale,") && lines.get(1).contains(",1000.0,200.0"));
        Gui.edt(form::dispose);
    }

    @Test
    public void loansOfOneDateAreInTheSameOrder() {
        // The dates are separate Date objects with the same time, so the checks test equal times,
        // not the same object.
        Date date = new Date();
        Loan loan = new Loan();
        loan.setLoanDate(date);
        Loan same = new Loan();
        same.setLoanDate(new Date(date.getTime()));
        Loan later = new Loan();
        // 86400000 milliseconds is one day, so this loan sorts after the others.
        later.setLoanDate(new Date(date.getTime() + 86400000L));
        assertEquals(0, loan.compareTo(loan));
        assertEquals(0, loan.compareTo(same));
        assertEquals(0, same.compareTo(loan));
        assertTrue(loan.compareTo(later) < 0 && later.compareTo(loan) > 0);
    }
}
