/*
 * Drives the withdrawal entry form through its Swing components on the event thread and checks the
 * rows it writes to the database. Before each test, a fresh customer, term and item are inserted,
 * along with one receiving document holding two lines: BIG with 50 received and SMALL with 10,
 * neither issued. The IDs of those lines are kept in fields. The helpers fill a delivery header
 * and pick receiving lines from the stock lookup dialog with an Enter key press. The assertions
 * then read IssuedQuantity back to see how saving, removing and deleting move stock. The last two
 * tests use the entity classes directly, without the form.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import entity.Customer;
import entity.Payment;
import entity.Terms;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import javax.swing.JComboBox;
import javax.swing.JDialog;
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

/**
 * Transactions › Withdrawal: a delivery drawing on approved receiving lines, with the booklet
 * number claimed on save, and the issued quantity of each line following the withdrawal.
 */
public class WithdrawalEntryTest {

    private String customer;
    private String terms;
    private String rr;
    /**
     * ReceivingIDs of the 50 kg line and the 10 kg line; the insert does not set them, so setup
     * queries them back by receiving number and sack.
     */
    private long big;
    private long small;
    private WithdrawalEntry form;

    @Before
    public void open() {
        // Codes come from Db.unique with a prefix; the later queries find this test's rows through
        // them, for example the summary by customer code.
        customer = Db.unique("C");
        terms = Db.unique("T");
        rr = Db.unique("RR");
        String item = Db.unique("I");
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, Type, Status, CreatedID, CreatedDate) VALUES (?, 'Withdrawal test', 'C', 'A', 'admin1', NOW())", customer);
        Db.execute("INSERT INTO terms (TermCode, TermDesc, Days, Status, CreatedID, CreatedDate) VALUES (?, 'Withdrawal test', 15, 'A', 'admin1', NOW())", terms);
        Db.execute("INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, SellingPrice, Status, CreatedID, CreatedDate) VALUES (?, 'Withdrawal test', 'MEAT', 'KG', 'KG', 250, 'A', 'admin1', NOW())", item);
        Db.execute("INSERT INTO receivingsummary (ReceivingNo, Type, SupplierCode, PreparedBy, Status, CreatedID, CreatedDate) VALUES (?, 'B', 'S-0000', 'admin1', 'A', 'admin1', NOW())", rr);
        // Both lines share the item and a price of 100, and IssuedQuantity starts at 0, so the
        // available balances are the whole 50 and 10.
        Db.execute("INSERT INTO receiving (ReceivingNo, ItemCode, Seq, SackNo, ReceivedQuantity, IssuedQuantity, Price, CreatedID, CreatedDate) VALUES (?, ?, 1, 'BIG', 50, 0, 100, 'admin1', NOW()), (?, ?, 2, 'SMALL', 10, 0, 100, 'admin1', NOW())", rr, item, rr, item);
        big = ((Number) Db.value("SELECT ReceivingID FROM receiving WHERE ReceivingNo = ? AND SackNo = 'BIG'", rr)).longValue();
        small = ((Number) Db.value("SELECT ReceivingID FROM receiving WHERE ReceivingNo = ? AND SackNo = 'SMALL'", rr)).longValue();
        // The form is reached through its menu path and cast to the concrete class, because the
        // tests call its entity manager.
        form = (WithdrawalEntry) App.open("Transactions", "Withdrawal");
    }

    @After
    public void close() {
        // Disposal runs on the event thread after every test, so the next test opens a new form.
        Gui.edt(() -> form.dispose());
    }

    private JTable lines() {
        return Gui.find(form, JTable.class, "withdrawalTable");
    }

    /**
     * Reads the committed database value, not the form, so it only moves after a save or a delete.
     */
    private double issued(long receivingID) {
        return ((Number) Db.value("SELECT IssuedQuantity FROM receiving WHERE ReceivingID = ?", receivingID)).doubleValue();
    }

    /** Adds a delivery receipt for the test customer with the given document number. */
    private void addDelivery(String documentNo) {
        // Add is clicked before any field is set; customer and terms are set as entities loaded
        // through the form's own entity manager.
        Gui.edt(() -> {
            Gui.button(form, "Add").doClick();
            Gui.find(form, BaseLookup.class, "customerCodeField").setEntity(form.getBaseEntityManager().find(Customer.class, customer));
            Gui.find(form, BaseLookup.class, "termCodeField").setEntity(form.getBaseEntityManager().find(Terms.class, terms));
            Gui.find(form, JComboBox.class, "typeField").setSelectedItem("Delivery Receipt");
            Gui.find(form, JTextField.class, "documentNoField").setText(documentNo);
            Gui.find(form, JDateChooser.class, "deliveryDateField").setDate(new Date());
        });
    }

    /** Presses Add Item and picks the receiving line in the stock lookup. */
    private void addItem(long receivingID) {
        // clickLater is used because Add Item opens a modal dialog, which would block a doClick on
        // the event thread until the dialog closed; Gui.dialog then returns that dialog.
        Gui.clickLater(Gui.button(form, "Add Item"));
        JDialog dialog = Gui.dialog();
        Gui.edt(() -> {
            JTable list = Gui.find(dialog, JTable.class, "table");
            // IDs are compared as strings, so the column's value type does not matter; if no row
            // matches, the selection is left as it was and Enter picks whatever is selected.
            for (int row = 0; row < list.getRowCount(); row++) {
                if (String.valueOf(receivingID).equals(String.valueOf(list.getValueAt(row, 0)))) {
                    list.setRowSelectionInterval(row, row);
                }
            }
            // The Enter key press on the list is what confirms the pick, as there is no OK button.
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
        // Lets the pick's queued events run, so the caller sees the new line in the table.
        Gui.idle();
    }

    @Test
    public void deliveryIsSavedApprovedAndDeleted() {
        // Gives a number from 100000 to 899999, used as FirstNum, LastNum and the only detail row
        // of a one-number booklet; saving with that document number claims the detail row.
        int number = 100000 + new Random().nextInt(800000);
        String booklet = Db.unique("BK");
        Db.execute("INSERT INTO booklet (BookletNo, DocumentType, FirstNum, LastNum, Status, CreatedID, CreatedDate) VALUES (?, 'D', ?, ?, 'A', 'admin1', NOW())", booklet, number, number);
        Db.execute("INSERT INTO bookletdetail (BookletNo, DocumentNo, CreatedID, CreatedDate) VALUES (?, ?, 'admin1', NOW())", booklet, number);

        // With no customer set, Add Item only shows a message, and Cancel then leaves entry mode
        // so that addDelivery starts clean.
        Gui.edt(() -> Gui.button(form, "Add").doClick());
        Gui.clickLater(Gui.button(form, "Add Item"));
        assertEquals("Please select customer first.", Gui.answer("OK"));
        Gui.edt(() -> Gui.button(form, "Cancel").doClick());

        addDelivery(Integer.toString(number));
        addItem(big);
        JTable lines = lines();
        // The whole available balance is dispatched at the item's selling price; 20 of it is kept.
        assertEquals(50.0, (Double) Gui.call(() -> lines.getValueAt(0, 3)), 0.001);
        assertEquals(250.0, (Double) Gui.call(() -> lines.getValueAt(0, 7)), 0.001);
        // The saved total is 20 × 250 = 5000 for the stock line, plus 112 for the vatable line,
        // plus nothing for the VAT exempt line: 5112 over three rows.
        Gui.edt(() -> {
            lines.setValueAt(20.0, 0, 3);
            Gui.button(form, "Received = Dispatched").doClick();
            Gui.button(form, "Add Vatable").doClick();
            lines.setValueAt(112.0, 1, 7);
            Gui.button(form, "Add VAT Exempt").doClick();
            Gui.button(form, "Save").doClick();
        });
        // The summary is found by this test's customer; its generated number starts with WD- and
        // is written into the booklet detail.
        String no = (String) Db.value("SELECT WithdrawalNo FROM withdrawalsummary WHERE CustomerCode = ?", customer);
        assertTrue(no, no.startsWith("WD-"));
        assertEquals(no, Db.value("SELECT WithdrawalNo FROM bookletdetail WHERE BookletNo = ?", booklet));
        assertEquals(3L, Db.value("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?", no));
        assertEquals(5112.0, ((Number) Db.value("SELECT SUM(Amount) FROM withdrawal WHERE WithdrawalNo = ?", no)).doubleValue(), 0.001);
        // Only the 20 kept, not the 50 first offered, counts as issued.
        assertEquals(20.0, issued(big), 0.001);

        // Deleting an approved withdrawal sets its status to C instead of removing it, and returns
        // the 20 so that issued drops back to 0.
        Gui.clickLater(Gui.button(form, "Approve"));
        assertEquals(no + " has been approved.", Gui.answer("OK"));
        assertEquals("A", Db.value("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", no));

        Gui.clickLater(Gui.button(form, "Delete"));
        // The first answer confirms the delete prompt, and the second closes the notice.
        Gui.answer("Yes");
        assertEquals("Record deleted.", Gui.answer("OK"));
        assertEquals("C", Db.value("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", no));
        assertEquals(0.0, issued(big), 0.001);
    }

    @Test
    public void removedLineGivesBackItsStock() {
        // The document number is made from the customer code, so each run uses a different one.
        addDelivery("D-" + customer);
        addItem(big);
        addItem(small);
        Gui.edt(() -> {
            Gui.button(form, "Received = Dispatched").doClick();
            Gui.button(form, "Save").doClick();
        });
        String no = (String) Db.value("SELECT WithdrawalNo FROM withdrawalsummary WHERE CustomerCode = ?", customer);
        assertEquals(50.0, issued(big), 0.001);
        assertEquals(10.0, issued(small), 0.001);

        JTable lines = lines();
        // Removing the SMALL line in edit mode updates the item count at once, but the stock moves
        // only on save: afterwards, one row is left, BIG keeps 50 and SMALL returns to 0.
        Gui.edt(() -> {
            Gui.button(form, "Edit").doClick();
            lines.setRowSelectionInterval(1, 1);
            Gui.button(form, "Remove Item").doClick();
        });
        assertEquals(1, Gui.call(() -> Gui.find(form, JFormattedTextField.class, "numberOfItemsField").getValue()));
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        assertEquals(1L, Db.value("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?", no));
        assertEquals(50.0, issued(big), 0.001);
        assertEquals(0.0, issued(small), 0.001);
    }

    @Test
    public void deliveryBeyondTheBalanceIsRefused() {
        addDelivery("D-" + customer);
        addItem(small);
        JTable lines = lines();
        // 15 is more than SMALL's balance of 10, so the save is refused and Cancel leaves no
        // summary and nothing issued.
        Gui.edt(() -> lines.setValueAt(15.0, 0, 3));
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals("Cannot deliver more than RR available balance.", Gui.answer("OK"));
        Gui.edt(() -> Gui.button(form, "Cancel").doClick());
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM withdrawalsummary WHERE CustomerCode = ?", customer));
        assertEquals(0.0, issued(small), 0.001);
    }

    @Test
    public void paidDeliveryIsNotDeleted() {
        // Inserts an approved delivery of 5 that is partly paid (200 of 500), and sets issued to 5
        // to match, so that a refused delete can be seen leaving the stock alone.
        String no = Db.unique("W");
        Db.execute("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DocumentDate, DeliveryDate, Type, Status, TermCode, PreparedBy, CustomerCode, CreatedID, CreatedDate) VALUES (?, ?, NOW(), NOW(), 'D', 'A', ?, 'admin1', ?, 'admin1', NOW())", no, no, terms, customer);
        Db.execute("INSERT INTO withdrawal (WithdrawalNo, ReceivingID, ReleasedQuantity, ReceivedQuantity, Price, PaidAmount, Amount, Seq, CreatedID, CreatedDate) VALUES (?, ?, 5, 5, 100, 200, 500, 1, 'admin1', NOW())", no, big);
        Db.execute("UPDATE receiving SET IssuedQuantity = 5 WHERE ReceivingID = ?", big);
        Gui.edt(() -> {
            // The summary list is filtered by this customer, so row 0 is the inserted delivery.
            Gui.find(form, BaseLookup.class, "customerCodeFilter").setEntity(form.getBaseEntityManager().find(Customer.class, customer));
            Gui.button(form, "Load").doClick();
            Gui.find(form, JTable.class, "summaryTable").setRowSelectionInterval(0, 0);
        });
        Gui.clickLater(Gui.button(form, "Delete"));
        assertEquals("Cannot delete the withdrawal due to dependency of payments.", Gui.answer("OK"));
        assertEquals("A", Db.value("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", no));
        assertEquals(5.0, issued(big), 0.001);
    }

    @Test
    public void removingOneOfTwoNewLinesOfTheSameSourceRemovesThatLine() {
        addDelivery("D-" + customer);
        JTable lines = lines();
        // The two vatable lines have no receiving line behind them; removing the second leaves
        // 112, which shows the line is removed by its position and not by a shared source.
        Gui.edt(() -> {
            Gui.button(form, "Add Vatable").doClick();
            Gui.button(form, "Add Vatable").doClick();
            lines.setValueAt(112.0, 0, 7);
            lines.setValueAt(224.0, 1, 7);
            lines.setRowSelectionInterval(1, 1);
            Gui.button(form, "Remove Item").doClick();
        });
        assertEquals(1, (int) Gui.call(lines::getRowCount));
        assertEquals(112.0, (Double) Gui.call(() -> lines.getValueAt(0, 7)), 0.001);
    }

    @Test
    public void lineWithoutSummaryOrSourceYetTakesItsAmount() {
        // With no summary and no receiving line, the getter gives 10 × 50 = 500, not the 100 that
        // was set.
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.setAmount(100.0);
        withdrawal.setReceivedQuantity(10.0);
        withdrawal.setPrice(50.0);
        assertEquals(500.0, withdrawal.getAmount(), 0.001);
    }

    @Test
    public void paymentsPassOverALineWithoutAnAmount() {
        // The 150 paid is spread in list order: the first line takes its full 100, the line with a
        // null amount gets 0 and is passed over, and the last line gets the remaining 50 of its
        // 80.
        Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
        withdrawalsummary.setPaymentList(new ArrayList<>());
        Withdrawal first = new Withdrawal();
        Withdrawal unpriced = new Withdrawal();
        Withdrawal last = new Withdrawal();
        first.setAmount(100.0);
        unpriced.setAmount(null);
        last.setAmount(80.0);
        withdrawalsummary.getWithdrawalList().add(first);
        withdrawalsummary.getWithdrawalList().add(unpriced);
        withdrawalsummary.getWithdrawalList().add(last);
        Payment payment = new Payment();
        payment.setPaidAmount(150.0);
        withdrawalsummary.getPaymentList().add(payment);
        withdrawalsummary.reassignPayments();
        assertEquals(100.0, first.getPaidAmount(), 0.001);
        assertEquals(0.0, unpriced.getPaidAmount(), 0.001);
        assertEquals(50.0, last.getPaidAmount(), 0.001);
    }
}
