/*
 * Lists receiving lines with their document type, supplier, purchase order, item and quantities,
 * narrowed by status, supplier, received-date range and document type. Pressing Load builds one
 * SQL query from the combo box, the lookup, the two date choosers and four type checkboxes. Each
 * "?" in that query gets a matching entry in a parallel parameter list, and the inherited
 * getResultSet runs it. The rows fill the table, which is then given its date and amount renderers
 * by column position. refreshTotal then sums the received quantity and the amount into the two
 * fields under the table.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Supplier;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

/**
 * Receiving lines by received date, supplier, status and type, with the received quantity and
 * amount totaled under the table.
 */
public class Receiving extends BaseReport {

    /**
     * initComponents has to run before the base setters, which take the table, entity manager and
     * date choosers it creates; the choosers then get the shared field properties.
     */
    public Receiving() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    // Column 10 is Received and 14 is Amount, in the order of the SELECT list.
    private void refreshTotal() {
        // Called after each Load; with rows received 10 and 2.5 the field shows 12.50 through its
        // #,##0.00 formatter.
        quantityField.setValue(columnTotal(10));
        amountField.setValue(columnTotal(14));
    }

    /**
     * Creates the filters, the two buttons, the table and the two total fields, wires Load and
     * Copy, and lays everything out; unlike the receivables report, the table has no mouse
     * handler.
     */
    private void initComponents() {

        // Null at design time so a GUI builder can draw the form; at run time a factory for the
        // "PU" unit is opened and one manager taken from it for this form's queries.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        jLabel3 = new JLabel();
        supplierCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        statusField = new JComboBox();
        withPOCheckbox = new JCheckBox();
        withoutPOCheckbox = new JCheckBox();
        gasolineCheckbox = new JCheckBox();
        slicingCheckbox = new JCheckBox();
        jLabel7 = new JLabel();
        quantityField = new JFormattedTextField();
        jLabel8 = new JLabel();
        amountField = new JFormattedTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Header clicks sort the rows on screen; the totals do not depend on the sort order.
        resultTable.setAutoCreateRowSorter(true);
        // An empty, column-less model is shown until the first Load.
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

        jLabel1.setText("Received Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Both choosers show dates in the inherited dateFormat pattern.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel3.setText("Supplier:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The cast to Supplier in the query builder depends on this lookup type.
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The load handler compares these strings literally, so a renamed entry would silently
        // fall into the "All" branch.
        statusField.setModel(new DefaultComboBoxModel(new String[]{"All", "Approved", "New"}));
        statusField.setName("statusField"); // NOI18N

        // With PO and Without PO start checked while Gasoline and Slicing do not, so a first Load
        // leaves out types C and D.
        withPOCheckbox.setSelected(true);
        withPOCheckbox.setText("With PO");
        withPOCheckbox.setName("withPOCheckbox"); // NOI18N

        withoutPOCheckbox.setSelected(true);
        withoutPOCheckbox.setText("Without PO");
        withoutPOCheckbox.setName("withoutPOCheckbox"); // NOI18N

        gasolineCheckbox.setText("Gasoline");
        gasolineCheckbox.setName("gasolineCheckbox"); // NOI18N

        slicingCheckbox.setText("Slicing");
        slicingCheckbox.setName("slicingCheckbox"); // NOI18N

        jLabel7.setText("Total Received:");
        jLabel7.setName("jLabel7"); // NOI18N

        // Same two-decimal grouped pattern as amountField, even though this field holds a
        // quantity.
        quantityField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        quantityField.setName("quantityField"); // NOI18N

        jLabel8.setText("Total Amount:");
        jLabel8.setName("jLabel8"); // NOI18N

        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setName("amountField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table gets 1000 pixels of width by default and can grow; supplier and status share
        // one non-resizable column group, so the combo box takes the lookup's width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1000, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addGap(30, 30, 30)
                        .addComponent(withPOCheckbox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(withoutPOCheckbox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(gasolineCheckbox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(slicingCheckbox))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(quantityField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Rows from top to bottom: supplier with From date, status with To date, buttons and
        // checkboxes, the stretching table, then the totals.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(withPOCheckbox)
                    .addComponent(withoutPOCheckbox)
                    .addComponent(gasolineCheckbox)
                    .addComponent(slicingCheckbox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(quantityField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Keeps the supplier lookup level with its label in the centered first row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {supplierCodeField, jLabel3});

        // Sizes the window to the preferred sizes given in the layout.
        pack();
    }

    /**
     * Parameters are added in the same order as their "?" placeholders are appended; only the
     * supplier and the two dates use placeholders, while status and type tests are written into
     * the SQL.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        // Column positions that later code depends on: 0 RR #, 1 Type, 2 Receipt #, 3 Supplier, 4
        // Received Date, 5 PO #, 6 ItemCode, 7 Description, 8 Specs, 9 Sack #, 10 Received, 11
        // Issued, 12 Available, 13 Price, 14 Amount.
        sb.append("   SELECT receivingsummary.ReceivingNo 'RR #' ");
        // Maps the type letters to the same labels the checkboxes carry; a letter outside A to D
        // shows as NULL.
        sb.append("         ,CASE receivingsummary.Type ");
        sb.append("               WHEN 'A' THEN 'With PO' ");
        sb.append("               WHEN 'B' THEN 'Without PO' ");
        sb.append("               WHEN 'C' THEN 'Gasoline' ");
        sb.append("               WHEN 'D' THEN 'Slicing' ");
        sb.append("               END 'Type' ");
        sb.append("         ,ReceiptNo 'Receipt #' ");
        sb.append("         ,SupplierName 'Supplier' ");
        sb.append("         ,ActualReceivedDate 'Received Date' ");
        sb.append("         ,PurchasingNo 'PO #' ");
        sb.append("         ,item.ItemCode 'ItemCode' ");
        sb.append("         ,ItemDesc 'Description' ");
        sb.append("         ,ItemSpecs 'Specs' ");
        sb.append("         ,SackNo 'Sack #' ");
        sb.append("         ,receiving.ReceivedQuantity 'Received' ");
        sb.append("         ,IssuedQuantity 'Issued' ");
        // Computed per line, for example 100 received and 35 issued shows 65 available.
        sb.append("         ,receiving.ReceivedQuantity - IssuedQuantity 'Available' ");
        // Price and Amount have no alias, so their headers are the plain column names.
        sb.append("         ,receiving.Price ");
        sb.append("         ,receiving.Amount ");
        sb.append("     FROM receiving ");
        sb.append("     JOIN receivingsummary ");
        sb.append("       ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        sb.append("     JOIN item ");
        sb.append("       ON item.ItemCode = receiving.ItemCode ");
        // LEFT JOINs keep a line that has no matching supplier or purchasing row; Supplier or PO #
        // is then empty instead of the line vanishing.
        sb.append("LEFT JOIN supplier ");
        sb.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        sb.append("LEFT JOIN purchasing ");
        sb.append("       ON purchasing.PurchasingID = receiving.PurchasingID ");
        // Always true, so every condition after it can start with AND.
        sb.append("    WHERE 1 = 1 ");

        // "All" keeps every status but the deleted C.
        if (statusField.getSelectedItem().equals("Approved")) {
            // Approved and New each pick a single status letter.
            sb.append("  AND receivingsummary.Status = 'A' ");
        } else if (statusField.getSelectedItem().equals("New")) {
            sb.append("  AND receivingsummary.Status = 'N' ");
        } else {
            sb.append("  AND receivingsummary.Status <> 'C' ");
        }
        // A null entity means no supplier was chosen and every supplier is listed.
        if (supplierCodeField.getEntity() != null) {
            sb.append("  AND receivingsummary.SupplierCode = ? ");
            parameters.add(((Supplier) supplierCodeField.getEntity()).getSupplierCode());
        }
        if (fromDateField.getDate() != null) {
            // DATE() ignores the time, so receipts at any hour of the To date are included.
            sb.append("  AND DATE(ActualReceivedDate) >= ? ");
            parameters.add(sqlDateFormat.format(fromDateField.getDate()));
        }
        if (toDateField.getDate() != null) {
            sb.append("  AND DATE(ActualReceivedDate) <= ? ");
            parameters.add(sqlDateFormat.format(toDateField.getDate()));
        }
        // Each unchecked box removes one type. With all four unchecked, only lines whose type is
        // none of A to D remain, and a NULL type never passes a <> test.
        if (!withPOCheckbox.isSelected()) {
            sb.append("  AND receivingsummary.Type <> 'A' ");
        }
        if (!withoutPOCheckbox.isSelected()) {
            sb.append("  AND receivingsummary.Type <> 'B' ");
        }
        if (!gasolineCheckbox.isSelected()) {
            sb.append("  AND receivingsummary.Type <> 'C' ");
        }
        if (!slicingCheckbox.isSelected()) {
            sb.append("  AND receivingsummary.Type <> 'D' ");
        }
        // receiving.Seq keeps a document's lines in their entered order after date and RR #.
        sb.append(" ORDER BY ActualReceivedDate, receivingsummary.ReceivingNo, receiving.Seq ");

        // Runs the query with the parameters bound in array order and rebuilds the table from the
        // result.
        resultTable.loadResultSet(getResultSet(sb.toString(), parameters.toArray()));
        // Column 4 is Received Date.
        resultTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
        // Columns 10 to 14 are Received, Issued, Available, Price and Amount, so all five use the
        // amount renderer.
        for (int col = 10; col <= 14; col++) {
            resultTable.getColumnModel().getColumn(col).setCellRenderer(amountRenderer);
        }
        // Totals are recomputed from the rows just loaded.
        refreshTotal();
    }

    private JFormattedTextField amountField;
    private JButton copyButton;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JCheckBox gasolineCheckbox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JFormattedTextField quantityField;
    private ResultSetTable resultTable;
    private JCheckBox slicingCheckbox;
    /**
     * Holds the three plain strings set in initComponents, which the load handler compares by
     * equals.
     */
    private JComboBox statusField;
    private BaseLookup supplierCodeField;
    private JDateChooser toDateField;
    private JCheckBox withPOCheckbox;
    private JCheckBox withoutPOCheckbox;
}
