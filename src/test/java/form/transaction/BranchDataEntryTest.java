/*
 * Drives the branch data form in its Sales, Inventory, Test Cut, Mix and Transfer modes, plus one
 * entity-only test of pricing by branch type. Each form test opens its mode, sets a branch through
 * the customer lookup and adds items through the branch item lookup. It then types kilos, prices
 * or amounts into the lines table, saves, and checks the number's series prefix and the stored
 * rows. The BRANCHMEAT group and two items are created once for the class and shared; the form is
 * set per test and disposed after it.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Branchdata;
import entity.Branchdatasummary;
import entity.Customer;
import entity.Item;

import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;
import support.Viewers;

/**
 * Transactions › Branch Data: documents of a branch with their BRANCHMEAT lines, priced per mode,
 * saved under the type's series, approved, printed and deleted.
 */
public class BranchDataEntryTest {

    /**
     * Pork has SRP 200, SM price 210 and cost 150.
     */
    private static String pork;
    /**
     * Beef has SRP 300, SM price 310 and cost 250.
     */
    private static String beef;
    /**
     * JUnit makes a new instance for each test, so this stays null in the test that opens no form,
     * and close skips it.
     */
    private BranchDataEntry form;

    @BeforeClass
    public static void data() {
        // INSERT IGNORE lets reruns against the same database keep the existing group row without
        // a duplicate-key failure.
        Db.execute("INSERT IGNORE INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES ('BRANCHMEAT', 'Branch meat', 0, 'A', 'admin1', NOW())");
        pork = item("Pork", 200, 150);
        beef = item("Beef", 300, 250);
    }

    /** A BRANCHMEAT item with its selling price (SRP), SM price (+10) and cost. */
    static String item(String desc, double price, double cost) {
        String code = Db.unique("I");
        // Sku takes the item code, which lets BranchDataUploadTest put item codes where its sample
        // has SKUs. Conversion is 1 and VAT is 0.
        Db.execute("INSERT INTO item (ItemCode, ItemDesc, Sku, ItemGroupCode, BuyUnit, UseUnit, Conversion, SellingPrice, SellingPriceSM, Cost, VAT, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, 'BRANCHMEAT', 'KG', 'KG', 1, ?, ?, ?, 0, 'A', 'admin1', NOW())", code, desc, code, price, price + 10, cost);
        return code;
    }

    /** A branch customer of the type ('B' or 'S'). */
    static String branch(String type) {
        String code = Db.unique("BR");
        // SiteCode is the customer's own code, and ConFee 0.05 is the fee the Inventory test shows
        // as 5.00%.
        Db.execute("INSERT INTO customer (CustomerCode, CustomerName, Type, ConFee, SiteCode, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, 0.05, ?, 'A', 'admin1', NOW())", code, "Branch " + code, type, code);
        return code;
    }

    @After
    public void close() {
        if (form != null) {
            Gui.edt(() -> form.dispose());
        }
    }

    private JTable lines() {
        return Gui.find(form, JTable.class, "branchdataTable");
    }

    private void add(String branch) {
        Gui.edt(() -> {
            // Add has to come first so that the lookup sets the branch on the new document.
            Gui.button(form, "Add").doClick();
            Gui.find(form, BaseLookup.class, "customerFromField").setEntity(form.getBaseEntityManager().find(Customer.class, branch));
        });
    }

