/*
 * Lists SSS, Philhealth and Pagibig contribution figures for every payroll whose end date equals
 * the chosen date, one row per payroll, sorted by employee name. The constructor builds the form
 * and then registers the table and entity manager with BaseReport. Load checks that a date is
 * chosen, builds the SQL, loads the result and sets date and amount renderers by column position.
 * Each payroll's contributions are added to those of the payroll it links as previous. The SSS
 * employer and compensation figures are read from ssstable using that combined employee share.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class BranchStatutory extends BaseReport {


    private JButton copyButton;

    /**
     * Built in initComponents from the "PU" persistence unit, or null at design time, then passed
     * to the base report.
     */
    private EntityManager entityManager;

    /**
     * The only input: the payroll end date to match exactly.
     */
    private JDateChooser fromDateField;

    private JLabel jLabel5;

    private JScrollPane jScrollPane1;

    private JButton loadButton;

    private ResultSetTable resultTable;


    /**
     * initComponents must come first, since it creates the table, entity manager and date chooser
     * that the setters receive.
     */
    public BranchStatutory() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);

        setFieldProperties(fromDateField);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new JButton();
        loadButton = new JButton();
        jLabel5 = new JLabel();
        fromDateField = new JDateChooser();

        jScrollPane1.setName("jScrollPane1");

        resultTable.setAutoCreateRowSorter(true);
        // Empty until loadResultSet replaces the rows and columns with the query result.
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

        jLabel5.setText("Date:");
        jLabel5.setName("jLabel5");

        // The display pattern is fixed here and matches the pattern the query uses to format the
        // date.
        fromDateField.setDateFormatString("yyyy-MM-dd");
        fromDateField.setName("fromDateField");

        // Places Load and Copy on the left and the date label and chooser on the right, separated
        // by a gap of at least 298 that can stretch. The table fills the space below.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(loadButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(copyButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 298, Short.MAX_VALUE)
                                                .addComponent(jLabel5)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)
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
                                                .addGap(25, 25, 25)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(copyButton)
                                                        .addComponent(loadButton))
                                                .addGap(18, 18, 18)
                                        )
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(jLabel5)
                                                                .addGap(21, 21, 21)
                                                        )
                                                )
                                                .addGap(9, 9, 9)
                                        )
                                )
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                                .addContainerGap()
                        )
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateField, jLabel5});

        pack();
    }

    private void copyButtonActionPerformed(ActionEvent evt) {
        copyToClipboard();
    }

    /**
     * The date is the only required input; without it no query runs.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        if (fromDateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "No date selected.");
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT payroll.EndDate 'Payroll Date' ");
        sb.append("         ,EmployeeName 'Employee' ");
        sb.append("         ,employee.SssNo 'SSS #' ");
        // IFNULL turns a missing previous payroll into 0. For example, SSS 500 with a previous SSS
        // of 300 gives 800, and with no previous payroll it gives 500.
        sb.append("         ,payroll.SSS + IFNULL(previous.SSS, 0) 'SSS EE' ");
        // Finds the ssstable row whose EmployeeContribution equals the combined SSS employee
        // share. LIMIT 1 keeps one row if several match, and no match leaves the cell NULL.
        sb.append("         ,(SELECT EmployerContribution FROM ssstable WHERE EmployeeContribution = payroll.Sss + IFNULL(previous.Sss, 0) LIMIT 1) 'SSS ER' ");
        sb.append("         ,(SELECT EmployeeCompensation FROM ssstable WHERE EmployeeContribution = payroll.Sss + IFNULL(previous.Sss, 0) LIMIT 1) 'SSS EC' ");
        sb.append("         ,employee.PhilhealthNo 'Philhealth #' ");
        sb.append("         ,payroll.Philhealth + IFNULL(previous.Philhealth, 0) 'Philhealth EE' ");
        // Philhealth ER uses the same expression as Philhealth EE, and Pagibig ER likewise repeats
        // Pagibig EE.
        sb.append("         ,payroll.Philhealth + IFNULL(previous.Philhealth, 0) 'Philhealth ER' ");
        sb.append("         ,employee.PagibigNo 'Pagibig #' ");
        sb.append("         ,payroll.Pagibig + IFNULL(previous.Pagibig, 0) 'Pagibig EE' ");
        sb.append("         ,payroll.Pagibig + IFNULL(previous.Pagibig, 0) 'Pagibig ER' ");
        sb.append("     FROM payroll ");
        sb.append("     JOIN employee ");
        sb.append("       ON employee.EmployeeCode = payroll.EmployeeCode ");
        // This inner join drops payrolls whose BranchCode has no customer row, even though no
        // customer column is selected.
        sb.append("     JOIN customer ");
        sb.append("       ON customer.CustomerCode = payroll.BranchCode ");
        // The LEFT JOIN keeps payrolls that have no previous payroll or whose link matches no row;
        // the previous columns are then NULL.
        sb.append("LEFT JOIN payroll previous ");
        sb.append("       ON previous.PayrollNo = payroll.PreviousPayroll ");
        // Only payrolls whose EndDate equals the chosen day exactly are included, with the day
        // written as yyyy-MM-dd.
        sb.append("    WHERE payroll.EndDate = '").append(new SimpleDateFormat("yyyy-MM-dd").format(fromDateField.getDate())).append("' ");
        sb.append(" ORDER BY EmployeeName ");

        // The renderer indexes below follow the SELECT order. Columns 1, 2, 6 and 9 keep the
        // default renderer, so adding or moving a select column means changing these indexes.
        resultTable.loadResultSet(getResultSet(sb.toString()));

        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer); //payroll date
        resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer); //SSS EE
        resultTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer); //SSS ER
        resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer); //SSS EC
        resultTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer); //Philhealth EE
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer); //Philhealth ER
        resultTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer); //Pagibig EE
        resultTable.getColumnModel().getColumn(11).setCellRenderer(amountRenderer); //Pagibig ER
    }

}
