/*
 * Lists each payroll whose end date falls in a chosen range, joined to the employee and branch
 * names, in a sortable table and totals two of its columns. Load builds native SQL with ? marks
 * and runs it through BaseReport.getResultSet on this form's entity manager. It then loads the
 * rows into the table and sets the renderers and totals. The copy and print buttons work from the
 * loaded table and the date fields. The constructor must hand the table and the entity manager to
 * the base before any of this works.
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
 * The payrolls that end within a period, of one branch or of all, with the wages and net pay
 * totaled under the table. Prints the summary of the listed branches, the payslip of the selected
 * payroll and the leaves.
 */
public class BranchPayroll extends BaseReport {

    public BranchPayroll() {
        initComponents();
        // This goes through BaseReport's override, which keeps the table for columnTotal and
        // copyToClipboard; without it those methods would read a null table.
        setBaseTable(resultTable);
        // getResultSet takes its connection from this entity manager.
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    // Column 12 is Wages and 20 Net, in the order of the SELECT list.
    private void refreshTotal() {
        // columnTotal adds up every row of the table as displayed and counts empty cells as zero.
        // For example, wages of 1000 and 1250.50 show as 2,250.50. Before any load the table has
        // no rows, so both totals are 0.
        wagesField.setValue(columnTotal(12));
        netField.setValue(columnTotal(20));
    }

    private void initComponents() {

        // In a GUI designer no entity manager is created, so the form can be drawn without a
        // database.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printSummaryButton = new JButton();
        printPayslipButton = new JButton();
        printLeavesButton = new JButton();
        jLabel3 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        jLabel7 = new JLabel();
        wagesField = new JFormattedTextField();
        jLabel8 = new JLabel();
        netField = new JFormattedTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // The model starts empty, so nothing shows until Load fills the table with the query
        // result.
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

        printSummaryButton.setText("Print Summary");
        printSummaryButton.setName("printSummaryButton"); // NOI18N
        printSummaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printSummaryButtonActionPerformed(evt);
            }
        });

        printPayslipButton.setText("Print Payslip");
        printPayslipButton.setName("printPayslipButton"); // NOI18N
        printPayslipButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printPayslipButtonActionPerformed(evt);
            }
        });

        printLeavesButton.setText("Print Leaves");
        printLeavesButton.setName("printLeavesButton"); // NOI18N
        printLeavesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The leaves report gets only the entity manager, so neither the dates, the branch
                // nor the loaded rows limit it.
                ReportLoader.showLeaves(entityManager);
            }
        });

        jLabel3.setText("Branch:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The branch lookup is limited to customers whose Type is one of the two listed codes.
        customerCodeField.setFilter("AND Type IN ('B', 'S')");
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel1.setText("Payroll End Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel7.setText("Total Wages:");
        jLabel7.setName("jLabel7"); // NOI18N

        // The field shows grouped thousands and two decimals, so 2250.5 appears as 2,250.50.
        wagesField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        wagesField.setName("wagesField"); // NOI18N

        jLabel8.setText("Total Net:");
        jLabel8.setName("jLabel8"); // NOI18N

        netField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        netField.setName("netField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1000, Short.MAX_VALUE)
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
                        .addComponent(printSummaryButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printPayslipButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printLeavesButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(wagesField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(netField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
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
                    .addComponent(printSummaryButton)
                    .addComponent(printPayslipButton)
                    .addComponent(printLeavesButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(wagesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(netField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The branch label and the lookup are given the same height, so they line up in their
        // CENTER-aligned row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel3});

        pack();
    }

    private void loadButtonActionPerformed(ActionEvent evt) {
        // Both dates are required, because the query always binds a From and a To value.
        if (fromDateField.getDate() == null || toDateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "No date selected.");
            return;
        }

        List<Object> parameters = new ArrayList<Object>();
        // The dates are bound as yyyy-MM-dd strings, and the bind order must match the ? order:
        // From, To, then the branch if one was chosen.
        parameters.add(sqlDateFormat.format(fromDateField.getDate()));
        parameters.add(sqlDateFormat.format(toDateField.getDate()));
        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT payroll.BranchCode 'Code' ");
        sb.append("         ,CustomerName 'Branch' ");
        sb.append("         ,EmployeeName 'Employee' ");
        sb.append("         ,PayrollNo 'Payroll #' ");
        sb.append("         ,StartDate 'Start' ");
        sb.append("         ,EndDate 'End' ");
        sb.append("         ,payroll.RatePerDay 'Rate' ");
        sb.append("         ,RegularDay 'Days' ");
        sb.append("         ,OvertimeHour 'OT Hours' ");
        sb.append("         ,Legal ");
        sb.append("         ,Special ");
        sb.append("         ,Leaves ");
        sb.append("         ,TotalWages 'Wages' ");
        sb.append("         ,SSS ");
        sb.append("         ,Philhealth ");
        sb.append("         ,Pagibig ");
        sb.append("         ,SSSLoan 'SSS Loan' ");
        sb.append("         ,PagibigLoan 'Pagibig Loan' ");
        sb.append("         ,Vale ");
        sb.append("         ,OtherDeduction 'Other' ");
        sb.append("         ,NET 'Net' ");
        sb.append("     FROM payroll ");
        sb.append("     JOIN employee ");
        sb.append("       ON employee.EmployeeCode = payroll.EmployeeCode ");
        sb.append("     JOIN customer ");
        sb.append("       ON customer.CustomerCode = payroll.BranchCode ");
        // DATE() drops any time part and BETWEEN includes both ends, so a payroll ending at any
        // hour on the To day is listed. If From is later than To, no rows are returned.
        sb.append("    WHERE DATE(EndDate) BETWEEN ? AND ? ");
        // When no branch is chosen, no third parameter is added and every branch is listed.
        if (customerCodeField.getEntity() != null) {
            sb.append("  AND payroll.BranchCode = ? ");
            parameters.add(((Customer) customerCodeField.getEntity()).getCustomerCode());
        }
        // Rows are grouped by branch name, then employee, then end date. While the table is left
        // unsorted, this order also sets the order of the summary's branch list.
        sb.append(" ORDER BY CustomerName, EmployeeName, EndDate ");

        // On an SQL error, getResultSet has already shown the message and returns null.
        resultTable.loadResultSet(getResultSet(sb.toString(), parameters.toArray()));
        // The indices follow the SELECT list: 4 (Start) and 5 (End) get the date renderer, and 6
        // to 20 (Rate through Net, Days and OT Hours included) get the amount renderer. These
        // columns exist only after loadResultSet has run.
        resultTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(5).setCellRenderer(dateRenderer);
        for (int col = 6; col <= 20; col++) {
            resultTable.getColumnModel().getColumn(col).setCellRenderer(amountRenderer);
        }
        // The totals are recomputed after each load, so they match the rows just listed.
        refreshTotal();
    }

    // The summary covers the branches listed in the table.
    private void printSummaryButtonActionPerformed(ActionEvent evt) {
        // Collects the distinct branch codes of column 0 in the order they first appear in the
        // displayed table. For example, rows B1, B1, B2, B1 give [B1, B2]. With no rows loaded the
        // list is empty. The dates are read from the fields as they stand now, which may differ
        // from those of the last load.
        List<String> branches = new ArrayList<String>();
        for (int row = 0; row < resultTable.getRowCount(); row++) {
            if (!branches.contains(resultTable.getValueAt(row, 0))) {
                branches.add((String) resultTable.getValueAt(row, 0));
            }
        }
        try {
            ReportLoader.showPayrollSummary(fromDateField.getDate(), toDateField.getDate(), branches, entityManager);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    private void printPayslipButtonActionPerformed(ActionEvent evt) {
        // getSelectedRow returns -1 when no row is selected.
        if (resultTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No payroll selected.");
            return;
        }
        // getSelectedRow and getValueAt both use view indices, so the payroll number (column 3) is
        // read from the row the user sees, even after a resort.
        ReportLoader.showPayslip((String) resultTable.getValueAt(resultTable.getSelectedRow(), 3), entityManager);
    }

    private JButton copyButton;
    private BaseLookup customerCodeField;
    /**
     * This form's own manager, created from "PU". It runs the native SQL through the base and is
     * passed to each report.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JFormattedTextField netField;
    private JButton printLeavesButton;
    private JButton printPayslipButton;
    private JButton printSummaryButton;
    /**
     * It is loaded only by the Load button, and every total, copy and print action reads it.
     */
    private ResultSetTable resultTable;
    private JDateChooser toDateField;
    private JFormattedTextField wagesField;
}
