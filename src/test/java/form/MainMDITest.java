/*
 * Drives the main window through the login dialog and its menus, answering each message box from
 * the test thread through the Gui helpers. The main field is filled only when the MainMDI
 * constructor, started with Gui.later, returns, and the login helper uses that to tell a refused
 * login from an accepted one. The tests cover login checks, password change rules, the upgrade of
 * an older database version at start, the Settings menu, About, the Open Windows list and Logout.
 */
package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * The start and the File, Settings, Help and Open Windows menus of the main window.
 */
public class MainMDITest {

    /**
     * Set on the event thread when a MainMDI has been built; the password test clears it to start
     * a second window.
     */
    private final AtomicReference<MainMDI> main = new AtomicReference<MainMDI>();

    private String login(String user, String password) {
        JDialog dialog = Gui.dialog();
        assertEquals("Login", dialog.getTitle());
        Gui.fill(dialog, user, password);
        Gui.click(dialog, "OK");
        Gui.idle();
        // While main is still null the constructor has not returned, so the login was refused and
        // its message is answered and returned; null means the login went through.
        return main.get() == null ? Gui.answer("OK") : null;
    }

    private String changePassword(String old, String new1, String new2) {
        Gui.clickLater(App.menuItem(main.get(), "File", "Change Password"));
        JDialog dialog = Gui.dialog();
        Gui.fill(dialog, old, new1, new2);
        Gui.click(dialog, "OK");
        // Every outcome, refusal or success, ends in a message box whose text is returned.
        return Gui.answer("OK");
    }

    @Test
    public void loginRefusesUnknownUserAndWrongPasswordThenEnablesTheMenu() {
        Gui.later(() -> main.set(new MainMDI()));
        assertEquals("Invalid User.", login(Db.unique("NOUSER"), "admin1"));
        assertEquals("Invalid Password.", login("admin1", "wrong"));
        assertNull(login("admin1", "admin1"));
        // The first label found shows the logged-in user code followed by " - ".
        assertTrue(Gui.find(main.get(), JLabel.class, null).getText().startsWith("admin1 - "));
        // A sample of items from several menus, each checked as enabled for the admin1 user.
        for (String[] path : new String[][]{{"Masters", "Booklet"}, {"Masters", "System", "Sss"}, {"Transactions", "Withdrawal"}, {"Reports", "Loans"}}) {
            assertTrue(String.join(" > ", path), App.menuItem(main.get(), path).isEnabled());
        }
    }

    @Test
    public void changePasswordRefusesThreeWaysThenChangesIt() {
        String user = Db.unique("U");
        Db.execute("INSERT INTO user (UserCode, UserName, Password, GroupCode, Status, CreatedDate) VALUES (?, 'Test', 'secret1', 'ADMIN', 'A', NOW())", user);
        Gui.later(() -> main.set(new MainMDI()));
        assertNull(login(user, "secret1"));
        assertEquals("Invalid Password.", changePassword("wrong", "secret22", "secret22"));
        assertEquals("New Password must be at least 6 characters.", changePassword("secret1", "short", "short"));
        assertEquals("Passwords did not match.", changePassword("secret1", "secret22", "secret33"));
        assertEquals("Password successfully changed.", changePassword("secret1", "secret22", "secret22"));
        // The change is recorded under the user who made it.
        assertEquals(user, Db.value("SELECT UpdatedID FROM user WHERE UserCode = ?", user));
        // The new password is kept hashed, and a new login takes it.
        assertFalse(Db.value("SELECT Password FROM user WHERE UserCode = ?", user).toString().contains("secret22"));
        // Cleared so that login() again treats a null main as the second window's dialog still
        // being open.
        main.set(null);
        Gui.later(() -> main.set(new MainMDI()));
        assertEquals("Invalid Password.", login(user, "secret1"));
        assertNull(login(user, "secret22"));
    }

    @Test
    public void aDatabaseBelow236GetsThePurchaseOrderDeleteRight() {
        // Deleting the right and setting the version to 2.35 sets up an older database for the
        // start to upgrade.
        Db.execute("DELETE FROM usergroupaccess WHERE AccessCode = 'Purchase Order - Delete'");
        Db.execute("DELETE FROM access WHERE AccessCode = 'Purchase Order - Delete'");
        Db.execute("UPDATE system SET Version = '2.35'");
        // The version row an earlier start of this run read is dropped from the shared cache.
        Db.em().getEntityManagerFactory().getCache().evict(entity.System.class);
        Gui.later(() -> main.set(new MainMDI()));
        // The upgrade message appears before the login dialog.
        assertEquals("Successfully updated to version 2.55", Gui.answer("OK"));
        assertNull(login("admin1", "admin1"));
        assertEquals("2.55", Db.value("SELECT Version FROM system"));
        // The upgrade gives the ADMIN group the Purchase Order - Delete right, active with status
        // A.
        assertEquals("A", Db.value("SELECT Status FROM usergroupaccess WHERE GroupCode = 'ADMIN' AND AccessCode = 'Purchase Order - Delete'"));
    }

    @Test
    public void settingsSwitchSkinAndAlwaysOnTop() {
        // App.start returns a running main window; each menu click below runs on the event thread.
        MainMDI mdi = App.start();
        Gui.edt(App.menuItem("Settings", "Skins", "Metal")::doClick);
        assertEquals("Metal", UIManager.getLookAndFeel().getName());
        Gui.edt(App.menuItem("Settings", "Skins", "Nimbus")::doClick);
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
        Gui.edt(App.menuItem("Settings", "Always on Top")::doClick);
        assertTrue(mdi.isAlwaysOnTop());
        // A second click switches Always on Top back off.
        Gui.edt(App.menuItem("Settings", "Always on Top")::doClick);
        assertFalse(mdi.isAlwaysOnTop());
    }

    @Test
    public void helpAboutOpenWindowsAndLogout() {
        App.start();
        Gui.clickLater(App.menuItem("Help", "About"));
        JDialog about = Gui.dialog();
        assertEquals("About", about.getTitle());
        int images = 0;
        for (JLabel label : Gui.all(about, JLabel.class)) {
            Icon icon = label.getIcon();
            // Only icons with a positive width are counted, so labels without a loaded image are
            // not.
            images += icon != null && icon.getIconWidth() > 0 ? 1 : 0;
        }
        assertEquals(2, images);
        assertTrue(Gui.text(about).contains("Version 2.55"));
        Gui.click(about, "OK");

        BaseForm form = App.open("Masters", "Booklet");
        JMenu windows = (JMenu) App.menuItem("Open Windows");
        assertNotNull(App.menuItem("Open Windows", "Booklet"));
        Gui.edt(form::dispose);
        Gui.idle();
        // Closing the only open form empties the Open Windows menu again.
        assertEquals(0, windows.getMenuComponentCount());

        // Logout brings the Login dialog back, and the test logs in again as admin1.
        Gui.clickLater(App.menuItem("File", "Logout"));
        JDialog login = Gui.dialog();
        assertEquals("Login", login.getTitle());
        Gui.fill(login, "admin1", "admin1");
        Gui.click(login, "OK");
    }
}
