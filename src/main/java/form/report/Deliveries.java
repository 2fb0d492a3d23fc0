/*
 * Builds a delivery report window in which the user sets filters: status, customer, item group,
 * item, a delivery date range, a document number range, free text and document-type checkboxes.
 * The Load button turns these filters into one native SQL query over withdrawal,
 * withdrawalsummary, receiving, item and customer. The result is loaded into a ResultSetTable and
 * given per-column renderers, and its Dispatched and Amount columns are summed into two total
 * fields. Copy passes to the inherited clipboard routine, and Print opens a Statement of Account
 * for the chosen customer over the same date range. The table, entity manager and filter field are
 * handed to BaseReport once, from the constructor.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Customer;
import entity.Item;
import entity.Itemgroup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.LayoutStyle.ComponentPlacement.RELATED;
import static javax.swing.LayoutStyle.ComponentPlacement.UNRELATED;

import lookup.BaseLookup;

import report.ReportLoader;

/**
 * Report form that only reads its widgets and assembles SQL text; query execution, sqlDateFormat,
 * dateFormat, the cell renderers and copyToClipboard are inherited from BaseReport or above.
 */
public class Deliveries extends BaseReport {

    /**
     * initComponents must run first because every widget field is null until it does, so
     * registering them with the base class earlier would pass null references.
     */
    public Deliveries() {
        initComponents();
        this.setBaseTable(resultTable);
        this.setBaseEntityManager(entityManager);
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.add(Calendar.DATE, -1);
        date.set(Calendar.DAY_OF_MONTH, 1);
        fromDateField.setDate(date.getTime());

        // Both date choosers get the base class's shared field setup before the filter field is
        // registered.
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        this.setBaseFilterField(filterField);
    }

