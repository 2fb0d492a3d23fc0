/*
 * Maintains the SSS bracket table. Every Ssstable row is loaded, in ascending Range From order,
 * into an observable list. A read-only JTable shows that list, and five formatted amount fields
 * below it are bound to whichever row the table has selected. The constructor builds everything in
 * initComponents, then passes the table, list, entity class, entity manager, filter controls and
 * five buttons to the BaseForm setters. canSave is the only BaseForm hook overridden here; it
 * refuses a save when the bracket has no Range To or no EE amount.
 */
package form.master;

import converter.DoubleConverter;

import entity.Ssstable;

import form.BaseForm;

import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * SSS contribution brackets: a monthly pay from Range From to Range To gives the employee (EE),
 * employer (ER) and compensation (EC) amounts. Payroll finds its bracket through
 * LoginInfo.getSssBracket; the Statutory report matches the EE amount.
 */
public class SSSMaster extends BaseForm {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private JFormattedTextField employeeCompensationField;
    private JFormattedTextField employeeContributionField;
    private JFormattedTextField employerContributionField;
    /**
     * Created in initComponents from the "PU" persistence unit, or left null at design time. The
     * same instance that loads ssstableList is the one passed to setBaseEntityManager.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JFormattedTextField rangeFromField;
    private JFormattedTextField rangeToField;
    private JButton saveButton;
    /**
     * An observable wrapper around the query result, so adds and removes on it reach the bound
     * table. The base form gets this same list through setBaseList.
     */
    private List<Ssstable> ssstableList;
    private Query ssstableQuery;
    private JTable ssstableTable;
    private BindingGroup bindingGroup;

    public SSSMaster() {
        // Must run first. Every setBase and addBase call below passes a field that initComponents
        // creates, and before it runs they are all null.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(ssstableTable);
        setBaseList(ssstableList);
        setBaseClass(Ssstable.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);

        // Unlike the code fields in SeriesMaster and ShipperMaster, no field here goes through
        // addBaseEditableOnAdd. All five go through addBaseEditableAlways, after bindAmount has
        // left each one disabled.
        addBaseEditableAlways(rangeFromField);
        addBaseEditableAlways(rangeToField);
        addBaseEditableAlways(employeeContributionField);
        addBaseEditableAlways(employerContributionField);
        addBaseEditableAlways(employeeCompensationField);
    }

