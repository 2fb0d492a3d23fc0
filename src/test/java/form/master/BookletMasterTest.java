/*
 * Drives Masters › Booklet on the event thread with Gui helpers and checks the outcome in the
 * database. A booklet of type Sales Invoice covering first to a last number is added and saved;
 * the database stores its type as 'I' and gives it a number starting "BK-" plus one detail row per
 * document number. The tests check filtering and deletion, the refusal of a second booklet with
 * the same first number and type, and the refusal to delete a booklet once one of its numbers is
 * tied to a withdrawal. A random first number is picked per test instance, and the form is opened
 * before and disposed after each test.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * Masters › Booklet through the base master flow: add with its detail numbers, the duplicate
 * refusal, filter, delete, and the refusal to delete a used booklet.
 */
public class BookletMasterTest {

    private BookletMaster form;
    /**
     * Between 100000 and 899999, so runs seldom hit a first number already stored.
     */
    private final int first = 100000 + new Random().nextInt(800000);

    @Before
    public void open() {
        form = (BookletMaster) App.open("Masters", "Booklet");
    }

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    /**
     * Add and the three field entries run as one task on the event thread, so the fields are
     * filled after Add has prepared the new row.
     */
    private void add(String type, int firstNum, int lastNum) {
        Gui.edt(() -> {
            Gui.button(form, "Add").doClick();
            Gui.find(form, JComboBox.class, "documentTypeField").setSelectedItem(type);
            setValue("firstNumField", firstNum);
            setValue("lastNumField", lastNum);
        });
    }

    private void setValue(String name, int value) {
        JFormattedTextField field = Gui.find(form, JFormattedTextField.class, name);
        // The value is set directly, skipping text parsing by the formatted field.
        field.setValue(value);
    }

    private String bookletNo() {
        // Finds this test's booklet by first number and the stored type code 'I'.
        return (String) Db.value("SELECT BookletNo FROM booklet WHERE FirstNum = ? AND DocumentType = 'I'", first);
    }

    @Test
    public void addFilterAndDeleteBooklet() {
        assertEquals("Booklet", form.getTitle());
        add("Sales Invoice", first, first + 4);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        String no = bookletNo();
        assertTrue(no.startsWith("BK-"));
        // first to first + 4 gives five detail rows, one per document number.
        assertEquals(5L, Db.value("SELECT COUNT(*) FROM bookletdetail WHERE BookletNo = ?", no));
        JTable detail = Gui.find(form, JTable.class, "detailTable");
        assertEquals(5, (int) Gui.call(detail::getRowCount));
        assertTrue(Gui.button(form, "Add").isEnabled());

        Gui.filter(form, "Booklet #", no);
        JTable table = Gui.find(form, JTable.class, "bookletTable");
        // Filtering by the saved booklet number leaves exactly that row.
        assertEquals(1, (int) Gui.call(table::getRowCount));

        Gui.edt(() -> table.setRowSelectionInterval(0, 0));
        Gui.clickLater(Gui.button(form, "Delete"));
        // Delete asks for confirmation first, then reports success.
        Gui.answer("Yes");
        assertEquals("Record successfully deleted.", Gui.answer("OK"));
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM booklet WHERE BookletNo = ?", no));
        // The delete removes the booklet's detail rows along with it.
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM bookletdetail WHERE BookletNo = ?", no));
    }

    @Test
    public void duplicateFirstNumberIsRefusedAndCancelDropsTheRow() {
        add("Sales Invoice", first, first + 1);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        String no = bookletNo();
        JTable table = Gui.find(form, JTable.class, "bookletTable");
        int rows = Gui.call(table::getRowCount);

        // Same first number and type as the saved booklet; a different last number does not avoid
        // the refusal.
        add("Sales Invoice", first, first + 9);
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals("Booklet " + first + " for I already exists.", Gui.answer("OK"));
        // After the refusal the form stays in edit mode, with Save still enabled.
        assertTrue(Gui.button(form, "Save").isEnabled());
        Gui.edt(() -> Gui.button(form, "Cancel").doClick());
        // Cancel drops the unsaved row, and the table returns to its earlier count.
        assertEquals(rows, (int) Gui.call(table::getRowCount));
        assertEquals(1L, Db.value("SELECT COUNT(*) FROM booklet WHERE FirstNum = ? AND DocumentType = 'I'", first));
        // The stored booklet and its two details are untouched.
        assertEquals(2L, Db.value("SELECT COUNT(*) FROM bookletdetail WHERE BookletNo = ?", no));
    }

    @Test
    public void usedBookletIsNotDeleted() throws InterruptedException {
        add("Sales Invoice", first, first + 1);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        String no = bookletNo();
        String customer = Db.unique("C");
        String withdrawal = Db.unique("W");
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, Type, Status, CreatedID, CreatedDate) VALUES (?, 'Booklet test', 'C', 'A', 'admin1', NOW())", customer);
        Db.execute("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentDate, Type, Status, PreparedBy, CustomerCode, CreatedID, CreatedDate) VALUES (?, NOW(), 'I', 'N', 'admin1', ?, 'admin1', NOW())", withdrawal, customer);
        // Tying the first document number to a withdrawal marks the booklet as used.
        Db.execute("UPDATE bookletdetail SET WithdrawalNo = ? WHERE BookletNo = ? AND DocumentNo = ?", withdrawal, no, first);

        JTable table = Gui.find(form, JTable.class, "bookletTable");
        Gui.edt(() -> {
            int row = table.getSelectedRow();
            // Clearing first means setting the same row again fires a selection change, so the
            // form takes up the row as it is now.
            table.clearSelection();
            table.setRowSelectionInterval(row, row);
        });
        // The refusal is answered from another thread, so an exception the click ends with on the
        // event thread reaches the test.
        AtomicReference<String> message = new AtomicReference<String>();
        Thread answer = new Thread(() -> message.set(Gui.answer("OK")));
        answer.start();
        Gui.edt(Gui.button(form, "Delete")::doClick);
        // Waits for the answering thread, so the message is set before it is checked.
        answer.join();
        assertEquals("Cannot delete the booklet due to issuances.", message.get());
        assertEquals(1L, Db.value("SELECT COUNT(*) FROM booklet WHERE BookletNo = ?", no));
    }
}
