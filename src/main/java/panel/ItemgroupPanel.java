/*
 * Edits one Itemgroup: code, description, series, an inventory flag and status, each bound
 * READ_WRITE to the item group in entityContainer. The master sets the record through setEntity,
 * reads the edited object back through getEntity and enables the code field on Add through
 * getCodeField. Everything else is registered with BasePanel, so setEnabled on the panel switches
 * description, series, inventory and status together. The series is a BaseLookup bound by whole
 * entity, and the inventory flag is a check box whose selected state is bound.
 */
package panel;

import entity.Itemgroup;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
 * Form for one Itemgroup, bound READ_WRITE through entityContainer like CustomerPanel. The series
 * numbers the items of the group; Inventory marks groups whose received stock can be withdrawn.
 */
public class ItemgroupPanel extends BasePanel {

    /**
     * Root of every binding here; replacing its itemgroup refreshes all five widgets at once.
     */
    private EntityContainer entityContainer;
    private JCheckBox inventoryField;
    private JTextField itemGroupCodeField;
    private JTextField itemGroupDescField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Series picker whose entity property, not a code string, is bound to itemgroup.seriesCode.
     */
    private BaseLookup seriesCodeField;
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because the widgets registered below are only created there.
     */
    public ItemgroupPanel() {
        initComponents();

        // The code is not registered: it is typed on Add only, which the master switches.
        addBaseEditableAlways(itemGroupDescField);
        addBaseEditableAlways(seriesCodeField);
        addBaseEditableAlways(inventoryField);
        addBaseEditableAlways(statusField);
    }

    /** The code field, for the master to enable on Add. */
    public Component getCodeField() {
        return itemGroupCodeField;
    }

    @Override
    public Object getEntity() {
        // Returns the bound Itemgroup itself, holding whatever the bindings have written into it;
        // it is null before any setEntity.
        return entityContainer.getItemgroup();
    }

    @Override
    public void setEntity(Object entity) {
        // A non-Itemgroup throws ClassCastException; null empties the form, giving blank texts, no
        // series, an unchecked box and no status.
        entityContainer.setItemgroup((Itemgroup) entity);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // A fresh container for each panel keeps this form's item group apart from any other
        // panel's.
        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        itemGroupCodeField = new JTextField();
        jLabel2 = new JLabel();
        itemGroupDescField = new JTextField();
        jLabel3 = new JLabel();
        seriesCodeField = new BaseLookup();
        inventoryField = new JCheckBox();
        jLabel4 = new JLabel();
        statusField = new JComboBox();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Starts disabled and, being unregistered, stays that way when the panel is enabled, until
        // the master enables it through getCodeField.
        itemGroupCodeField.setEnabled(false);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.itemGroupCode}"), itemGroupCodeField, BeanProperty.create("text"), "itemGroupCodeFieldText");
        // A group with no code yet shows an empty field; emptying the field writes back an empty
        // string, not null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        itemGroupDescField.setEnabled(false);
        itemGroupDescField.setName("itemGroupDescField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.itemGroupDesc}"), itemGroupDescField, BeanProperty.create("text"), "itemGroupDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Series:");
        jLabel3.setName("jLabel3"); // NOI18N

        seriesCodeField.setEnabled(false);
        seriesCodeField.setLookupType(BaseLookup.LookupType.Series);
        seriesCodeField.setName("seriesCodeField"); // NOI18N
        // The picked record itself is written to seriesCode, so that property holds an entity;
        // with no group or no series, the picker receives null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.seriesCode}"), seriesCodeField, BeanProperty.create("entity"), "seriesCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        inventoryField.setText("Inventory");
        inventoryField.setEnabled(false);
        inventoryField.setName("inventoryField"); // NOI18N
        // The check box's selected state is written to itemgroup.inventory on each click and read
        // from it whenever the group changes.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.inventory}"), inventoryField, BeanProperty.create("selected"), "inventoryFieldSelected");
        // A null inventory value, or no group at all, shows the box unchecked rather than failing
        // on a null boolean.
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Items come from statusConverter, which is also this binding's converter, so the items
        // listed match the values it converts.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // No group, or no status, leaves the combo box with nothing selected.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The series picker, fixed at 220 pixels wide, and the inventory box share one row,
        // separated by an unrelated-size gap; only the description field grows with the panel.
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
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(itemGroupDescField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(inventoryField))
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The series row is centered instead of baseline-aligned, with the picker fixed at 27
        // pixels high; spare height goes below the status row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(itemGroupDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(inventoryField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates all five bindings, copying the container's current values into the widgets;
        // these are empty until an item group is set.
        bindingGroup.bind();
    }
}
