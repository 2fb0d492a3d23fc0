/*
 * Builds a receivables report of deliveries and what has been paid on them. Pressing Load turns
 * the customer and date filters into one SQL query with a parallel parameter list and runs it
 * through the inherited getResultSet. The result goes into the table, which then gets its date and
 * amount renderers, and refreshTotal sums three columns into the fields below the table. Both the
 * renderers and the totals find their columns by position in the SELECT list. A double-click opens
 * DeliveryReceiptDetailsDialog for the row's System #, using the same entity manager as the
 * report.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Customer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import lookup.DeliveryReceiptDetailsDialog;

/**
 * Each delivery with what was paid on it and the receipts that paid it, by customer and delivery
 * date. A double-click shows the delivery with its returns and payments.
 */
public class Receivables extends BaseReport {

    /**
     * initComponents must run first because the base setters below receive the table, the entity
     * manager and the date choosers it creates; called earlier they would get null.
     */
    public Receivables() {
        initComponents();
        // Hands the table to BaseReport, whose copyToClipboard (wired to the Copy button) and
        // columnTotal work on the table it holds.
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    // Columns 4 to 6 are Amount, Paid and Balance, in the order of the SELECT list.
    private void refreshTotal() {
        // Runs after every Load, so the three totals always match the rows just loaded; the
        // #,##0.00 formatters show a total of 1234.5 as 1,234.50.
        amountField.setValue(columnTotal(4));
        paidField.setValue(columnTotal(5));
        balanceField.setValue(columnTotal(6));
    }

    /**
     * Creates the components, wires the Load, Copy and double-click handlers, and lays out
     * filters, buttons, table and totals top to bottom.
     */
    private void initComponents() {

        // In a GUI builder the manager stays null so the form can be drawn without the "PU"
        // persistence unit; at run time each form opens its own factory and manager, which the
        // base class and the detail dialog share.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        jLabel3 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        jLabel4 = new JLabel();
        amountField = new JFormattedTextField();
        jLabel5 = new JLabel();
        paidField = new JFormattedTextField();
        jLabel6 = new JLabel();
        balanceField = new JFormattedTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Clicking a header sorts the rows; the double-click handler uses the view row from
        // getSelectedRow with JTable.getValueAt, which also takes view rows, so sorting does not
        // shift which delivery opens.
        resultTable.setAutoCreateRowSorter(true);
        // An empty model with no columns stands in until the first Load fills the table.
        resultTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        resultTable.setName("resultTable"); // NOI18N
        // Only the double-click case in resultTableMouseClicked acts; single clicks just select.
        resultTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                resultTableMouseClicked(evt);
            }
        });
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

        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        customerCodeField.setFilter(" ");
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel1.setText("Delivery Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Both choosers use the inherited dateFormat, the same display pattern as the other
        // reports.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel4.setText("Total Amount:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Two decimals with thousands grouping, the same pattern the paid and balance totals use.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setName("amountField"); // NOI18N

        jLabel5.setText("Total Paid:");
        jLabel5.setName("jLabel5"); // NOI18N

        paidField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        paidField.setName("paidField"); // NOI18N

        jLabel6.setText("Total Balance:");
        jLabel6.setName("jLabel6"); // NOI18N

        balanceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        balanceField.setName("balanceField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // One leading column holds the table (900 wide by default and free to grow), the filter
        // row, the button row and the totals row, which is aligned to the trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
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
                        .addComponent(copyButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(paidField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // From top to bottom: customer with From date, To date, the buttons, the table (350 high
        // by default and the only part that stretches), then the totals.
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
                    .addComponent(copyButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(paidField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Gives the lookup and its label the same height so they line up in the centered row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel3});

        // Sizes the window to the preferred sizes given in the layout.
        pack();
    }

    /**
     * Every "?" appended to the SQL has a matching entry added to parameters in the same order, so
     * a new filter must append both together. With no filter set the query returns every delivery
     * whose summary status is not 'C'.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        // The order of this SELECT list is fixed by the code below: column 0 is rendered as a
        // date, columns 4 to 6 as amounts and totals, and column 1 is read by the double-click.
        sb.append("   SELECT DeliveryDate 'Delivery Date' ");
        sb.append("         ,withdrawalsummary.WithdrawalNo 'System #' ");
        sb.append("         ,withdrawalsummary.DocumentNo 'Document #' ");
        sb.append("         ,CustomerName 'Customer' ");
        // Sums over the withdrawal lines of one delivery, so lines of 100 with 60 paid and 50 with
        // 50 paid give Amount 150, Paid 110 and Balance 40.
        sb.append("         ,SUM(withdrawal.Amount) 'Amount' ");
        sb.append("         ,SUM(withdrawal.PaidAmount) 'Paid' ");
        sb.append("         ,SUM(withdrawal.Amount - withdrawal.PaidAmount) 'Balance' ");
        // Correlated subquery: the payment document numbers on this delivery whose payment summary
        // status is not 'C', joined with ", " (for example "101, 105"), or NULL when there are
        // none.
        sb.append("         ,(SELECT GROUP_CONCAT(paymentsummary.DocumentNo SEPARATOR ', ') ");
        sb.append("             FROM payment ");
        sb.append("             JOIN paymentsummary ");
        sb.append("               ON paymentsummary.PaymentNo = payment.PaymentNo ");
        sb.append("            WHERE payment.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("              AND paymentsummary.Status <> 'C') 'OR/AR #' ");
        sb.append("     FROM withdrawalsummary ");
        sb.append("     JOIN withdrawal ");
        sb.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("     JOIN customer ");
        sb.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        sb.append("    WHERE withdrawalsummary.Status <> 'C' ");
        // getEntity is null when no customer was picked, and then every customer is listed. The
        // cast relies on the lookup type Customer set in initComponents.
        if (customerCodeField.getEntity() != null) {
            sb.append("  AND withdrawalsummary.CustomerCode = ? ");
            parameters.add(((Customer) customerCodeField.getEntity()).getCustomerCode());
        }
        if (fromDateField.getDate() != null) {
            // DATE() drops the time of day, so a delivery made in the afternoon of the To date
            // still passes the <= test.
            sb.append("  AND DATE(DeliveryDate) >= ? ");
            parameters.add(sqlDateFormat.format(fromDateField.getDate()));
        }
        if (toDateField.getDate() != null) {
            sb.append("  AND DATE(DeliveryDate) <= ? ");
            parameters.add(sqlDateFormat.format(toDateField.getDate()));
        }
        // Groups the joined lines into one row per delivery, which is what lets the SUMs above
        // total each delivery.
        sb.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        sb.append(" ORDER BY DeliveryDate, withdrawalsummary.DocumentNo ");

        // The inherited getResultSet binds the parameters in array order, and the table is rebuilt
        // from the returned result set.
        resultTable.loadResultSet(getResultSet(sb.toString(), parameters.toArray()));
        // The renderers are set again on every load, after the table holds its new columns, and by
        // position: 0 is Delivery Date and 4 to 6 are the amounts.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        for (int col = 4; col <= 6; col++) {
            resultTable.getColumnModel().getColumn(col).setCellRenderer(amountRenderer);
        }
        refreshTotal();
    }

    /**
     * Acts only on a double-click with a row selected, since getSelectedRow returns -1 when none
     * is. Column 1 is System # and is cast to String. The dialog loads its data before it is
     * positioned and shown.
     */
    private void resultTableMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2 && resultTable.getSelectedRow() != -1) {
            DeliveryReceiptDetailsDialog dialog = new DeliveryReceiptDetailsDialog(this, (String) resultTable.getValueAt(resultTable.getSelectedRow(), 1), entityManager);
            dialog.loadData();
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
        }
    }

    private JFormattedTextField amountField;
    private JFormattedTextField balanceField;
    private JButton copyButton;
    /**
     * Its selected entity, or null for all customers, drives the customer condition in the query.
     */
    private BaseLookup customerCodeField;
    /**
     * Null only at design time. The same instance backs the report queries and every detail dialog
     * opened from it.
     */
    private EntityManager entityManager;
    /**
     * A null date leaves that end of the range open; the same holds for toDateField.
     */
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JFormattedTextField paidField;
    private ResultSetTable resultTable;
    private JDateChooser toDateField;
}