    /** Presses the button and picks the item in the branch item lookup. */
    static void pick(AbstractButton button, String itemCode) {
        // clickLater lets the button open its dialog while the test moves on to wait for it with
        // Gui.dialog.
        Gui.clickLater(button);
        JDialog dialog = Gui.dialog();
        Gui.edt(() -> {
            JTable list = Gui.find(dialog, JTable.class, "table");
            // Each row whose first column equals the code gets selected in turn, so with
            // duplicates the last one stays selected, and with no match the selection is left
            // unchanged.
            for (int i = 0; i < list.getRowCount(); i++) {
                if (itemCode.equals(list.getValueAt(i, 0))) {
                    list.setRowSelectionInterval(i, i);
                }
            }
            // Enter on the list confirms the selected row, and Gui.idle follows before any line is
            // read.
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
        Gui.idle();
    }

    private void addItem(String itemCode) {
        pick(Gui.button(form, "Add Item"), itemCode);
    }

    private void set(int row, int column, double value) {
        Gui.edt(() -> lines().setValueAt(value, row, column));
    }

    private double cell(int row, int column) {
        // The cell must hold a Double, or the cast fails.
        return (Double) Gui.call(() -> lines().getValueAt(row, column));
    }

    private String save() {
        Gui.edt(() -> Gui.button(form, "Save").doClick());
        // The saved number is read back from the form's number field.
        return Gui.call(() -> Gui.find(form, JTextField.class, "batchDataNoField").getText());
    }

    @Test
    public void salesAreSavedApprovedAndDeleted() {
        form = (BranchDataEntry) App.open("Transactions", "Branch Data", "Sales");
        String branch = branch("B");
        Gui.edt(() -> Gui.button(form, "Add").doClick());
        Gui.clickLater(Gui.button(form, "Add Item"));
        // Add Item without a branch is refused with this message.
        assertEquals("Branch is required.", Gui.answer("OK"));
        Gui.edt(() -> Gui.find(form, BaseLookup.class, "customerFromField").setEntity(form.getBaseEntityManager().find(Customer.class, branch)));
        addItem(pork);
        // Sales of a B branch are typed as kilos and amount; the price follows.
        set(0, 2, 4);
        set(0, 4, 1000);
        // 1,000 / 4 kilos = 250 per kilo.
        assertEquals(250.0, cell(0, 3), 0.001);
        addItem(beef);
        set(1, 2, 3);
        set(1, 4, 900);
        // The pork average is 250 here, the single pork line's 1,000 / 4. Beef's 900 / 3 = 300 is
        // checked after the save.
        assertEquals(250.0, ((Number) Gui.find(form, JFormattedTextField.class, "porkAverage").getValue()).doubleValue(), 0.001);
        String no = save();
        assertTrue(no, no.startsWith("BS-"));
        assertEquals("BS", Db.value("SELECT TransactionType FROM branchdatasummary WHERE BranchDataNo = ?", no));
        // 1,000 + 900 = 1,900.
        assertEquals(1900.0, ((Number) Db.value("SELECT SUM(Amount) FROM branchdata WHERE BranchDataNo = ?", no)).doubleValue(), 0.001);
        assertEquals(300.0, ((Number) Db.value("SELECT Price FROM branchdata WHERE BranchDataNo = ? AND ItemCode = ?", no, beef)).doubleValue(), 0.001);

        Gui.clickLater(Gui.button(form, "Approve"));
        assertEquals(no + " has been approved.", Gui.answer("OK"));
        assertEquals("A", Db.value("SELECT Status FROM branchdatasummary WHERE BranchDataNo = ?", no));

        Gui.clickLater(Gui.button(form, "Delete"));
        // The first dialog asks for confirmation and gets Yes; the second reports the deletion.
        Gui.answer("Yes");
        assertEquals("Record deleted.", Gui.answer("OK"));
        assertEquals("C", Db.value("SELECT Status FROM branchdatasummary WHERE BranchDataNo = ?", no));
        // Delete marks the summary C and removes all of its lines.
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM branchdata WHERE BranchDataNo = ?", no));
    }

    @Test
    public void inventoryPostsPricesThatLaterLinesTakeAndPrintsReports() {
        form = (BranchDataEntry) App.open("Transactions", "Branch Data", "Inventory");
        String branch = branch("B");
        add(branch);
        // The branch's fee of 0.05 shows as 5% and stays 0.05 when the field is left.
        JFormattedTextField fee = Gui.find(form, JFormattedTextField.class, "conFeeField");
        assertEquals("5.00%", Gui.call(fee::getText));
        // commitEdit parses the shown text back into the value. ParseException is checked, so it
        // is rethrown unchecked from the lambda.
        Gui.edt(() -> {
            try {
                fee.commitEdit();
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        });
        addItem(pork);
        // Without a posted price the line takes the item cost.
        assertEquals(150.0, cell(0, 3), 0.001);
        set(0, 3, 160);
        set(0, 2, 10);
        // 10 kilos x 160 = 1,600.
        assertEquals(1600.0, cell(0, 4), 0.001);
        // Post stores the line's price for this branch and item in customeritem, which is checked
        // after the save.
        Gui.clickLater(Gui.button(form, "Post"));
        assertEquals("Prices posted!", Gui.answer("OK"));
        String no = save();
        assertTrue(no, no.startsWith("BB-"));
        assertEquals(160.0, ((Number) Db.value("SELECT Price FROM customeritem WHERE CustomerCode = ? AND ItemCode = ?", branch, pork)).doubleValue(), 0.001);
        // The summary keeps the fee as 0.05, not as 5.
        assertEquals(0.05, ((Number) Db.value("SELECT ConFee FROM branchdatasummary WHERE BranchDataNo = ?", no)).doubleValue(), 0.001);

        add(branch);
        addItem(pork);
        // The new document's pork line now takes the posted 160 instead of the cost of 150.
        assertEquals(160.0, cell(0, 3), 0.001);
        Gui.edt(() -> Gui.button(form, "Cancel").doClick());

        // The branch reports of the saved inventory: profit and loss, then sales by quantity.
        Gui.edt(() -> Gui.find(form, JTable.class, "summaryTable").setRowSelectionInterval(0, 0));
        Gui.clickLater(Gui.button(form, "Print Reports"));
        // Each Viewers.next yields one opened report, with the report name as its first string.
        // The profit and loss report must carry "Branch " plus the branch code.
        List<String> profitAndLoss = Viewers.next();
        assertEquals("ProfitAndLoss", profitAndLoss.get(0));
        assertTrue(profitAndLoss.contains("Branch " + branch));
        assertEquals("BranchSalesQtyAmt", Viewers.next().get(0));
    }

    @Test
    public void testCutRepricesItsLinesByTheMarginOfKilosAndPrice() {
        form = (BranchDataEntry) App.open("Transactions", "Branch Data", "Test Cut");
        add(branch("B"));
        addItem(pork);
        set(0, 2, 10);
        addItem(beef);
        set(1, 2, 5);
        // SRP value 10 x 200 + 5 x 300 = 3,500; 10 kilos at 280 cost 2,800: a 20% margin.
        Gui.edt(() -> {
            Gui.find(form, JFormattedTextField.class, "kilosField").setValue(10.0);
            Gui.find(form, JFormattedTextField.class, "priceField").setValue(280.0);
        });
        String no = save();
        assertTrue(no, no.startsWith("BC-"));
        // A 20% margin takes a fifth off each SRP: pork 200 x 0.8 = 160 and beef 300 x 0.8 = 240.
        assertEquals(160.0, ((Number) Db.value("SELECT Price FROM branchdata WHERE BranchDataNo = ? AND ItemCode = ?", no, pork)).doubleValue(), 0.001);
        assertEquals(240.0, ((Number) Db.value("SELECT Price FROM branchdata WHERE BranchDataNo = ? AND ItemCode = ?", no, beef)).doubleValue(), 0.001);
    }

    @Test
    public void aNewSummaryTakesKilosPriceAndBranchBeforeItsTypeAndItems() {
        Branchdatasummary summary = new Branchdatasummary();
        summary.setKilos(10.0);
        summary.setPrice(280.0);
        // This line never gets an item, so passing the branch type down has to skip it without
        // failing.
        Branchdata unchosen = new Branchdata();
        unchosen.setBranchDataNo(summary);
        summary.getBranchdataList().add(unchosen);
        Branchdata chosen = new Branchdata();
        chosen.setBranchDataNo(summary);
        summary.getBranchdataList().add(chosen);
        Item item = new Item();
        item.setSellingPrice(200.0);
        item.setSellingPriceSM(210.0);
        chosen.setItemCode(item);
        // The branch's type reaches the lines that have an item: an S branch sells at SM prices.
        Customer branch = new Customer();
        branch.setType('S');
        // The branch is set after both lines are in the list, so its type must still reach them.
        summary.setCustomerFrom(branch);
        assertEquals(210.0, item.getSRP(), 0.001);
    }

    @Test
    public void mixSetsTheTempladoOfTheSelectedLine() {
        form = (BranchDataEntry) App.open("Transactions", "Branch Data", "Mix");
        add(branch("B"));
        addItem(pork);
        set(0, 2, 5);
        // Templado picks beef as the second item of the pork line, and it is stored in ItemCode2.
        pick(Gui.button(form, "Templado"), beef);
        String no = save();
        assertTrue(no, no.startsWith("BR-"));
        assertEquals(beef, Db.value("SELECT ItemCode2 FROM branchdata WHERE BranchDataNo = ?", no));
    }

    @Test
    public void transferKeepsItsTargetBranchWhichMustDifferFromTheSource() {
        form = (BranchDataEntry) App.open("Transactions", "Branch Data", "Transfer");
        String from = branch("B");
        String to = branch("B");
        add(from);
        addItem(pork);
        set(0, 2, 5);
        BaseLookup target = Gui.find(form, BaseLookup.class, "customerToField");
        // The source branch is given as the target first, to get the refusal.
        Gui.edt(() -> target.setEntity(form.getBaseEntityManager().find(Customer.class, from)));
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals("Customer To must not be equal with Customer From", Gui.answer("OK"));
        Gui.edt(() -> target.setEntity(form.getBaseEntityManager().find(Customer.class, to)));
        String no = save();
        assertTrue(no, no.startsWith("BT-"));
        // The second branch is stored as CustomerTo.
        assertEquals(to, Db.value("SELECT CustomerTo FROM branchdatasummary WHERE BranchDataNo = ?", no));
    }
}
