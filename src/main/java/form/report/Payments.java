/*
 * Lists receipts with one row per tender, filtered by status, customer and an inclusive payment
 * date range, totals the amounts and prints the receipt of the selected row. Load builds a
 * parameterized SQL query, runs it through the inherited getResultSet, fills the ResultSetTable,
 * sets date and amount renderers by column index and recomputes the total. Print reads the payment
 * number and type text back from columns 0 and 1, so the SELECT list order ties query, renderers,
 * total and printing together. The constructor registers the table, entity manager and date fields
 * only after initComponents has created them.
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
 * Official and acknowledgement receipts by status, customer and payment date, one row per tender,
 * with the tendered amount totaled under the table. Prints the selected receipt.
 */
public class Payments extends BaseReport {

    /**
     * The order matters: the table, entity manager and both date choosers are null until
     * initComponents has run.
     */
    public Payments() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    // Column 9 is Amount, in the order of the SELECT list; a receipt without tenders has null.
    private void refreshTotal() {
        // Runs at the end of each Load, after the columns exist; moving Amount in the SELECT list
        // means changing this index and the renderer index in Load together.
        amountField.setValue(columnTotal(9));
    }

    /**
     * Runs once, from the constructor, creating the entity manager, every component and the
     * layout; pack sizes the window from the preferred sizes, 1000 wide and 350 high for the table
     * area.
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
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        jLabel3 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        statusField = new JComboBox();
        jLabel7 = new JLabel();
        amountField = new JFormattedTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Header clicks re-sort the rows shown, so the screen order may differ from the query's
        // ORDER BY.
        resultTable.setAutoCreateRowSorter(true);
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

        printButton.setText("Print Receipt");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Payment Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        // This pattern only governs how dates are shown and typed here; the query receives dates
        // formatted with sqlDateFormat.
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

        // Load compares the selected item with these exact strings, so a label renamed here
        // without changing Load falls to the default branch. The first entry, All, is selected on
        // a fresh form.
        statusField.setModel(new DefaultComboBoxModel(new String[]{"All", "Approved", "New"}));
        statusField.setName("statusField"); // NOI18N

        jLabel7.setText("Total Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        // Two decimals with grouping: 1500 shows as 1,500.00.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setName("amountField"); // NOI18N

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
                        .addComponent(printButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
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
                    .addComponent(printButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Gives the customer lookup the height of its label so the two line up in their row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel3});

        pack();
    }

    /**
     * Each "?" appended is paired at once with its value, so parameters stay in placeholder order:
     * customer, then from date, then to date; a filter left empty adds neither text nor value.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        // Column order here is relied on by index: 0 and 1 by Print, 4 and 8 by the date
        // renderers, 9 by the amount renderer and the total.
        sb.append("   SELECT paymentsummary.PaymentNo 'System #' ");
        // With no ELSE, a type other than O or A yields null, and Print then takes the
        // acknowledgement branch because only the exact text "Official Receipt" selects the other
        // one.
        sb.append("         ,CASE paymentsummary.Type ");
        sb.append("               WHEN 'O' THEN 'Official Receipt' ");
        sb.append("               WHEN 'A' THEN 'Acknowledgement Receipt' ");
        sb.append("               END 'Type' ");
        sb.append("         ,paymentsummary.DocumentNo 'Receipt #' ");
        sb.append("         ,CustomerName 'Customer' ");
        sb.append("         ,PaymentDate 'Payment Date' ");
        sb.append("         ,paymentdetails.PaymentType 'Tender' ");
        sb.append("         ,paymentdetails.BankCode 'Bank' ");
        sb.append("         ,paymentdetails.CheckNo 'Check #' ");
        sb.append("         ,paymentdetails.DepositDate 'Deposit Date' ");
        sb.append("         ,paymentdetails.Amount ");
        sb.append("     FROM paymentsummary ");
        sb.append("     JOIN customer ");
        sb.append("       ON customer.CustomerCode = paymentsummary.CustomerCode ");
        // LEFT JOIN keeps receipts that have no detail rows; they appear once with null tender,
        // bank, check, deposit date and amount. A receipt with three tenders appears as three rows
        // sharing its number.
        sb.append("LEFT JOIN paymentdetails ");
        sb.append("       ON paymentdetails.PaymentNo = paymentsummary.PaymentNo ");
        // Always true, so every condition after it can begin with AND whether or not an earlier
        // one was added.
        sb.append("    WHERE 1 = 1 ");

        // "All" keeps every status but the deleted C.
        if (statusField.getSelectedItem().equals("Approved")) {
            sb.append("  AND paymentsummary.Status = 'A' ");
        } else if (statusField.getSelectedItem().equals("New")) {
            sb.append("  AND paymentsummary.Status = 'N' ");
        } else {
            sb.append("  AND paymentsummary.Status <> 'C' ");
        }
        if (customerCodeField.getEntity() != null) {
            sb.append("  AND paymentsummary.CustomerCode = ? ");
            parameters.add(((Customer) customerCodeField.getEntity()).getCustomerCode());
        }
        // DATE() drops the time of day, so both bounds are inclusive whole days: a payment late in
        // the evening of the To date still passes. A From date later than the To date yields no
        // rows.
        if (fromDateField.getDate() != null) {
            sb.append("  AND DATE(PaymentDate) >= ? ");
            // The date goes to the query as text in sqlDateFormat rather than as a date object.
            parameters.add(sqlDateFormat.format(fromDateField.getDate()));
        }
        if (toDateField.getDate() != null) {
            sb.append("  AND DATE(PaymentDate) <= ? ");
            parameters.add(sqlDateFormat.format(toDateField.getDate()));
        }
        // Payments on the same date are ordered by receipt number, then by system number.
        sb.append(" ORDER BY PaymentDate, paymentsummary.DocumentNo, paymentsummary.PaymentNo ");

        resultTable.loadResultSet(getResultSet(sb.toString(), parameters.toArray()));
        resultTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        refreshTotal();
    }

    /**
     * Any row of a receipt works, since all its tender rows carry the same number and type; with
     * no row selected it only shows a message.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        int row = resultTable.getSelectedRow();
        if (row == -1) {
            JOptionPane.showMessageDialog(this, "No receipt selected.");
            return;
        }
        // The cast expects the System # column to come back from the result set as a String.
        String paymentNo = (String) resultTable.getValueAt(row, 0);
        // Compares with the text produced by the CASE in Load, so renaming that label there
        // changes which branch runs.
        if ("Official Receipt".equals(resultTable.getValueAt(row, 1))) {
            try {
                ReportLoader.showOfficialReceipt(paymentNo, entityManager);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        } else {
            ReportLoader.showAcknowledgementReceipt(paymentNo, entityManager);
        }
    }

    private JFormattedTextField amountField;
    private JButton copyButton;
    private BaseLookup customerCodeField;
    /**
     * Created in initComponents and shared with the base class for queries and with both receipt
     * calls; null only at design time.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private JComboBox statusField;
    private JDateChooser toDateField;
}
