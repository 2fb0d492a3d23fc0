/*
 * Edits one Employee: code, name, branch, daily rate, SSS, Philhealth and Pagibig numbers, and
 * status, each bound READ_WRITE to the employee held in entityContainer. The master hands the
 * record in through setEntity and reads the same object back through getEntity, after the bindings
 * have written the edits into it. All widgets are built disabled, and BasePanel.setEnabled
 * switches every one but the code field. The branch is a BaseLookup bound by entity rather than by
 * text, and the daily rate is a formatted number field passed through a DoubleConverter.
 */
package panel;

import converter.DoubleConverter;

import entity.Employee;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Form for one Employee, bound READ_WRITE through entityContainer like CustomerPanel. The code is
 * assigned by the master.
 */
public class EmployeePanel extends BasePanel {

    /**
     * Picker bound to the employee's branchCode property as a whole entity, not as a code string.
     */
    private BaseLookup branchCodeField;
    private JTextField employeeCodeField;
    private JTextField employeeNameField;
    /**
     * Source of every binding on this panel; replacing its employee refreshes all eight widgets at
     * once.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JTextField pagibigNoField;
    private JTextField philhealthNoField;
    /**
     * Holds a Number through its value property; the text shown is that number formatted with
     * grouping and two decimals.
     */
    private JFormattedTextField ratePerDayField;
    private JTextField sssNoField;
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first: registering earlier would put nulls in the list, and
     * BasePanel.setEnabled would then fail on them.
     */
    public EmployeePanel() {
        initComponents();

        // Every widget except the employee code field is registered, as in CustomerPanel.
        addBaseEditableAlways(employeeNameField);
        // Registering the lookup lets the panel's setEnabled reach it; like the text fields, it
        // starts disabled.
        addBaseEditableAlways(branchCodeField);
        addBaseEditableAlways(ratePerDayField);
        addBaseEditableAlways(sssNoField);
        addBaseEditableAlways(philhealthNoField);
        addBaseEditableAlways(pagibigNoField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the bound Employee itself, which is null until setEntity is called.
        return entityContainer.getEmployee();
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for anything that is not an Employee; null clears every widget
        // through the null and empty values set on the bindings.
        entityContainer.setEmployee((Employee) entity);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Each panel creates its own container, so two EmployeePanels never share an employee.
        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        employeeCodeField = new JTextField();
        jLabel2 = new JLabel();
        employeeNameField = new JTextField();
        jLabel3 = new JLabel();
        branchCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        ratePerDayField = new JFormattedTextField();
        jLabel5 = new JLabel();
        sssNoField = new JTextField();
        jLabel6 = new JLabel();
        philhealthNoField = new JTextField();
        jLabel7 = new JLabel();
        pagibigNoField = new JTextField();
        jLabel8 = new JLabel();
        statusField = new JComboBox();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        employeeCodeField.setEnabled(false);
        employeeCodeField.setName("employeeCodeField"); // NOI18N
        // The binding is read-write even though the field starts disabled: whatever code the
        // entity holds is shown, and text typed while the field is enabled goes straight back into
        // employeeCode.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.employeeCode}"), employeeCodeField, BeanProperty.create("text"), "employeeCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        employeeNameField.setEnabled(false);
        employeeNameField.setName("employeeNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.employeeName}"), employeeNameField, BeanProperty.create("text"), "employeeNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Branch:");
        jLabel3.setName("jLabel3"); // NOI18N

        branchCodeField.setEnabled(false);
        // Payroll is summed per branch, so only branches (customer types B and S) are offered.
        branchCodeField.setFilter(" AND Type IN ('B', 'S') ");
        branchCodeField.setLookupType(BaseLookup.LookupType.Customer);
        branchCodeField.setName("branchCodeField"); // NOI18N
        // Binding the entity property passes the picked record itself to employee.branchCode, so
        // that property holds an entity, not its code text.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.branchCode}"), branchCodeField, BeanProperty.create("entity"), "branchCodeFieldEntity");
        // With no employee or no branch, the picker's entity is set to null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Rate per Day:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The pattern "#,##0.00" shows 1500 as "1,500.00" and 0.5 as "0.50"; typed text must parse
        // under the same pattern before it is committed.
        ratePerDayField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        ratePerDayField.setEnabled(false);
        ratePerDayField.setName("ratePerDayField"); // NOI18N
        // Binding value rather than text means the entity receives a number only when the field
        // commits an edit, by default when focus leaves while the text is valid.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.ratePerDay}"), ratePerDayField, BeanProperty.create("value"), "ratePerDayFieldValue");
        // With no employee or no rate, the field's value becomes null and the field shows blank.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Only this binding and the status binding use a converter; the other widgets bind strings
        // or the lookup's entity directly.
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel5.setText("SSS #:");
        jLabel5.setName("jLabel5"); // NOI18N

        sssNoField.setEnabled(false);
        sssNoField.setName("sssNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.sssNo}"), sssNoField, BeanProperty.create("text"), "sssNoFieldText");
        // A missing SSS number shows as empty text; clearing the field writes an empty string
        // back, not null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Philhealth #:");
        jLabel6.setName("jLabel6"); // NOI18N

        philhealthNoField.setEnabled(false);
        philhealthNoField.setName("philhealthNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.philhealthNo}"), philhealthNoField, BeanProperty.create("text"), "philhealthNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setText("Pagibig #:");
        jLabel7.setName("jLabel7"); // NOI18N

        pagibigNoField.setEnabled(false);
        pagibigNoField.setName("pagibigNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.pagibigNo}"), pagibigNoField, BeanProperty.create("text"), "pagibigNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel8.setText("Status:");
        jLabel8.setName("jLabel8"); // NOI18N

        // Items come from the inherited statusConverter, which also converts this binding, so the
        // items offered and the values converted match.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${employee.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // No employee, or a null status, leaves nothing selected.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two label and field column pairs sit side by side with a fixed 18-pixel gap between
        // them; name and branch are the only fields that widen with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(employeeCodeField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(employeeNameField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addComponent(branchCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addComponent(ratePerDayField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(sssNoField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .addComponent(philhealthNoField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pagibigNoField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Each row pairs a left field with a right field; the branch row is centered rather than
        // baseline-aligned, and spare height goes below the last row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(employeeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(sssNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(employeeNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(philhealthNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(branchCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(pagibigNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(ratePerDayField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates all eight bindings at once, pushing the container's current values into the
        // widgets; these are empty while no employee is set.
        bindingGroup.bind();
    }
}
