/*
 * Lists customers of type B or S, or only the one chosen in the branch lookup, with each one's
 * sales, deliveries received, last inventory count and payroll between two chosen dates, plus its
 * con fee. It also prints reports for the selected rows. Each dated figure comes from its own
 * correlated subquery that takes the from and to dates, so the load handler binds the date pair
 * four times, followed by the optional customer code, in the order the placeholders appear in the
 * SQL. After loading, it sets the amount renderer on columns 2 to 6 and totals columns 2 to 5 into
 * the fields under the table. Profit and loss and inventory make one report call per selected row,
 * while supplies passes all selected codes in one call; every print reads the dates from the
 * choosers when clicked.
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
 * One row per branch over a period: its sales, the deliveries made to it, its last inventory
 * count, its payroll and its con fee. The prints are for the selected branches.
 */
public class Branches extends BaseReport {

    /**
     * initComponents has to come first: it creates resultTable and entityManager, which stay null
     * until it runs, so the base report would otherwise receive nulls.
     */
    public Branches() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    // Columns 2 to 5 are Sales, Deliveries, Inventory and Payroll; a branch without any has null.
    private void refreshTotal() {
        // Indices follow the load query's SELECT list (Code 0, Branch 1, Sales 2, Deliveries 3,
        // Inventory 4, Payroll 5, Con Fee 6); Con Fee gets the amount renderer but has no total
        // field.
        salesField.setValue(columnTotal(2));
        deliveriesField.setValue(columnTotal(3));
        inventoryField.setValue(columnTotal(4));
        payrollField.setValue(columnTotal(5));
    }

