/*
 * Edits one Usergroup record, with its code, description and status fields bound READ_WRITE to the
 * usergroup property of an EntityContainer. setEntity places a Usergroup in that container, the
 * bindings show it and write edits back into it, and getEntity returns that same object.
 * initComponents builds the components, bindings and layout before the constructor registers the
 * description and status fields with addBaseEditableAlways. All three fields start disabled.
 */
package panel;

import entity.Usergroup;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Form for one Usergroup, bound READ_WRITE through entityContainer like CustomerPanel.
 */
public class UsergroupPanel extends BasePanel {

    /**
     * Source bean for the three bindings; it must exist before they are created.
     */
    private EntityContainer entityContainer;
    private JTextField groupCodeField;
    private JTextField groupDescField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Combo filled from the inherited statusConverter, which also maps its selection to and from
     * usergroup.status.
     */
    private JComboBox statusField;
    /**
     * Activated once, after every binding has been added.
     */
    private BindingGroup bindingGroup;

    public UsergroupPanel() {
        // Runs before the registration calls, which would otherwise receive null fields.
        initComponents();

        // The code is not registered: it is typed on Add only, which the master switches.
        addBaseEditableAlways(groupDescField);
        addBaseEditableAlways(statusField);
    }

    /** The code field, for the master to enable on Add. */
    public Component getCodeField() {
        // Returned separately because it is the one field not passed to addBaseEditableAlways.
        return groupCodeField;
    }

    @Override
    public Object getEntity() {
        // The Usergroup now held, carrying whatever the bindings have written into it.
        return entityContainer.getUsergroup();
    }

    @Override
    public void setEntity(Object entity) {
        // A non-Usergroup argument throws ClassCastException; a Usergroup becomes what
        // ${usergroup.…} resolves against.
        entityContainer.setUsergroup((Usergroup) entity);
    }

    /**
     * Components first, then one binding per field, then the layout, and bind() last.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        groupCodeField = new JTextField();
        jLabel2 = new JLabel();
        groupDescField = new JTextField();
        jLabel3 = new JLabel();
        statusField = new JComboBox();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        groupCodeField.setEnabled(false);
        groupCodeField.setName("groupCodeField"); // NOI18N
        // A null groupCode, or a path that cannot be read because no group is held, shows as ""
        // rather than the previous group's code.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.groupCode}"), groupCodeField, BeanProperty.create("text"), "groupCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        groupDescField.setEnabled(false);
        groupDescField.setName("groupDescField"); // NOI18N
        // Same null and unreadable handling as the code field, so the description box clears
        // between groups.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.groupDesc}"), groupDescField, BeanProperty.create("text"), "groupDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status:");
        jLabel3.setName("jLabel3"); // NOI18N

        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Right-aligned labels beside left-aligned fields; only the description widens without
        // limit, while code and status stay 120 wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(groupDescField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Three baseline-aligned rows, with the trailing gap absorbing any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(groupDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // After this the fields follow the container's current usergroup.
        bindingGroup.bind();
    }
}
