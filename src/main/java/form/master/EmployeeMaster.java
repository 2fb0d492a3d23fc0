/*
 * Shows every employee in a table, edits the selected one in an EmployeePanel and lists that
 * employee's loans in a second table that can be edited in place. Employees come from the
 * Employee.findAll named query and are handed, with the controls and entity manager, to BaseForm,
 * which calls rowSelectionChanged and customSave. Loans are held twice: in the selected employee's
 * own loan list, and in loanList, a separate observable list that feeds the loan table and is
 * refilled on every selection change. The add and remove handlers therefore update both lists.
 */
package form.master;

import converter.CodeConverter;

import editor.DateEditor;
import editor.DoubleEditor;

import entity.Employee;
import entity.Loan;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.EmployeePanel;

/**
 * Employees: the list above, the selected one in its panel, and below it the employee's loans,
 * which the Loans report shows. What a loan has been paid is worked out from the payroll
 * deductions by Employee.reassignLoans, so that column is not edited.
 */
public class EmployeeMaster extends BaseForm {

    private JButton addButton;
    private JButton addLoanButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private List<Employee> employeeList;
    private EmployeePanel employeePanel;
    private Query employeeQuery;
    private JTable employeeTable;
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    /**
     * Holds the same Loan objects as the selected employee's list. A value typed into a loan cell
     * changes that Loan directly, while adding or removing a row has to be done in both lists.
     */
    private List<Loan> loanList;
    private JTable loanTable;
    private JButton removeLoanButton;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, since every registration reads a field it creates. The loan
     * table and its two buttons start disabled in initComponents and are registered with
     * addBaseEditableAlways together with the panel.
     */
    public EmployeeMaster() {
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(employeeTable);
        setBaseList(employeeList);
        setBaseClass(Employee.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);

        addBaseEditableAlways(employeePanel);
        addBaseEditableAlways(loanTable);
        addBaseEditableAlways(addLoanButton);
        addBaseEditableAlways(removeLoanButton);
    }

