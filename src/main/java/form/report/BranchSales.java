/*
 * Lists every customer of type B or S with the kilos of Pork, Beef and Templado and the amount it
 * sold between two chosen dates, and opens printed reports for one selected row. The constructor
 * builds the Swing components first, then hands the table, the entity manager and both date
 * choosers to the base report. Load checks the dates and runs one grouped SQL query with the two
 * dates as its parameters. It then fills the table, sets the amount renderer on the four numeric
 * columns and recomputes the totals under the table. Both print buttons read the branch code from
 * column 0 of the selected row and read the dates when clicked, so a print can use dates other
 * than those of the last load.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import net.sf.jasperreports.engine.JRException;

import report.ReportLoader;

/**
 * The sales of every branch over a period, one row per branch with the Pork, Beef and Templado
 * kilos and the amount, totaled under the table. The prints are for the selected branch.
 */
public class BranchSales extends BaseReport {

    /**
     * initComponents has to come first: it creates resultTable and entityManager, which stay null
     * until it runs, so passing them to the base report any earlier would hand it nulls.
     */
    public BranchSales() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    // Columns 2 to 5 are Pork, Beef, Templado and Amount; a branch without sales has nulls.
    private void refreshTotal() {
        // The indices follow the SELECT list of the load query (Code 0, Branch 1, Pork 2, Beef 3,
        // Templado 4, Amount 5), so reordering or adding query columns means changing them here
        // and in the renderer loop of the load handler.
        porkField.setValue(columnTotal(2));
        beefField.setValue(columnTotal(3));
        templadoField.setValue(columnTotal(4));
        amountField.setValue(columnTotal(5));
    }

