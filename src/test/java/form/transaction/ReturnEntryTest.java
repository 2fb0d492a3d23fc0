/*
 * Drives the Return form against deliveries built straight in the database and checks the
 * withdrawal, return and receiving rows it writes. data() gives each test its own customer, item
 * and sack code. delivery() builds a delivered line from that sack, and storedReturn() writes the
 * rows a saved return of such a line leaves. The tests then load, save, approve or delete through
 * the form. A saved return is checked both as a ReturnNo on the withdrawal line and as a Type 'R'
 * receiving under the same number. The first test also opens the Withdrawal form to see the
 * returned quantity offered as stock.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Customer;

import java.awt.event.KeyEvent;

import javax.swing.JDialog;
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
 * Transactions › Return: a customer's delivered lines come back; the returned quantity re-enters
 * stock as a receiving numbered like the return, offered to withdrawals as "sack FROM customer".
 */
public class ReturnEntryTest {

    private String customer;
    private String item;
    private String sack;
    private ReturnEntry form;

    @Before
    public void data() {
        customer = Db.unique("C");
        item = Db.unique("I");
        sack = Db.unique("S");
        // The customer's name is "Return " plus its code; the withdrawal lookup labels the
        // returned sack with this name.
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, Type, Status, CreatedID, CreatedDate) VALUES (?, ?, 'C', 'A', 'admin1', NOW())", customer, "Return " + customer);
        // Item with selling price 100, the same price the delivery lines below carry.
        Db.execute("INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, SellingPrice, Status, CreatedID, CreatedDate) VALUES (?, 'Return test', 'MEAT', 'KG', 'KG', 100, 'A', 'admin1', NOW())", item);
    }

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    /** An approved (or new) delivery of the customer of one line of 10 at 100, from a sack of 10. */
    private long delivery(String customerCode, char status) {
        // Each call makes its own receiving and withdrawal numbers, but all of them use the test's
        // one sack code and item.
        String rr = Db.unique("RR");
        String wd = Db.unique("W");
        Db.execute("INSERT INTO receivingsummary (ReceivingNo, Type, SupplierCode, PreparedBy, Status, CreatedID, CreatedDate) VALUES (?, 'B', 'S-0000', 'admin1', 'A', 'admin1', NOW())", rr);
        // The source sack: 10 received, all 10 issued, bought at 80.
        Db.execute("INSERT INTO receiving (ReceivingNo, ItemCode, Seq, SackNo, ReceivedQuantity, IssuedQuantity, Price, CreatedID, CreatedDate) VALUES (?, ?, 1, ?, 10, 10, 80, 'admin1', NOW())", rr, item, sack);
        // DocumentNo repeats the withdrawal number; the status char gives an approved ('A') or a
        // new ('N') delivery.
        Db.execute("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, DocumentDate, DeliveryDate, Type, Status, PreparedBy, CustomerCode, CreatedID, CreatedDate) VALUES (?, ?, NOW(), NOW(), 'D', ?, 'admin1', ?, 'admin1', NOW())", wd, wd, String.valueOf(status), customerCode);
        // One line releasing the whole sack: 10 at 100 for an amount of 1000, with nothing
        // returned yet.
        Db.execute("INSERT INTO withdrawal (WithdrawalNo, ReceivingID, ReleasedQuantity, ReceivedQuantity, ReturnQuantity, Price, PaidAmount, Amount, Seq, CreatedID, CreatedDate) SELECT ?, ReceivingID, 10, 10, 0, 100, 0, 1000, 1, 'admin1', NOW() FROM receiving WHERE ReceivingNo = ?", wd, rr);
        // The line's ID is the key the tests use to read ReturnNo back.
        return ((Number) Db.value("SELECT WithdrawalID FROM withdrawal WHERE WithdrawalNo = ?", wd)).longValue();
    }

    /** A saved return of the customer's delivery line, its sacks issued again as given. */
    private String storedReturn(long withdrawalID, double issued) {
        String no = Db.unique("RT");
        // Writes the return header, points the withdrawal line at it with 4 returned, and adds a
        // Type 'R' receiving of the same number that holds those 4 back in stock.
        Db.execute("INSERT INTO withdrawalreturn (ReturnNo, CustomerCode, ReturnDate, Amount, Status, CreatedID, CreatedDate) VALUES (?, ?, NOW(), 1000, 'A', 'admin1', NOW())", no, customer);
        Db.execute("UPDATE withdrawal SET ReturnNo = ?, ReturnQuantity = 4 WHERE WithdrawalID = ?", no, withdrawalID);
        Db.execute("INSERT INTO receivingsummary (ReceivingNo, Type, PreparedBy, Status, CreatedID, CreatedDate) VALUES (?, 'R', 'admin1', 'A', 'admin1', NOW())", no);
        // issued is the part of the returned 4 taken out again; the third test passes 1 to block
        // deletion and 0 to allow it.
        Db.execute("INSERT INTO receiving (ReceivingNo, ItemCode, Seq, SackNo, ReceivedQuantity, IssuedQuantity, Price, CreatedID, CreatedDate) VALUES (?, ?, 1, ?, 4, ?, 80, 'admin1', NOW())", no, item, sack, issued);
        return no;
    }

    private void open() {
        form = (ReturnEntry) App.open("Transactions", "Return");
    }

    private JTable lines() {
        return Gui.find(form, JTable.class, "withdrawalTable");
    }

    private void addReturn(String customerCode) {
        Gui.edt(() -> {
            Gui.button(form, "Add").doClick();
            Gui.find(form, BaseLookup.class, "customerCodeField").setEntity(form.getBaseEntityManager().find(Customer.class, customerCode));
        });
    }

    /** Presses Add Item and picks every line the lookup lists. */
    private JTable pickAll() {
        Gui.clickLater(Gui.button(form, "Add Item"));
        JDialog dialog = Gui.dialog();
        JTable list = Gui.find(dialog, JTable.class, "table");
        Gui.edt(() -> {
            // Every listed row is selected at once, then Enter confirms.
            list.setRowSelectionInterval(0, list.getRowCount() - 1);
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
        return list;
    }

    /** Loads the returns matching the text and selects the first. */
    private void load(String text) {
        Gui.edt(() -> {
            // Filtering by a return number lists just that return, so row 0 is the one wanted.
            Gui.find(form, JTextField.class, "documentNoFilter").setText(text);
            Gui.button(form, "Load").doClick();
            Gui.find(form, JTable.class, "summaryTable").setRowSelectionInterval(0, 0);
        });
    }

    private Object returnNo(long withdrawalID) {
        return Db.value("SELECT ReturnNo FROM withdrawal WHERE WithdrawalID = ?", withdrawalID);
    }

    @Test
    public void returnedQuantityGoesBackIntoStock() {
        // An approved delivery of 10 at 100.
        long line = delivery(customer, 'A');
        open();
        Gui.edt(() -> Gui.button(form, "Add").doClick());
        Gui.clickLater(Gui.button(form, "Add Item"));
        // Add Item before a customer is set is refused with a message.
        assertEquals("Please select customer first.", Gui.answer("OK"));
        Gui.edt(() -> Gui.find(form, BaseLookup.class, "customerCodeField").setEntity(form.getBaseEntityManager().find(Customer.class, customer)));
        pickAll();
        Gui.idle();
        // The customer's one delivered line.
        assertEquals(1, (int) Gui.call(lines()::getRowCount));
        // Column 5 holds the quantity returned: 4 of the 10.
        Gui.edt(() -> lines().setValueAt(4.0, 0, 5));
        Gui.edt(() -> Gui.button(form, "Save").doClick());

        String no = (String) returnNo(line);
        assertTrue(no, no.startsWith("RT-"));
        // Saving writes a Type 'R' receiving under the return number, still Status 'N' until
        // approval.
        assertEquals("R", Db.value("SELECT Type FROM receivingsummary WHERE ReceivingNo = ? AND Status = 'N'", no));
        // That receiving holds the 4 returned on the same sack and item.
        assertEquals(4.0, ((Number) Db.value("SELECT ReceivedQuantity FROM receiving WHERE ReceivingNo = ? AND SackNo = ? AND ItemCode = ?", no, sack, item)).doubleValue(), 0.001);

        // The delivery, then the return valued at its price, with the running balance.
        Gui.edt(() -> lines().setRowSelectionInterval(0, 0));
        Gui.clickLater(Gui.button(form, "View DR"));
        JDialog statement = Gui.dialog();
        JTable rows = Gui.find(statement, JTable.class, "table");
        assertEquals(2, (int) Gui.call(rows::getRowCount));
        assertEquals("RETURN", Gui.call(() -> rows.getValueAt(1, 3)));
        // Column 5 is the running balance: 1000 delivered less 4 × 100 returned = 600.
        assertEquals(600.0, ((Number) Gui.call(() -> rows.getValueAt(1, 5))).doubleValue(), 0.001);
        Gui.edt(() -> statement.dispose());

        Gui.clickLater(Gui.button(form, "Approve"));
        assertEquals(no + " has been approved.", Gui.answer("OK"));
        // Approval sets the return and its receiving to 'A' together.
        assertEquals("A", Db.value("SELECT Status FROM withdrawalreturn WHERE ReturnNo = ?", no));
        assertEquals("A", Db.value("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));

        // A withdrawal is offered the returned sack, named after the customer.
        WithdrawalEntry withdrawal = (WithdrawalEntry) App.open("Transactions", "Withdrawal");
        Gui.edt(() -> {
            Gui.button(withdrawal, "Add").doClick();
            Gui.find(withdrawal, BaseLookup.class, "customerCodeField").setEntity(withdrawal.getBaseEntityManager().find(Customer.class, customer));
        });
        Gui.clickLater(Gui.button(withdrawal, "Add Item"));
        JDialog stock = Gui.dialog();
        JTable list = Gui.find(stock, JTable.class, "table");
        // Column 2 labels a returned sack as the sack code, " FROM " and the customer's name; its
        // quantity is read from column 6, or 0 if no row matches.
        double offered = Gui.call(() -> {
            for (int row = 0; row < list.getRowCount(); row++) {
                if ((sack + " FROM Return " + customer).equals(list.getValueAt(row, 2))) {
                    return ((Number) list.getValueAt(row, 6)).doubleValue();
                }
            }
            return 0.0;
        });
        // Escape closes the lookup without a pick, and the form is cancelled and disposed before
        // the assert, so a failure does not leave it open.
        Gui.edt(() -> list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, (char) 27)));
        Gui.edt(() -> {
            Gui.button(withdrawal, "Cancel").doClick();
            withdrawal.dispose();
        });
        // The 4 returned are offered; the 10 first received were all issued.
        assertEquals(4.0, offered, 0.001);
    }

    @Test
    public void branchLinesNotDeliveredAreRefused() {
        // A branch customer (Type 'B') with one approved delivery and one still 'N'.
        String branch = Db.unique("BR");
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, Type, Status, CreatedID, CreatedDate) VALUES (?, 'Return branch', 'B', 'A', 'admin1', NOW())", branch);
        long delivered = delivery(branch, 'A');
        long pending = delivery(branch, 'N');
        open();
        addReturn(branch);
        pickAll();
        String wd = (String) Db.value("SELECT WithdrawalNo FROM withdrawal WHERE WithdrawalID = ?", pending);
        // Picking both lines refuses the 'N' one, naming its withdrawal number, and keeps the
        // other.
        assertEquals("Cannot return a line of " + wd + ": it is not delivered or already returned.", Gui.answer("OK"));
        Gui.idle();
        assertEquals(1, (int) Gui.call(lines()::getRowCount));
        Gui.edt(() -> {
            // 2 of the delivered line's 10 go back.
            lines().setValueAt(2.0, 0, 5);
            Gui.button(form, "Save").doClick();
        });
        assertTrue(((String) returnNo(delivered)).startsWith("RT-"));
        // The refused line stays without a return.
        assertEquals(null, returnNo(pending));
    }

    @Test
    public void issuedReturnIsNotDeletedAndOtherwiseFreesItsLines() {
        // Two deliveries, each with a stored return of 4: in the first return 1 of the 4 has been
        // issued again, in the second nothing.
        String issued = storedReturn(delivery(customer, 'A'), 1);
        long line = delivery(customer, 'A');
        String free = storedReturn(line, 0);
        open();

        load(issued);
        Gui.clickLater(Gui.button(form, "Delete"));
        assertEquals("Cannot delete the return due to issuances.", Gui.answer("OK"));
        // The refused delete leaves the return approved.
        assertEquals("A", Db.value("SELECT Status FROM withdrawalreturn WHERE ReturnNo = ?", issued));

        load(free);
        Gui.clickLater(Gui.button(form, "Delete"));
        // Confirms the delete; the success message follows.
        Gui.answer("Yes");
        assertEquals("Record deleted.", Gui.answer("OK"));
        // A deleted return and its receiving keep their rows with Status 'C', and the delivery
        // line loses its ReturnNo.
        assertEquals("C", Db.value("SELECT Status FROM withdrawalreturn WHERE ReturnNo = ?", free));
        assertEquals("C", Db.value("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", free));
        assertEquals(null, returnNo(line));
    }
}
