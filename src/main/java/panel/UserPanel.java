/*
 * Edits one User record in a form whose five fields are bound READ_WRITE to the user property of
 * an EntityContainer. setEntity puts a User into that container, the bindings read from it and
 * write the form's edits back into it, and getEntity hands the same object back. The constructor
 * first builds components, bindings and layout in initComponents, then registers every field but
 * the code field with addBaseEditableAlways. All fields start disabled, so nothing can be typed
 * until other code enables them.
 */
package panel;

import entity.User;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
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
 * Form for one User, bound READ_WRITE through entityContainer like CustomerPanel. The password
 * shows as dots.
 */
public class UserPanel extends BasePanel {

    /**
     * Source bean of every binding below, holding the current User; it is created before any
     * binding that names it.
     */
    private EntityContainer entityContainer;
    /**
     * Lookup bound through its entity property rather than text, so user.groupCode is carried as
     * an object.
     */
    private BaseLookup groupCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPasswordField passwordField;
    /**
     * Raw combo whose items come from the inherited statusConverter, which also converts its
     * selection to and from user.status.
     */
    private JComboBox statusField;
    private JTextField userCodeField;
    private JTextField userNameField;
    /**
     * Collects the five bindings so that one bind() call at the end of initComponents activates
     * them together.
     */
    private BindingGroup bindingGroup;

    public UserPanel() {
        // Must run first: the addBaseEditableAlways calls below need the field objects it creates.
        initComponents();

        // The code is not registered: it is typed on Add only, which the master switches.
        addBaseEditableAlways(userNameField);
        addBaseEditableAlways(passwordField);
        addBaseEditableAlways(groupCodeField);
        addBaseEditableAlways(statusField);
    }

    /** The code field, for the master to enable on Add. */
    public Component getCodeField() {
        // Returned so it can be switched on its own, apart from the fields registered in the
        // constructor.
        return userCodeField;
    }

    @Override
    public Object getEntity() {
        // Returns whichever User the container holds now, the same object the bindings write typed
        // edits into.
        return entityContainer.getUser();
    }

    @Override
    public void setEntity(Object entity) {
        // Any argument that is not a User fails this cast with ClassCastException; a User replaces
        // the object every ${user.…} path reads.
        entityContainer.setUser((User) entity);
    }

    /**
     * Creates every component, binds each to a path under user, lays them out, and binds the group
     * last, so all bindings exist before any is active.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        userCodeField = new JTextField();
        jLabel2 = new JLabel();
        userNameField = new JTextField();
        jLabel3 = new JLabel();
        passwordField = new JPasswordField();
        jLabel4 = new JLabel();
        groupCodeField = new BaseLookup();
        jLabel5 = new JLabel();
        statusField = new JComboBox();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        userCodeField.setEnabled(false);
        userCodeField.setName("userCodeField"); // NOI18N
        // With a null userCode the box shows "", and when the path cannot be read at all, e.g. no
        // user held, it also shows "" instead of keeping the last user's text.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.userCode}"), userCodeField, BeanProperty.create("text"), "userCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        userNameField.setEnabled(false);
        userNameField.setName("userNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.userName}"), userNameField, BeanProperty.create("text"), "userNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Password:");
        jLabel3.setName("jLabel3"); // NOI18N

        passwordField.setEnabled(false);
        passwordField.setName("passwordField"); // NOI18N
        // The password travels through the field's plain text property as a String, both when
        // shown and when written back to the User.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.password}"), passwordField, BeanProperty.create("text"), "passwordFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Access Group:");
        jLabel4.setName("jLabel4"); // NOI18N

        groupCodeField.setEnabled(false);
        // The lookup type is set before the binding, so the lookup is configured for user groups
        // before it receives an entity.
        groupCodeField.setLookupType(BaseLookup.LookupType.Usergroup);
        groupCodeField.setName("groupCodeField"); // NOI18N
        // Null, not "", stands for a missing group here, because the bound property holds an
        // entity rather than text.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.groupCode}"), groupCodeField, BeanProperty.create("entity"), "groupCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Status:");
        jLabel5.setName("jLabel5"); // NOI18N

        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        // Two columns: labels right-aligned in one, fields left-aligned in the other; only the
        // name field stretches (minimum default, 300 preferred, no maximum), the rest keep fixed
        // widths of 120 or 220.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(userCodeField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(userNameField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Rows sit on a shared baseline, except the Access Group row, which is centred with the
        // lookup fixed at 27 pixels high; the final gap takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(userCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(userNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // From here each field shows the container's current user and writes changes back into it.
        bindingGroup.bind();
    }
}
