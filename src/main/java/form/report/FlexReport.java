/*
 * A report window lists each customer's receivables over a chosen period and prints two Jasper
 * reports for the rows the user selects. Load builds one SQL query in which each customer gets a
 * balance before the start date, the deliveries and payments inside the period, and a closing
 * balance. It runs the query through the inherited getResultSet, shows the rows in the table and
 * sums three columns into the total fields. The print buttons read customer codes from the
 * selected table rows, so a load must come first. They pass those codes, the current date fields
 * and the window's EntityManager to ReportLoader.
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
import javax.swing.GroupLayout;
import javax.swing.JButton;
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

import net.sf.jasperreports.engine.JRException;

import report.ReportLoader;

/**
 * The receivables of each customer over a period: the balance before it, the deliveries and the
 * payments within it, and the balance after. The aging and the receivables reports print for the
 * selected customers.
 */
public class FlexReport extends BaseReport {

    /**
     * initComponents must run first, because it creates the table, the EntityManager and the date
     * choosers that the following calls hand to the base class; before it runs, those fields are
     * still null.
     */
    public FlexReport() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    // Columns 3 to 5 are Deliveries, Payments and Balance, in the order of the SELECT list.
    private void refreshTotal() {
        deliveriesField.setValue(columnTotal(3));
        paymentsField.setValue(columnTotal(4));
        balanceField.setValue(columnTotal(5));
    }