    /**
     * The base class and the panel are updated first, then loanList is refilled from the new
     * employee. Clearing and refilling in place keeps the table bound to the same list object.
     * With no employee, or an employee with no loan list, the table ends up empty.
     */
    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        Employee employee = (Employee) fetchEntityFromList();
        employeePanel.setEntity(employee);
        // A cell being typed in would be written to a row that is gone.
        if (loanTable.isEditing()) {
            loanTable.getCellEditor().cancelCellEditing();
        }
        loanList.clear();
        if (employee != null && employee.getLoanList() != null) {
            loanList.addAll(employee.getLoanList());
        }
    }

    /**
     * In the ADD state the employee gets a code from the E- series; every other save calls
     * reassignLoans instead.
     */
    @Override
    protected void customSave() {
        Employee employee = (Employee) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            employee.setEmployeeCode(generateSeries("E-"));
        } else {
            // A new employee has no payroll yet, so nothing of a loan is paid.
            employee.reassignLoans();
        }
    }

    /**
     * Adds a loan dated today with type 'V', which the type converter shows as Vale; amount and
     * remarks are left for the user to fill in the table. The loan is linked to its employee
     * before it is added to both lists.
     */
    private void addLoanButtonActionPerformed(ActionEvent evt) {
        Employee employee = (Employee) fetchEntityFromList();
        // An employee that never had a loan can have a null list, so one is created before the
        // first add.
        if (employee.getLoanList() == null) {
            employee.setLoanList(new ArrayList<Loan>());
        }
        Loan loan = new Loan();
        loan.setEmployeeCode(employee);
        loan.setLoanType('V');
        loan.setLoanDate(new Date());
        employee.getLoanList().add(loan);
        loanList.add(loan);
    }

    /**
     * Does nothing without a selected row. Editing is cancelled first, since removing a row under
     * an open editor would leave the typed value for another row. The view row is converted to a
     * list index before removal, and the same Loan object is then dropped from the employee's
     * list.
     */
    private void removeLoanButtonActionPerformed(ActionEvent evt) {
        if (loanTable.getSelectedRow() == -1) {
            return;
        }
        if (loanTable.isEditing()) {
            loanTable.getCellEditor().cancelCellEditing();
        }
        final Loan loan = loanList.remove(loanTable.convertRowIndexToModel(loanTable.getSelectedRow()));
        // Unsaved loans are all equal to each other, so the loan is found by identity.
        ((Employee) fetchEntityFromList()).getLoanList().removeIf(l -> l == loan);
        // A loan the entity manager manages is marked for removal, so it is deleted when changes
        // are committed. A loan that was added and never persisted is not contained, so it is only
        // dropped from the lists.
        if (entityManager.contains(loan)) {
            entityManager.remove(loan);
        }
    }

    /**
     * Builds both tables and their bindings. loanList is created even at design time, because it
     * holds no query result and starts empty.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no persistence unit is opened; at run time this form opens its own
        // factory on "PU".
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        employeeQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createNamedQuery("Employee.findAll");
        employeeList = java.beans.Beans.isDesignTime() ? Collections.<Employee>emptyList() : ObservableCollections.observableList(employeeQuery.getResultList());
        loanList = ObservableCollections.observableList(new ArrayList<Loan>());
        filterComboBox = new JComboBox<String>();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        employeeTable = new JTable();
        employeePanel = new EmployeePanel();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        loanTable = new JTable();
        addLoanButton = new JButton();
        removeLoanButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();

        filterComboBox.setName("filterComboBox");
        filterField.setName("filterField");
        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton");

        employeeTable.setAutoCreateRowSorter(true);
        employeeTable.setName("employeeTable");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, employeeList, employeeTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${employeeCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${employeeName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The branch name is read through the customer the employee's branchCode refers to.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${branchCode.customerName}"));
        columnBinding.setColumnName("Branch");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${ratePerDay}"));
        columnBinding.setColumnName("Rate per Day");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(employeeTable);
        // Index 3 is the rate, the fourth column added, shown with the inherited amount renderer;
        // the guard skips renderers if the binding made no columns.
        if (employeeTable.getColumnModel().getColumnCount() > 0) {
            employeeTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }

        employeePanel.setName("employeePanel");

        jLabel1.setText("Loans:");
        jLabel1.setName("jLabel1");

        // The type letters as the Loans report names them.
        CodeConverter loanTypeConverter = new CodeConverter(new Object[]{'V', 'S', 'P'}, new String[]{"Vale", "SSS", "Pagibig"}) {
        };
        // Starts disabled, like the loan buttons. Every loan column except Paid keeps the default
        // editable setting, so type, date, amount and remarks can be typed in.
        loanTable.setEnabled(false);
        loanTable.setName("loanTable");
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, loanList, loanTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${loanType}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(String.class);
        // The column shows a name for the stored letter. The combo editor set below takes its
        // choices from this same converter's model, so the names shown and the choices offered
        // stay in step.
        columnBinding.setConverter(loanTypeConverter);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${loanDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${loanAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paidAmount}"));
        columnBinding.setColumnName("Paid");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(loanTable);
        // Column indexes follow the order of the bindings: 0 type, 1 date, 2 amount, 3 paid, 4
        // remarks. Amount is edited through a DoubleEditor with the #,##0.00 pattern, e.g. 1500 as
        // 1,500.00.
        if (loanTable.getColumnModel().getColumnCount() > 0) {
            loanTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JComboBox(loanTypeConverter.getModel())));
            loanTable.getColumnModel().getColumn(1).setCellEditor(new DateEditor());
            loanTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            loanTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            loanTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
            loanTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }

        // Disabled here, like Remove Loan below; both are registered with the base form in the
        // constructor.
        addLoanButton.setText("Add Loan");
        addLoanButton.setEnabled(false);
        addLoanButton.setName("addLoanButton");
        addLoanButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addLoanButtonActionPerformed(evt);
            }
        });
        removeLoanButton.setText("Remove Loan");
        removeLoanButton.setEnabled(false);
        removeLoanButton.setName("removeLoanButton");
        removeLoanButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeLoanButtonActionPerformed(evt);
            }
        });

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");
        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");
        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");
        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");
        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally: the filter row, the employee table and the panel, then the Loans label
        // with a flexible gap that pushes Add Loan and Remove Loan to the right, then the loan
        // table, and the main buttons at the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                    .addComponent(employeePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addLoanButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeLoanButton))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        // Vertically only the employee table grows, from a 220 default. The loan table keeps a
        // fixed preferred height of 130 pixels, and the panel keeps its preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(employeePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(addLoanButton)
                    .addComponent(removeLoanButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // Binds the group after every binding has been added, then pack sizes the window.
        bindingGroup.bind();
        pack();
    }
}
