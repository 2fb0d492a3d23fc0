/*
 * Lists each customer that has a credit limit, with the unpaid amount of its deliveries and the
 * limit left after that amount. Pressing Load builds one SQL query from the optional customer
 * lookup and loads its rows into the result table. It then sets the amount renderer on the money
 * columns and sums two of those columns into the fields under the table. Copy hands the table to
 * the shared clipboard routine. The table and entity manager are registered with the base report
 * in the constructor, so the shared query, total and copy helpers work on this form's own
 * components.
 */
package form.report;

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
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

/**
 * The credit limit of each customer that has one, against the open balance of its deliveries and
 * what is left of the limit.
 */
public class Credit extends BaseReport {

    /**
     * initComponents has to run first, because it is what assigns resultTable and entityManager;
     * registering them before it would hand the base report two nulls.
     */
    public Credit() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    // Column 2 is Credit Limit and 3 Balance, in the order of the SELECT list.
    private void refreshTotal() {
        // Runs only after a load, so the totals describe the rows now in the table; each value
        // replaces the field's previous one.
        limitField.setValue(columnTotal(2));
        balanceField.setValue(columnTotal(3));
    }

    private void initComponents() {

        // In a visual design tool no database is opened and the field stays null. At run time each
        // form builds its own factory for the "PU" unit and its own entity manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        jLabel3 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        limitField = new JFormattedTextField();
        jLabel8 = new JLabel();
        balanceField = new JFormattedTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // The table starts with no rows and no columns until the first Load, so column indexes
        // such as getColumn(2) only exist after a result set is loaded.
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

        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        customerCodeField.setFilter(" ");
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel7.setText("Total Credit Limit:");
        jLabel7.setName("jLabel7"); // NOI18N

        // Shows totals with grouping and two decimals, so 1234567.5 appears as 1,234,567.50.
        limitField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        limitField.setName("limitField"); // NOI18N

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
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(limitField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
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
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(limitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Gives the customer lookup and its label the same height so they line up in their row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel3});

        pack();
    }

    /**
     * Builds the query, loads it and refreshes the totals. Example: a limit of 50,000 and two open
     * lines of 10,000 with 4,000 paid and 5,000 with 5,000 paid give Balance 6,000 + 0 = 6,000 and
     * Available 50,000 - 6,000 = 44,000.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT customer.CustomerCode 'Code' ");
        sb.append("         ,CustomerName 'Customer' ");
        sb.append("         ,CreditLimit 'Credit Limit' ");
        // With no matching delivery lines, the LEFT JOINs leave Amount and PaidAmount null and SUM
        // returns null. IFNULL turns that into 0, so such a customer shows Balance 0 and Available
        // equal to its whole limit.
        sb.append("         ,IFNULL(SUM(withdrawal.Amount - withdrawal.PaidAmount), 0) 'Balance' ");
        sb.append("         ,CreditLimit - IFNULL(SUM(withdrawal.Amount - withdrawal.PaidAmount), 0) 'Available' ");
        sb.append("     FROM customer ");
        sb.append("LEFT JOIN withdrawalsummary ");
        sb.append("       ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        // The status test sits in the ON clause rather than WHERE, so a customer whose only
        // summaries have status 'C' still gets a row with a zero balance instead of dropping out.
        sb.append("      AND withdrawalsummary.Status <> 'C' ");
        sb.append("LEFT JOIN withdrawal ");
        sb.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("    WHERE customer.Status = 'A' ");
        sb.append("      AND CreditLimit IS NOT NULL ");
        // With no customer picked, every customer with status 'A' and a non-null limit is listed.
        // With one picked, its code fills the single ? placeholder.
        if (customerCodeField.getEntity() != null) {
            sb.append("  AND customer.CustomerCode = ? ");
            parameters.add(((Customer) customerCodeField.getEntity()).getCustomerCode());
        }
        sb.append(" GROUP BY customer.CustomerCode ");
        sb.append(" ORDER BY CustomerName ");

        // The renderers can only be set once the loaded columns exist, and the totals are
        // refreshed last so they read the new rows.
        resultTable.loadResultSet(getResultSet(sb.toString(), parameters.toArray()));
        // Columns 2 to 4 are Credit Limit, Balance and Available, so all three money columns share
        // the amount renderer.
        for (int col = 2; col <= 4; col++) {
            resultTable.getColumnModel().getColumn(col).setCellRenderer(amountRenderer);
        }
        refreshTotal();
    }

    private JFormattedTextField balanceField;
    private JButton copyButton;
    /**
     * Customer lookup whose getEntity() is null until a customer is chosen; null means no customer
     * filter.
     */
    private BaseLookup customerCodeField;
    /**
     * Null in a design tool; otherwise the manager created in initComponents and registered with
     * the base report.
     */
    private EntityManager entityManager;
    private JLabel jLabel3;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JFormattedTextField limitField;
    private JButton loadButton;
    private ResultSetTable resultTable;
}