    private void initComponents() {

        // Outside design time each window builds its own factory from the persistence unit "PU"
        // and one entity manager from it; at design time, as reported by java.beans.Beans, no
        // database is touched and the field stays null.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printSalesButton = new JButton();
        printItemsButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        jLabel10 = new JLabel();
        porkField = new JFormattedTextField();
        jLabel9 = new JLabel();
        beefField = new JFormattedTextField();
        jLabel8 = new JLabel();
        templadoField = new JFormattedTextField();
        jLabel7 = new JLabel();
        amountField = new JFormattedTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Users can re-sort by any column; selectedBranch reads through JTable.getValueAt, which
        // takes view row indices, so the code it returns still belongs to the row the user sees
        // selected.
        resultTable.setAutoCreateRowSorter(true);
        // The model starts with no columns and stays that way until the first load, which is why
        // the renderer loop can only run after loadResultSet.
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

        printSalesButton.setText("Print Sales");
        printSalesButton.setName("printSalesButton"); // NOI18N
        printSalesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printSalesButtonActionPerformed(evt);
            }
        });

        printItemsButton.setText("Print Sales per Item");
        printItemsButton.setName("printItemsButton"); // NOI18N
        printItemsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printItemsButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel10.setText("Total Pork:");
        jLabel10.setName("jLabel10"); // NOI18N

        // All four total fields use the same pattern, two decimals with thousands grouping, so a
        // column total of 12345.5 shows as 12,345.50.
        porkField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        porkField.setName("porkField"); // NOI18N

        jLabel9.setText("Total Beef:");
        jLabel9.setName("jLabel9"); // NOI18N

        beefField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        beefField.setName("beefField"); // NOI18N

        jLabel8.setText("Total Templado:");
        jLabel8.setName("jLabel8"); // NOI18N

        templadoField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        templadoField.setName("templadoField"); // NOI18N

        jLabel7.setText("Total Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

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
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printSalesButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printItemsButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(porkField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel9)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(beefField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(templadoField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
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
                    .addComponent(jLabel1)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(printSalesButton)
                    .addComponent(printItemsButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(porkField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(beefField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(templadoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }

    private void loadButtonActionPerformed(ActionEvent evt) {
        // Both dates are bound as query parameters, so the load stops with a message instead of
        // formatting a missing date.
        if (fromDateField.getDate() == null || toDateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "No date selected.");
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT customer.CustomerCode 'Code' ");
        sb.append("         ,CustomerName 'Branch' ");
        // Each CASE turns a joined row into its Quantity only when the item description matches
        // exactly, else 0. A branch with Pork rows of 3.5 and 2 and one Beef row of 1 gets Pork
        // 5.5, Beef 1, Templado 0. Items with any other description add to Amount but to no kilo
        // column.
        sb.append("         ,SUM(CASE WHEN ItemDesc = 'Pork' THEN Quantity ELSE 0 END) 'Pork' ");
        sb.append("         ,SUM(CASE WHEN ItemDesc = 'Beef' THEN Quantity ELSE 0 END) 'Beef' ");
        sb.append("         ,SUM(CASE WHEN ItemDesc = 'Templado' THEN Quantity ELSE 0 END) 'Templado' ");
        sb.append("         ,SUM(Amount) 'Amount' ");
        // every branch is listed, so the filters stay in the ON clause
        sb.append("     FROM customer ");
        sb.append("LEFT JOIN branchdatasummary ");
        sb.append("       ON branchdatasummary.CustomerFrom = customer.CustomerCode ");
        sb.append("      AND TransactionType = 'BS' ");
        sb.append("      AND branchdatasummary.Status <> 'C' ");
        // DATE() drops the time of day, so the range is whole days, inclusive at both ends: with
        // From and To on the same day, every transaction of that day counts. The two placeholders
        // take the from and to dates in that order.
        sb.append("      AND DATE(TransactionDate) BETWEEN ? AND ? ");
        // When no summary row matched, its BranchDataNo is null, so no branchdata or item rows
        // join either and the branch still keeps its single row.
        sb.append("LEFT JOIN branchdata ");
        sb.append("       ON branchdata.BranchDataNo = branchdatasummary.BranchDataNo ");
        sb.append("LEFT JOIN item ");
        sb.append("       ON item.ItemCode = branchdata.ItemCode ");
        // Only customer columns are tested here, so a branch without any matching transaction is
        // not dropped by this WHERE.
        sb.append("    WHERE customer.Type IN ('B', 'S') ");
        // Grouping by the code gives one row per customer; CustomerName comes from that same
        // customer row, so it does not vary within a group.
        sb.append(" GROUP BY customer.CustomerCode ");
        sb.append(" ORDER BY CustomerName ");

        // The dates go through sqlDateFormat and are passed in the same order as the two
        // placeholders in the ON clause.
        resultTable.loadResultSet(getResultSet(sb.toString(), sqlDateFormat.format(fromDateField.getDate()), sqlDateFormat.format(toDateField.getDate())));
        // Columns 2 to 5 exist only once a result set is in the table, so the renderer is set here
        // after every load rather than when the components are built.
        for (int col = 2; col <= 5; col++) {
            resultTable.getColumnModel().getColumn(col).setCellRenderer(amountRenderer);
        }
        // Runs last so the totals read the rows just loaded.
        refreshTotal();
    }

    // The code of the selected branch, or null after telling the user none is selected.
    private String selectedBranch() {
        // getSelectedRow gives -1 with no selection, which is also the case before any load, when
        // the table has no rows.
        if (resultTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No branch selected.");
            return null;
        }
        // Column 0 is the Code column of the query, read at the view row so re-sorting does not
        // change which code comes back.
        return (String) resultTable.getValueAt(resultTable.getSelectedRow(), 0);
    }

    private void printSalesButtonActionPerformed(ActionEvent evt) {
        String branch = selectedBranch();
        // A null branch means the user has already been told, so the print is skipped; otherwise
        // the report gets the shared entity manager and the dates as they stand now.
        if (branch != null) {
            ReportLoader.showBranchSales(branch, fromDateField.getDate(), toDateField.getDate(), entityManager);
        }
    }

    private void printItemsButtonActionPerformed(ActionEvent evt) {
        String branch = selectedBranch();
        if (branch != null) {
            // Only this report call declares JRException; its message is shown in a dialog and the
            // window stays open.
            try {
                ReportLoader.showBranchSalesQtyAmt(branch, fromDateField.getDate(), toDateField.getDate(), entityManager);
            } catch (JRException e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
    }

    private JFormattedTextField amountField;
    private JFormattedTextField beefField;
    private JButton copyButton;
    /**
     * Also handed to the base report in the constructor, so the load query and both prints share
     * this one entity manager; it is null at design time.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JFormattedTextField porkField;
    private JButton printItemsButton;
    private JButton printSalesButton;
    /**
     * Filled by loadResultSet from the query; column 0 holds the branch code that both prints use.
     */
    private ResultSetTable resultTable;
    private JFormattedTextField templadoField;
    private JDateChooser toDateField;
}
