/*
 * Drives the receipt form against the database and checks the results both on screen and in the
 * withdrawal, payment and booklet tables. data() runs once and inserts a customer with EWT, a bank
 * and one received item line. Its static codes are used by every helper, so it must run before any
 * of them. Helpers insert approved deliveries, single-number booklets and already-saved receipts,
 * then work the form through its buttons, lookups and tables. Each test opens its own form and
 * close() disposes it afterwards. All deliveries except the percent test's belong to the one
 * shared customer, so the lookups can list rows from more than one test.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Bank;
import entity.Customer;
import entity.Item;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * Transactions › Receipt: receipts paying a customer's approved invoices (OR) and DRs (AR), with
 * the booklet number claimed on save and the paid amounts spread over the delivery lines.
 */
public class PaymentEntryTest {

    /**
     * Customer code shared by every delivery() and receipt() row; the customer has EWT set and VAT
     * cleared, which is why invoices get an EWT tender row.
     */
    private static String customer;
    private static String bank;
    /**
     * The generated ReceivingID is held as whatever type Db.value returns and is used as the
     * ReceivingID of every withdrawal line these tests insert.
     */
    private static Object receivingID;
    /**
     * Set by each test when it opens its window, so close() disposes whichever form that test
     * used.
     */
    private PaymentEntry form;

