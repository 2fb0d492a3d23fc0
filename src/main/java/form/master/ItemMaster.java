/*
 * Builds a Swing window that loads Item rows through JPA into a bound, read-only table, with
 * filter controls above and an ItemPanel and five action buttons below. The constructor first
 * creates the widgets, then hands them with the live list, the entity class and the entity manager
 * to BaseForm so the inherited code can reach them. Selecting a row shows the fetched entity in
 * the panel. On Save in the ADD state, customSave gives the item a code built from its group's
 * series. One entity manager is used by the list query, the panel and BaseForm.
 */
package form.master;

import converter.StatusConverter;

import entity.Item;
import entity.Series;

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

import panel.ItemPanel;

/**
 * Items: the list of every item above, the selected one in its panel below. A new item is
 * numbered from the series of its group when saved.
 */
public class ItemMaster extends BaseForm {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created once per form from the "PU" persistence unit; this one instance loads the list, is
     * given to ItemPanel and is passed to BaseForm, so all three share one persistence context.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Observable wrapper around the query result; this same list object is the table binding's
     * source and is what setBaseList receives.
     */
    private List<Item> itemList;
    private ItemPanel itemPanel;
    /**
     * Executed only once in the shown code, inside initComponents, to fill itemList ordered by
     * item code.
     */
    private Query itemQuery;
    private JTable itemTable;
    private BindingGroup bindingGroup;

    public ItemMaster() {
        // Must run first: every setBase call below passes a field that is still null until
        // initComponents has created it.
        initComponents();

        // Hands the filter widgets, table, list, entity class, entity manager and the Add, Edit,
        // Delete, Save and Cancel buttons to BaseForm, whose inherited members such as
        // fetchEntityFromList, formState and generateSeries are used later in this class.
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(itemTable);
        setBaseList(itemList);
        setBaseClass(Item.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);

        // The panel switches its own fields with the form state.
        addBaseEditableAlways(itemPanel);
    }

    /**
     * Runs the inherited selection handling first, then puts whatever entity fetchEntityFromList
     * returns for the new selection into the panel.
     */
    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        itemPanel.setEntity(fetchEntityFromList());
    }

    /**
     * Only the ADD state assigns a code; in any other state the item keeps the code it already
     * has. The argument to generateSeries is the series code when the group has a series,
     * otherwise the group's code with a dash: a group "TOOL" without a series passes "TOOL-",
     * while a group whose series code is "S1" passes "S1" as it is.
     */
    @Override
    protected void customSave() {
        Item item = (Item) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            // A group without a series numbers its items under its own code, e.g. "MEAT-0001".
            Series series = item.getItemGroupCode().getSeriesCode();
            item.setItemCode(generateSeries(series == null ? item.getItemGroupCode().getItemGroupCode() + "-" : series.getSeriesCode()));
        }
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // When a GUI builder instantiates the form (Beans.isDesignTime), no database is opened:
        // the manager and query stay null and the list is an empty immutable list, so the form can
        // still be drawn.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        itemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i ORDER BY i.itemCode");
        // ObservableCollections.observableList notifies listeners of inserts and removals, which
        // lets the JTableBinding show rows added to or removed from this list.
        itemList = java.beans.Beans.isDesignTime() ? Collections.<Item>emptyList() : ObservableCollections.observableList(itemQuery.getResultList());
        filterComboBox = new JComboBox<String>();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        itemTable = new JTable();
        // The panel is built with the form's own entity manager rather than a separate one.
        itemPanel = new ItemPanel(entityManager);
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

        // Header clicks sort only the view, so once sorted a view row index no longer matches the
        // entity's position in itemList.
        itemTable.setAutoCreateRowSorter(true);
        itemTable.setName("itemTable");
        // Every column below is marked non-editable, so although the strategy is READ_WRITE no
        // cell can be typed into.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemList, itemTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemSpecs}"));
        columnBinding.setColumnName("Specs");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The status property is shown as text produced by StatusConverter instead of its raw
        // value.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setConverter(new StatusConverter());
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);

        itemPanel.setName("itemPanel");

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
        // Horizontally the filter combo is fixed at 160 wide while the text field stretches; the
        // table prefers 460 wide and can grow without limit; the button row is aligned to the
        // trailing edge.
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
                    .addComponent(itemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
        // Vertically the filter widgets share one baseline, the table prefers 250 high and absorbs
        // any extra height, and the panel stays at its preferred height.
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
                .addComponent(itemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
        // pack sizes the window from the preferred sizes above, so the table area starts near 460
        // by 250.
        pack();
    }
}
