/*
 * Tests two forms over the customeritem table, Customer Price and Branch Price. Each uses a
 * customer the test inserts with its own type and an item inserted before each test. add fills the
 * form by picking the customer, and optionally the item, through their lookups and typing a price.
 * count and direct queries then check what was written under this customer. filter narrows the
 * form's table to this customer, and deleteFirstRow removes the top row through the confirmation
 * and success dialogs.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import entity.Customer;
import entity.Item;

import form.BaseForm;

import java.util.Collections;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * Masters › Sales › Customer Price and Branch Price: one price per customer and item, edited in
 * place; dated branch prices added one after another, the newest in force.
 */
public class CustomeritemMasterTest {

    private BaseForm form;
    /**
     * Codes from Db.unique, so the counts and queries by CustomerCode see only this test's rows.
     */
    private final String customer = Db.unique("C");
    private final String item = Db.unique("I");

    @Before
    public void data() {
        // Inserted directly with group MEAT, unit KG for buying and use, conversion 1, VAT 0 and
        // status A. Its description, Price plus the code, is what the duplicate message quotes.
        Db.execute("INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Conversion, VAT, Status, CreatedID, CreatedDate) VALUES (?, ?, 'MEAT', 'KG', 'KG', 1, 0, 'A', 'admin1', NOW())", item, "Price " + item);
    }

    @After
    public void close() {
        Gui.edt(() -> form.dispose());
    }

    /**
     * Called with C by the Customer Price test and B by the Branch Price test, each time before
     * the form opens.
     */
    private void customer(char type) {
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, Type, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, 'A', 'admin1', NOW())", customer, "Price " + customer, String.valueOf(type));
    }

    /**
     * Each call presses Add first, so it always starts a new record. withItem false leaves the
     * item empty to trigger the required check.
     */
    private void add(boolean withItem, double price) {
        Gui.edt(() -> {
            Gui.button(form, "Add").doClick();
            Gui.find(form, BaseLookup.class, "customerCodeField").setEntity(form.getBaseEntityManager().find(Customer.class, customer));
            if (withItem) {
                Gui.find(form, BaseLookup.class, "itemCodeField").setEntity(form.getBaseEntityManager().find(Item.class, item));
            }
            Gui.find(form, JFormattedTextField.class, "priceField").setValue(price);
        });
    }

    /**
     * COUNT comes back as a Long, hence 0L, 1L and 2L in the asserts.
     */
    private Object count() {
        return Db.value("SELECT COUNT(*) FROM customeritem WHERE CustomerCode = ?", customer);
    }

    /**
     * Filters by the customer's name, Price plus its code; the column is Customer on one form and
     * Branch on the other.
     */
    private JTable filter(String column) {
        JTable table = Gui.find(form, JTable.class, "customeritemTable");
        Gui.filter(form, column, "Price " + customer);
        return table;
    }

    /**
     * Deletes whichever row currently sorts first, so the caller sets the order beforehand.
     */
    private void deleteFirstRow(JTable table) {
        Gui.edt(() -> table.setRowSelectionInterval(0, 0));
        Gui.clickLater(Gui.button(form, "Delete"));
        Gui.answer("Yes");
        assertEquals("Record successfully deleted.", Gui.answer("OK"));
    }

    @Test
    public void customerPriceIsOnePerItemAndEditedInPlace() {
        customer('C');
        form = App.open("Masters", "Sales", "Customer Price");
        assertEquals("Customer Price", form.getTitle());

        // No item: Save must be refused with the item message and write nothing.
        add(false, 10);
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals("Item is required.", Gui.answer("OK"));
        assertEquals(0L, count());
        // Sets the item on the same record and saves again; the price of 10 typed before is kept.
        Gui.edt(() -> Gui.find(form, BaseLookup.class, "itemCodeField").setEntity(form.getBaseEntityManager().find(Item.class, item)));
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        assertEquals(10.0, Db.value("SELECT Price FROM customeritem WHERE CustomerCode = ?", customer));

        // A second price for the same customer and item is refused, and the message names both by
        // description.
        add(true, 11);
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals("Price of Price " + item + " for Price " + customer + " already exists.", Gui.answer("OK"));
        // Cancel drops the refused record; the first row remains.
        Gui.edt(() -> Gui.button(form, "Cancel").doClick());
        assertEquals(1L, count());

        JTable table = filter("Customer");
        assertEquals(1, (int) Gui.call(table::getRowCount));
        // Editing the only listed row changes its price in place: still one row, now 12.5.
        Gui.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            Gui.button(form, "Edit").doClick();
            Gui.find(form, JFormattedTextField.class, "priceField").setValue(12.5);
            Gui.button(form, "Save").doClick();
        });
        assertEquals(1L, count());
        assertEquals(12.5, Db.value("SELECT Price FROM customeritem WHERE CustomerCode = ?", customer));

        deleteFirstRow(table);
        assertEquals(0L, count());
    }

    @Test
    public void branchPriceAddsDatedPricesAndTheNewestWins() {
        customer('B');
        form = App.open("Masters", "Sales", "Branch Price");
        assertEquals("Branch Price", form.getTitle());
        // Branch Price offers no Edit button; a price changes by adding a newer row.
        assertFalse(Gui.button(form, "Edit").isVisible());

        // Two saves for the same customer and item, 10 then 11, and both rows are kept with an
        // effectivity date.
        add(true, 10);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        add(true, 11);
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        assertEquals(2L, count());
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM customeritem WHERE CustomerCode = ? AND EffectivityDate IS NULL", customer));
        // The price in force as BranchDataEntry reads it.
        String newest = "SELECT Price FROM customeritem WHERE CustomerCode = ? AND ItemCode = ? ORDER BY CustomerItemID DESC LIMIT 1";
        // The highest CustomerItemID is the 11 saved second.
        assertEquals(11.0, Db.value(newest, customer, item));

        JTable table = filter("Branch");
        assertEquals(2, (int) Gui.call(table::getRowCount));
        // Sorting column index 2 descending puts the newer price first, so deleting that row
        // leaves 10 as the newest.
        Gui.edt(() -> table.getRowSorter().setSortKeys(Collections.singletonList(new RowSorter.SortKey(2, SortOrder.DESCENDING))));
        deleteFirstRow(table);
        assertEquals(10.0, Db.value(newest, customer, item));
    }
}