    private void initComponents() {

        // Outside design time this window builds its own factory from the persistence unit "PU"
        // and one entity manager from it; at design time the field stays null and no database is
        // touched.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printProfitButton = new JButton();
        printInventoryButton = new JButton();
        printSuppliesButton = new JButton();
        jLabel3 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        jLabel4 = new JLabel();
        salesField = new JFormattedTextField();
        jLabel5 = new JLabel();
        deliveriesField = new JFormattedTextField();
        jLabel6 = new JLabel();
        inventoryField = new JFormattedTextField();
        jLabel7 = new JLabel();
        payrollField = new JFormattedTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Rows can be re-sorted; JTable's getSelectedRows and getValueAt both work in view
        // indices, so each selected index still reads the code and name of the row the user sees.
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

        printProfitButton.setText("Print Profit and Loss");
        printProfitButton.setName("printProfitButton"); // NOI18N
        printProfitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printProfitButtonActionPerformed(evt);
            }
        });

        printInventoryButton.setText("Print Inventory");
        printInventoryButton.setName("printInventoryButton"); // NOI18N
        printInventoryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printInventoryButtonActionPerformed(evt);
            }
        });

        printSuppliesButton.setText("Print Supplies");
        printSuppliesButton.setName("printSuppliesButton"); // NOI18N
        printSuppliesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printSuppliesButtonActionPerformed(evt);
            }
        });

        jLabel3.setText("Branch:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The filter holds the same type condition as the WHERE clause of the load query; if the
        // listed types change, both places need the change.
        customerCodeField.setFilter("AND Type IN ('B', 'S')");
        // The load handler casts the lookup's entity to Customer, which relies on this lookup
        // type.
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel1.setText("Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel4.setText("Total Sales:");
        jLabel4.setName("jLabel4"); // NOI18N

        // All four total fields share this two-decimal grouped format, so a total of 1234567 shows
        // as 1,234,567.00.
        salesField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        salesField.setName("salesField"); // NOI18N

        jLabel5.setText("Total Deliveries:");
        jLabel5.setName("jLabel5"); // NOI18N

        deliveriesField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        deliveriesField.setName("deliveriesField"); // NOI18N

        jLabel6.setText("Total Inventory:");
        jLabel6.setName("jLabel6"); // NOI18N

        inventoryField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        inventoryField.setName("inventoryField"); // NOI18N

        jLabel7.setText("Total Payroll:");
        jLabel7.setName("jLabel7"); // NOI18N

        payrollField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        payrollField.setName("payrollField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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
                        .addComponent(copyButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printProfitButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printInventoryButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printSuppliesButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(salesField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deliveriesField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(inventoryField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(payrollField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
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
                    .addComponent(printProfitButton)
                    .addComponent(printInventoryButton)
                    .addComponent(printSuppliesButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(salesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(deliveriesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(inventoryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(payrollField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Gives the Branch label and the lookup the same height, which keeps them level with each
        // other in the first row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel3});

        pack();
    }

    private void loadButtonActionPerformed(ActionEvent evt) {
        // All eight date placeholders need a value, so the load stops with a message if either
        // date is missing.
        if (fromDateField.getDate() == null || toDateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "No date selected.");
            return;
        }

        // Formatted once and reused for every date placeholder in the query.
        String from = sqlDateFormat.format(fromDateField.getDate());
        String to = sqlDateFormat.format(toDateField.getDate());
        // Values are bound by position, so this list has to follow the order of the ? marks in the
        // SQL text exactly.
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT CustomerCode 'Code' ");
        sb.append("         ,CustomerName 'Branch' ");
        // Sales: the branchdata amounts of every non-cancelled BS transaction made by this
        // customer within the dates, correlated on the outer customer row; SUM over no rows gives
        // null.
        sb.append("         ,(SELECT SUM(branchdata.Amount) ");
        sb.append("             FROM branchdatasummary ");
        sb.append("             JOIN branchdata ");
        sb.append("               ON branchdata.BranchDataNo = branchdatasummary.BranchDataNo ");
        sb.append("            WHERE CustomerFrom = customer.CustomerCode ");
        sb.append("              AND TransactionType = 'BS' ");
        sb.append("              AND branchdatasummary.Status <> 'C' ");
        sb.append("              AND DATE(TransactionDate) BETWEEN ? AND ?) 'Sales' ");
        // Deliveries: amounts of non-cancelled withdrawals addressed to this customer, filtered by
        // delivery date rather than by a transaction date.
        sb.append("         ,(SELECT SUM(withdrawal.Amount) ");
        sb.append("             FROM withdrawalsummary ");
        sb.append("             JOIN withdrawal ");
        sb.append("               ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("            WHERE withdrawalsummary.CustomerCode = customer.CustomerCode ");
        sb.append("              AND withdrawalsummary.Status <> 'C' ");
        sb.append("              AND DATE(DeliveryDate) BETWEEN ? AND ?) 'Deliveries' ");
        // the last inventory count within the period
        sb.append("         ,(SELECT SUM(Amount) ");
        sb.append("             FROM branchdata ");
        // The inner query picks one BranchDataNo, that of the BB entry with the latest
        // TransactionDate in the range. For example, BB counts on the 3rd and the 10th within the
        // range give the sum of the 10th's lines only. With no BB entry, the comparison is against
        // null, no branchdata rows match, and Inventory is null.
        sb.append("            WHERE BranchDataNo = ");
        sb.append("                  (SELECT BranchDataNo ");
        sb.append("                     FROM branchdatasummary ");
        sb.append("                    WHERE CustomerFrom = customer.CustomerCode ");
        sb.append("                      AND TransactionType = 'BB' ");
        sb.append("                      AND Status <> 'C' ");
        sb.append("                      AND DATE(TransactionDate) BETWEEN ? AND ? ");
        sb.append("                 ORDER BY TransactionDate DESC ");
        sb.append("                    LIMIT 1)) 'Inventory' ");
        // A payroll is counted whole by its EndDate, so one that starts before From but ends
        // inside the range counts in full, and one ending after To is left out.
        sb.append("         ,(SELECT SUM(TotalWages) ");
        sb.append("             FROM payroll ");
        sb.append("            WHERE BranchCode = customer.CustomerCode ");
        sb.append("              AND DATE(EndDate) BETWEEN ? AND ?) 'Payroll' ");
        // A plain customer column, the same whatever dates are chosen.
        sb.append("         ,ConFee 'Con Fee' ");
        sb.append("     FROM customer ");
        // The optional customer condition is appended straight after this line, so it has to start
        // with AND and come before ORDER BY.
        sb.append("    WHERE Type IN ('B', 'S') ");
        // One from/to pair per subquery, in the order Sales, Deliveries, Inventory, Payroll, gives
        // eight parameters. They are added before the customer code because all eight placeholders
        // come before the optional one in the SQL text.
        for (int i = 0; i < 4; i++) {
            parameters.add(from);
            parameters.add(to);
        }
        // With no branch chosen in the lookup, every B and S customer is listed; with one, only
        // that customer is listed and the parameters grow to nine.
        if (customerCodeField.getEntity() != null) {
            sb.append("  AND CustomerCode = ? ");
            parameters.add(((Customer) customerCodeField.getEntity()).getCustomerCode());
        }
        sb.append(" ORDER BY CustomerName ");

        // toArray keeps the list order, which is the placeholder order.
        resultTable.loadResultSet(getResultSet(sb.toString(), parameters.toArray()));
        // Includes Con Fee in column 6; these columns exist only after a load, since the model set
        // at construction has none.
        for (int col = 2; col <= 6; col++) {
            resultTable.getColumnModel().getColumn(col).setCellRenderer(amountRenderer);
        }
        // Recomputed after each load, from the rows just loaded.
        refreshTotal();
    }

    // The selected rows, or none after telling the user no branch is selected.
    private int[] selectedRows() {
        // getSelectedRows returns an empty array when nothing is selected, including before any
        // load, so after the message the callers' loops simply run zero times.
        int[] rows = resultTable.getSelectedRows();
        if (rows.length == 0) {
            JOptionPane.showMessageDialog(this, "No branch selected.");
        }
        return rows;
    }

    private void printProfitButtonActionPerformed(ActionEvent evt) {
        // One profit and loss call per selected row, each given the code from column 0, the branch
        // name from column 1 and the dates as they stand now.
        for (int row : selectedRows()) {
            ReportLoader.showBranchProfitAndLoss((String) resultTable.getValueAt(row, 0), fromDateField.getDate(), toDateField.getDate(),
                    (String) resultTable.getValueAt(row, 1), entityManager);
        }
    }

    private void printInventoryButtonActionPerformed(ActionEvent evt) {
        // One inventory call per selected row; with three rows selected, three calls are made,
        // each with its own code and the same dates.
        for (int row : selectedRows()) {
            ReportLoader.showBranchInventory((String) resultTable.getValueAt(row, 0), fromDateField.getDate(), toDateField.getDate(), entityManager);
        }
    }

    private void printSuppliesButtonActionPerformed(ActionEvent evt) {
        // Unlike the other prints, supplies collects the codes of all selected rows and makes a
        // single call with the whole list.
        List<String> branches = new ArrayList<String>();
        for (int row : selectedRows()) {
            branches.add((String) resultTable.getValueAt(row, 0));
        }
        // selectedRows has already shown its message, so an empty selection just returns without
        // calling the report.
        if (branches.isEmpty()) {
            return;
        }
        try {
            // Only this call declares JRException; its message is shown in a dialog and the window
            // stays open.
            ReportLoader.showSupplies(fromDateField.getDate(), toDateField.getDate(), branches, entityManager);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    private JButton copyButton;
    /**
     * When it holds an entity, the load restricts the list to that customer's code; when empty,
     * every B and S customer is listed.
     */
    private BaseLookup customerCodeField;
    private JFormattedTextField deliveriesField;
    /**
     * Also handed to the base report in the constructor, so the load query and all three prints
     * share this one entity manager; it is null at design time.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JFormattedTextField inventoryField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JFormattedTextField payrollField;
    private JButton printInventoryButton;
    private JButton printProfitButton;
    private JButton printSuppliesButton;
    /**
     * Filled by loadResultSet from the query; column 0 holds the codes and column 1 the names that
     * the prints read.
     */
    private ResultSetTable resultTable;
    private JFormattedTextField salesField;
    private JDateChooser toDateField;
}
