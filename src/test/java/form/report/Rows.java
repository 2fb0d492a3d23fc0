/*
 * Inserts the minimal rows the report tests need, each under a fresh code from Db.unique, and
 * drives a report form's date choosers, lookups, Load button, table cells and total fields.
 * Summary builders return their numbers so that line builders can attach to them. receiving and
 * paymentdetails return the generated id of the new line. Line amounts are stored as quantity
 * times price.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import java.awt.Container;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;

import lookup.BaseLookup;

import support.Db;
import support.Gui;

/** The rows the report tests read, each under a new code, and the report form's widgets. */
final class Rows {

    private Rows() {
    }

    static Timestamp at(String date) {
        // A day string becomes that day at 00:00:00, the form Timestamp.valueOf requires.
        return Timestamp.valueOf(date + " 00:00:00");
    }

    static String customer(String type) {
        String code = Db.unique("C");
        // The name is "Report " plus the code, and the given type goes to customer.Type.
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, Type, ConFee, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, 1500, 'A', 'admin1', NOW())", code, "Report " + code, type);
        return code;
    }

    static String supplier() {
        String code = Db.unique("S");
        Db.execute("INSERT INTO supplier (SupplierCode, SupplierName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin1', NOW())", code, "Report " + code);
        return code;
    }

    static String itemgroup() {
        String code = Db.unique("G");
        Db.execute("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, ?, 1, 'A', 'admin1', NOW())", code, "Report " + code);
        return code;
    }

    static String item(String desc, String group) {
        String code = Db.unique("I");
        Db.execute("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, ItemGroupCode, BuyUnit, UseUnit, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, 'KG', 'KG', 'A', 'admin1', NOW())", code, desc, code, group);
        return code;
    }

    static String receivingsummary(String type, String status, String supplier, String date) {
        String no = Db.unique("RR");
        // ReceiptNo is "OR" plus the receiving number, so each receiving gets its own receipt
        // number.
        Db.execute("INSERT INTO receivingsummary (ReceivingNo, Type, SupplierCode, ReceiptNo, ActualReceivedDate, PreparedBy, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, 'admin1', ?, 'admin1', NOW())", no, type, supplier, "OR" + no, at(date), status);
        return no;
    }

    static long receiving(String rr, String item, double received, double issued, double price, Double previous, double current) {
        // Amount is received x price, e.g. 100 x 200 = 20,000. previous may be null, and
        // ReceivingTest passes 0.0 only for its gasoline line. SackNo takes a fresh code for each
        // line.
        Db.execute("INSERT INTO receiving (ReceivingNo, ItemCode, Seq, SackNo, PreviousMileage, CurrentMileage, ReceivedQuantity, IssuedQuantity, Price, Amount, CreatedID, CreatedDate) VALUES (?, ?, 1, ?, ?, ?, ?, ?, ?, ?, 'admin1', NOW())", rr, item, Db.unique("K"), previous, current, received, issued, price, received * price);
        // Every line is inserted with Seq 1, so the new line is identified as the highest
        // ReceivingID under that number. withdrawal takes this id as the stock it draws on.
        return ((Number) Db.value("SELECT MAX(ReceivingID) FROM receiving WHERE ReceivingNo = ?", rr)).longValue();
    }

    static String withdrawalsummary(String customer, String type, String status, String date) {
        String no = Db.unique("WD");
        // DocumentDate and DeliveryDate both take the given day, and DocumentNo is "D" plus the
        // number.
        Db.execute("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DocumentDate, DeliveryDate, Type, Status, PreparedBy, CustomerCode, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, ?, 'admin1', ?, 'admin1', NOW())", no, "D" + no, at(date), at(date), type, status, customer);
        return no;
    }

    static void withdrawal(String wd, long receiving, double quantity, double price, double paid) {
        // Released and received quantities both take quantity. Amount is quantity x price, while
        // PaidAmount is passed separately, so 2 x 100 with 100 paid leaves 100 open.
        Db.execute("INSERT INTO withdrawal (WithdrawalNo, ReceivingID, ReleasedQuantity, ReceivedQuantity, Price, PaidAmount, Amount, Seq, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, ?, ?, 1, 'admin1', NOW())", wd, receiving, quantity, quantity, price, paid, quantity * price);
    }

    /** A receipt, Type O or A, of the customer on that date. */
    static String paymentsummary(String customer, String type, String status, String date) {
        String no = Db.unique("P");
        // DocumentNo is "R" plus the payment number, the form ReceivablesTest expects in its
        // receipt column. PaymentType is fixed at 'M'.
        Db.execute("INSERT INTO paymentsummary (PaymentNo, CustomerCode, PaymentDate, DocumentNo, PaymentType, PreparedBy, PreparedDate, Type, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, 'M', 'admin1', NOW(), ?, ?, 'admin1', NOW())", no, customer, at(date), "R" + no, type, status);
        return no;
    }

    static void payment(String no, String wd, double paid) {
        // Links a receipt to a withdrawal with the amount paid against it.
        Db.execute("INSERT INTO payment (PaymentNo, WithdrawalNo, PaidAmount, Seq, CreatedID, CreatedDate) VALUES (?, ?, ?, 1, 'admin1', NOW())", no, wd, paid);
    }

    /** A tender line of the receipt, not yet paid (status N). */
    static long paymentdetails(String no, String type, double amount) {
        Db.execute("INSERT INTO paymentdetails (PaymentNo, PaymentType, Amount, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, 'N', 'admin1', NOW())", no, type, amount);
        // As in receiving, the highest id under the number is taken as the line just inserted.
        return ((Number) Db.value("SELECT MAX(PaymentDetailsID) FROM paymentdetails WHERE PaymentNo = ?", no)).longValue();
    }

    static String branchdatasummary(String type, String branch, String date) {
        String no = Db.unique("BD");
        // The branch goes to CustomerFrom, and the summary is stored with status 'A'.
        Db.execute("INSERT INTO branchdatasummary (BranchDataNo, TransactionType, TransactionDate, CustomerFrom, PreparedBy, PreparedDate, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, 'admin1', NOW(), 'A', 'admin1', NOW())", no, type, at(date), branch);
        return no;
    }

    static void branchdata(String no, String item, double quantity, double price) {
        Db.execute("INSERT INTO branchdata (BranchDataNo, ItemCode, Quantity, Price, Amount, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, 'admin1', NOW())", no, item, quantity, price, quantity * price);
    }

    static String employee(String branch) {
        String code = Db.unique("E");
        // RatePerDay 500 is the same rate payroll writes, and SSSNo is "SSS" plus the code.
        Db.execute("INSERT INTO employee (EmployeeCode, EmployeeName, RatePerDay, SSSNo, BranchCode, Status, CreatedID, CreatedDate) VALUES (?, ?, 500, ?, ?, 'A', 'admin1', NOW())", code, "Report " + code, "SSS" + code, branch);
        return code;
    }

    /** A payroll of 10 days at 500 with SSS 100, Philhealth 50 and Pagibig 25 taken out. */
    static String payroll(String employee, String branch, String start, String end, String previous) {
        String no = Db.unique("PR");
        // The figures are fixed, not computed: 500 x 10 = 5,000 in wages, less 100 + 50 + 25 =
        // 175, gives a NET of 4,825.
        Db.execute("INSERT INTO payroll (PayrollNo, DocumentDate, StartDate, EndDate, EmployeeCode, BranchCode, PreviousPayroll, RatePerDay, RegularDay, TotalWages, SSS, Philhealth, Pagibig, NET, PreparedBy, CreatedID, CreatedDate) "
                + "VALUES (?, NOW(), ?, ?, ?, ?, ?, 500, 10, 5000, 100, 50, 25, 4825, 'admin1', 'admin1', NOW())", no, at(start), at(end), employee, branch, previous);
        return no;
    }

    static void date(Container form, String name, String date) {
        JDateChooser chooser = Gui.find(form, JDateChooser.class, name);
        // A null date clears the chooser; otherwise the day at midnight is set on the event
        // thread.
        Gui.edt(() -> chooser.setDate(date == null ? null : new Date(at(date).getTime())));
    }

    /** Sets a lookup as if its record were picked in its dialog. */
    static void pick(Container form, String name, Class<?> type, Object key) {
        BaseLookup lookup = Gui.find(form, BaseLookup.class, name);
        // The entity is read by its key through Db.em() before it is handed to the lookup on the
        // event thread.
        Object entity = Db.em().find(type, key);
        Gui.edt(() -> lookup.setEntity(entity));
    }

    static ResultSetTable load(Container form) {
        JButton load = (JButton) Gui.button(form, "Load");
        // doClick runs on the event thread through Gui.edt before the table is looked up, and the
        // tests keep using the table returned by the first load.
        Gui.edt(load::doClick);
        return Gui.find(form, ResultSetTable.class);
    }

    /** The model row whose first cell (or the cell of that column) holds the value, or -1. */
    static int row(ResultSetTable table, int column, Object value) {
        return Gui.call(() -> {
            for (int i = 0; i < table.getModel().getRowCount(); i++) {
                // The match uses value.equals, so the types must agree: 100.0 matches a Double
                // 100.0 but not an Integer 100.
                if (value.equals(table.getModel().getValueAt(i, column))) {
                    return i;
                }
            }
            return -1;
        });
    }

    static Object cell(ResultSetTable table, int row, int column) {
        // Reads model coordinates, the same row indexes that row returns.
        return Gui.call(() -> table.getModel().getValueAt(row, column));
    }

    static double total(Container form, String name) {
        // The field's value must be a Number; it is read straight from the field, not through
        // Gui.call.
        return ((Number) Gui.find(form, JFormattedTextField.class, name).getValue()).doubleValue();
    }
}