    /**
     * Sums column 10 (Dispatched) and column 14 (Amount) over every row currently in the table and
     * writes the sums to the two total fields. The indexes follow the order of the SELECT list in
     * the load handler, so adding or moving a selected column shifts them. Null cells are skipped,
     * and non-null cells must be Double or the cast throws. Example: Dispatched values 12.5, null
     * and 7.5 give 20.0, shown as 20.00. An empty table yields 0 for both totals.
     */
    private void refreshTotal() {
        double qty = 0;
        double amt = 0;
        if (resultTable.getRowCount() > 0) {
            for (int row = 0; row < resultTable.getRowCount(); row++) {
                if (resultTable.getValueAt(row, 10) != null) {
                    qty = qty + (Double) resultTable.getValueAt(row, 10);
                }
                if (resultTable.getValueAt(row, 14) != null) {
                    amt = amt + (Double) resultTable.getValueAt(row, 14);
                }
            }
        }
        quantityField.setValue(qty);
        amountField.setValue(amt);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The design-time check keeps the GUI builder from opening a database connection. At run
        // time each window builds its own factory from the persistence unit "PU", and its one
        // EntityManager serves both the query helper and the statement print.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new JButton();
        loadButton = new JButton();
        printButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        statusField = new JComboBox();
        jLabel4 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jLabel5 = new JLabel();
        itemGroupCodeField = new BaseLookup();
        jLabel6 = new JLabel();
        itemCodeField = new BaseLookup();
        deliveryCheckbox = new JCheckBox();
        invoiceCheckbox = new JCheckBox();
        slicingCheckbox = new JCheckBox();
        internalCheckbox = new JCheckBox();
        amountField = new JFormattedTextField();
        jLabel7 = new JLabel();
        quantityField = new JFormattedTextField();
        jLabel8 = new JLabel();
        filterField = new JTextField();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        docNoFromField = new JTextField();
        jLabel11 = new JLabel();
        docNoToField = new JTextField();
        sampleCheckbox = new JCheckBox();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting by header changes only the view order, so the sums in refreshTotal, taken over
        // all view rows, stay the same.
        resultTable.setAutoCreateRowSorter(true);
        // The table starts with no rows and no columns; the first Load fills it.
        resultTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        copyButton.setMnemonic('C');
        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print Statement of Account");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Delivery Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        // The load handler compares these exact strings, so renaming an entry changes the filter:
        // anything other than "Approved" or "New" falls through to the branch that excludes status
        // C.
        statusField.setModel(new DefaultComboBoxModel(new String[]{"All", "Approved", "New"}));
        statusField.setName("statusField"); // NOI18N

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        customerCodeField.setFilter(" ");
        // Each lookup's type must match the cast in the load handler (Customer, Itemgroup, Item),
        // because getEntity's result is cast directly and a mismatch would throw
        // ClassCastException.
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel5.setText("Item:");
        jLabel5.setName("jLabel5"); // NOI18N

        itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        jLabel6.setText("Group:");
        jLabel6.setName("jLabel6"); // NOI18N

        itemCodeField.setLookupType(BaseLookup.LookupType.Item);
        itemCodeField.setName("itemCodeField"); // NOI18N

        // Only Delivery Receipt and Sales Invoice start selected. Every unchecked box adds a Type
        // exclusion, so by default slicing, internal-use and type X rows are left out.
        deliveryCheckbox.setSelected(true);
        deliveryCheckbox.setText("Delivery Receipt");
        deliveryCheckbox.setName("deliveryCheckbox"); // NOI18N

        invoiceCheckbox.setSelected(true);
        invoiceCheckbox.setText("Sales Invoice");
        invoiceCheckbox.setName("invoiceCheckbox"); // NOI18N

        slicingCheckbox.setText("Slicing");
        slicingCheckbox.setName("slicingCheckbox"); // NOI18N

        internalCheckbox.setText("Internal");
        internalCheckbox.setName("internalCheckbox"); // NOI18N

        // Both totals show two decimals with grouping, so 1234.5 appears as 1,234.50; the code
        // writes them only in refreshTotal.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setName("amountField"); // NOI18N

        jLabel7.setText("Total Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        quantityField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        quantityField.setName("quantityField"); // NOI18N

        jLabel8.setText("Total Dispatched:");
        jLabel8.setName("jLabel8"); // NOI18N

        filterField.setName("filterField"); // NOI18N

        jLabel9.setText("Filter:");
        jLabel9.setName("jLabel9"); // NOI18N

        jLabel10.setText("Document # From:");
        jLabel10.setName("jLabel10"); // NOI18N

        docNoFromField.setName("docNoFromField"); // NOI18N
        docNoFromField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                docNoFromFieldActionPerformed(evt);
            }
        });

        jLabel11.setText("To:");
        jLabel11.setName("jLabel11"); // NOI18N

        docNoToField.setName("docNoToField"); // NOI18N

        sampleCheckbox.setText("Sample");
        sampleCheckbox.setName("sampleCheckbox"); // NOI18N

        // Filters sit in two label/field columns above a row of buttons and checkboxes, then the
        // scrollable table, then a right-aligned totals row. Only the table grows vertically with
        // the window.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(jLabel8).addPreferredGap(RELATED).addComponent(quantityField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jLabel7).addPreferredGap(RELATED).addComponent(amountField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(14, 14, 14).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel9, GroupLayout.Alignment.TRAILING).addComponent(jLabel5, GroupLayout.Alignment.TRAILING).addComponent(jLabel6, GroupLayout.Alignment.TRAILING).addComponent(jLabel3, GroupLayout.Alignment.TRAILING)).addPreferredGap(RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(customerCodeField, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE).addComponent(itemGroupCodeField, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE).addComponent(itemCodeField, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE).addComponent(filterField)).addGap(30, 30, 30).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel4, GroupLayout.Alignment.TRAILING).addComponent(jLabel2, GroupLayout.Alignment.TRAILING).addComponent(jLabel1, GroupLayout.Alignment.TRAILING).addComponent(jLabel10, GroupLayout.Alignment.TRAILING).addComponent(jLabel11, GroupLayout.Alignment.TRAILING)).addPreferredGap(UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(fromDateField, DEFAULT_SIZE, 175, Short.MAX_VALUE).addComponent(statusField, 0, DEFAULT_SIZE, Short.MAX_VALUE).addComponent(toDateField, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE).addComponent(docNoFromField).addComponent(docNoToField)))).addContainerGap()).addGroup(layout.createSequentialGroup().addComponent(loadButton).addPreferredGap(RELATED).addComponent(copyButton).addPreferredGap(RELATED).addComponent(printButton).addPreferredGap(RELATED, DEFAULT_SIZE, Short.MAX_VALUE).addComponent(internalCheckbox).addPreferredGap(RELATED).addComponent(slicingCheckbox).addPreferredGap(RELATED).addComponent(invoiceCheckbox).addPreferredGap(RELATED).addComponent(deliveryCheckbox).addPreferredGap(RELATED, DEFAULT_SIZE, Short.MAX_VALUE).addComponent(sampleCheckbox)))));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel3).addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel6).addGroup(layout.createSequentialGroup().addPreferredGap(RELATED).addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addGap(5, 5, 5).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel5)).addPreferredGap(RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(filterField, GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel9))).addGroup(layout.createSequentialGroup().addComponent(statusField, GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(RELATED).addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(RELATED).addComponent(toDateField, GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(docNoFromField, GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel10)))).addPreferredGap(RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(docNoToField, GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel11))).addGroup(layout.createSequentialGroup().addComponent(jLabel4).addPreferredGap(RELATED).addComponent(jLabel1).addPreferredGap(RELATED).addComponent(jLabel2))).addPreferredGap(RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(loadButton).addComponent(copyButton).addComponent(printButton).addComponent(deliveryCheckbox).addComponent(invoiceCheckbox).addComponent(slicingCheckbox).addComponent(internalCheckbox).addComponent(sampleCheckbox)).addPreferredGap(RELATED).addComponent(jScrollPane1, DEFAULT_SIZE, 183, Short.MAX_VALUE).addPreferredGap(RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(amountField, GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel7).addComponent(quantityField, GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel8)).addContainerGap()));

        // Linking vertical sizes gives each label the same height as its field so the pairs line
        // up row by row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{customerCodeField, jLabel3});

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{fromDateField, jLabel1});

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel2, toDateField});

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel4, statusField});

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{itemCodeField, jLabel5});

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{itemGroupCodeField, jLabel6});

        // pack sizes the window to the preferred sizes computed by the layout above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    /**
     * Builds the query string clause by clause, runs it through the inherited getResultSet, then
     * reapplies renderers and totals. The column aliases become table headers, and the order of
     * the SELECT list fixes the column indexes used below and in refreshTotal.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT withdrawal.WithdrawalNo 'System #' ");
        // Maps the one-letter Type code to a label. Because the CASE has no ELSE, any code without
        // a WHEN branch shows NULL in the Type column.
        sb.append("         ,CASE withdrawalsummary.Type ");
        sb.append("               WHEN 'S' THEN 'Slicing' ");
        sb.append("               WHEN 'W' THEN 'Internal Use' ");
        sb.append("               WHEN 'I' THEN 'Sales Invoice' ");
        sb.append("               WHEN 'D' THEN 'Delivery Receipt' ");
        sb.append("               END 'Type' ");
        sb.append("         ,DocumentNo 'Document #' ");
        sb.append("         ,CustomerName 'Customer' ");
        sb.append("         ,DeliveryDate 'Delivery Date' ");
        sb.append("         ,item.ItemCode 'ItemCode' ");
        sb.append("         ,ItemDesc 'Description' ");
        sb.append("         ,ItemSpecs 'Specs' ");
        sb.append("         ,receiving.ReceivingNo 'RR #' ");
        sb.append("         ,SackNo 'Sack #' ");
        sb.append("         ,ReleasedQuantity 'Dispatched' ");
        sb.append("         ,ReturnQuantity 'Returned' ");
        sb.append("         ,withdrawal.ReceivedQuantity 'Received' ");
        sb.append("         ,VariancePercent 'Variance' ");
        sb.append("         ,withdrawal.Amount ");
        sb.append("         ,withdrawal.PaidAmount 'Paid' ");
        sb.append("     FROM withdrawal");
        sb.append("     JOIN withdrawalsummary");
        sb.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo");
        sb.append("     JOIN receiving");
        sb.append("       ON receiving.ReceivingID = withdrawal.ReceivingID");
        sb.append("     JOIN item");
        sb.append("       ON item.ItemCode = receiving.ItemCode");
        sb.append("     JOIN customer");
        sb.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        // The always-true condition lets every optional filter below start with AND, whichever of
        // them apply.
        sb.append("    WHERE 1 = 1 ");

        // "Approved" keeps status A, "New" keeps N, and "All" keeps every status except C.
        if (statusField.getSelectedItem().equals("Approved")) {
            sb.append("  AND withdrawalsummary.Status = 'A' ");
        } else if (statusField.getSelectedItem().equals("New")) {
            sb.append("  AND withdrawalsummary.Status = 'N' ");
        } else {
            sb.append("  AND withdrawalsummary.Status <> 'C' ");
        }

        // An unselected lookup returns null from getEntity and adds no clause. A selected customer
        // narrows the rows to its code, escaped before it is quoted.
        if (customerCodeField.getEntity() != null) {
            sb.append("  AND withdrawalsummary.CustomerCode = '").append(escapeLiteral(((Customer) customerCodeField.getEntity()).getCustomerCode())).append("' ");
        }
        // Both date bounds are inclusive and independent, so a from-date alone leaves the range
        // open forward. Dates are written with the inherited sqlDateFormat as quoted literals.
        if (fromDateField.getDate() != null) {
            sb.append("  AND DeliveryDate >= '").append(sqlDateFormat.format(fromDateField.getDate())).append("' ");
        }
        if (toDateField.getDate() != null) {
            sb.append("  AND DeliveryDate <= '").append(sqlDateFormat.format(toDateField.getDate())).append("' ");
        }
        // text is quoted into the SQL, so backslashes and single quotes are escaped
        if (!docNoFromField.getText().isEmpty()) {
            // Only a truly empty field is skipped. A field holding just a space still adds a bound
            // on that space, because the text is not trimmed.
            sb.append("  AND DocumentNo >= '").append(escapeLiteral(docNoFromField.getText())).append("' ");
        }
        if (!docNoToField.getText().isEmpty()) {
            sb.append("  AND DocumentNo <= '").append(escapeLiteral(docNoToField.getText())).append("' ");
        }
        if (!filterField.getText().isEmpty()) {
            // The text matches as a substring of the sack number, RR number or system number, so
            // "A12" matches "XA123". The parentheses keep the ORs inside this one condition, so
            // the earlier ANDs still apply. The % and _ characters are not escaped, so any the
            // user types act as LIKE wildcards.
            sb.append("  AND (SackNo LIKE '%").append(escapeLiteral(filterField.getText())).append("%' ");
            sb.append("  OR receiving.ReceivingNo LIKE '%").append(escapeLiteral(filterField.getText())).append("%' ");
            sb.append("  OR withdrawal.WithdrawalNo LIKE '%").append(escapeLiteral(filterField.getText())).append("%') ");
        }
        if (itemGroupCodeField.getEntity() != null) {
            sb.append("  AND item.ItemGroupCode = '").append(escapeLiteral(((Itemgroup) itemGroupCodeField.getEntity()).getItemGroupCode())).append("' ");
        }
        if (itemCodeField.getEntity() != null) {
            sb.append("  AND item.ItemCode = '").append(escapeLiteral(((Item) itemCodeField.getEntity()).getItemCode())).append("' ");
        }
        // Each unchecked type box removes rows with its code; if all five are unchecked, types D,
        // I, S, W and X are all excluded.
        if (!deliveryCheckbox.isSelected()) {
            sb.append("  AND withdrawalsummary.Type <> 'D' ");
        }
        if (!invoiceCheckbox.isSelected()) {
            sb.append("  AND withdrawalsummary.Type <> 'I' ");
        }
        if (!slicingCheckbox.isSelected()) {
            sb.append("  AND withdrawalsummary.Type <> 'S' ");
        }
        if (!internalCheckbox.isSelected()) {
            sb.append("  AND withdrawalsummary.Type <> 'W' ");
        }
        if (!sampleCheckbox.isSelected()) {
            sb.append("  AND withdrawalsummary.Type <> 'X' ");
        }
        // Ordering by date, then document number, then description keeps each document's lines
        // together within a day.
        sb.append(" ORDER BY DeliveryDate, DocumentNo, ItemDesc ");
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Renderers are assigned by index after loading: 4 is the delivery date, 10 to 12 are
        // dispatched, returned and received, 13 is the variance shown as a percentage, 14 is the
        // amount and 15 is the paid amount.
        resultTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(11).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(12).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(13).setCellRenderer(percentageRenderer);
        resultTable.getColumnModel().getColumn(14).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(15).setCellRenderer(amountRenderer);
        // Totals are recomputed only here, so they always reflect the most recent Load.
        refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // A statement requires a customer. Each date bound is passed as it stands, which is null
        // when that chooser has no date, and the call reuses this window's EntityManager.
        if (customerCodeField.getEntity() != null) {
            ReportLoader.showStatementOfAccount(((Customer) customerCodeField.getEntity()).getCustomerCode(), fromDateField.getDate(), toDateField.getDate(), entityManager);
        } else {
            JOptionPane.showMessageDialog(this, "Please select a Customer to print a Statement of Account.");
        }
    }//GEN-LAST:event_printButtonActionPerformed

    private void docNoFromFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_docNoFromFieldActionPerformed
    }//GEN-LAST:event_docNoFromFieldActionPerformed

    /**
     * Fits a value inside a single-quoted SQL literal by doubling each backslash and each single
     * quote, so it's\x becomes it''s\\x. Neither replacement adds characters the other one acts
     * on. A null input returns null.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JFormattedTextField amountField;
    private JButton copyButton;
    private BaseLookup customerCodeField;
    private JCheckBox deliveryCheckbox;
    /**
     * Lower bound of the document number range; an empty field adds no clause.
     */
    private JTextField docNoFromField;
    private JTextField docNoToField;
    /**
     * Opened in initComponents and null only at design time; registered with BaseReport in the
     * constructor and passed to the statement print.
     */
    private EntityManager entityManager;
    private JTextField filterField;
    private JDateChooser fromDateField;
    private JCheckBox internalCheckbox;
    private JCheckBox invoiceCheckbox;
    private BaseLookup itemCodeField;
    private BaseLookup itemGroupCodeField;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    /**
     * Shows the Dispatched total written by refreshTotal.
     */
    private JFormattedTextField quantityField;
    /**
     * Registered with BaseReport as the base table; its rows feed the renderers set after each
     * Load and the sums in refreshTotal.
     */
    private ResultSetTable resultTable;
    /**
     * Controls whether rows of type X are excluded from the load query.
     */
    private JCheckBox sampleCheckbox;
    private JCheckBox slicingCheckbox;
    /**
     * A raw JComboBox whose selected String the load handler compares with equals.
     */
    private JComboBox statusField;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
