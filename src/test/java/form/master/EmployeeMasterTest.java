/*
 * Drives the Employee form against a branch customer inserted before each test and checks both the
 * employee row and its loan rows. The form assigns the employee code on save, and code reads it
 * back as the one employee under this test's branch. addLoan adds rows to loanTable. The tests
 * insert payroll rows directly and then save the employee again to show how the vale deducted is
 * spread over the loans. edit and the filter calls find the employee again by its unique name.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Customer;

import form.BaseForm;

import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * Masters › Employee: the employee in its panel and the loans under it, whose paid amounts come
 * from the payroll deductions when the employee is saved.
 */
public class EmployeeMasterTest {

    private BaseForm form;
    /**
     * A new customer of type B for each test, so code() sees only this test's employee.
     */
    private final String branch = Db.unique("B");
    /**
     * Unique name, used both to type the employee and to filter for it.
     */
    private final String name = "Employee " + Db.unique("E");

    @Before
    public void open() {
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, Type, Status, CreatedID, CreatedDate) VALUES (?, ?, 'B', 'A', 'admin1', NOW())", branch, "Branch " + branch);
        form = App.open("Masters", "Employee");
    }

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    /**
     * Returns null until the first successful save.
     */
    private String code() {
        return (String) Db.value("SELECT EmployeeCode FROM employee WHERE BranchCode = ?", branch);
    }

    /** Finds the employee by its name and starts editing it. */
    private void edit(String employeeName) {
        JTable table = Gui.find(form, JTable.class, "employeeTable");
        Gui.filter(form, "Name", employeeName);
        Gui.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            Gui.button(form, "Edit").doClick();
        });
    }

    /**
     * Add Loan appends a row, and the amount goes into column index 2 of that last row.
     */
    private void addLoan(double amount) {
        JTable loans = Gui.find(form, JTable.class, "loanTable");
        Gui.edt(() -> {
            Gui.button(form, "Add Loan").doClick();
            loans.setValueAt(amount, loans.getRowCount() - 1, 2);
        });
    }

    @Test
    public void addEditFilterAndDeleteEmployeeWithLoans() {
        assertEquals("Employee", form.getTitle());
        // Branch only, no name: Save must be refused.
        Gui.edt(() -> {
            Gui.button(form, "Add").doClick();
            Gui.find(form, BaseLookup.class, "branchCodeField").setEntity(form.getBaseEntityManager().find(Customer.class, branch));
        });
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals("Employee Name is required.", Gui.answer("OK"));
        assertEquals(null, code());

        Gui.edt(() -> Gui.find(form, JTextField.class, "employeeNameField").setText(name));
        // The 100 loan stays; the 300 loan is removed below.
        addLoan(100);
        // A loan removed while one of its cells is being typed in is gone, not written to.
        addLoan(300);
        JTable loans = Gui.find(form, JTable.class, "loanTable");
        Gui.edt(() -> {
            // Opens an editor in row 1 before removing that row, so Save runs while a cell editor
            // was open on it.
            loans.editCellAt(1, 0);
            loans.setRowSelectionInterval(1, 1);
            Gui.button(form, "Remove Loan").doClick();
            Gui.button(form, "Save").doClick();
        });
        String code = code();
        // The form numbers the employee with an E- prefix.
        assertTrue(code.startsWith("E-"));
        // Only the 100 loan remains, stored with type V.
        assertEquals(100.0, Db.value("SELECT SUM(LoanAmount) FROM loan WHERE EmployeeCode = ? AND LoanType = 'V'", code));

        // 150 of vale deducted in payroll pays the first loan and half of the second.
        Db.execute("INSERT INTO payroll (PayrollNo, DocumentDate, StartDate, EndDate, EmployeeCode, BranchCode, Vale, PreparedBy, CreatedID, CreatedDate) VALUES (?, NOW(), NOW(), NOW(), ?, ?, 150, 'admin1', 'admin1', NOW())", Db.unique("P"), code, branch);
        // The employee is found again after the payroll row exists, so the next save sees the
        // deduction.
        JTable table = Gui.find(form, JTable.class, "employeeTable");
        Gui.filter(form, "Name", name);
        assertEquals(1, (int) Gui.call(table::getRowCount));
        Gui.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            Gui.button(form, "Edit").doClick();
            Gui.find(form, JTextField.class, "employeeNameField").setText(name + " Jr");
        });
        // This 200 loan is added after the payroll yet still takes the 50 left over, so payments
        // are assigned over the loans when the employee is saved.
        addLoan(200);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        assertEquals(name + " Jr", Db.value("SELECT EmployeeName FROM employee WHERE EmployeeCode = ?", code));
        assertEquals(100.0, Db.value("SELECT PaidAmount FROM loan WHERE EmployeeCode = ? AND LoanAmount = 100", code));
        assertEquals(50.0, Db.value("SELECT PaidAmount FROM loan WHERE EmployeeCode = ? AND LoanAmount = 200", code));

        // Row 0 is still the employee found by the earlier filter.
        Gui.edt(() -> table.setRowSelectionInterval(0, 0));
        Gui.clickLater(Gui.button(form, "Delete"));
        Gui.answer("Yes");
        assertEquals("Record successfully deleted.", Gui.answer("OK"));
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM employee WHERE EmployeeCode = ?", code));
        // Deleting the employee removes its loans as well.
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM loan WHERE EmployeeCode = ?", code));
    }

    @Test
    public void aNegativeLoanAddsToWhatPaysTheLoansAfterIt() {
        // A new employee whose only loan is -50.
        Gui.edt(() -> {
            Gui.button(form, "Add").doClick();
            Gui.find(form, BaseLookup.class, "branchCodeField").setEntity(form.getBaseEntityManager().find(Customer.class, branch));
            Gui.find(form, JTextField.class, "employeeNameField").setText(name);
        });
        addLoan(-50);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        String code = code();

        // 30 of vale deducted and the 50 of the negative loan pay 80 of the loan after it.
        Db.execute("INSERT INTO payroll (PayrollNo, DocumentDate, StartDate, EndDate, EmployeeCode, BranchCode, Vale, PreparedBy, CreatedID, CreatedDate) VALUES (?, NOW(), NOW(), NOW(), ?, ?, 30, 'admin1', 'admin1', NOW())", Db.unique("P"), code, branch);
        edit(name);
        // The 100 loan is added after the payroll row exists.
        addLoan(100);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        assertEquals(80.0, Db.value("SELECT PaidAmount FROM loan WHERE EmployeeCode = ? AND LoanAmount = 100", code));
        // The negative loan itself is recorded as paid 0.
        assertEquals(0.0, Db.value("SELECT PaidAmount FROM loan WHERE EmployeeCode = ? AND LoanAmount = -50", code));
    }
}
