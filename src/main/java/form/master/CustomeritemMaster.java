/*
 * Lists customer item prices in a table and edits the selected one through a customer lookup, an
 * item lookup and a price field, with the same filter and Add/Edit/Delete/Save/Cancel controls
 * handed to BaseForm. The FormFunction given to the constructor is stored before initComponents
 * runs. It decides which rows the query loads and in what order, the column and label captions,
 * which customers and items the lookups offer, and whether an Edit button exists. canSave blocks a
 * second customer price for the same customer and item, and customSave stamps the row with the
 * current date.
 */
package form.master;

import converter.DoubleConverter;

import entity.Customer;
import entity.Customeritem;
import entity.Item;

import form.BaseForm;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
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

import lookup.BaseLookup;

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
 * Item prices of customers. Customer Price keeps one price per customer and item, which
 * WithdrawalEntry takes instead of the selling price. Branch Price keeps the dated prices of the
 * branches (customer types B and S), newest first: BranchDataEntry takes the newest and appends
 * new ones through its Post button, so a new price is added here too, never edited over.
 */
public class CustomeritemMaster extends BaseForm {

    /**
     * Chooses between the customer price view and the branch price view; it is read in the
     * constructor, canSave and initComponents.
     */
    public enum FormFunction {

        Customer, Branch
    }
    /**
     * Assigned only in the constructor, so the query and captions picked while building the form
     * stay matched to it for the form's life.
     */
    private FormFunction formFunction;
    private JButton addButton;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    private List<Customeritem> customeritemList;
    private Query customeritemQuery;
    private JTable customeritemTable;
    private JButton deleteButton;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private BaseLookup itemCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JFormattedTextField priceField;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    /**
     * formFunction has to be assigned before initComponents, which reads it in several places; if
     * it were still null, every comparison there would take the Customer side. The Edit button is
     * registered only for customer prices. For branches it is hidden and never given to the base
     * form, so a branch price can be added or deleted but not changed.
     */
    public CustomeritemMaster(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(customeritemTable);
        setBaseList(customeritemList);
        setBaseClass(Customeritem.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        if (formFunction == FormFunction.Customer) {
            setBaseEditButton(editButton);
        } else {
            editButton.setVisible(false);
        }

        // Customer and item make the row; only the price changes on Edit.
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableOnAdd(itemCodeField);
        addBaseEditableAlways(priceField);
    }

    /**
     * A customer price being added is refused when a row for the same customer and item is already
     * stored: a second price of one item for one customer shows the message and returns false.
     * Branch prices skip the check, since a branch keeps several dated prices per item. Edits skip
     * it too, since customer and item are editable only on Add.
     */
    @Override
    protected boolean canSave() {
        Customeritem customeritem = (Customeritem) fetchEntityFromList();
        if (formFunction == FormFunction.Customer && formState == BaseForm.FormState.ADD) {
            // WithdrawalEntry reads the price of a customer and item unordered, so only one may exist.
            Query query = entityManager.createQuery("SELECT c FROM Customeritem c WHERE c.customerCode = :customer AND c.itemCode = :item");
            // The parameters are the customer and item entities themselves, so rows are matched by
            // entity, not by displayed text.
            query.setParameter("customer", customeritem.getCustomerCode());
            query.setParameter("item", customeritem.getItemCode());
            if (!query.getResultList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Price of " + customeritem.getItemCode() + " for " + customeritem.getCustomerCode() + " already exists.");
                return false;
            }
        }
        return true;
    }

    /**
     * Every save stamps the current date, adds and customer price edits alike, so a customer
     * price's effectivity date moves to the day it was last saved. Branch rows, which can't be
     * edited, keep the date they were added.
     */
    @Override
    protected void customSave() {
        ((Customeritem) fetchEntityFromList()).setEffectivityDate(new Date());
    }

    /**
     * Everything that depends on formFunction is chosen here: the query, captions, lookup filter
     * and lookup type. The form's kind is therefore fixed once it is built.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no persistence unit is opened and the query stays null; at run time the
        // form opens its own factory on "PU".
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Branch prices are those of customers of type B and S, newest first as BranchDataEntry
        // reads them; customer prices are those of every other customer.
        customeritemQuery = java.beans.Beans.isDesignTime() ? null : formFunction == FormFunction.Branch
                ? entityManager.createQuery("SELECT c FROM Customeritem c WHERE c.customerCode.type IN :types ORDER BY c.customerItemID DESC")
                : entityManager.createQuery("SELECT c FROM Customeritem c WHERE c.customerCode.type NOT IN :types ORDER BY c.customerCode.customerName, c.itemCode.itemDesc");
        // The guard is needed because the query is null at design time. Both queries use the same
        // :types parameter, a list of the Characters B and S, so one setParameter serves IN and
        // NOT IN alike.
        if (customeritemQuery != null) {
            customeritemQuery.setParameter("types", Arrays.asList('B', 'S'));
        }
        // The observable wrapper lets the table binding see rows the base form adds or removes.
        customeritemList = java.beans.Beans.isDesignTime() ? Collections.<Customeritem>emptyList() : ObservableCollections.observableList(customeritemQuery.getResultList());
        filterComboBox = new JComboBox<String>();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        customeritemTable = new JTable();
        jLabel1 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        itemCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        priceField = new JFormattedTextField();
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

        customeritemTable.setAutoCreateRowSorter(true);
        customeritemTable.setName("customeritemTable");
        // Cells are not editable; the selected row is edited through the three fields below, which
        // are bound to the table's selected element.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, customeritemList, customeritemTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName(formFunction == FormFunction.Branch ? "Branch" : "Customer");
        // The customer and item columns hold the entities themselves, so JTable's default renderer
        // shows each entity's toString.
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${effectivityDate}"));
        columnBinding.setColumnName("Effectivity Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(customeritemTable);
        // The columns come from the bound binding, and the guard skips the renderers if none were
        // made. Index 2 is the price and index 3 the date, following the order the columns were
        // added; amountRenderer and dateRenderer are inherited.
        if (customeritemTable.getColumnModel().getColumnCount() > 0) {
            customeritemTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
            customeritemTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        }

        jLabel1.setText(formFunction == FormFunction.Branch ? "Branch:" : "Customer:");
        jLabel1.setName("jLabel1");

        // Starts disabled, like the item and price fields; each is registered with BaseForm in the
        // constructor.
        customerCodeField.setEnabled(false);
        // The same branch filter as BranchDataEntry's.
        customerCodeField.setFilter(formFunction == FormFunction.Branch ? " AND Type IN ('B', 'S') " : " AND Type NOT IN ('B', 'S') ");
        // The letters B and S in the filter text above and in the :types parameter have to be kept
        // the same. Otherwise the lookup would offer customers whose rows the table doesn't load.
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField");
        // READ_WRITE from the table's selected element: selecting a row shows its customer here,
        // and a customer picked in the lookup is written back into the selected Customeritem. With
        // no row selected the path can't be read, and the field is given null.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, customeritemTable, ELProperty.create("${selectedElement.customerCode}"), customerCodeField, BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Item:");
        jLabel2.setName("jLabel2");

        itemCodeField.setEnabled(false);
        // Branch data lines are BRANCHMEAT items, which the item lookup leaves out.
        itemCodeField.setLookupType(formFunction == FormFunction.Branch ? BaseLookup.LookupType.Branchitem : BaseLookup.LookupType.Item);
        itemCodeField.setName("itemCodeField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, customeritemTable, ELProperty.create("${selectedElement.itemCode}"), itemCodeField, BeanProperty.create("entity"), "itemCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Price:");
        jLabel3.setName("jLabel3");

        // Shows the price with thousands separators and two decimals, e.g. 1234.5 as 1,234.50.
        priceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        priceField.setEnabled(false);
        priceField.setName("priceField");
        // DoubleConverter sits between the field's value and the entity's price in both
        // directions; with no row selected the field is given null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, customeritemTable, ELProperty.create("${selectedElement.price}"), priceField, BeanProperty.create("value"), "priceFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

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
        // Horizontally: the filter row, then the stretching table, then a right-aligned label
        // column beside a field column (lookups at 350 pixels, price at 120), and the buttons
        // pushed to the right.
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
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                            .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                            .addComponent(priceField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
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
        // Vertically only the table grows, from a 300 default. The lookup rows align their labels
        // by center, while the price row and button row align on the baseline.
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
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(priceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // Binding the group last makes the three field bindings live; pack then sizes the window
        // to the layout.
        bindingGroup.bind();
        pack();
    }
}