    @Override
    protected boolean canSave() {
        // The entity comes from the list, not from the fields. The READ_WRITE field bindings write
        // typed amounts into the selected row's entity. The cast matches the list and class given
        // to the base form in the constructor.
        Ssstable ssstable = (Ssstable) fetchEntityFromList();
        // The amounts are never null, so an amount left at zero counts as missing: a bracket up
        // to zero holds no pay, and a zero EE would match the payrolls without SSS.
        String error = ssstable.getRangeTo() == 0 ? ssstable.msgValueRequired("Range To")
                : ssstable.getEmployeeContribution() == 0 ? ssstable.msgValueRequired("EE") : null;
        // Range To is checked before EE, so only one message shows. Range To 0 with EE 150 reports
        // Range To; Range To 1,249.99 with EE 0 reports EE; both non-zero gives null and the save
        // goes ahead. Range From, ER and EC are never checked, so a first bracket starting at 0,
        // or one with zero ER or EC, passes.
        if (error != null) {
            // The message is shown before false is returned, so the user sees which amount stopped
            // the save.
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    /**
     * Builds the data side first (entity manager, then query, then list), then the components, the
     * table binding, the five field bindings and the layout. bindingGroup.bind at the end starts
     * the field bindings collected by bindAmount, and pack sizes the window to the layout.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no persistence unit is opened and the list is an empty immutable list, so
        // the form can be drawn without a database. At run time these three lines depend on each
        // other in this order.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Sorting by rangeFrom loads the brackets lowest pay first, so the table starts in bracket
        // order.
        ssstableQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Ssstable s ORDER BY s.rangeFrom");
        ssstableList = java.beans.Beans.isDesignTime() ? Collections.<Ssstable>emptyList() : ObservableCollections.observableList(ssstableQuery.getResultList());
        filterComboBox = new JComboBox<String>();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        ssstableTable = new JTable();
        jLabel1 = new JLabel();
        rangeFromField = new JFormattedTextField();
        jLabel2 = new JLabel();
        rangeToField = new JFormattedTextField();
        jLabel3 = new JLabel();
        employeeContributionField = new JFormattedTextField();
        jLabel4 = new JLabel();
        employerContributionField = new JFormattedTextField();
        jLabel5 = new JLabel();
        employeeCompensationField = new JFormattedTextField();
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

        // A header click re-sorts only the view; the list keeps its query order.
        ssstableTable.setAutoCreateRowSorter(true);
        ssstableTable.setName("ssstableTable");
        // The binding is READ_WRITE on the list, but every column below is set non-editable, so
        // cells cannot be typed into. Amounts change only through the fields under the table.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, ssstableList, ssstableTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${rangeFrom}"));
        columnBinding.setColumnName("Range From");
        // Each column is typed Double so the sorter compares numbers. For example, 900 sorts
        // before 1,250, not after it as text would.
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${rangeTo}"));
        columnBinding.setColumnName("Range To");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${employeeContribution}"));
        columnBinding.setColumnName("EE");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${employerContribution}"));
        columnBinding.setColumnName("ER");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${employeeCompensation}"));
        columnBinding.setColumnName("EC");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Binding here, ahead of bindingGroup.bind, fills the table's columns now, which the
        // renderer loop right after needs.
        jTableBinding.bind();
        jScrollPane1.setViewportView(ssstableTable);
        // Every column, all five amounts, gets amountRenderer. It is not declared in this class,
        // so it comes from the base form.
        for (int i = 0; i < ssstableTable.getColumnModel().getColumnCount(); i++) {
            ssstableTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }

        jLabel1.setText("From:");
        jLabel1.setName("jLabel1");
        jLabel2.setText("To:");
        jLabel2.setName("jLabel2");
        jLabel3.setText("EE:");
        jLabel3.setName("jLabel3");
        jLabel4.setText("ER:");
        jLabel4.setName("jLabel4");
        jLabel5.setText("EC:");
        jLabel5.setName("jLabel5");

        // The fields follow the selected row, as in BookletMaster.
        rangeFromField.setName("rangeFromField");
        // setName comes before each bindAmount call because the binding's name is built from the
        // field name. If the two were swapped, all five bindings would be named nullValue.
        bindAmount(rangeFromField, "rangeFrom");
        rangeToField.setName("rangeToField");
        bindAmount(rangeToField, "rangeTo");
        employeeContributionField.setName("employeeContributionField");
        bindAmount(employeeContributionField, "employeeContribution");
        employerContributionField.setName("employerContributionField");
        bindAmount(employerContributionField, "employerContribution");
        employeeCompensationField.setName("employeeCompensationField");
        bindAmount(employeeCompensationField, "employeeCompensation");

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

        // Horizontally, the filter row, the table, the label-and-field row and the right-aligned
        // buttons stack in one column. The range fields get a preferred width of 80 pixels and the
        // three contribution fields 70.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(rangeFromField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(rangeToField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(employeeContributionField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(employerContributionField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(employeeCompensationField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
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
        // Vertically only the scroll pane can stretch, up to Short.MAX_VALUE. Extra window height
        // therefore goes to the table, while the field and button rows keep their preferred
        // height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(rangeFromField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(rangeToField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(employeeContributionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(employerContributionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(employeeCompensationField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // Starts the five field bindings added by bindAmount. Their source table and its binding
        // are already in place above.
        bindingGroup.bind();
        pack();
    }

    // An amount field bound READ_WRITE to a property of the selected bracket; it starts disabled.
    private void bindAmount(JFormattedTextField field, String property) {
        // Two decimals with grouping: 1250.5 shows as 1,250.50, and typed text is parsed back with
        // the same pattern.
        field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        // Disabled here at creation; the field is registered with the base form afterwards in the
        // constructor.
        field.setEnabled(false);
        // The source is the table, not the list. The EL path reads the named property of the
        // currently selected element, so changing the row repoints the field, and an edit in the
        // field is written back into that entity.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, ssstableTable, ELProperty.create("${selectedElement." + property + "}"), field, BeanProperty.create("value"), field.getName() + "Value");
        // With no row selected the path has nothing to read. Both the null and the unreadable case
        // give the field a null value, so it shows empty instead of keeping the previous bracket's
        // amount.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Values pass through DoubleConverter between the entity property and the field's value.
        binding.setConverter(new DoubleConverter());
        // The binding is only collected here; it starts when initComponents calls
        // bindingGroup.bind at its end.
        bindingGroup.addBinding(binding);
    }
}
