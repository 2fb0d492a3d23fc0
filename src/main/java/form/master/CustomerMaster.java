/*
 * Shows every customer, ordered by code, in a table whose selected row is edited in a
 * CustomerPanel below it, with filter controls above and Add/Edit/Delete/Save/Cancel buttons
 * underneath. initComponents opens the entity manager, loads the list through a JPQL query and
 * binds it to the table. The constructor then hands the same components, list and entity manager
 * to BaseForm, which drives the buttons and the form state. Selection changes flow through
 * rowSelectionChanged into the panel, and customSave gives a record being added its code.
 */
package form.master;

import converter.StatusConverter;

import entity.Customer;

import form.BaseForm;

import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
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

import panel.CustomerPanel;

/**
 * Customers: the list of every customer above, the selected one in its panel below. A new
 * customer is numbered from the "C-" series when saved.
 */
public class CustomerMaster extends BaseForm {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private List<Customer> customerList;
    private CustomerPanel customerPanel;
    private Query customerQuery;
    private JTable customerTable;
    private BindingGroup bindingGroup;

    /**
     * Every setBase call reads a field that initComponents creates, so initComponents has to run
     * first. The list passed to setBaseList is the same observable list the table is bound to, so
     * rows the base form adds to it or removes from it show up in the table.
     */
    public CustomerMaster() {
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(customerTable);
        setBaseList(customerList);
        setBaseClass(Customer.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);

        // The panel switches its own fields with the form state.
        addBaseEditableAlways(customerPanel);
    }

    /**
     * Lets the base class handle the new selection first, then puts the entity fetchEntityFromList
     * returns into the panel, so the panel is refreshed on every selection change.
     */
    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        customerPanel.setEntity(fetchEntityFromList());
    }

    /**
     * Only a record in the ADD state is given a code; an edit keeps the code it was first saved
     * with.
     */
    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            ((Customer) fetchEntityFromList()).setCustomerCode(generateSeries("C-"));
        }
    }

    /**
     * Builds the persistence objects first, because the table binding needs the loaded list, then
     * the widgets, bindings and layout. The group is bound last, just before pack sizes the window
     * to the layout.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // When a GUI builder runs the form at design time, no persistence unit is opened: the
        // entity manager and query stay null and the list is an empty list, so the designer can
        // draw the form without a database. At run time each new form opens its own factory on the
        // "PU" unit.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        customerQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customer c ORDER BY c.customerCode");
        // Wrapping the result in an observable list lets the table binding notice rows added to or
        // removed from it.
        customerList = java.beans.Beans.isDesignTime() ? Collections.<Customer>emptyList() : ObservableCollections.observableList(customerQuery.getResultList());
        filterComboBox = new JComboBox<String>();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        customerTable = new JTable();
        customerPanel = new CustomerPanel();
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

        // The row sorter lets users sort by clicking a header, so view row indexes can differ from
        // list indexes.
        customerTable.setAutoCreateRowSorter(true);
        customerTable.setName("customerTable");
        // The binding is READ_WRITE, but every column below is made non-editable, so cells can't
        // be typed into; a customer is edited in the panel instead.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerList, customerTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${address}"));
        columnBinding.setColumnName("Address");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        // The column is declared as String, so StatusConverter supplies the text shown for each
        // stored status value.
        columnBinding.setConverter(new StatusConverter());
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(customerTable);

        customerPanel.setName("customerPanel");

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
        // Horizontally everything shares one column: the filter row, with the combo fixed at 160
        // pixels and a text field that stretches; then the table and the panel, stretching to the
        // width; and the five buttons pushed to the right edge.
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
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                    .addComponent(customerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
        // Vertically only the table grows, from a 250 default up to Short.MAX_VALUE. The filter
        // row, the panel and the button row keep their preferred heights.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(customerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        bindingGroup.bind();
        pack();
    }
}