    @BeforeClass
    public static void data() {
        customer = Db.unique("C");
        bank = Db.unique("B");
        String rr = Db.unique("RR");
        // EWT = 1 on the customer is what makes the official receipt add an EWT row at 1% of the
        // paid invoices.
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, Type, EWT, VAT, Status, CreatedID, CreatedDate) VALUES (?, 'Receipt test', 'C', 1, 0, 'A', 'admin1', NOW())", customer);
        Db.execute("INSERT INTO bank (bankCode, BankName, Status, CreatedID, CreatedDate) VALUES (?, 'Receipt test', 'A', 'admin1', NOW())", bank);
        Db.execute("INSERT INTO receivingsummary (ReceivingNo, Type, SupplierCode, PreparedBy, Status, CreatedID, CreatedDate) VALUES (?, 'B', 'S-0000', 'admin1', 'A', 'admin1', NOW())", rr);
        // Quantity 100 at price 100 of an existing item gives the withdrawal lines a receiving
        // line to point at.
        Db.execute("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, Price, CreatedID, CreatedDate) VALUES (?, 'M-0017', 100, 100, 100, 'admin1', NOW())", rr);
        // The insert gives no ReceivingID, so the generated key is read back by the unique
        // receiving number.
        receivingID = Db.value("SELECT ReceivingID FROM receiving WHERE ReceivingNo = ?", rr);
    }

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    /** An approved delivery of the test customer with one line per amount; invoices carry EWT. */
    private static String delivery(String type, double... amounts) {
        String no = Db.unique("W");
        // The withdrawal number also serves as the document number, and the EWT column gets
        // type.equals("I"), so only invoices carry EWT. Status 'A' makes the delivery approved, so
        // the lookups offer it.
        Db.execute("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DocumentDate, DeliveryDate, Type, EWT, Status, PreparedBy, CustomerCode, CreatedID, CreatedDate) VALUES (?, ?, NOW(), NOW(), ?, ?, 'A', 'admin1', ?, 'admin1', NOW())", no, no, type, type.equals("I"), customer);
        for (int i = 0; i < amounts.length; i++) {
            // Each line has quantity 1 with Price and Amount both equal to its amount and nothing
            // paid yet, and Seq starts at 1 in argument order: delivery("I", 1000, 500) gives Seq
            // 1 = 1,000 and Seq 2 = 500.
            Db.execute("INSERT INTO withdrawal (WithdrawalNo, ReceivingID, ReleasedQuantity, ReceivedQuantity, Price, PaidAmount, Amount, Seq, CreatedID, CreatedDate) VALUES (?, ?, 1, 1, ?, 0, ?, ?, 'admin1', NOW())", no, receivingID, amounts[i], amounts[i], i + 1);
        }
        return no;
    }

    /** An active booklet of the type holding one free number, which is returned. */
    private static String booklet(String type) {
        // nextInt(800000) gives 0..799999, so the number lies in 100000..899999; FirstNum and
        // LastNum both take it, so the booklet spans exactly one number.
        int number = 100000 + new Random().nextInt(800000);
        String no = Db.unique("BK");
        Db.execute("INSERT INTO booklet (BookletNo, DocumentType, FirstNum, LastNum, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, 'A', 'admin1', NOW())", no, type, number, number);
        // The detail row starts with no PaymentNo, which is what makes the number free; saving a
        // receipt with it fills in PaymentNo.
        Db.execute("INSERT INTO bookletdetail (BookletNo, DocumentNo, CreatedID, CreatedDate) VALUES (?, ?, 'admin1', NOW())", no, number);
        // Returned as text because the tests type it into the receipt's document number field.
        return Integer.toString(number);
    }

    private double paid(String withdrawalNo, int seq) {
        // Read from the database rather than from an entity, so it shows what was saved; the cast
        // to Number accepts whatever numeric type the driver returns.
        return ((Number) Db.value("SELECT PaidAmount FROM withdrawal WHERE WithdrawalNo = ? AND Seq = ?", withdrawalNo, seq)).doubleValue();
    }

    private JTable table(String name) {
        return Gui.find(form, JTable.class, name);
    }

    /** Adds a receipt for the test customer, as picked in the customer lookup. */
    private void addReceipt() {
        Gui.edt(() -> {
            Gui.button(form, "Add").doClick();
            // The customer is loaded through the form's own entity manager, so the lookup holds
            // the same instance the form works with.
            Gui.find(form, BaseLookup.class, "customerCodeField").setEntity(form.getBaseEntityManager().find(Customer.class, customer));
        });
    }

    /** Presses the add button and picks every delivery the lookup lists. */
    private void pickAll(String button) {
        // Pressed later so that the test thread is free to wait for the lookup dialog that the
        // button opens.
        Gui.clickLater(Gui.button(form, button));
        JDialog dialog = Gui.dialog();
        Gui.edt(() -> {
            JTable list = Gui.find(dialog, JTable.class, "table");
            // Selects rows 0 to count − 1, so the lookup must list at least one row; with none,
            // the interval (0, −1) is rejected.
            list.setRowSelectionInterval(0, list.getRowCount() - 1);
            // An Enter key press on the list confirms the selected rows, as a user would.
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
        // Waits for the form to take in the picked deliveries before the caller reads its tables.
        Gui.idle();
    }

    private void tender(String type, double amount, String documentNo) {
        Gui.edt(() -> {
            JTable tenders = table("paymentdetailsTable");
            // Row 0 of the tender table is the cash/check row: column 0 is its type and column 5
            // its amount, and the document number field takes the booklet number.
            tenders.setValueAt(type, 0, 0);
            tenders.setValueAt(amount, 0, 5);
            Gui.find(form, JTextField.class, "documentNoField").setText(documentNo);
        });
    }

    @Test
    public void officialReceiptPaysInvoicesByCheckWithEwt() {
        // The form is opened through the menu path, with the receipt kind as the last entry.
        form = (PaymentEntry) App.open("Transactions", "Receipt", "Official Receipt");
        String invoice1 = delivery("I", 1000, 500);
        String invoice2 = delivery("I", 1000);
        String number = booklet("O");
        Gui.edt(() -> Gui.button(form, "Add").doClick());
        // No customer is picked yet, so Add Invoice must answer with a message instead of a
        // lookup.
        Gui.clickLater(Gui.button(form, "Add Invoice"));
        assertEquals("No Customer selected.", Gui.answer("OK"));
        Gui.edt(() -> Gui.find(form, BaseLookup.class, "customerCodeField").setEntity(form.getBaseEntityManager().find(Customer.class, customer)));

        pickAll("Add Invoice");
        // Two rows for two invoices, even though the first invoice has two lines: the payment
        // table holds one row per delivery.
        assertEquals(2, (int) Gui.call(table("paymentTable")::getRowCount));
        JTable tenders = table("paymentdetailsTable");
        // EWT is 1% of the paid amounts of the EWT invoices: 2,500.00 gives 25.00.
        assertEquals("EWT", Gui.call(() -> tenders.getValueAt(1, 0)));
        assertEquals(25.0, (Double) Gui.call(() -> tenders.getValueAt(1, 5)), 0.001);
        // 2,500.00 paid less the 25.00 EWT leaves 2,475.00 for the check, so the tenders match the
        // payments.
        tender("Check", 2475.0, number);
        Gui.edt(() -> {
            // Column 1 takes the check number and column 2 the bank entity, which is saved as its
            // bank code.
            tenders.setValueAt("CHK-" + number, 0, 1);
            tenders.setValueAt(form.getBaseEntityManager().find(Bank.class, bank), 0, 2);
            Gui.button(form, "Save").doClick();
        });

        String paymentNo = (String) Db.value("SELECT PaymentNo FROM paymentsummary WHERE CustomerCode = ? AND Type = 'O'", customer);
        assertTrue(paymentNo, paymentNo.startsWith("OR-"));
        // The booklet number is stored as a number, so the string is parsed back; the free detail
        // row must now carry the new receipt number.
        assertEquals(paymentNo, Db.value("SELECT PaymentNo FROM bookletdetail WHERE DocumentNo = ? AND PaymentNo IS NOT NULL", Integer.parseInt(number)));
        assertEquals(bank, Db.value("SELECT BankCode FROM paymentdetails WHERE PaymentNo = ? AND PaymentType = 'Check'", paymentNo));
        // Saving pays every line in full: 1,000 and 500 on the first invoice and 1,000 on the
        // second.
        assertEquals(1000.0, paid(invoice1, 1), 0.001);
        assertEquals(500.0, paid(invoice1, 2), 0.001);
        assertEquals(1000.0, paid(invoice2, 1), 0.001);

        // Approve shows a message dialog, so it too is pressed later and answered.
        Gui.clickLater(Gui.button(form, "Approve"));
        assertEquals(paymentNo + " has been approved.", Gui.answer("OK"));
        assertEquals("A", Db.value("SELECT Status FROM paymentsummary WHERE PaymentNo = ?", paymentNo));
    }

    @Test
    public void acknowledgementReceiptSpreadsThePaymentOverTheDrLines() {
        form = (PaymentEntry) App.open("Transactions", "Receipt", "Acknowledgement Receipt");
        String dr = delivery("D", 1000, 500);
        String number = booklet("A");
        addReceipt();
        pickAll("Add DR");
        JTable payments = table("paymentTable");
        // These are the entities the form edits, so they show the spread as soon as a cell is set,
        // before anything is saved.
        List<Withdrawal> lines = Gui.call(() -> form.getBaseEntityManager().find(Withdrawalsummary.class, dr).getWithdrawalList());
        // More than the balance goes to the last line; less fills the lines in their order.
        Gui.edt(() -> payments.setValueAt(1700.0, 0, 4));
        // 1,700.00 against a 1,500.00 balance: Seq 1 takes its full 1,000.00 and the remaining
        // 700.00 lands on Seq 2, the last line.
        assertEquals(1000.0, lines.get(0).getPaidAmount(), 0.001);
        assertEquals(700.0, lines.get(1).getPaidAmount(), 0.001);
        // 1,200.00 then fills Seq 1 with 1,000.00 and leaves 200.00 for Seq 2, as the approved
        // amounts below confirm.
        Gui.edt(() -> payments.setValueAt(1200.0, 0, 4));
        // A 1,000.00 cash tender against 1,200.00 paid is refused on save, and the message quotes
        // the tender total.
        tender("Cash", 1000.0, number);
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals("Mismatch on payments, total cash/checks = 1,000.00", Gui.answer("OK"));
        // Re-tendering the full 1,200.00 lets the same save go through.
        tender("Cash", 1200.0, number);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        String paymentNo = (String) Db.value("SELECT PaymentNo FROM paymentsummary WHERE CustomerCode = ? AND Type = 'A'", customer);
        assertTrue(paymentNo, paymentNo.startsWith("AR-"));
        Gui.clickLater(Gui.button(form, "Approve"));
        // Only the approval matters here, so the message text is just dismissed.
        Gui.answer("OK");
        // After saving and approving, the database holds 1,000.00 on Seq 1 and 200.00 on Seq 2.
        assertEquals(1000.0, paid(dr, 1), 0.001);
        assertEquals(200.0, paid(dr, 2), 0.001);

        // Removing the DR from the receipt frees its lines again.
        Gui.edt(() -> {
            Gui.button(form, "Edit").doClick();
            // Row 0 is the only DR on this receipt; Delete DR acts on the selected row.
            payments.setRowSelectionInterval(0, 0);
            Gui.button(form, "Delete DR").doClick();
            Gui.button(form, "Save").doClick();
        });
        assertEquals(0.0, paid(dr, 1), 0.001);
        assertEquals(0.0, paid(dr, 2), 0.001);
    }

    @Test
    public void theTenderRowTakesThePaidAmountLessEwt() {
        form = (PaymentEntry) App.open("Transactions", "Receipt", "Official Receipt");
        String invoice = delivery("I", 1000, 500);
        String number = booklet("O");
        addReceipt();
        pickAll("Add Invoice");
        JTable tenders = table("paymentdetailsTable");
        // 1,500.00 paid with 15.00 EWT leaves 1,485.00 for the tender row, so no amount is typed.
        assertEquals(1485.0, (Double) Gui.call(() -> tenders.getValueAt(0, 5)), 0.001);
        // 1% of 1,500.00 gives the 15.00 EWT in row 1.
        assertEquals(15.0, (Double) Gui.call(() -> tenders.getValueAt(1, 5)), 0.001);
        Gui.edt(() -> {
            // Only the type and booklet number are set, so the save uses the amount the form
            // worked out itself.
            tenders.setValueAt("Cash", 0, 0);
            Gui.find(form, JTextField.class, "documentNoField").setText(number);
            Gui.button(form, "Save").doClick();
        });
        // Both lines end fully paid, from the computed tender alone.
        assertEquals(1000.0, paid(invoice, 1), 0.001);
        assertEquals(500.0, paid(invoice, 2), 0.001);
    }

    /** A saved receipt of the test customer paying the whole of the delivery. */
    private static String receipt(String withdrawalNo) {
        String no = Db.unique("P");
        // Marks every line of the delivery as fully paid directly, as a saved receipt would have
        // left it.
        Db.execute("UPDATE withdrawal SET PaidAmount = Amount WHERE WithdrawalNo = ?", withdrawalNo);
        // An official receipt ('O') in status 'N' for the shared customer, with its own number
        // reused as document number.
        Db.execute("INSERT INTO paymentsummary (PaymentNo, CustomerCode, PaymentDate, DocumentNo, PaymentType, PreparedBy, PreparedDate, Type, Status, CreatedID, CreatedDate) VALUES (?, ?, NOW(), ?, 'M', 'admin1', NOW(), 'O', 'N', 'admin1', NOW())", no, customer, no);
        // One payment row per delivery: the INSERT…SELECT groups the lines by WithdrawalNo and
        // pays SUM(Amount), so invoice1 below gets 1,500.00.
        Db.execute("INSERT INTO payment (PaymentNo, WithdrawalNo, PaidAmount, Seq, CreatedID, CreatedDate) SELECT ?, WithdrawalNo, SUM(Amount), 1, 'admin1', NOW() FROM withdrawal WHERE WithdrawalNo = ? GROUP BY WithdrawalNo", no, withdrawalNo);
        return no;
    }

    @Test
    public void loadListsTheReceiptsOfTheChosenItemOrWithdrawal() {
        form = (PaymentEntry) App.open("Transactions", "Receipt", "Official Receipt");
        // The first invoice also has a line of an item no other delivery has.
        String item = Db.unique("I");
        String rr = Db.unique("RR");
        Db.execute("INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Conversion, VAT, Status, CreatedID, CreatedDate) VALUES (?, 'Receipt filter', 'MEAT', 'KG', 'KG', 1, 0, 'A', 'admin1', NOW())", item);
        Db.execute("INSERT INTO receivingsummary (ReceivingNo, Type, SupplierCode, PreparedBy, Status, CreatedID, CreatedDate) VALUES (?, 'B', 'S-0000', 'admin1', 'A', 'admin1', NOW())", rr);
        // One unit at 500 of the new item, so a line can point at it by ReceivingID.
        Db.execute("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, Price, CreatedID, CreatedDate) VALUES (?, ?, 1, 1, 500, 'admin1', NOW())", rr, item);
        String invoice1 = delivery("I", 1000);
        // Adds Seq 2 to invoice1, a 500 line that points at the new item's receiving row, so only
        // receipt1 pays that item.
        Db.execute("INSERT INTO withdrawal (WithdrawalNo, ReceivingID, ReleasedQuantity, ReceivedQuantity, Price, PaidAmount, Amount, Seq, CreatedID, CreatedDate) SELECT ?, ReceivingID, 1, 1, 500, 0, 500, 2, 'admin1', NOW() FROM receiving WHERE ReceivingNo = ?", invoice1, rr);
        String invoice2 = delivery("I", 1000);
        String receipt1 = receipt(invoice1);
        String receipt2 = receipt(invoice2);
        // invoice2 has a single line, so this query returns that one WithdrawalID.
        Object line2 = Db.value("SELECT WithdrawalID FROM withdrawal WHERE WithdrawalNo = ?", invoice2);
        JTable summaries = table("summaryTable");

        Gui.edt(() -> {
            Gui.find(form, BaseLookup.class, "itemCodeFilter").setEntity(form.getBaseEntityManager().find(Item.class, item));
            // Filtering by the item must list only receipt1, whose invoice holds the new item's
            // line; column 0 of the summary shows the receipt number.
            Gui.button(form, "Load").doClick();
        });
        assertEquals(1, (int) Gui.call(summaries::getRowCount));
        assertEquals(receipt1, Gui.call(() -> summaries.getValueAt(0, 0)));

        Gui.edt(() -> {
            // The item filter is cleared first so that only the withdrawal filter applies; that
            // line belongs to invoice2 alone, so receipt2 is the one row.
            Gui.find(form, BaseLookup.class, "itemCodeFilter").setEntity(null);
            Gui.find(form, BaseLookup.class, "withdrawalIDFilter").setEntity(form.getBaseEntityManager().find(Withdrawal.class, ((Number) line2).longValue()));
            Gui.button(form, "Load").doClick();
        });
        assertEquals(1, (int) Gui.call(summaries::getRowCount));
        assertEquals(receipt2, Gui.call(() -> summaries.getValueAt(0, 0)));
    }

    @Test
    public void percentOfATenderRowLeftAsShownKeepsItsAmount() {
        form = (PaymentEntry) App.open("Transactions", "Receipt", "Acknowledgement Receipt");
        // A customer of its own, so the other receipts' lookups do not list this DR.
        String own = Db.unique("C");
        String dr = Db.unique("W");
        // EWT is 0 on this customer, so the tender table gets no EWT row and the cash row covers
        // the whole 1,000.
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, Type, EWT, VAT, Status, CreatedID, CreatedDate) VALUES (?, 'Receipt percent test', 'C', 0, 0, 'A', 'admin1', NOW())", own);
        Db.execute("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DocumentDate, DeliveryDate, Type, EWT, Status, PreparedBy, CustomerCode, CreatedID, CreatedDate) VALUES (?, ?, NOW(), NOW(), 'D', 0, 'A', 'admin1', ?, 'admin1', NOW())", dr, dr, own);
        Db.execute("INSERT INTO withdrawal (WithdrawalNo, ReceivingID, ReleasedQuantity, ReceivedQuantity, Price, PaidAmount, Amount, Seq, CreatedID, CreatedDate) VALUES (?, ?, 1, 1, 1000, 0, 1000, 1, 'admin1', NOW())", dr, receivingID);
        String number = booklet("A");
        Gui.edt(() -> {
            Gui.button(form, "Add").doClick();
            Gui.find(form, BaseLookup.class, "customerCodeField").setEntity(form.getBaseEntityManager().find(Customer.class, own));
        });
        pickAll("Add DR");
        // The full 1,000.00 in cash matches the single 1,000 line.
        tender("Cash", 1000.0, number);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        JTable tenders = table("paymentdetailsTable");
        // The saved receipt is reopened for editing so that its tender cells can be changed.
        Gui.edt(() -> Gui.button(form, "Edit").doClick());
        // Opening the Percent cell and leaving it as shown writes the same percent back, so the
        // amount stays: the whole 1,000, then 750 of it once the amount is changed.
        Gui.edt(() -> {
            tenders.editCellAt(0, 4);
            tenders.getCellEditor().stopCellEditing();
        });
        assertEquals(1000.0, (Double) Gui.call(() -> tenders.getValueAt(0, 5)), 0.001);
        Gui.edt(() -> {
            // The amount is changed to 750.00 before the percent cell is opened again, so leaving
            // it as shown must keep 750.00 and not recompute from the old percent.
            tenders.setValueAt(750.0, 0, 5);
            tenders.editCellAt(0, 4);
            tenders.getCellEditor().stopCellEditing();
        });
        assertEquals(750.0, (Double) Gui.call(() -> tenders.getValueAt(0, 5)), 0.001);
        // The percent is read as rendered text: 750.00 of the 1,000.00 paid shows as 75.00%.
        assertEquals("75.00%", Gui.call(() -> ((javax.swing.JLabel) tenders.prepareRenderer(tenders.getCellRenderer(0, 4), 0, 4)).getText()));
        // Cancel leaves edit mode without saving the 750.00 change before close() disposes the
        // form.
        Gui.edt(() -> Gui.button(form, "Cancel").doClick());
    }
}
