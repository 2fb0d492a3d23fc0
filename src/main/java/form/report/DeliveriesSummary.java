/*
 * Lists delivery receipts and sales invoices, one row per document, filtered by status, customer,
 * delivery date range and the two type checkboxes. Load turns those filters into SQL, with ?
 * placeholders added in the same order as their values. The rows go into the result table, which
 * gets date and amount renderers, and the Amount and Balance columns are summed under it. Print
 * and Print Delivery Slip read the System # and Type columns of the selected rows and pass them to
 * ReportLoader together with the form's entity manager. The buttons act on whatever the table
 * holds, so they need a Load first to have rows.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Customer;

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
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import report.ReportLoader;

/**
 * One row per delivery receipt or sales invoice, by status, customer and delivery date, with the
 * amount and balance totaled under the table. Prints the selected documents, or their delivery
 * slips on the LX-300.
 */
public class DeliveriesSummary extends BaseReport {

    /**
     * initComponents must run before the table, entity manager and date choosers are registered,
     * since it is what creates them.
     */
    public DeliveriesSummary() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    // Column 9 is Amount and 11 Balance, in the order of the SELECT list.
    private void refreshTotal() {
        // Called after each load, so the two totals cover exactly the rows the latest filters
        // returned.
        amountField.setValue(columnTotal(9));
        balanceField.setValue(columnTotal(11));
    }

