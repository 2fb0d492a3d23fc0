/*
 * A Swing report window for loans. The constructor builds the form, then passes the table and
 * entity manager to the inherited report base. The Load button builds a SQL query joining employee
 * to loan, filtered by the loan type, employee and date fields, and loads the rows into the result
 * table. The Excel button hands export to the inherited exportToExcel. Load must run before export
 * for the table to hold any rows.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Employee;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;

public class Loans extends BaseReport {

    /**
     * Lookup restricted to employees in initComponents; its selected entity, when present, narrows
     * the query to one employee code.
     */
    private BaseLookup employeeCodeField;
    /**
     * Stays null while running inside a GUI designer, so designing the form never opens the
     * persistence unit.
     */
    private EntityManager entityManager;
    private JButton excelButton;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private JComboBox loanTypeField;
    private JDateChooser toDateField;

    /**
     * The two base setters must come after initComponents, because until then resultTable and
     * entityManager are still null.
     */
    public Loans() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    private void initComponents() {

        // A new factory and manager are created for each window instance, using the persistence
        // unit named "PU".
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        excelButton = new JButton();
        loadButton = new JButton();
        printButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        loanTypeField = new JComboBox<>();
        jLabel4 = new JLabel();
        employeeCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // The model starts with no rows and no columns; loadResultSet later supplies both from the
        // query result.
        resultTable.setModel(new DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        excelButton.setText("Save to Excel");
        excelButton.setName("excelButton"); // NOI18N
        excelButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                excelButtonActionPerformed(evt);
            }
        });

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("From:");
        jLabel1.setName("jLabel1"); // NOI18N

        // dateFormat is inherited from BaseReport, so both choosers display dates the same way as
        // other reports.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        // The labels here must match the strings tested in loadButtonActionPerformed exactly;
        // "All" matches none of them, so it adds no type filter.
        loanTypeField.setModel(new DefaultComboBoxModel<>(new String[] { "All", "Vale", "SSS", "Pagibig"}));
        loanTypeField.setName("statusField"); // NOI18N

        jLabel4.setText("Type:");
        jLabel4.setName("jLabel4"); // NOI18N

        employeeCodeField.setLookupType(BaseLookup.LookupType.Employee);
        employeeCodeField.setName("employeeCodeField");

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("Employee:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Horizontally, labels sit right-aligned in front of their fields in two label/field pairs
        // separated by a 47-pixel gap, with the button row above the scrolling table.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(loadButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(excelButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(printButton)
                            .addGap(425, 425, 425))
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jScrollPane1)
                                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel3))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(employeeCodeField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addComponent(fromDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addGap(47, 47, 47)
                                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                        .addComponent(jLabel4)
                                        .addComponent(jLabel2))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(toDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(loanTypeField, Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                            .addContainerGap())))
        );
        // Vertically there are two filter rows, a 12-pixel gap, the button row, then the table,
        // which takes all extra height starting from 326 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabel3)
                        .addComponent(employeeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel4, Alignment.TRAILING)
                            .addComponent(loanTypeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel1)
                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGap(12, 12, 12)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(loadButton)
                        .addComponent(excelButton)
                        .addComponent(printButton))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                    .addContainerGap())
        );

        // Each label is given the same height as its field, so their text lines up.
        layout.linkSize(SwingConstants.VERTICAL, jLabel4, loanTypeField);

        layout.linkSize(SwingConstants.VERTICAL, employeeCodeField, jLabel3);

        layout.linkSize(SwingConstants.VERTICAL, fromDateField, jLabel1);

        layout.linkSize(SwingConstants.VERTICAL, jLabel2, toDateField);

        pack();
    }

    private void excelButtonActionPerformed(ActionEvent evt) {
        exportToExcel();
    }

    private void loadButtonActionPerformed(ActionEvent evt) {
        // Dates are written into the SQL text as yyyy-MM-dd literals, the form the query compares
        // LoanDate against.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        StringBuilder sb = new StringBuilder();
        // Each column alias becomes a table header. Their order fixes the indexes used below: 0
        // Code, 1 name, 2 Loan Date, 3 Loan Type, 4 Remarks, 5 Amount, 6 Paid.
        sb.append("SELECT employee.EmployeeCode 'Code' ");
        sb.append("      ,EmployeeName 'Employee' ");
        sb.append("      ,LoanDate 'Loan Date' ");
        // Single-letter type codes are turned into readable names. Any other code shows as Other,
        // and because the combo box has no Other entry, such rows appear only under All.
        sb.append("      ,CASE LoanType WHEN 'V' THEN 'Vale' WHEN 'S' THEN 'SSS' WHEN 'P' THEN 'Pagibig' ELSE 'Other' END 'Loan Type' ");
        sb.append("      ,Remarks ");
        sb.append("      ,LoanAmount 'Amount' ");
        sb.append("      ,PaidAmount 'Paid' ");
        sb.append("  FROM employee ");
        sb.append("  JOIN loan ");
        sb.append("    ON loan.EmployeeCode = employee.EmployeeCode ");
        // An always-true condition, so every optional filter below can start with AND whether or
        // not an earlier one was added.
        sb.append(" WHERE 1 = 1 ");
        // Each combo label is mapped back to its stored code, e.g. SSS becomes LoanType = 'S'. Any
        // other item, including All, leaves the type unfiltered.
        if (loanTypeField.getSelectedItem().equals("Vale")) {
            sb.append(" AND LoanType = 'V' ");
        } else if (loanTypeField.getSelectedItem().equals("SSS")) {
            sb.append(" AND LoanType = 'S' ");
        } else if (loanTypeField.getSelectedItem().equals("Pagibig")) {
            sb.append(" AND LoanType = 'P' ");
        }
        // Filters by employee only when the lookup holds a selected entity. The cast relies on the
        // lookup having been set to the Employee type.
        if (employeeCodeField.getEntity() != null) {
            // quotes in the code are doubled so the literal stays closed
            sb.append("   AND employee.EmployeeCode = '").append(String.valueOf(((Employee) employeeCodeField.getEntity()).getEmployeeCode()).replace("'", "''")).append("' ");
        }
        // Both bounds are inclusive and independent. An empty chooser removes that side, so
        // leaving both empty returns loans of every date.
        if (fromDateField.getDate() != null) {
            sb.append("   AND LoanDate >= '").append(sdf.format(fromDateField.getDate())).append("' ");
        }
        if (toDateField.getDate() != null) {
            sb.append("   AND LoanDate <= '").append(sdf.format(toDateField.getDate())).append("' ");
        }
        // The finished SQL goes to the inherited getResultSet, and the table is rebuilt from the
        // result, replacing any earlier load.
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Renderers are set again after each load because the columns are recreated. The indexes
        // 2, 5 and 6 rely on the SELECT order above, so reordering the select list means updating
        // these.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            resultTable.print();
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }
}
