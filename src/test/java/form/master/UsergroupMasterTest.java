/*
 * Creates an access group with the Access Group form, grants and withdraws rights in its
 * rightTable, and checks through LoginInfo.hasRights what a user of that group holds after logging
 * in again. login goes through File › Logout and the login dialog. close logs admin1 back in
 * before disposing the form, so the session does not stay on the test user when an assertion fails
 * partway. The test user is inserted and deleted directly in the database, and it is removed
 * before the group is deleted.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import form.BaseForm;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * Masters › System › Access Group: a group and its rights, which a user of the group has from
 * the next login.
 */
public class UsergroupMasterTest {

    private BaseForm form;
    /**
     * Unique codes, so the filter by group code finds a single row.
     */
    private final String group = Db.unique("G");
    private final String user = Db.unique("U");

    @After
    public void close() {
        login("admin1", "admin1");
        Gui.edt(() -> form.dispose());
    }

    // Logs in again through File › Logout, as a user does.
    private void login(String code, String password) {
        Gui.clickLater(App.menuItem("File", "Logout"));
        // The dialog that Logout opens takes the code and password, and OK confirms it. Gui.idle
        // runs before the caller reads rights.
        JDialog dialog = Gui.dialog();
        Gui.fill(dialog, code, password);
        Gui.click(dialog, "OK");
        Gui.idle();
    }

    /**
     * Ticks or clears column 0 of each row whose column 1 holds the right's name; a name that is
     * not listed changes nothing.
     */
    private void grant(String right, boolean granted) {
        JTable rights = Gui.find(form, JTable.class, "rightTable");
        Gui.edt(() -> {
            for (int row = 0; row < rights.getRowCount(); row++) {
                if (right.equals(rights.getValueAt(row, 1))) {
                    rights.setValueAt(granted, row, 0);
                }
            }
        });
    }

    private Object status(String right) {
        return Db.value("SELECT Status FROM usergroupaccess WHERE GroupCode = ? AND AccessCode = ?", group, right);
    }

    @Test
    public void grantedAndWithdrawnRightsApplyAtTheNextLogin() {
        form = App.open("Masters", "System", "Access Group");
        assertEquals("Access Group", form.getTitle());
        Gui.edt(() -> {
            Gui.button(form, "Add").doClick();
            Gui.find(form, JTextField.class, "groupDescField").setText("Group " + group);
        });
        // Granted before any code is typed; the refused save must write neither the group nor its
        // rights.
        grant("Bank - View", true);
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals("Code is required.", Gui.answer("OK"));
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM usergroup WHERE GroupDesc = ?", "Group " + group));

        Gui.edt(() -> {
            Gui.find(form, JTextField.class, "groupCodeField").setText(group);
            Gui.button(form, "Save").doClick();
        });
        assertEquals("A", status("Bank - View"));
        // Only the right that was granted has a row.
        assertEquals(1L, Db.value("SELECT COUNT(*) FROM usergroupaccess WHERE GroupCode = ?", group));

        Db.execute("INSERT INTO user (UserCode, UserName, Password, GroupCode, Status, CreatedID, CreatedDate) VALUES (?, 'Group test', 'secret1', ?, 'A', 'admin1', NOW())", user, group);
        login(user, "secret1");
        assertTrue(LoginInfo.hasRights("Bank - View"));
        assertFalse(LoginInfo.hasRights("Item - View"));
        login("admin1", "admin1");

        JTable table = Gui.find(form, JTable.class, "usergroupTable");
        Gui.filter(form, "Code", group);
        Gui.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            Gui.button(form, "Edit").doClick();
        });
        // Withdrawing keeps the right's row but with status I, and granting another adds a row
        // with A.
        grant("Bank - View", false);
        grant("Item - View", true);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        assertEquals("I", status("Bank - View"));
        assertEquals("A", status("Item - View"));
        login(user, "secret1");
        assertFalse(LoginInfo.hasRights("Bank - View"));
        assertTrue(LoginInfo.hasRights("Item - View"));
        login("admin1", "admin1");

        Db.execute("DELETE FROM user WHERE UserCode = ?", user);
        // The list still shows the group found by the earlier filter.
        assertEquals(1, (int) Gui.call(table::getRowCount));
        Gui.edt(() -> table.setRowSelectionInterval(0, 0));
        Gui.clickLater(Gui.button(form, "Delete"));
        Gui.answer("Yes");
        assertEquals("Record successfully deleted.", Gui.answer("OK"));
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM usergroup WHERE GroupCode = ?", group));
        // Deleting the group removes its access rows too.
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM usergroupaccess WHERE GroupCode = ?", group));
    }
}
