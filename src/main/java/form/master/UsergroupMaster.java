/*
 * Lists the user groups in a sortable table and edits the selected one through a panel and a table
 * of tick boxes, with one row for each active right. The constructor hands the widgets, the group
 * list, the entity class and the entity manager to the BaseForm setters, and overrides two hooks.
 * rowSelectionChanged rebuilds rightList from accessList and the group's own access rows.
 * customSave attaches the rows that were ticked on rights the group never had. Both tables are
 * bound read-write to observable lists, so a changed tick is written straight into its
 * Usergroupaccess object.
 */
package form.master;

import converter.StatusConverter;

import entity.Access;
import entity.Usergroup;
import entity.Usergroupaccess;

import form.BaseForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.UsergroupPanel;

/**
 * Access groups and their rights. Every active right is listed with a tick for the selected
 * group: a granted right is an active Usergroupaccess row of the group, a withdrawn one stays as
 * an inactive row, and a right never granted has no row until it is ticked and saved. LoginInfo
 * reads the active rows at login, so a change applies from the next login.
 */
public class UsergroupMaster extends BaseForm {

    /**
     * The list holds only active rights, ordered by code, and is loaded once in initComponents. It
     * is not observable, and it fixes which rows the rights table shows and in what order, so a
     * right added later appears only in a newly built form.
     */
    private List<Access> accessList;
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    /**
     * Bound to rightTable, with one row per active right. It mixes the group's stored
     * Usergroupaccess entities with new, unsaved ones, and a tick writes its status onto that
     * object directly.
     */
    private List<Usergroupaccess> rightList;
    private JTable rightTable;
    private JButton saveButton;
    /**
     * Wrapped as an observable list so the group table binding follows rows added to or removed
     * from it.
     */
    private List<Usergroup> usergroupList;
    private UsergroupPanel usergroupPanel;
    private Query usergroupQuery;
    private JTable usergroupTable;
    private BindingGroup bindingGroup;

    public UsergroupMaster() {
        initComponents();

        // These setters must run after initComponents, because they pass the fields it creates and
        // every one of those fields is null before that.
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(usergroupTable);
        setBaseList(usergroupList);
        setBaseClass(Usergroup.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);

        // The panel switches its own fields with the form state; its code field only on Add.
        addBaseEditableAlways(usergroupPanel);
        addBaseEditableOnAdd(usergroupPanel.getCodeField());
        // rightTable is created disabled in initComponents and is registered here next to the
        // panel.
        addBaseEditableAlways(rightTable);
    }

    /** Shows the group in the panel and each active right with the group's row for it. */
    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        // The null check below covers the case where this returns no group.
        Usergroup usergroup = (Usergroup) fetchEntityFromList();
        usergroupPanel.setEntity(usergroup);
        // The list is cleared before the null check, so with no group selected the rights table is
        // left empty rather than showing the previous group's ticks.
        rightList.clear();
        if (usergroup == null) {
            return;
        }
        // Rows are gathered first and then added with one addAll, so the observable list reports
        // one change instead of one per right.
        List<Usergroupaccess> rows = new ArrayList<Usergroupaccess>();
        for (Access access : accessList) {
            Usergroupaccess row = null;
            // This loop scans every row of the group with no break, so if two rows point at the
            // same right, the last one wins. The outer loop runs only over accessList, so a
            // group's rows for inactive rights are never shown.
            for (Usergroupaccess granted : usergroup.getUsergroupaccessList()) {
                if (granted.getAccessCode().equals(access)) {
                    row = granted;
                }
            }
            // When the group has no row for a right, a fresh row is made with status 'I' and no
            // ID, and it shows unticked. It is not added to the group's list here, so selecting a
            // group changes no stored data. For example, with three rights and stored rows for the
            // first and third, rightList gets those two entities plus a new 'I' row for the
            // second.
            if (row == null) {
                row = new Usergroupaccess();
                row.setGroupCode(usergroup);
                row.setAccessCode(access);
                row.setStatus('I');
            }
            rows.add(row);
        }
        rightList.addAll(rows);
    }

    /**
     * Reads the selected group again. Only rows with no ID, status 'A' and not yet in the group's
     * list are added. Stored rows need nothing here, because the binding already changed their
     * status in place, and a new row left unticked is dropped. The contains check keeps the same
     * object from being added twice.
     */
    @Override
    protected void customSave() {
        Usergroup usergroup = (Usergroup) fetchEntityFromList();
        // Newly ticked rights join the group, which saves them with it.
        for (Usergroupaccess row : rightList) {
            if (row.getUserGroupAccessID() == null && row.getStatus() == 'A' && !usergroup.getUsergroupaccessList().contains(row)) {
                usergroup.getUsergroupaccessList().add(row);
            }
        }
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // The database is reached only at run time. In a GUI designer (Beans.isDesignTime) the
        // manager and query stay null and the lists stay empty, so the form can be drawn without a
        // database.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        usergroupQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM Usergroup u ORDER BY u.groupCode");
        usergroupList = java.beans.Beans.isDesignTime() ? Collections.<Usergroup>emptyList() : ObservableCollections.observableList(usergroupQuery.getResultList());
        // The status parameter is bound as the Character 'A', matching the char statuses used for
        // rights in this file.
        accessList = java.beans.Beans.isDesignTime() ? Collections.<Access>emptyList() : entityManager.createQuery("SELECT a FROM Access a WHERE a.status = :status ORDER BY a.accessCode").setParameter("status", 'A').getResultList();
        // The list starts empty, and only rowSelectionChanged fills it.
        rightList = ObservableCollections.observableList(new ArrayList<Usergroupaccess>());
        filterComboBox = new JComboBox<String>();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        usergroupTable = new JTable();
        usergroupPanel = new UsergroupPanel();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        rightTable = new JTable();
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

        usergroupTable.setAutoCreateRowSorter(true);
        usergroupTable.setName("usergroupTable");
        // The binding is READ_WRITE, but every column is set non-editable, so this table only
        // displays the groups and edits go through usergroupPanel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, usergroupList, usergroupTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setConverter(new StatusConverter());
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(usergroupTable);

        usergroupPanel.setName("usergroupPanel");

        jLabel1.setText("Rights:");
        jLabel1.setName("jLabel1");

        rightTable.setAutoCreateRowSorter(true);
        // The table starts disabled, so no tick can be changed until something enables it.
        rightTable.setEnabled(false);
        rightTable.setName("rightTable");
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, rightList, rightTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Granted");
        columnBinding.setColumnClass(Boolean.class);
        // An active row is a granted right.
        columnBinding.setConverter(new Converter<Character, Boolean>() {
            @Override
            public Boolean convertForward(Character status) {
                // For example, 'A' shows ticked and 'I' shows unticked, and unticking a stored row
                // writes 'I' onto it instead of removing it.
                return status == 'A';
            }

            @Override
            public Character convertReverse(Boolean granted) {
                return granted ? 'A' : 'I';
            }
        });
        // The cell reads the code of the linked Access through the nested property path.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accessCode.accessCode}"));
        columnBinding.setColumnName("Right");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(rightTable);
        // The column model has columns only once the binding above has created them. Column 0
        // (Granted) is capped at 70 pixels, so the Right column takes the rest of the width.
        if (rightTable.getColumnModel().getColumnCount() > 0) {
            rightTable.getColumnModel().getColumn(0).setMaxWidth(70);
        }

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

        // The form stacks the filter row, the group table, the panel, the label, the rights table
        // and the buttons from top to bottom. The two tables take any spare height
        // (Short.MAX_VALUE).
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
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
                    .addComponent(usergroupPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel1)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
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
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(usergroupPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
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
