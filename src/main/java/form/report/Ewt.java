/*
 * Lists the EWT lines of customer payments, one row per payment line, filtered by customer,
 * payment date range and whether the line has been received. Load builds SQL with ? placeholders
 * whose values are collected in the same order, loads the result into the table and totals the EWT
 * column. Mark Received opens a JPA transaction on the form's entity manager and finds each
 * selected line by the ID in column 0. It calls setPaid(true) on each, commits, and then reruns
 * Load with the current filters so the table shows the change. The ID column is therefore what
 * ties a table row to its entity, and it must stay first in the SELECT list.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Customer;
import entity.Paymentdetails;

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

/**
 * The EWT withheld by customers on their receipts, by customer, payment date and whether its
 * certificate was received, with the EWT totaled under the table. The selected lines can be
 * marked received.
 */
public class Ewt extends BaseReport {

    /**
     * initComponents must run first, since it creates the table, entity manager and date choosers
     * registered here.
     */
    public Ewt() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    // Column 6 is EWT, in the order of the SELECT list.
    private void refreshTotal() {
        // Called after each load, so the total covers only the rows the current filters returned,
        // including those reloaded after marking.
        amountField.setValue(columnTotal(6));
    }

    private void initComponents() {

        // Null in a design tool, so the Mark Received handler cannot run there. At run time a
        // factory for the "PU" unit is created and its entity manager is kept for the form's
        // lifetime.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        receivedButton = new JButton();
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

        receivedButton.setText("Mark Received");
        receivedButton.setName("receivedButton"); // NOI18N
        receivedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                receivedButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Payment Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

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

        // The Load handler matches these exact strings, so "All" adds no condition on the line's
        // status.
        statusField.setModel(new DefaultComboBoxModel(new String[]{"All", "Received", "Not Received"}));
        statusField.setName("statusField"); // NOI18N

        jLabel7.setText("Total EWT:");
        jLabel7.setName("jLabel7"); // NOI18N

        // The EWT total appears with grouping and two decimals, for example 12,500.00.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setName("amountField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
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
                        .addComponent(receivedButton))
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
                    .addComponent(receivedButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel3});

        pack();
    }

    /**
     * Builds the query from the filters, loads it, sets the renderers and refreshes the total.
     * Rerun after marking, it reads the same filter fields, so the view keeps its filters.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        // Column 0 carries the payment line's ID, which the Mark Received handler passes to
        // entityManager.find, so it must stay first in this list.
        sb.append("   SELECT PaymentDetailsID 'ID' ");
        sb.append("         ,paymentsummary.PaymentNo 'System #' ");
        sb.append("         ,paymentsummary.DocumentNo 'Receipt #' ");
        sb.append("         ,PaymentDate 'Payment Date' ");
        sb.append("         ,CustomerName 'Customer' ");
        sb.append("         ,TIN ");
        sb.append("         ,paymentdetails.Amount 'EWT' ");
        // Columns 7 and 8 come from the line's ApprovedDate and ApprovedBy; both are rendered and
        // shown as the receipt of the certificate.
        sb.append("         ,paymentdetails.ApprovedDate 'Received' ");
        sb.append("         ,paymentdetails.ApprovedBy 'Received By' ");
        sb.append("     FROM paymentdetails ");
        sb.append("     JOIN paymentsummary ");
        sb.append("       ON paymentsummary.PaymentNo = paymentdetails.PaymentNo ");
        sb.append("     JOIN customer ");
        sb.append("       ON customer.CustomerCode = paymentsummary.CustomerCode ");
        // Only lines whose payment type is 'EWT' count, and only from payments whose summary
        // status is not 'C'.
        sb.append("    WHERE paymentdetails.PaymentType = 'EWT' ");
        sb.append("      AND paymentsummary.Status <> 'C' ");
        // a received line is paid, status A
        if (statusField.getSelectedItem().equals("Received")) {
            sb.append("  AND paymentdetails.Status = 'A' ");
        } else if (statusField.getSelectedItem().equals("Not Received")) {
            sb.append("  AND paymentdetails.Status <> 'A' ");
        }
        if (customerCodeField.getEntity() != null) {
            sb.append("  AND paymentsummary.CustomerCode = ? ");
            parameters.add(((Customer) customerCodeField.getEntity()).getCustomerCode());
        }
        // DATE() drops the time, so a payment at 09:00 on the To date still passes the <= test.
        // Each bound is only added when its chooser holds a date.
        if (fromDateField.getDate() != null) {
            sb.append("  AND DATE(PaymentDate) >= ? ");
            parameters.add(sqlDateFormat.format(fromDateField.getDate()));
        }
        if (toDateField.getDate() != null) {
            sb.append("  AND DATE(PaymentDate) <= ? ");
            parameters.add(sqlDateFormat.format(toDateField.getDate()));
        }
        // No GROUP BY here, so a payment with two EWT lines appears as two rows and both count in
        // the total.
        sb.append(" ORDER BY PaymentDate, paymentsummary.DocumentNo ");

        // parameters holds the customer code, then the from date, then the to date, in the same
        // order as the placeholders appended above.
        resultTable.loadResultSet(getResultSet(sb.toString(), parameters.toArray()));
        // Columns 3 and 7 are Payment Date and Received and get the date renderer; column 6 is EWT
        // and gets the amount renderer.
        resultTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(dateRenderer);
        refreshTotal();
    }

    /**
     * Marks every selected line in a single transaction and then reloads, because the table keeps
     * the rows of the earlier query and would otherwise still show the old Received values.
     */
    private void receivedButtonActionPerformed(ActionEvent evt) {
        int[] rows = resultTable.getSelectedRows();
        // Returns before any transaction is begun, so an empty selection changes nothing.
        if (rows.length == 0) {
            JOptionPane.showMessageDialog(this, "No EWT selected.");
            return;
        }
        // The entities found inside the transaction are managed, so the setPaid changes are
        // written when it commits.
        entityManager.getTransaction().begin();
        for (int row : rows) {
            // Selected rows are view indexes and getValueAt reads in view order, so a sorted table
            // still yields the ID of the row the user picked.
            entityManager.find(Paymentdetails.class, resultTable.getValueAt(row, 0)).setPaid(true);
        }
        entityManager.getTransaction().commit();
        // Reruns the query with the same filters; a line marked under "Not Received" then drops
        // out of the list.
        loadButtonActionPerformed(evt);
    }

    private JFormattedTextField amountField;
    private JButton copyButton;
    private BaseLookup customerCodeField;
    /**
     * Null in a design tool; at run time it both supplies queries to the base report and carries
     * the Mark Received transaction.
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
    private JButton receivedButton;
    private ResultSetTable resultTable;
    private JComboBox statusField;
    private JDateChooser toDateField;
}