    /**
     * Creates every widget, wires each button to its handler and lays them out with a GroupLayout;
     * the EntityManager is also created here, so it exists before the constructor passes it on.
     */
    private void initComponents() {

        // Beans.isDesignTime() is true inside a GUI builder, where the persistence unit "PU" may
        // not be reachable, so no EntityManager is made there; at run time each new window opens
        // its own factory for "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printAgingButton = new JButton();
        printReceivablesButton = new JButton();
        jLabel3 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        jLabel4 = new JLabel();
        deliveriesField = new JFormattedTextField();
        jLabel5 = new JLabel();
        paymentsField = new JFormattedTextField();
        jLabel6 = new JLabel();
        balanceField = new JFormattedTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Clicking a header sorts the view only; selectedCustomers reads through view indices with
        // getValueAt, so it still gets the code of the row the user sees.
        resultTable.setAutoCreateRowSorter(true);
        // The model starts with no columns and no rows, so the table stays blank until the first
        // load fills it.
        resultTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        // Each anonymous listener only forwards the event to a private handler, so the logic lives
        // in named methods below.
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

        printAgingButton.setText("Print Aging");
        printAgingButton.setName("printAgingButton"); // NOI18N
        printAgingButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printAgingButtonActionPerformed(evt);
            }
        });

        printReceivablesButton.setText("Print Receivables");
        printReceivablesButton.setName("printReceivablesButton"); // NOI18N
        printReceivablesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printReceivablesButtonActionPerformed(evt);
            }
        });

        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        customerCodeField.setFilter(" ");
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel1.setText("Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        // dateFormat is inherited and controls only how the chooser displays a date; the SQL gets
        // its text from sqlDateFormat instead.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel4.setText("Total Deliveries:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Shows the total with thousands separators and two decimals, so a sum of 12345.5 displays
        // as 12,345.50.
        deliveriesField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        deliveriesField.setName("deliveriesField"); // NOI18N

        jLabel5.setText("Total Payments:");
        jLabel5.setName("jLabel5"); // NOI18N

        paymentsField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        paymentsField.setName("paymentsField"); // NOI18N

        jLabel6.setText("Total Balance:");
        jLabel6.setName("jLabel6"); // NOI18N

        balanceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        balanceField.setName("balanceField"); // NOI18N

        // Rows from top to bottom: customer and date filters, buttons, the table (which takes all
        // extra space because its maximum size is Short.MAX_VALUE), then the right-aligned totals.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 300, GroupLayout.PREFERRED_SIZE)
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
                        .addComponent(printAgingButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printReceivablesButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deliveriesField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(paymentsField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel6)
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
                    .addComponent(jLabel2)
                    .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(printAgingButton)
                    .addComponent(printReceivablesButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(deliveriesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(paymentsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Gives the customer lookup and its label the same height, so they line up in the
        // CENTER-aligned row next to the dates.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel3});

        // Sizes the window to its preferred layout, about 800 pixels of table width and 350 of
        // table height plus the other rows.
        pack();
    }

    /**
     * Builds and runs the receivables query for the chosen period and optional customer, then
     * formats the columns and refreshes the totals.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        // Both dates are required here because the opening balance needs the start date and the
        // period sums need both ends; Gasoline instead leaves out whichever bound is missing.
        if (fromDateField.getDate() == null || toDateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "No date selected.");
            return;
        }

        // The dates go in as text parameters and are compared with DATE(...) of the stored
        // timestamps, so the time of day of a delivery or payment does not matter.
        String from = sqlDateFormat.format(fromDateField.getDate());
        String to = sqlDateFormat.format(toDateField.getDate());
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        // Balance is computed from the derived table's columns. For example, an Opening of 2,000,
        // Deliveries of 1,500 and Payments of 1,000 give 2,000 + 1,500 − 1,000 = 2,500.
        sb.append("   SELECT Code, Customer, Opening, Deliveries, Payments ");
        sb.append("         ,Opening + Deliveries - Payments 'Balance' ");
        // The inner query yields one row per customer, and each amount is a correlated subquery
        // that is tied to that row by customer.CustomerCode.
        sb.append("     FROM (SELECT CustomerCode 'Code' ");
        sb.append("                 ,CustomerName 'Customer' ");
        // what was delivered before the period less what was paid before it
        sb.append("                 ,IFNULL((SELECT SUM(withdrawal.Amount) ");
        sb.append("                            FROM withdrawalsummary ");
        sb.append("                            JOIN withdrawal ");
        sb.append("                              ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("                           WHERE withdrawalsummary.CustomerCode = customer.CustomerCode ");
        // Summary rows whose Status is 'C' are left out of every one of the four sums.
        sb.append("                             AND withdrawalsummary.Status <> 'C' ");
        // The strict "<" keeps a delivery dated on the start day out of Opening; the BETWEEN below
        // counts it in Deliveries instead, so no day is counted twice or skipped.
        sb.append("                             AND DATE(DeliveryDate) < ?), 0) ");
        // IFNULL turns a customer with no deliveries or no payments into 0; without it the SUM
        // would be NULL and the subtraction would make the whole Opening NULL.
        sb.append("                - IFNULL((SELECT SUM(payment.PaidAmount) ");
        sb.append("                            FROM paymentsummary ");
        sb.append("                            JOIN payment ");
        sb.append("                              ON payment.PaymentNo = paymentsummary.PaymentNo ");
        sb.append("                           WHERE paymentsummary.CustomerCode = customer.CustomerCode ");
        sb.append("                             AND paymentsummary.Status <> 'C' ");
        sb.append("                             AND DATE(PaymentDate) < ?), 0) 'Opening' ");
        sb.append("                 ,IFNULL((SELECT SUM(withdrawal.Amount) ");
        sb.append("                            FROM withdrawalsummary ");
        sb.append("                            JOIN withdrawal ");
        sb.append("                              ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("                           WHERE withdrawalsummary.CustomerCode = customer.CustomerCode ");
        sb.append("                             AND withdrawalsummary.Status <> 'C' ");
        // BETWEEN includes both ends, so items dated on the start day and on the end day both
        // count toward the period.
        sb.append("                             AND DATE(DeliveryDate) BETWEEN ? AND ?), 0) 'Deliveries' ");
        sb.append("                 ,IFNULL((SELECT SUM(payment.PaidAmount) ");
        sb.append("                            FROM paymentsummary ");
        sb.append("                            JOIN payment ");
        sb.append("                              ON payment.PaymentNo = paymentsummary.PaymentNo ");
        sb.append("                           WHERE paymentsummary.CustomerCode = customer.CustomerCode ");
        sb.append("                             AND paymentsummary.Status <> 'C' ");
        sb.append("                             AND DATE(PaymentDate) BETWEEN ? AND ?), 0) 'Payments' ");
        sb.append("             FROM customer ");
        // "1 = 1" gives the optional customer filter below an existing WHERE to attach its AND to.
        sb.append("            WHERE 1 = 1 ");
        // The parameters must follow the order of the "?" marks in the text: start for the opening
        // deliveries and the opening payments, then start and end for Deliveries, then start and
        // end for Payments.
        parameters.add(from);
        parameters.add(from);
        parameters.add(from);
        parameters.add(to);
        parameters.add(from);
        parameters.add(to);
        // With a customer chosen in the lookup, a seventh parameter limits the inner query to that
        // code; otherwise every customer is computed.
        if (customerCodeField.getEntity() != null) {
            sb.append("          AND CustomerCode = ? ");
            parameters.add(((Customer) customerCodeField.getEntity()).getCustomerCode());
        }
        // The derived table needs an alias so that the outer WHERE and SELECT can use its column
        // aliases Opening, Deliveries and Payments.
        sb.append("          ) receivables ");
        // Customers with no balance and no activity drop out. A customer with Opening 500 and
        // nothing in the period stays, and so does one whose activity nets to a Balance of 0.
        sb.append("    WHERE Opening <> 0 OR Deliveries <> 0 OR Payments <> 0 ");
        sb.append(" ORDER BY Customer ");

        // The joined SQL and the parameter array go to the inherited getResultSet, and the result
        // replaces the table's contents.
        resultTable.loadResultSet(getResultSet(sb.toString(), parameters.toArray()));
        // Columns 2 through 5 are Opening, Deliveries, Payments and Balance. This is set after
        // loading because the empty starting model has no such columns.
        for (int col = 2; col <= 5; col++) {
            resultTable.getColumnModel().getColumn(col).setCellRenderer(amountRenderer);
        }
        // The totals are recomputed only after a load, so they always match the rows last loaded.
        refreshTotal();
    }

    // The codes of the selected customers, or none after telling the user no customer is selected.
    private List<String> selectedCustomers() {
        // getSelectedRows returns view indices, and getValueAt takes view indices too, so each
        // code taken from column 0 belongs to the visible row that was selected.
        List<String> customers = new ArrayList<String>();
        for (int row : resultTable.getSelectedRows()) {
            customers.add((String) resultTable.getValueAt(row, 0));
        }
        // The message is shown here, so the callers only need to check for an empty list and
        // return.
        if (customers.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No customer selected.");
        }
        return customers;
    }

    /**
     * Prints the aging report for the selected customers.
     */
    private void printAgingButtonActionPerformed(ActionEvent evt) {
        List<String> customers = selectedCustomers();
        if (customers.isEmpty()) {
            return;
        }
        try {
            // The dates are read from the fields at click time, not from the last load, so an edit
            // made after loading reaches the report; an empty field passes a null date.
            ReportLoader.showAging(fromDateField.getDate(), toDateField.getDate(), customers, entityManager);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Prints the receivables report for the selected customers, in the same way as the aging
     * report.
     */
    private void printReceivablesButtonActionPerformed(ActionEvent evt) {
        List<String> customers = selectedCustomers();
        if (customers.isEmpty()) {
            return;
        }
        try {
            ReportLoader.showReceivablesNew(fromDateField.getDate(), toDateField.getDate(), customers, entityManager);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    private JFormattedTextField balanceField;
    private JButton copyButton;
    private BaseLookup customerCodeField;
    private JFormattedTextField deliveriesField;
    /**
     * Created in initComponents and shared with the base class and both ReportLoader calls, so it
     * lives as long as the window.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JFormattedTextField paymentsField;
    private JButton printAgingButton;
    private JButton printReceivablesButton;
    private ResultSetTable resultTable;
    private JDateChooser toDateField;
}
