/*
 * Shows, for one branch and an inclusive date range, each item's total quantity and amount taken
 * from branch data, with grand totals under the table. The constructor builds the form and then
 * hands the table and entity manager to the BaseReport helpers. Load checks the inputs, builds an
 * SQL query, loads its result set into the table, applies amount renderers and calls refreshTotal.
 * refreshTotal sums the Quantity and Amount columns into the two formatted fields. Copy calls the
 * inherited copyToClipboard. The column positions 2 and 3 tie the query, the renderers and the
 * totals together, so they must stay in step.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Customer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;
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

public class BranchSalesBreakdown extends BaseReport {

    /**
     * Shows the summed Amount column after each load; it is filled by refreshTotal, not by the
     * user.
     */
    private JFormattedTextField amountField;

    private JButton copyButton;

    /**
     * Picks the branch; when the query is built, its selected entity is cast to Customer and that
     * customer's code becomes the branch filter.
     */
    private BaseLookup customerCodeField;


    /**
     * Created in initComponents from the "PU" persistence unit, or null when running inside a GUI
     * designer, and passed to the base report in the constructor.
     */
    private EntityManager entityManager;

    private JDateChooser fromDateField;

    private JLabel jLabel1;

    private JLabel jLabel5;

    private JLabel jLabel6;

    private JLabel jLabel7;

    private JLabel jLabel8;

    private JScrollPane jScrollPane1;

    private JButton loadButton;

    /**
     * Shows the summed Quantity column after each load; it is filled by refreshTotal.
     */
    private JFormattedTextField quantityField;

    /**
     * Receives each query result; its columns come from the result set, not from the empty model
     * set up in initComponents.
     */
    private ResultSetTable resultTable;

    private JDateChooser toDateField;


    /**
     * initComponents must run first, because it creates resultTable, entityManager and the date
     * choosers; calling the setters before it would pass null.
     */
    public BranchSalesBreakdown() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);

        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    /**
     * Walks every table row and adds the non-null values in column 2 (Quantity) and column 3
     * (Amount), casting each to Double, so null cells add nothing. Sorting only changes row order,
     * so the sums do not depend on it. For quantities 2.0, null and 3.5 the total is 5.5, shown as
     * 5.50; an amount total of 1234.5 shows as 1,234.50. With no rows both fields show 0.00.
     */
    private void refreshTotal() {
        double quantity = 0;
        double amount = 0;
        if (resultTable.getRowCount() > 0) {
            for (int i = 0; i < resultTable.getRowCount(); i++) {
                if (resultTable.getValueAt(i, 2) != null) {
                    quantity = quantity + (Double) resultTable.getValueAt(i, 2);
                }
                if (resultTable.getValueAt(i, 3) != null) {
                    amount = amount + (Double) resultTable.getValueAt(i, 3);
                }
            }
        }
        quantityField.setValue(quantity);
        amountField.setValue(amount);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // At design time no database is opened, so a visual editor can build the form; otherwise a
        // new factory and manager are created each time this form is built.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new JButton();
        loadButton = new JButton();
        jLabel5 = new JLabel();
        fromDateField = new JDateChooser();
        quantityField = new JFormattedTextField();
        jLabel7 = new JLabel();
        amountField = new JFormattedTextField();
        jLabel1 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        toDateField = new JDateChooser();

        jScrollPane1.setName("jScrollPane1");

        // Lets the user sort by clicking a column header; refreshTotal gives the same totals in
        // any row order.
        resultTable.setAutoCreateRowSorter(true);
        // Starts with no rows and no columns; loadResultSet later supplies both from the query.
        resultTable.setModel(new DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        resultTable.setName("resultTable");
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy");
        copyButton.setName("copyButton");
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton");
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        jLabel5.setText("Date From:");
        jLabel5.setName("jLabel5");

        // dateFormat is inherited from BaseReport and only controls how the chosen date is shown;
        // the query formats dates on its own as yyyy-MM-dd.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField");

        // The pattern "#,##0.00" groups thousands with commas and always shows two decimals.
        quantityField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        // The component name "netField" differs from the field name, and amountField is named
        // "actualField"; any lookup by component name must use these strings.
        quantityField.setName("netField");
        quantityField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                quantityFieldActionPerformed(evt);
            }
        });

        jLabel7.setText("Total Quantity:");
        jLabel7.setName("jLabel7");

        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setName("actualField");

        jLabel1.setText("Total Amount:");
        jLabel1.setName("jLabel1");

        // Limits the lookup to Customer records whose Type is B or S.
        customerCodeField.setFilter("AND Type IN ('B', 'S')");
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField");

        jLabel6.setText("Branch:");
        jLabel6.setName("jLabel6");

        jLabel8.setText("To:");
        jLabel8.setName("jLabel8");

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField");

        // Puts the branch lookup above Load and Copy on the left, with the date labels and
        // choosers to their right. The table stretches in the middle, and the totals row is
        // right-aligned at the bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(jLabel7)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(quantityField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(jLabel1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addGap(12, 12, 12)
                                                                .addComponent(jLabel6)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE))
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(loadButton)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(copyButton)
                                                        )
                                                )
                                                .addGap(18, 18, 18)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel8, GroupLayout.Alignment.TRAILING))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)
                                                )
                                        )
                                )
                                .addContainerGap()
                        )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel6))
                                                .addGap(7, 7, 7)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(copyButton)
                                                                .addComponent(jLabel8))
                                                        .addComponent(loadButton)
                                                )
                                        )
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(6, 6, 6)
                                                        .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                )
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(jLabel5)
                                                        .addGap(12, 12, 12)
                                                )
                                        )
                                )
                                .addGap(9, 9, 9)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(quantityField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel7)
                                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1)
                                )
                                .addContainerGap()
                        )
        );

        // Gives each label the same height as its field so the pairs line up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateField, jLabel5});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel6});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel8, toDateField});

        pack();
    }

    private void copyButtonActionPerformed(ActionEvent evt) {
        copyToClipboard();
    }

    /**
     * Checks the from date, then the to date, then the branch. The first missing value shows a
     * message and returns before any query runs, so later steps can assume all three are set. Both
     * date checks show the same message.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        if (fromDateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "No date selected.");
            return;
        }

        if (toDateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "No date selected.");
            return;
        }

        if (customerCodeField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, "No branch selected.");
            return;
        }

        // The SQL date literals always use this pattern, whatever the choosers display.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        StringBuilder sb = new StringBuilder();
        sb.append("     SELECT ItemDesc AS 'Description' ");
        sb.append("         ,ItemSpecs AS 'Specs' ");
        sb.append("         ,SUM(Quantity) AS 'Quantity' ");
        sb.append("         ,SUM(Amount) AS 'Amount' ");
        sb.append("     FROM branchdata ");
        sb.append("JOIN item ");
        sb.append("       ON item.ItemCode = branchdata.ItemCode ");
        sb.append("JOIN branchdatasummary ");
        sb.append("       ON branchdatasummary.BranchDataNo = branchdata.BranchDataNo ");
        // Matches branch data whose CustomerFrom equals the selected branch's customer code,
        // inserted as a quoted literal.
        sb.append("    WHERE branchdatasummary.CustomerFrom = '").append(((Customer) customerCodeField.getEntity()).getCustomerCode()).append("' ");
        // BETWEEN includes both end values; if the from date is later than the to date, no rows
        // match.
        sb.append(" AND TransactionDate BETWEEN '").append(sdf.format(fromDateField.getDate())).append("' AND '").append(sdf.format(toDateField.getDate())).append("' ");
        // Grouping by item code gives one row per item, summed over every matching branch data
        // row. ORDER BY 1 sorts by the first column, Description.
        sb.append(" GROUP BY item.ItemCode ");
        sb.append(" ORDER BY 1");

        // getResultSet, inherited from BaseReport, runs the SQL, and loadResultSet puts the result
        // into the table.
        resultTable.loadResultSet(getResultSet(sb.toString()));

        // Columns 2 and 3 are Quantity and Amount in SELECT order, so moving or adding a select
        // column means changing these indexes and those in refreshTotal. This runs after loading
        // because the initial model has no columns.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        // Totals are recomputed only here, so they always match the last load.
        refreshTotal();
    }

    private void quantityFieldActionPerformed(ActionEvent evt) {
    }

}
