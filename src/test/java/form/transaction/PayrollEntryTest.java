/*
 * Checks the payroll form end to end. Before each test, open() inserts a branch, an employee paid
 * RATE per day with all three contribution numbers, and an unpaid 1,000 vale loan, then opens the
 * form. Helpers pick the employee and start date, fill eight-hour days and save, returning the
 * payroll number from the form. The tests then check the stored wages, contributions, net,
 * previous-payroll link and hour rows, the vale's PaidAmount, and the payslip captured by Viewers.
 * SSS brackets are inserted per test around twice the expected wages, and RATE keeps other
 * brackets from matching.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import entity.Employee;

import java.util.Calendar;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;
import support.Viewers;

/**
 * Transactions › Payroll: a payroll of an employee for the cut-off from the 11th, its daily hours
 * and deductions giving the net, the payslip, and the employee's vale paid from it.
 */
public class PayrollEntryTest {

    // A rate no one else uses, so the SSS bracket below is the only one matching the pay.
    private static final double RATE = 987654.32;
    /**
     * Reopened for every test by open() and disposed by close().
     */
    private PayrollEntry form;
    /**
     * A fresh code per test, so paid() sees only this test's loan.
     */
    private String employee;

    @Before
    public void open() {
        String branch = Db.unique("C");
        employee = Db.unique("E");
        // The branch is a customer row of type 'B', and the employee refers to it by code.
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, Type, Status, CreatedID, CreatedDate) VALUES (?, 'Payroll branch', 'B', 'A', 'admin1', NOW())", branch);
        Db.execute("INSERT INTO employee (EmployeeCode, EmployeeName, RatePerDay, SSSNo, PhilhealthNo, PagibigNo, BranchCode, Status, CreatedID, CreatedDate) VALUES (?, 'Payroll test', ?, '1', '2', '3', ?, 'A', 'admin1', NOW())", employee, RATE, branch);
        // A vale ('V') of 1,000 with nothing paid; payrolls that take a vale raise PaidAmount and
        // deleting them lowers it again.
        Db.execute("INSERT INTO loan (EmployeeCode, LoanType, LoanDate, LoanAmount, PaidAmount, CreatedID, CreatedDate) VALUES (?, 'V', NOW(), 1000, 0, 'admin1', NOW())", employee);
        form = (PayrollEntry) App.open("Transactions", "Payroll");
    }

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    private double paid() {
        return ((Number) Db.value("SELECT PaidAmount FROM loan WHERE EmployeeCode = ?", employee)).doubleValue();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based constants and the time of day stays as it was, which only
        // the date picker's day matters for.
        calendar.set(year, month, day);
        return calendar;
    }

    private void pickEmployee(String code) {
        Gui.edt(() -> Gui.find(form, BaseLookup.class, "employeeCodeField").setEntity(form.getBaseEntityManager().find(Employee.class, code)));
    }

    private void pickStart(Calendar start) {
        Gui.edt(() -> Gui.find(form, JDateChooser.class, "startDateField").setDate(start.getTime()));
    }

    /** Eight hours on each of the first days of the time record. */
    private void work(int days) {
        JTable hours = Gui.find(form, JTable.class, "hoursTable");
        Gui.edt(() -> {
            for (int row = 0; row < days; row++) {
                // Column 1 of each row, one row per cut-off day from the start, takes the regular
                // hours.
                hours.setValueAt(8.0, row, 1);
            }
        });
    }

    /** A payroll of the test's employee from the start, with days of work; its number. */
    private String payroll(Calendar start, int days) {
        Gui.edt(() -> Gui.button(form, "Add").doClick());
        pickEmployee(employee);
        pickStart(start);
        work(days);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        // The payroll number is assigned on save and read back from the form field.
        return Gui.call(() -> Gui.find(form, JTextField.class, "payrollNoField").getText());
    }

    private double amount(String column, String no) {
        // The column name is joined into the SQL text; only fixed column names are passed here.
        return ((Number) Db.value("SELECT " + column + " FROM payroll WHERE PayrollNo = ?", no)).doubleValue();
    }

    @Test
    public void payrollFromHoursAndDeductionsPaysTheValeAndPrintsThePayslip() {
        assertEquals("Payroll", form.getTitle());
        Gui.edt(() -> Gui.button(form, "Add").doClick());
        // Saving before the employee is picked is refused.
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals("Employee is required.", Gui.answer("OK"));

        // Ten days at RATE plus 4 hours in column 3 at the hourly rate RATE / 8 times 1.3.
        double wages = 10 * RATE + 4 * (RATE / 8 * 1.3);
        // The bracket spans twice the wages ±0.01, so only this row matches; its 800 employee
        // share gives the 400 checked below.
        Db.execute("INSERT INTO ssstable (RangeFrom, RangeTo, EmployeeContribution, EmployerContribution, EmployeeCompensation, CreatedID, CreatedDate) VALUES (?, ?, 800, 1600, 10, 'admin1', NOW())", wages * 2 - 0.01, wages * 2 + 0.01);
        Calendar start = Calendar.getInstance();
        // Starting on the 11th gives a cut-off to the 25th: 11 through 25 is 15 days, hence 15
        // hour rows.
        start.set(Calendar.DAY_OF_MONTH, 11);
        JTable hours = Gui.find(form, JTable.class, "hoursTable");
        Gui.edt(() -> {
            Gui.find(form, BaseLookup.class, "employeeCodeField").setEntity(form.getBaseEntityManager().find(Employee.class, employee));
            Gui.find(form, JDateChooser.class, "startDateField").setDate(start.getTime());
        });
        assertEquals(15, (int) Gui.call(hours::getRowCount));
        Gui.edt(() -> {
            for (int row = 0; row < 10; row++) {
                hours.setValueAt(8.0, row, 1);
            }
            hours.setValueAt(4.0, 0, 3);
            // A 300 vale deduction is set on the form; it is taken from the employee's 1,000 loan.
            Gui.find(form, JFormattedTextField.class, "valeField").setValue(300.0);
        });
        // Pag-IBIG shows 50 on the form as soon as hours and vale are in, before any save.
        assertEquals(50.0, ((Number) Gui.find(form, JFormattedTextField.class, "pagibigField").getValue()).doubleValue(), 0.001);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        String no = Gui.call(() -> Gui.find(form, JTextField.class, "payrollNoField").getText());
        assertTrue(no.startsWith("PY-"));
        assertEquals(15L, Db.value("SELECT COUNT(*) FROM payrollhours WHERE PayrollNo = ?", no));
        // Philhealth is 2.75% of the wages halved and rounded to the cent, the same formula the
        // third test uses.
        double philhealth = Math.round(wages * 0.0275 / 2 * 100) / 100.0;
        assertEquals(wages, ((Number) Db.value("SELECT TotalWages FROM payroll WHERE PayrollNo = ?", no)).doubleValue(), 0.01);
        // Half of the bracket's 800 employee contribution.
        assertEquals(400.0, ((Number) Db.value("SELECT SSS FROM payroll WHERE PayrollNo = ?", no)).doubleValue(), 0.001);
        // Net is the wages less SSS, Philhealth, the 50 Pag-IBIG and the 300 vale.
        assertEquals(wages - 400 - philhealth - 50 - 300, ((Number) Db.value("SELECT NET FROM payroll WHERE PayrollNo = ?", no)).doubleValue(), 0.01);
        // Saving applies the 300 vale to the loan.
        assertEquals(300.0, paid(), 0.001);

        Gui.edt(() -> Gui.button(form, "Print").doClick());
        // Print hands the payslip to a viewer; Viewers.next returns its text, the report name
        // first.
        List<String> payslip = Viewers.next();
        assertEquals("Payslip", payslip.get(0));
        assertTrue(payslip.contains(no));

        // Delete asks for confirmation and then reports success, and it removes the hour rows and
        // returns the vale to 0.
        Gui.clickLater(Gui.button(form, "Delete"));
        Gui.answer("Yes");
        assertEquals("Record successfully deleted.", Gui.answer("OK"));
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM payroll WHERE PayrollNo = ?", no));
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM payrollhours WHERE PayrollNo = ?", no));
        assertEquals(0.0, paid(), 0.001);
    }

    @Test
    public void onlyAnEarlierPayrollOfTheMonthIsThePrevious() {
        // Entered in order: the cut-off ending on the 25th follows the one ending on the 10th.
        String first = payroll(day(2019, Calendar.MARCH, 26), 10);
        // March 26 to April 10 is the first half; the April 11 payroll that follows it links back
        // to it.
        String second = payroll(day(2019, Calendar.APRIL, 11), 5);
        assertEquals(first, Db.value("SELECT PreviousPayroll FROM payroll WHERE PayrollNo = ?", second));

        // Entered late: the cut-off ending on the 10th is still the month's first half, so its
        // contributions are its own, not what is left of the month's after the later one.
        double wages = 10 * RATE;
        // A bracket at twice ten days' wages, so the late ten-day payroll below matches it.
        Db.execute("INSERT INTO ssstable (RangeFrom, RangeTo, EmployeeContribution, EmployerContribution, EmployeeCompensation, CreatedID, CreatedDate) VALUES (?, ?, 800, 1600, 10, 'admin1', NOW())", wages * 2 - 0.01, wages * 2 + 0.01);
        // March 11 to 25, five days, saved before the earlier cut-off on purpose.
        payroll(day(2019, Calendar.MARCH, 11), 5);
        // February 26 to March 10 of 2019 is entered after March 11, yet it gets no previous
        // payroll and its full 400 SSS and 50 Pag-IBIG.
        String late = payroll(day(2019, Calendar.FEBRUARY, 26), 10);
        assertEquals(null, Db.value("SELECT PreviousPayroll FROM payroll WHERE PayrollNo = ?", late));
        assertEquals(400.0, amount("SSS", late), 0.001);
        assertEquals(50.0, amount("Pagibig", late), 0.001);

        // A payroll saved here, selected again after another, shows its time records.
        JTable list = Gui.find(form, JTable.class, "summaryTable");
        Gui.edt(() -> {
            list.setRowSelectionInterval(0, 0);
            // Selecting the first row and then the last changes the selection, so the form must
            // load the last payroll's hours afresh.
            list.setRowSelectionInterval(list.getRowCount() - 1, list.getRowCount() - 1);
        });
        // 13 rows fits the February 26 to March 10, 2019 cut-off: 3 February days plus 10 March
        // days.
        assertEquals(13, (int) Gui.call(Gui.find(form, JTable.class, "hoursTable")::getRowCount));
    }

    @Test
    public void theDateMayComeBeforeTheEmployeeAndTheLastEmployeeChosenSetsThePay() {
        String other = Db.unique("E");
        // A second employee at half the rate, copied into the same branch by INSERT…SELECT.
        Db.execute("INSERT INTO employee (EmployeeCode, EmployeeName, RatePerDay, SSSNo, PhilhealthNo, PagibigNo, BranchCode, Status, CreatedID, CreatedDate) SELECT ?, 'Payroll other', ?, '1', '2', '3', BranchCode, 'A', 'admin1', NOW() FROM employee WHERE EmployeeCode = ?", other, RATE / 2, employee);
        Gui.edt(() -> Gui.button(form, "Add").doClick());
        pickStart(day(2019, Calendar.MAY, 11));
        // With no employee yet, the May 11 start still builds the 15 rows up to the 25th.
        assertEquals(15, (int) Gui.call(Gui.find(form, JTable.class, "hoursTable")::getRowCount));
        pickEmployee(employee);
        work(10);
        // Changing the employee after the hours pays them at the new employee's rate.
        pickEmployee(other);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        String no = Gui.call(() -> Gui.find(form, JTextField.class, "payrollNoField").getText());
        assertEquals(other, Db.value("SELECT EmployeeCode FROM payroll WHERE PayrollNo = ?", no));
        // Ten eight-hour days at the new employee's RATE / 2.
        double wages = 10 * RATE / 2;
        assertEquals(wages, amount("TotalWages", no), 0.01);
        assertEquals(Math.round(wages * 0.0275 / 2 * 100) / 100.0, amount("Philhealth", no), 0.001);
        // No bracket is inserted in this test, so SSS is read back instead of expected; net must
        // still equal wages less the three stored contributions.
        assertEquals(wages - amount("SSS", no) - amount("Philhealth", no) - amount("Pagibig", no), amount("NET", no), 0.01);
    }
}
