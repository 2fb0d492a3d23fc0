/*
 * Logs in, then adds three customers whose buttons are later found by their short name. One of
 * them also gets a withdrawal summary with status N. The panel is built and initialized on the
 * event thread. Toggling the two plain customers makes getTables join their short names. Toggling
 * the one with status N replaces the whole pick with its customer code, and toggling it again
 * clears the pick.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import control.VToggleButton;

import org.junit.Test;

import support.Db;
import support.Gui;

/**
 * The customer buttons: one per active customer with a short name; a customer with an open
 * withdrawal becomes the only pick, others add up; deselecting the pick leaves none.
 */
public class CustomersPanelTest {

    /**
     * Returns the generated code; the short name is stored in ShortName and becomes the button
     * text.
     */
    private static String customer(String shortName) {
        String code = Db.unique("C");
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, ShortName, Type, Status, CreatedID, CreatedDate) VALUES (?, 'Panel test', ?, 'C', 'A', 'admin1', NOW())", code, shortName);
        return code;
    }

    @Test
    public void buttonsPickCustomers() {
        Db.login();
        // Each short name is cut to nine characters, and button() and the getTables checks compare
        // against these exact cut values.
        String first = Db.unique("F").substring(0, 9);
        String second = Db.unique("S").substring(0, 9);
        String open = Db.unique("O").substring(0, 9);
        customer(first);
        customer(second);
        String openCode = customer(open);
        // The status N summary is what gives this customer special handling: its button clears the
        // other picks.
        Db.execute("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentDate, Type, Status, PreparedBy, CustomerCode, CreatedID, CreatedDate) VALUES (?, NOW(), 'D', 'N', 'admin1', ?, 'admin1', NOW())", Db.unique("W"), openCode);

        CustomersPanel panel = Gui.call(() -> new CustomersPanel(Db.em()));
        Gui.edt(panel::initialize);
        VToggleButton a = button(panel, first);
        VToggleButton b = button(panel, second);
        Gui.edt(a::doClick);
        Gui.edt(b::doClick);
        // For plain customers, getTables lists the short names in click order, joined by a comma
        // and a space.
        assertEquals(first + ", " + second, Gui.call(panel::getTables));

        Gui.edt(button(panel, open)::doClick);
        assertEquals(openCode, Gui.call(panel::getTables));
        assertEquals(openCode, panel.getCustomerCode().getCustomerCode());
        assertFalse(a.isSelected());

        // A second click deselects it, which leaves an empty string and a null customer.
        Gui.edt(button(panel, open)::doClick);
        assertEquals("", Gui.call(panel::getTables));
        assertNull(panel.getCustomerCode());
    }

    /**
     * Matches the exact button text and throws an AssertionError naming the text when no button
     * matches.
     */
    private static VToggleButton button(CustomersPanel panel, String text) {
        for (VToggleButton b : Gui.all(panel, VToggleButton.class)) {
            if (b.getText().equals(text)) {
                return b;
            }
        }
        throw new AssertionError("No button " + text);
    }
}
