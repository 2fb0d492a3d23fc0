/*
 * Two tests run against a live database through the Db helpers. The first calls generateSeries
 * directly within a transaction the test owns, showing that numbering increments, pads and commits
 * or rolls back with that transaction. The second logs in through the real window as a user of a
 * fresh group and checks that the group's access rows decide which menu items and buttons are
 * enabled. Unique codes keep each run's rows separate.
 */
package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import javax.persistence.EntityManager;
import javax.swing.JDialog;

import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * Rules of the base form the masters and documents rest on: document numbering and rights.
 */
public class BaseFormTest {

    @Test
    public void seriesNumbersIncrementAndPadInTheSavingTransaction() {
        // A unique prefix gives a series row no earlier run has touched.
        String prefix = Db.unique("S") + "-";
        // Length 6 with last 41: the next number is 42, zero-padded to six digits, so "000042".
        Db.execute("INSERT INTO series (SeriesCode, SeriesDesc, SeriesLength, LastSeries, CreatedDate) VALUES (?, 'Test', 6, 41, NOW())", prefix);
        BaseForm form = new BaseForm();
        EntityManager em = Db.em();
        form.setBaseEntityManager(em);
        em.getTransaction().begin();
        assertEquals(prefix + "000042", form.generateSeries(prefix));
        assertEquals(prefix + "000043", form.generateSeries(prefix));
        // Rolling back undoes both increments, and LastSeries stays 41, so the numbering is part
        // of the caller's transaction.
        em.getTransaction().rollback();
        assertEquals(41L, Db.value("SELECT LastSeries FROM series WHERE SeriesCode = ?", prefix));

        // No series row exists for this prefix; numbering starts at 1 and is padded to four
        // digits.
        String missing = Db.unique("N") + "-";
        em.getTransaction().begin();
        assertEquals(missing + "0001", form.generateSeries(missing));
        assertEquals(missing + "0002", form.generateSeries(missing));
        em.getTransaction().commit();
        // After the commit, the created row holds the last number used, 2.
        assertEquals(2L, Db.value("SELECT LastSeries FROM series WHERE SeriesCode = ?", missing));
    }

    @Test
    public void rightsOfTheGroupEnableMenuItemsAndButtons() {
        String group = Db.unique("G");
        String user = Db.unique("U");
        Db.execute("INSERT INTO usergroup (GroupCode, Status, CreatedDate) VALUES (?, 'A', NOW())", group);
        Db.execute("INSERT INTO user (UserCode, UserName, Password, GroupCode, Status, CreatedDate) VALUES (?, 'Clerk', 'clerk1', ?, 'A', NOW())", user, group);
        // The group holds only this View right.
        Db.execute("INSERT INTO usergroupaccess (GroupCode, AccessCode, Status, CreatedDate) VALUES (?, 'Inventory - View', 'A', NOW())", group);

        AtomicReference<MainMDI> main = new AtomicReference<MainMDI>();
        Gui.later(() -> main.set(new MainMDI()));
        JDialog login = Gui.dialog();
        Gui.fill(login, user, "clerk1");
        Gui.click(login, "OK");
        Gui.idle();
        // View alone enables the Inventory transaction and report, while Sales and the Booklet
        // master stay disabled.
        assertTrue(App.menuItem(main.get(), "Transactions", "Branch Data", "Inventory").isEnabled());
        assertTrue(App.menuItem(main.get(), "Reports", "Inventory").isEnabled());
        assertFalse(App.menuItem(main.get(), "Transactions", "Branch Data", "Sales").isEnabled());
        assertFalse(App.menuItem(main.get(), "Masters", "Booklet").isEnabled());

        BaseForm inventory = App.open(main.get(), "Transactions", "Branch Data", "Inventory");
        // Print Reports needs its own Print right, which the group lacks at this point.
        assertFalse(Gui.button(inventory, "Print Reports").isEnabled());
        // The right is granted, and the test logs out and back in before reopening the form.
        Db.execute("INSERT INTO usergroupaccess (GroupCode, AccessCode, Status, CreatedDate) VALUES (?, 'Inventory - Print', 'A', NOW())", group);
        Gui.clickLater(App.menuItem(main.get(), "File", "Logout"));
        login = Gui.dialog();
        Gui.fill(login, user, "clerk1");
        Gui.click(login, "OK");
        Gui.idle();
        inventory = App.open(main.get(), "Transactions", "Branch Data", "Inventory");
        assertTrue(Gui.button(inventory, "Print Reports").isEnabled());
    }
}
