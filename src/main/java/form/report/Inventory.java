/*
 * Lists, per item, the stock still on hand in inventory item groups, optionally narrowed to one
 * group and one item, and totals sacks and quantity below the table. Load builds a parameterized
 * SQL query, passes it with its bound values to the inherited getResultSet, fills the
 * ResultSetTable, sets the amount renderer on the quantity column and then recomputes both totals
 * from the loaded columns. The constructor must build the components before registering the table
 * and entity manager with the base class, because both are created inside initComponents. Copy
 * acts on the current table; Print hands the shared entity manager to ReportLoader.
 */
package form.report;

import control.ResultSetTable;

import entity.Item;
import entity.Itemgroup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import report.ReportLoader;

/**
 * Stock on hand per item: what is left of the approved receivings of inventory groups, as the
 * receiving lookup counts it, with the sacks and quantity totaled under the table.
 */
public class Inventory extends BaseReport {

    /**
     * Calls initComponents first: resultTable and entityManager are null until it has run, so
     * registering them earlier would hand the base class nulls.
     */
    public Inventory() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    // Column 5 is Sacks and 6 is Quantity, in the order of the SELECT list.
    private void refreshTotal() {
        // Reads the rows just loaded, so it runs at the end of each Load; a column added ahead of
        // Sacks in the query shifts these two indexes and the renderer index in Load together.
        sacksField.setValue(columnTotal(5));
        quantityField.setValue(columnTotal(6));
    }

    /**
     * Runs once, from the constructor, creating the entity manager, every component and the
     * layout; pack then sizes the window from the preferred sizes, 800 wide and 350 high for the
     * table area.
     */
    private void initComponents() {

        // Outside a GUI builder each form creates its own factory for the "PU" persistence unit
        // and takes one entity manager from it; at design time the field stays null so no database
        // is opened.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        jLabel1 = new JLabel();
        itemGroupCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        itemCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        sacksField = new JFormattedTextField();
        jLabel8 = new JLabel();
        quantityField = new JFormattedTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Header clicks re-sort the rows shown, so the screen order may differ from the query's
        // description-then-specs order.
        resultTable.setAutoCreateRowSorter(true);
        // The table starts with no rows and no columns, so looking up a column by index only works
        // after the first Load.
        resultTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        copyButton.setMnemonic('C');
        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyToClipboard();
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Receives only the entity manager, so the group and item chosen on screen do not
                // reach the printed report.
                ReportLoader.printInventoryReport(entityManager);
            }
        });

        jLabel1.setText("Group:");
        jLabel1.setName("jLabel1"); // NOI18N

        // The lookup type decides what getEntity returns; Load casts this one to Itemgroup, so the
        // two must agree.
        itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        jLabel2.setText("Item:");
        jLabel2.setName("jLabel2"); // NOI18N

        // Load casts this lookup's entity to Item, which relies on this lookup type.
        itemCodeField.setLookupType(BaseLookup.LookupType.Item);
        itemCodeField.setName("itemCodeField"); // NOI18N

        jLabel7.setText("Total Sacks:");
        jLabel7.setName("jLabel7"); // NOI18N

        // Whole numbers with thousands grouping: a total of 1234 shows as 1,234.
        sacksField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0"))));
        sacksField.setName("sacksField"); // NOI18N

        jLabel8.setText("Total Quantity:");
        jLabel8.setName("jLabel8"); // NOI18N

        // Two decimals with grouping: 1234.5 shows as 1,234.50.
        quantityField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        quantityField.setName("quantityField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(itemGroupCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(itemCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sacksField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(quantityField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(printButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(sacksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(quantityField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Gives each lookup the height of its label so the two line up in their row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemGroupCodeField, jLabel1});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeField, jLabel2});

        pack();
    }

    /**
     * Builds the query and its bound values side by side: each "?" appended is followed at once by
     * adding its value, so the parameter list stays in placeholder order, group before item. With
     * neither lookup filled only the stock rule applies and every inventory item with stock is
     * listed.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT itemgroup.ItemGroupCode 'Group' ");
        sb.append("         ,item.ItemCode 'ItemCode' ");
        sb.append("         ,ItemDesc 'Description' ");
        sb.append("         ,ItemSpecs 'Specs' ");
        sb.append("         ,UnitOfMeasureDesc 'Unit' ");
        // Counts the receiving lines that pass the WHERE clause, so an item received in three
        // lines that still hold stock shows 3 sacks.
        sb.append("         ,COUNT(*) 'Sacks' ");
        // Adds what remains on each counted line: one line of 50 received and 20 issued plus one
        // of 30 received and none issued gives 60.
        sb.append("         ,SUM(ReceivedQuantity - IssuedQuantity) 'Quantity' ");
        sb.append("     FROM receiving ");
        sb.append("     JOIN receivingsummary ");
        sb.append("       ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        sb.append("     JOIN item ");
        sb.append("       ON item.ItemCode = receiving.ItemCode ");
        sb.append("     JOIN itemgroup ");
        sb.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        sb.append("     JOIN unitofmeasure ");
        // The unit shown is the one named by the item's BuyUnit.
        sb.append("       ON unitofmeasure.UnitOfMeasureCode = item.BuyUnit ");
        // the stock rule of the receiving lookup
        sb.append("    WHERE receivingsummary.Status = 'A' ");
        sb.append("      AND itemgroup.Inventory = '1' ");
        // Drops lines with nothing or almost nothing left: received 10 and issued 9.995 leaves
        // 0.005, which is under the threshold and excluded, as is any negative remainder.
        sb.append("      AND ReceivedQuantity - IssuedQuantity >= 0.01 ");
        if (itemGroupCodeField.getEntity() != null) {
            sb.append("  AND item.ItemGroupCode = ? ");
            parameters.add(((Itemgroup) itemGroupCodeField.getEntity()).getItemGroupCode());
        }
        if (itemCodeField.getEntity() != null) {
            sb.append("  AND item.ItemCode = ? ");
            parameters.add(((Item) itemCodeField.getEntity()).getItemCode());
        }
        // One row per item; the group, description, specs and unit columns come from that item's
        // joined rows.
        sb.append(" GROUP BY item.ItemCode ");
        sb.append(" ORDER BY ItemDesc, ItemSpecs ");

        // parameters.toArray() keeps the order in which the values were added, which matches the
        // placeholders.
        resultTable.loadResultSet(getResultSet(sb.toString(), parameters.toArray()));
        // Set after loading because the columns exist only once a result is in; index 6 is
        // Quantity.
        resultTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        refreshTotal();
    }

    private JButton copyButton;
    /**
     * Created in initComponents, then shared with the base class for queries and with the print
     * call; null only at design time.
     */
    private EntityManager entityManager;
    private BaseLookup itemCodeField;
    private BaseLookup itemGroupCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private JFormattedTextField quantityField;
    private ResultSetTable resultTable;
    private JFormattedTextField sacksField;
}
