/*
 * Shows, for one chosen branch and date, a per-item breakdown of quantity and amount, with the two
 * totals under the table. Load first requires a branch from the customer lookup, then a date. It
 * builds a SQL query filtered by both and passes it to the inherited getResultSet. It fills
 * resultTable with the result and calls refreshTotal to sum the Quantity and Amount columns.
 * Construction, layout and copying follow the same pattern as the other report: initComponents
 * first, then the table, entity manager and date chooser are registered with BaseReport.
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
import java.text.SimpleDateFormat;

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

public class BranchInventoryBreakdown extends BaseReport
{
    private JFormattedTextField amountField;
    private JButton copyButton;
    /**
     * Lookup widget whose selected entity is cast to Customer when building the query; getEntity
     * returning null means no branch has been chosen.
     */
    private BaseLookup customerCodeField;
    private JDateChooser dateField;
    private EntityManager entityManager;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JFormattedTextField quantityField;
    private ResultSetTable resultTable;
    
    /**
     * The order matters: initComponents creates resultTable, entityManager and dateField before
     * they are handed to the superclass setters.
     */
    public BranchInventoryBreakdown()
    {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(dateField);
    }

    /**
     * Adds up column 2 (Quantity) and column 3 (Amount), matching the SELECT order in
     * loadButtonActionPerformed. With no rows, both totals are set to 0.
     */
    private void refreshTotal()
    {
        double quantity = 0;
        double amount = 0;
        
        if (resultTable.getRowCount() > 0)
        {
            for (int i = 0; i < resultTable.getRowCount(); i++)
            {
                // A null cell is skipped; a non-null cell must hold a Double for the cast to
                // succeed. For example, quantities 3.0, null and 2.5 total 5.5.
                if (resultTable.getValueAt(i, 2) != null)
                    quantity += (double) resultTable.getValueAt(i, 2);

                if (resultTable.getValueAt(i, 3) != null)
                    amount += (double) resultTable.getValueAt(i, 3);
            }
        }
        
        quantityField.setValue(quantity);
        amountField.setValue(amount);
    }
    
    private void initComponents()
    {

        // No persistence unit is opened at design time, so the GUI builder can show the form; at
        // run time the window gets its own factory and entity manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new JButton();
        loadButton = new JButton();
        jLabel5 = new JLabel();
        dateField = new JDateChooser();
        amountField = new JFormattedTextField();
        jLabel7 = new JLabel();
        quantityField = new JFormattedTextField();
        jLabel8 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel6 = new JLabel();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Header-click sorting only reorders rows, so the totals are unaffected.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                copyButtonActionPerformed(evt);
            }
        });

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                loadButtonActionPerformed(evt);
            }
        });

        jLabel5.setText("Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        // dateFormat comes from BaseReport and affects only the chooser's display, not the query
        // text.
        dateField.setDateFormatString(dateFormat);
        dateField.setName("dateField"); // NOI18N

        // Both totals use two decimals with grouping commas, so 1234.5 displays as 1,234.50.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setName("amountField"); // NOI18N

        jLabel7.setText("Total Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        quantityField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        quantityField.setName("quantityField"); // NOI18N

        jLabel8.setText("Total Quantity:");
        jLabel8.setName("jLabel8"); // NOI18N

        // The filter text is appended by the lookup to its own query and offers customers of Type
        // 'B' or 'S'. The report query below still requires Type 'B', so picking a Type 'S'
        // customer returns no rows.
        customerCodeField.setFilter("AND Type IN ('B', 'S')");
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel6.setText("Branch:");
        jLabel6.setName("jLabel6"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Buttons sit left and the totals sit right above a stretching table. The branch and date
        // row is a separate sequential group with fixed gaps (15 and 146) and a flexible trailing
        // gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1185, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(quantityField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 382, GroupLayout.PREFERRED_SIZE)
                .addGap(146, 146, 146)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Top to bottom: branch and date row, buttons, the table (which absorbs extra height),
        // then the two totals each aligned with its label on the baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel6)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(dateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(copyButton)
                    .addComponent(loadButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 377, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(quantityField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7)))
                .addContainerGap())
        );

        // Each input is linked in height to its own label so the first row lines up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {dateField, jLabel5});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel6});

        pack();
    }

    private void copyButtonActionPerformed(ActionEvent evt)
    {
        copyToClipboard();
    }

    /**
     * The branch is checked before the date. Each failed check shows a message and returns without
     * querying, leaving the previous results in place.
     */
    private void loadButtonActionPerformed(ActionEvent evt)
    {
        if (customerCodeField.getEntity() == null)
        {
            JOptionPane.showMessageDialog(this, "No branch selected.");

            return;
        }
        
        if (dateField.getDate() == null)
        {
            JOptionPane.showMessageDialog(this, "No date selected.");

            return;
        }

        // Formats the date as year-month-day digits for the quoted SQL literal in the join
        // condition.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd") ;
        StringBuilder sb = new StringBuilder();
        
        sb.append("     SELECT ItemDesc AS 'Description' ");
        sb.append("         ,ItemSpecs AS 'Specs' ");
        sb.append("         ,SUM(Quantity) AS 'Quantity' ");
        sb.append("         ,SUM(Amount) AS 'Amount' ");
        // The inner JOIN to customer keeps only summaries whose CustomerFrom matches a customer
        // row, and it applies the date and transaction-type tests. Unlike the per-branch report, a
        // date with no transactions yields an empty table rather than a zero row.
        sb.append("     FROM branchdatasummary ");
        sb.append("     JOIN customer ");
        sb.append("       ON branchdatasummary.CustomerFrom = customer.CustomerCode ");
        sb.append("      AND TransactionDate = '").append(sdf.format(dateField.getDate())).append("' ");
        sb.append("\t AND TransactionType = 'BB' ");
        // Left joins keep a summary with no detail lines or no matching item. Such rows group
        // under a null ItemCode and show a null description.
        sb.append("LEFT JOIN branchdata ");
        sb.append("       ON branchdata.BranchDataNo = branchdatasummary.BranchDataNo ");
        sb.append("LEFT JOIN item ");
        sb.append("       ON item.ItemCode = branchdata.ItemCode ");
        sb.append("    WHERE customer.Type = 'B' ");
        // The selected customer's code is placed in a quoted literal, limiting rows to summaries
        // sent from that branch.
        sb.append("    AND branchdatasummary.CustomerFrom = '").append(((Customer) customerCodeField.getEntity()).getCustomerCode()).append("' ");
        // Produces one row per item code, and ORDER BY 1 sorts the rows by the Description column.
        sb.append(" GROUP BY item.ItemCode ");
        sb.append(" ORDER BY 1 ");
        
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Renderers are applied after loading, because loadResultSet rebuilds the columns. Only
        // Quantity and Amount are numeric.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        // Totals are recomputed last, so they match the freshly loaded rows.
        refreshTotal();
    }
}