    private void initComponents() {

        // No database is opened in a design tool, where the field stays null. At run time this
        // form gets its own factory for the "PU" unit and its own entity manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        printSlipButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        jLabel3 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        statusField = new JComboBox();
        deliveryCheckbox = new JCheckBox();
        invoiceCheckbox = new JCheckBox();
        jLabel7 = new JLabel();
        amountField = new JFormattedTextField();
        jLabel8 = new JLabel();
        balanceField = new JFormattedTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // Empty model with no columns, so the renderer calls in the Load handler only work after a
        // result set has been loaded.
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
                printButtonActionPerformed(evt);
            }
        });

        printSlipButton.setText("Print Delivery Slip (LX-300)");
        printSlipButton.setName("printSlipButton"); // NOI18N
        printSlipButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printSlipButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Delivery Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Both date choosers show dates in the same dateFormat pattern. The query side formats the
        // chosen dates separately with sqlDateFormat.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        customerCodeField.setFilter(" ");
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // These three strings are compared by equals in the Load handler, so a renamed entry must
        // be renamed there as well, or it falls into the "All" branch.
        statusField.setModel(new DefaultComboBoxModel(new String[]{"All", "Approved", "New"}));
        statusField.setName("statusField"); // NOI18N

        // Both types start checked, so a first Load shows receipts and invoices together.
        deliveryCheckbox.setSelected(true);
        deliveryCheckbox.setText("Delivery Receipt");
        deliveryCheckbox.setName("deliveryCheckbox"); // NOI18N

        invoiceCheckbox.setSelected(true);
        invoiceCheckbox.setText("Sales Invoice");
        invoiceCheckbox.setName("invoiceCheckbox"); // NOI18N

        jLabel7.setText("Total Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setName("amountField"); // NOI18N

        jLabel8.setText("Total Balance:");
        jLabel8.setName("jLabel8"); // NOI18N

        balanceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        balanceField.setName("balanceField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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
                            .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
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
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printSlipButton)
                        .addGap(30, 30, 30)
                        .addComponent(deliveryCheckbox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(invoiceCheckbox))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
                    .addComponent(printButton)
                    .addComponent(printSlipButton)
                    .addComponent(deliveryCheckbox)
                    .addComponent(invoiceCheckbox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Gives the customer lookup and its label the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel3});

        pack();
    }

    /**
     * Builds the query from the filters, loads it, sets the column renderers and refreshes the
     * totals. Filters left empty add no condition, so with defaults it lists every non-'C'
     * document of both types.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT withdrawalsummary.WithdrawalNo 'System #' ");
        // These display texts are what the Print handler compares against, so "Sales Invoice" must
        // stay spelled the same in both places. The WHERE clause keeps Type to 'D' or 'I', so this
        // column is never null.
        sb.append("         ,CASE withdrawalsummary.Type ");
        sb.append("               WHEN 'I' THEN 'Sales Invoice' ");
        sb.append("               WHEN 'D' THEN 'Delivery Receipt' ");
        sb.append("               END 'Type' ");
        sb.append("         ,DocumentNo 'Document #' ");
        sb.append("         ,CustomerName 'Customer' ");
        sb.append("         ,DeliveryDate 'Delivery Date' ");
        // Counts the withdrawal lines of the document, since the rows are grouped per
        // WithdrawalNo.
        sb.append("         ,COUNT(*) 'Items' ");
        sb.append("         ,SUM(ReleasedQuantity) 'Dispatched' ");
        sb.append("         ,SUM(ReturnQuantity) 'Returned' ");
        sb.append("         ,SUM(withdrawal.ReceivedQuantity) 'Received' ");
        sb.append("         ,SUM(withdrawal.Amount) 'Amount' ");
        sb.append("         ,SUM(withdrawal.PaidAmount) 'Paid' ");
        // Per-document open amount. Example: lines of 1,000 with 400 paid and 500 with 0 paid give
        // Amount 1,500, Paid 400 and Balance 1,100.
        sb.append("         ,SUM(withdrawal.Amount - withdrawal.PaidAmount) 'Balance' ");
        sb.append("     FROM withdrawalsummary ");
        // An inner join, so a summary that has no withdrawal lines does not appear at all.
        sb.append("     JOIN withdrawal ");
        sb.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("     JOIN customer ");
        sb.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        sb.append("    WHERE withdrawalsummary.Type IN ('D', 'I') ");

        // "All" keeps every status but the deleted C.
        if (statusField.getSelectedItem().equals("Approved")) {
            sb.append("  AND withdrawalsummary.Status = 'A' ");
        } else if (statusField.getSelectedItem().equals("New")) {
            sb.append("  AND withdrawalsummary.Status = 'N' ");
        } else {
            sb.append("  AND withdrawalsummary.Status <> 'C' ");
        }
        // The customer's code becomes the first parameter when present, and its placeholder is
        // appended before the date placeholders, keeping the two in step.
        if (customerCodeField.getEntity() != null) {
            sb.append("  AND withdrawalsummary.CustomerCode = ? ");
            parameters.add(((Customer) customerCodeField.getEntity()).getCustomerCode());
        }
        // DATE() drops the time of day, so a document delivered at 15:30 on the To date still
        // passes the <= test. Each bound is only added when its chooser holds a date.
        if (fromDateField.getDate() != null) {
            sb.append("  AND DATE(DeliveryDate) >= ? ");
            parameters.add(sqlDateFormat.format(fromDateField.getDate()));
        }
        if (toDateField.getDate() != null) {
            sb.append("  AND DATE(DeliveryDate) <= ? ");
            parameters.add(sqlDateFormat.format(toDateField.getDate()));
        }
        // An unchecked box removes that type. With both unchecked, the IN ('D', 'I') test and the
        // two exclusions leave no rows.
        if (!deliveryCheckbox.isSelected()) {
            sb.append("  AND withdrawalsummary.Type <> 'D' ");
        }
        if (!invoiceCheckbox.isSelected()) {
            sb.append("  AND withdrawalsummary.Type <> 'I' ");
        }
        // One row per document. The ORDER BY gives the default order, which clicking a column
        // header can change through the row sorter.
        sb.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        sb.append(" ORDER BY DeliveryDate, DocumentNo ");

        // parameters was filled in the same order the ? placeholders were appended: customer, from
        // date, to date.
        resultTable.loadResultSet(getResultSet(sb.toString(), parameters.toArray()));
        // Column 4 is Delivery Date. Columns 6 to 11 run from Dispatched to Balance, while column
        // 5, the Items count, keeps the default renderer.
        resultTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
        for (int col = 6; col <= 11; col++) {
            resultTable.getColumnModel().getColumn(col).setCellRenderer(amountRenderer);
        }
        refreshTotal();
    }

    // The selected rows, or none after telling the user no delivery is selected.
    private int[] selectedRows() {
        int[] rows = resultTable.getSelectedRows();
        if (rows.length == 0) {
            JOptionPane.showMessageDialog(this, "No delivery selected.");
        }
        return rows;
    }

    /**
     * Makes one ReportLoader call per selected row, so three selected documents mean three calls.
     * The selection indexes and getValueAt are both in view order, so a sorted table still reads
     * the chosen rows.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        for (int row : selectedRows()) {
            // Column 1 holds the CASE text from the query. Anything but "Sales Invoice" goes to
            // the delivery receipt call, with the System # from column 0.
            if ("Sales Invoice".equals(resultTable.getValueAt(row, 1))) {
                ReportLoader.showSalesInvoice((String) resultTable.getValueAt(row, 0), entityManager);
            } else {
                ReportLoader.showDeliveryReceipt((String) resultTable.getValueAt(row, 0), entityManager);
            }
        }
    }

    /**
     * Collects the System # of every selected row, in selection order, into a single list for one
     * ReportLoader call.
     */
    private void printSlipButtonActionPerformed(ActionEvent evt) {
        List<String> withdrawals = new ArrayList<String>();
        for (int row : selectedRows()) {
            withdrawals.add((String) resultTable.getValueAt(row, 0));
        }
        // Skips the call when nothing was selected, after selectedRows has already told the user.
        if (!withdrawals.isEmpty()) {
            ReportLoader.printDeliverySlipLX300(withdrawals, entityManager);
        }
    }

    private JFormattedTextField amountField;
    private JFormattedTextField balanceField;
    private JButton copyButton;
    private BaseLookup customerCodeField;
    /**
     * Unchecking it adds a Type <> 'D' condition on the next Load.
     */
    private JCheckBox deliveryCheckbox;
    /**
     * Null in a design tool; otherwise passed to every ReportLoader call and to the base report.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JCheckBox invoiceCheckbox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private JButton printSlipButton;
    private ResultSetTable resultTable;
    /**
     * Holds one of "All", "Approved" or "New"; the Load handler branches on the exact text.
     */
    private JComboBox statusField;
    private JDateChooser toDateField;
}
