/*
 * A Swing form for viewing and editing one Item entity, with a table of further items picked
 * through a lookup dialog. Each input is bound READ_WRITE through Beans Binding to an "${item.…}"
 * path on a shared EntityContainer. Swapping the container's item through setEntity therefore
 * refreshes every field at once, and edits flow back into that same entity. The table is bound to
 * an observable itemList that starts empty. The Add button opens an ItemDialog, loads the chosen
 * Item through the EntityManager and appends it to the list, and the table binding shows it as a
 * new row.
 */
package panel;

import converter.DoubleConverter;
import converter.FloatConverter;
import converter.IntegerConverter;

import entity.Item;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;

public class ItemPanel extends BasePanel {

    /**
     * Holds the Item being edited. Every field binding reads "item.x" from this object rather than
     * from an Item, so replacing the item leaves the bindings in place and they re-read the new
     * values.
     */
    private EntityContainer entityContainer;

    private JButton addButton;

    private BaseLookup buyUnitField;
    private JTextField itemCodeField;
    private JTextField itemDescField;
    private BaseLookup itemGroupCodeField;
    private JTextField itemSpecsField;
    private JFormattedTextField sellingPriceField;
    private JFormattedTextField sellingPriceSMField;
    private JTextField skuField;
    private JCheckBox vatField;
    private BindingGroup bindingGroup;
    private JFormattedTextField costField;
    private JComboBox statusField;
    private JScrollPane jScrollPane1;
    private JTable itemTable;
    /**
     * Used both to build the empty initial query and to load items chosen in the Add dialog, so it
     * must be open whenever the panel runs outside design time.
     */
    private EntityManager entityManager;
    /**
     * Null at design time; otherwise a query whose result only seeds itemList.
     */
    private Query itemQuery;
    /**
     * Backing list of the table binding. Outside design time it is an observable list, so add and
     * clear on it show up in the table without further calls.
     */
    private List<Item> itemList;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JButton removeButton;
    private JFormattedTextField conversionField;
    private JFormattedTextField partNumberField;

    public ItemPanel()
    {
        // Passes a null manager. initComponents only leaves the manager untouched at design time,
        // because any other run calls createQuery on it.
        this(null);
    }

