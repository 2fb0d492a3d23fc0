/*
 * Maintains the Shipper records. All of them are loaded, ordered by shipperCode, into an
 * observable list shown read-only in a JTable with code, name and status. The row picked in the
 * table is handed to a ShipperPanel that holds the editable fields. The constructor builds the
 * components in initComponents, passes the table, list, entity class, entity manager, filter
 * controls and buttons to the BaseForm setters, and registers the panel and its code field.
 * rowSelectionChanged is the only BaseForm hook overridden, and it keeps the panel on the selected
 * entity.
 */
package form.master;

import converter.StatusConverter;

import entity.Shipper;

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

import panel.ShipperPanel;

/**
 * Shippers: the list of every shipper above, the selected one in its panel below. The code
 * is typed on Add.
 */
public class ShipperMaster extends BaseForm {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created from the "PU" persistence unit, or null at design time. The instance that loads
     * shipperList is the one passed to setBaseEntityManager.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * An observable wrapper around the query result, so list changes reach the bound table. The
     * same list goes to the base form through setBaseList.
     */
    private List<Shipper> shipperList;
    private ShipperPanel shipperPanel;
    private Query shipperQuery;
    private JTable shipperTable;
    private BindingGroup bindingGroup;

    public ShipperMaster() {
        // Must run first, since every setBase and addBase call below uses a field it creates,
        // including shipperPanel for getCodeField.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(shipperTable);
        setBaseList(shipperList);
        setBaseClass(Shipper.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);

        // The panel switches its own fields with the form state; its code field only on Add.
        addBaseEditableAlways(shipperPanel);
        addBaseEditableOnAdd(shipperPanel.getCodeField());
    }

    @Override
    protected void rowSelectionChanged() {
        // super's selection handling runs before the panel is given the entity, so the panel
        // receives whatever fetchEntityFromList returns after that handling.
        super.rowSelectionChanged();
        // The panel has no binding to the table. In this form, this call is the only path by which
        // a selected Shipper reaches the panel.
        shipperPanel.setEntity(fetchEntityFromList());
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no database is touched and the list is an empty immutable list. At run
        // time these three lines depend on each other in this order.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Ordering by shipperCode makes the table start sorted by code.
        shipperQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Shipper s ORDER BY s.shipperCode");
        shipperList = java.beans.Beans.isDesignTime() ? Collections.<Shipper>emptyList() : ObservableCollections.observableList(shipperQuery.getResultList());
        filterComboBox = new JComboBox<String>();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        shipperTable = new JTable();
        shipperPanel = new ShipperPanel();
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

        shipperTable.setAutoCreateRowSorter(true);
        shipperTable.setName("shipperTable");
        // READ_WRITE on the list, but all three columns are non-editable, so changes are made in
        // the panel, not in the cells.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, shipperList, shipperTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${shipperCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${shipperName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        // The status value passes through StatusConverter into the String this column is typed as.
        // The table shows the converted text, and a header-click sort compares that text.
        columnBinding.setConverter(new StatusConverter());
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound now rather than waiting for bindingGroup.bind, so the table has its model and
        // columns before layout.
        jTableBinding.bind();
        jScrollPane1.setViewportView(shipperTable);

        shipperPanel.setName("shipperPanel");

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
        // The table and the panel both span the full width between the filter row and the
        // right-aligned buttons.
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
                    .addComponent(shipperPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
        // Only the scroll pane stretches vertically; the panel keeps its preferred height, so
        // extra height goes to the list.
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
                .addComponent(shipperPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // No field bindings are added here; the panel is filled by setEntity instead.
        bindingGroup.bind();
        pack();
    }
}