    /**
     * Creates new form ItemPanel
     */
    public ItemPanel(EntityManager entityManager) {
        // Stored before initComponents because that method builds the initial query from this
        // field.
        this.entityManager = entityManager;

        // The components below are null until this call creates them, so the addBaseEditableAlways
        // calls must come after it. Of the bound single-value fields, itemCodeField is the only
        // one not passed to addBaseEditableAlways.
        initComponents();

        addBaseEditableAlways(itemGroupCodeField);
        addBaseEditableAlways(itemDescField);
        addBaseEditableAlways(itemSpecsField);
        addBaseEditableAlways(buyUnitField);
        addBaseEditableAlways(sellingPriceField);
        addBaseEditableAlways(sellingPriceSMField);
        addBaseEditableAlways(skuField);
        addBaseEditableAlways(costField);
        addBaseEditableAlways(conversionField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(addButton);
        addBaseEditableAlways(removeButton);
        addBaseEditableAlways(partNumberField);
        addBaseEditableAlways(vatField);
    }

    /**
     * Returns whatever item the container holds, which is null until setEntity supplies one.
     */
    @Override
    public Object getEntity() { return entityContainer.getItem(); }

    /**
     * Throws ClassCastException for any non-Item argument. A null entity leaves itemList as it
     * was, while a real item empties the table so rows chosen for a previous item do not carry
     * over. The item is set before the clear.
     */
    @Override
    public void setEntity(Object entity) { entityContainer.setItem((Item)entity); 
    if (entity != null)
        itemList.clear();
    }

    private void initComponents()
    {
        // The group and the container must exist before any binding is created, since every
        // binding below is added to the group and uses the container as its source.
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        // the query matches nothing, so the table starts out empty
        itemQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i WHERE 1 = 0");
        // At design time an immutable empty list stands in, because there is no manager to run a
        // query. At run time the query's empty result is wrapped so the table binding receives
        // change events.
        itemList = Beans.isDesignTime() ? Collections.emptyList(): ObservableCollections.observableList(itemQuery.getResultList());

        itemDescField = new JTextField();
        itemSpecsField = new JTextField();
        jLabel5 = new JLabel();
        statusField = new JComboBox<>();
        itemCodeField = new JTextField();
        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        jLabel3 = new JLabel();
        buyUnitField = new BaseLookup();
        jLabel6 = new JLabel();
        itemGroupCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        sellingPriceField = new JFormattedTextField();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        costField = new JFormattedTextField();
        jScrollPane1 = new JScrollPane();
        itemTable = new JTable();
        addButton = new JButton();
        removeButton = new JButton();
        sellingPriceSMField = new JFormattedTextField();
        jLabel7 = new JLabel();
        skuField = new JTextField();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        conversionField = new JFormattedTextField();
        partNumberField = new JFormattedTextField();
        jLabel12 = new JLabel();
        vatField = new JCheckBox();

        itemDescField.setEnabled(false);
        itemDescField.setName("itemDescField"); // NOI18N

        // With no item in the container, "${item.itemDesc}" is unreadable and the field shows "".
        // A null description also shows "" instead of the text "null". The same pattern holds for
        // the other text bindings.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemDesc}"), itemDescField, BeanProperty.create("text"), "itemDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        itemSpecsField.setEnabled(false);
        itemSpecsField.setName("itemSpecsField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemSpecs}"), itemSpecsField, BeanProperty.create("text"), "itemSpecsFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("SKU:");
        jLabel5.setName("jLabel5");

        // statusConverter supplies both the combo box model and the converter on the binding, so
        // the shown entries and the stored status values stay in step.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status clears the selection instead of selecting a stale entry.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        itemCodeField.setEnabled(false);
        itemCodeField.setName("itemCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemCode}"), itemCodeField, BeanProperty.create("text"), "itemCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1");

        jLabel4.setText("Specs:");
        jLabel4.setName("jLabel4");

        jLabel3.setText("Description:");
        jLabel3.setName("jLabel3");

        buyUnitField.setEnabled(false);
        buyUnitField.setLookupType(lookup.BaseLookup.LookupType.Unitofmeasure);
        buyUnitField.setName("buyUnitField");

        // BaseLookup exposes the chosen record as its "entity" property, so the binding passes the
        // unit entity itself, not its text.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.buyUnit}"), buyUnitField, BeanProperty.create("entity"), "buyUnitFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6");

        itemGroupCodeField.setEnabled(false);
        // The filter text starts with AND, so it reads as an extra condition that keeps the BREADS
        // and CAKES group codes out of the lookup.
        itemGroupCodeField.setFilter("AND ItemGroupCode NOT IN ('BREADS', 'CAKES')");
        itemGroupCodeField.setLookupType(lookup.BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemGroupCode}"), itemGroupCodeField, BeanProperty.create("entity"), "itemGroupCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Item Group:");
        jLabel2.setName("jLabel2");

        // The pattern groups thousands and fixes two decimals: 1234.5 displays as "1,234.50".
        // DoubleConverter sits between the Double property and the formatter's Number value.
        sellingPriceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        sellingPriceField.setEnabled(false);
        sellingPriceField.setName("sellingPriceField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.sellingPrice}"), sellingPriceField, BeanProperty.create("value"), "sellingPriceFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel8.setText("Selling Price:");
        jLabel8.setName("jLabel8");

        jLabel9.setText("Cost:");
        jLabel9.setName("jLabel9");

        // Same two-decimal format as the selling price. For example, 12 is shown as "12.00".
        costField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        costField.setEnabled(false);
        costField.setName("costField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.cost}"), costField, BeanProperty.create("value"), "costFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jScrollPane1.setName("jScrollPane1");

        itemTable.setName("itemTable");

        // Each row is one Item in itemList, and each column reads a property of that row through
        // EL. All three columns are set not editable, so the table only displays data even though
        // the binding is READ_WRITE.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemList, itemTable);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemDesc}"));
        columnBinding.setColumnName("Item Desc");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemSpecs}"));
        columnBinding.setColumnName("Item Specs");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound here directly, then added to the group, which binds the rest at the end of this
        // method.
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);

        addButton.setText("Add");
        addButton.setName("addButton");
        // Only the Add button gets a listener in this method.
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                addButtonActionPerformed(evt);
            }
        });

        removeButton.setText("Remove");
        removeButton.setName("removeButton");

        // Uses the same two-decimal format and DoubleConverter as the other prices, bound to the
        // sellingPriceSM property.
        sellingPriceSMField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        sellingPriceSMField.setEnabled(false);
        sellingPriceSMField.setName("sellingPriceSMField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.sellingPriceSM}"), sellingPriceSMField, BeanProperty.create("value"), "sellingPriceSMFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel7.setText("SM Price:");
        jLabel7.setName("jLabel7");

        skuField.setEnabled(false);
        skuField.setName("skuField"); // NOI18N

        // Text binding like the description. A missing item or a null SKU shows an empty field.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.sku}"), skuField, BeanProperty.create("text"), "skuFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel10.setText("Buy Unit:");
        jLabel10.setName("jLabel10");

        jLabel11.setText("Conversion:");
        jLabel11.setName("jLabel11");

        // Also shows two decimals, so a factor of 12 appears as "12.00". FloatConverter matches
        // the property's float type.
        conversionField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        conversionField.setEnabled(false);
        conversionField.setName("conversionField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.conversion}"), conversionField, BeanProperty.create("value"), "conversionFieldValue");
        // Unlike the other value bindings, this one sets no source null or unreadable value, so
        // the library defaults apply when no item is loaded.
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        // The "#0" pattern shows whole numbers without grouping, so 12345 displays as "12345", not
        // "12,345". IntegerConverter maps the formatter's Number to the Integer property.
        partNumberField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));
        partNumberField.setName("partNumberField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.partNumber}"), partNumberField, BeanProperty.create("value"), "partNumberFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new IntegerConverter());
        bindingGroup.addBinding(binding);

        jLabel12.setText("Part Number:");
        jLabel12.setName("jLabel12");

        vatField.setText("VAT");
        vatField.setName("vatField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.vat}"), vatField, BeanProperty.create("selected"), "vatFieldSelected");
        // A missing item or a null flag shows the box unticked.
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout: a right-aligned column of labels and the Add and Remove buttons, then
        // the table spanning the remaining width. Above the table sit three side-by-side columns:
        // the first set of fields, a second column of labels, and a second set of fields. Status
        // and the VAT box share the last row of the third column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jLabel1)
                                .addComponent(jLabel5)
                                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(addButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(jLabel10))
                        .addComponent(removeButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel11, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jLabel12))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(partNumberField)
                            .addComponent(buyUnitField, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                            .addComponent(itemDescField)
                            .addComponent(itemCodeField)
                            .addComponent(skuField)
                            .addComponent(conversionField, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel8, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel7, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel6, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(itemSpecsField, GroupLayout.Alignment.TRAILING)
                            .addComponent(itemGroupCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
                            .addComponent(sellingPriceField)
                            .addComponent(costField, GroupLayout.Alignment.TRAILING)
                            .addComponent(sellingPriceSMField)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(vatField)))))
                .addContainerGap())
        );
        // Vertical layout: six rows of paired fields, then the table, fixed at a preferred height
        // of 110, beside the two buttons. Add is pinned to the top of that area and Remove to the
        // bottom by a stretchable gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(itemDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(itemSpecsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addComponent(skuField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(sellingPriceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel9)
                        .addComponent(costField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(buyUnitField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(sellingPriceSMField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel11)
                        .addComponent(conversionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6)
                            .addComponent(vatField)))
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(partNumberField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel12))))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(removeButton))
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        // Gives each label the same height as its field so their text lines up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemDescField, jLabel3});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeField, jLabel1});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemSpecsField, jLabel4});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {buyUnitField, jLabel10});

        // Must run after every binding has been added. It activates them and pulls the container's
        // current state, which at this point holds no item, so each field shows its null or
        // unreadable value.
        bindingGroup.bind();
    }

    private void addButtonActionPerformed(ActionEvent evt)
    {
        // Created anew on each click, with the panel's manager so the dialog can query items
        // itself.
        ItemDialog itemDialog = new ItemDialog(null, false, entityManager);
        Point p = addButton.getLocationOnScreen();
        // Moves the dialog so its bottom edge sits 5 pixels above the button. A button at screen y
        // 600 and a dialog 300 high give y = 600 − 300 − 5 = 295.
        p.move(p.x, p.y - itemDialog.getHeight() - 5);

        itemDialog.setLocation(p);
        // Data is loaded before the dialog is shown, so it opens already filled.
        itemDialog.loadData();
        itemDialog.setVisible(true);

        // A null key is treated as no choice and leaves the list unchanged. Nothing checks for
        // repeats, so picking the same item twice adds two rows.
        if (itemDialog.getPrimaryKey() != null) {
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
            // Adding to the observable list makes the table binding append a row immediately.
            itemList.add(item);
        }
    }
}
