/*
 * Maintains slicing documents in a Swing form: a receiving summary holds the product lines cut
 * out, and a withdrawal summary holds the cuts taken from existing receiving stock. The summary
 * table lists the documents that performFilter loads. Selecting one makes rowSelectionChanged fill
 * the product and cut tables from that summary and from the withdrawal summary stored under the
 * same number. Add Cut and Add Product append lines both to the entity lists and to the bound
 * display lists. customSave numbers a new document and persists its withdrawal summary, while
 * approve and delete change the status of both summaries in one transaction. updateButtonState
 * reapplies button states from status and user rights after each change of selection, filter or
 * form state.
 */
package form.transaction;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Supplier;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;

import lookup.ItemDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.EntityContainer;

import report.ReportLoader;

/**
 * Slicing entries: a receiving summary of type D (the products cut out) is saved alongside a
 * withdrawal summary of type S with the same number (the cuts taken from source stock), held in
 * the entity container.
 */
public class SlicingEntry extends BaseTransaction {

    private JButton addButton;
    private JButton addCutButton;
    private JButton addProductButton;
    private JButton approveButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private com.toedter.calendar.JDateChooser deliveryDateField;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * Holds the withdrawal summary of the slicing being shown or added. performAdd puts a new one
     * here, rowSelectionChanged replaces it with the stored one, and canSave,
     * addCutButtonActionPerformed and customSave read it.
     */
    private EntityContainer entityContainer;
    /**
     * A single entity manager, created in initComponents, serves every query, find, merge and
     * transaction in this form. It is also handed to ItemDialog and ReportLoader.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JButton printButton;
    private JTextField receiptNoField;
    /**
     * Display list of product lines, bound to receivingTable. It first holds the stock lines
     * receivingQuery returns, and after a selection it holds the summary's lines. It is a separate
     * list from the summary's own, so new lines must be added to both.
     */
    private List<Receiving> receivingList;
    private JTextField receivingNoField;
    /**
     * Kept after construction because addCutButtonActionPerformed runs it again on every click to
     * offer the current source stock.
     */
    private Query receivingQuery;
    private JTable receivingTable;
    /**
     * Base list of the form. performFilter refills it, and summaryTable shows it.
     */
    private List<Receivingsummary> receivingsummaryList;
    private Query receivingsummaryQuery;
    private JButton saveButton;
    private JTable summaryTable;
    /**
     * Display list of the cuts, bound to withdrawalTable. Like receivingList, it is separate from
     * the withdrawal summary's own list.
     */
    private List<Withdrawal> withdrawalList;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    private BindingGroup bindingGroup;

    /**
     * None of the add, edit, save, cancel, delete or filter buttons gets a listener in
     * initComponents, so any handling of them is left to the base class they are passed to here.
     * The methods below cast fetchEntityFromList's result to Receivingsummary, matching the class
     * and list registered here.
     */
    public SlicingEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseDeleteButton(deleteButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);

        // The slicing number field is left out of this group; customSave fills it rather than the
        // user.
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(deliveryDateField);
        addBaseEditableAlways(addCutButton);
        addBaseEditableAlways(addProductButton);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // The Beans.isDesignTime guards keep a GUI builder from opening the persistence unit. At
        // run time the entity manager comes from the unit named PU, and every query and list below
        // depends on it.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Only receiving lines for one fixed item code with stock left over are loaded as the
        // source for slicing.
        receivingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode.itemCode = 'M-0017' AND r.receivedQuantity > r.issuedQuantity");
        // Wrapping results in observable lists lets the table bindings see the later clear, add
        // and addAll calls made on these lists.
        receivingList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingQuery.getResultList());
        entityContainer = new EntityContainer();
        // The condition 0 = 1 never matches, so the withdrawal list starts empty and is filled
        // only through the form.
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalQuery.getResultList());
        // The slicing documents start empty too; performFilter fills them.
        receivingsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        receivingsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        jScrollPane3 = new JScrollPane();
        withdrawalTable = new JTable();
        jScrollPane2 = new JScrollPane();
        receivingTable = new JTable();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jLabel1 = new JLabel();
        documentNoFilter = new JTextField();
        filterButton = new JButton();
        jLabel2 = new JLabel();
        receivingNoField = new JTextField();
        jLabel3 = new JLabel();
        receiptNoField = new JTextField();
        jLabel4 = new JLabel();
        deliveryDateField = new com.toedter.calendar.JDateChooser();
        addButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        approveButton = new JButton();
        printButton = new JButton();
        addCutButton = new JButton();
        addProductButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        // These automatic row sorters are replaced with fresh ones by rowSelectionChanged each
        // time the selection changes.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(40);

        // Column indexes used below follow the order of these bindings: 0 Item, 1 Available Qty, 2
        // Cut Qty.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(Receiving.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID.available}"));
        columnBinding.setColumnName("Available Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Cut Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(withdrawalTable);
        // The guard skips column setup when the binding produced no columns. Columns 1 and 2 are
        // the two quantity columns.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            withdrawalTable.getColumnModel().getColumn(1).setMaxWidth(100);
            withdrawalTable.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(100);
            withdrawalTable.getColumnModel().getColumn(2).setMaxWidth(100);
            // The cut quantity editor uses two decimal places while the received quantity editor
            // below uses whole numbers.
            withdrawalTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        }

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(40);

        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Received Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            receivingTable.getColumnModel().getColumn(1).setMaxWidth(100);
            // Column 1 here is Received Qty, the second binding of the receiving table.
            receivingTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0"));
            receivingTable.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);
        }

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Summary columns are 0 Slicing No, 1 Document No, 2 Date and 3 Status; the renderers
        // below address the last two by index.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingNo}"));
        columnBinding.setColumnName("Slicing No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receiptNo}"));
        columnBinding.setColumnName("Document No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${deliveryDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            // The status column holds a Character, such as the N, A and C this form sets and
            // tests.
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jLabel1.setText("Search:");
        jLabel1.setName("jLabel1"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Slicing No:");
        jLabel2.setName("jLabel2"); // NOI18N

        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N

        // These READ_WRITE field bindings write edits back into the summary selected in
        // summaryTable, so the fields change the record the table shows. With no selection, the
        // unreadable value makes them show empty.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, BeanProperty.create("text"), "receivingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Document No.:");
        jLabel3.setName("jLabel3"); // NOI18N

        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.receiptNo}"), receiptNoField, BeanProperty.create("text"), "receiptNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Date:");
        jLabel4.setName("jLabel4"); // NOI18N

        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setEnabled(false);
        deliveryDateField.setName("deliveryDateField"); // NOI18N

        // customSave copies this date to the withdrawal summary of the cuts.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, BeanProperty.create("date"), "deliveryDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        // Only approve, print and the two line buttons get listeners here.
        approveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        addCutButton.setText("Add Cut");
        addCutButton.setName("addCutButton"); // NOI18N
        addCutButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addCutButtonActionPerformed(evt);
            }
        });

        addProductButton.setText("Add Product");
        addProductButton.setName("addProductButton"); // NOI18N
        addProductButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addProductButtonActionPerformed(evt);
            }
        });

        // The left column holds the search bar above the summary table. The right column holds the
        // three header fields, the action buttons, the cut and product tables side by side, and
        // the line buttons.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(documentNoFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(receivingNoField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(receiptNoField)
                            .addComponent(deliveryDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(approveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(addCutButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addProductButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(filterButton))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 557, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(receivingNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(receiptNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(deliveryDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(addButton)
                            .addComponent(editButton)
                            .addComponent(saveButton)
                            .addComponent(cancelButton)
                            .addComponent(deleteButton)
                            .addComponent(approveButton)
                            .addComponent(printButton))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                            .addComponent(jScrollPane3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(addCutButton)
                            .addComponent(addProductButton))))
                .addContainerGap())
        );

        // Gives the date label and the date chooser the same height so that they line up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel4, deliveryDateField});

        // The three field bindings were only added to the group, not bound one by one like the
        // tables, so this call binds them.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        // Saving is refused when the document number is null or empty, or when the withdrawal
        // summary reports anything other than its no-error message.
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // This is whichever summary entityContainer holds: the new one from performAdd or the one
        // rowSelectionChanged found.
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

        if (receivingsummary.getReceiptNo() == null || receivingsummary.getReceiptNo().isEmpty()) {
            JOptionPane.showMessageDialog(this, receivingsummary.msgValueRequired("Document No."));
            return false;
        }
        // Only the withdrawal summary's save error is checked here; the product lines get no check
        // of their own in this method.
        if (!withdrawalsummary.getSaveError().equals(withdrawalsummary.msgNoError())) {
            JOptionPane.showMessageDialog(this, withdrawalsummary.getSaveError());
            return false;
        }
        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh row sorter is set before the lists are cleared, so sorting kept from the
        // previous record is not applied to the new rows.
        receivingTable.setRowSorter(new TableRowSorter(receivingTable.getModel()));
        receivingList.clear();
        receivingTable.getTableHeader().resizeAndRepaint();

        withdrawalTable.setRowSorter(new TableRowSorter(withdrawalTable.getModel()));
        withdrawalList.clear();
        withdrawalTable.getTableHeader().resizeAndRepaint();
        // With no selection, both tables stay empty and entityContainer keeps whatever summary it
        // held before.
        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // Because receivingList is separate from the summary's list, later additions must go
            // to both, as addProductButtonActionPerformed does.
            receivingList.addAll(receivingsummary.getReceivingList());
            // The cuts are the lines of the withdrawal summary numbered like the slicing; a new
            // slicing has no number yet and keeps the summary performAdd made.
            if (receivingsummary.getReceivingNo() != null) {
                // find uses the slicing number as the withdrawal summary's key, which relies on
                // customSave having given both documents the same number.
                entityContainer.setWithdrawalsummary(entityManager.find(Withdrawalsummary.class, receivingsummary.getReceivingNo()));
                withdrawalList.addAll(entityContainer.getWithdrawalsummary().getWithdrawalList());
            }
        }
        updateButtonState();
        // The base handling runs last, after both tables have been emptied.
        super.rowSelectionChanged();
    }

    /**
     * Sets approve, print, edit and delete from the selected summary's status and from rights
     * named baseTitle plus a suffix. For example, status N with Approve and Edit rights turns
     * approve and edit on, print off, and delete on only with the Delete right. Status C turns all
     * four off. Outside NORMAL state or with no selection, only approve and print change, both to
     * off.
     */
    private void updateButtonState() {
        // Both quantity columns are switched on every time, whatever the form state.
        enableColumn(receivingTable, "Received Qty", true);
        enableColumn(withdrawalTable, "Cut Qty", true);

        // Approve needs status N and print status A; edit needs N, or A with Edit Approved.
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        if (formState == BaseForm.FormState.NORMAL && summaryTable.getSelectedRow() != -1) {
            Receivingsummary r = (Receivingsummary) fetchEntityFromList();
            approveButton.setEnabled(r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
            printButton.setEnabled(r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Print"));
            editButton.setEnabled(r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")
                    || r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved"));
            deleteButton.setEnabled(r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
        }
    }

    /** Reloads the slicing documents, those whose number or document no. holds the search text. */
    @Override
    protected void performFilter(ActionEvent evt) {
        receivingsummaryList.clear();
        // The LIKE clause is added only for non-empty search text. The same test guards
        // setParameter, because JPA rejects setting a parameter the query does not contain.
        StringBuilder query = new StringBuilder("SELECT r FROM Receivingsummary r WHERE r.type = :type ");
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (r.receivingNo LIKE :filter OR r.receiptNo LIKE :filter) ");
        }
        receivingsummaryQuery = entityManager.createQuery(query.toString());
        receivingsummaryQuery.setParameter("type", 'D');
        if (!documentNoFilter.getText().isEmpty()) {
            // Search text 12 becomes %12%, which matches any slicing number or document no.
            // containing 12. An empty search lists every type D summary.
            receivingsummaryQuery.setParameter("filter", "%" + documentNoFilter.getText() + "%");
        }
        // The EclipseLink refresh hint makes the query read current rows from the database instead
        // of reusing cached entity state, so changes saved elsewhere show up.
        receivingsummaryQuery.setHint("eclipselink.refresh", "true");
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
        // Buttons are recomputed for whatever selection remains after the reload.
        updateButtonState();
    }

    /** Adds a cut of a source chosen from the stock receivingQuery lists, cutting all it has left. */
    private void addCutButtonActionPerformed(ActionEvent evt) {
        // getResultList runs receivingQuery again, so the choice offers source lines that have
        // stock left at the moment of the click. A cancelled dialog returns null and adds nothing.
        Object source = JOptionPane.showInputDialog(this, "Source Meat:", "Add Cut", JOptionPane.QUESTION_MESSAGE, null, receivingQuery.getResultList().toArray(), null);
        if (source != null) {
            Receiving receiving = (Receiving) source;
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            Withdrawal withdrawal = new Withdrawal();
            // The cut is linked both ways to the withdrawal summary in entityContainer, which
            // customSave persists for a new slicing.
            withdrawal.setWithdrawalNo(withdrawalsummary);
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            withdrawal.setReceivingID(receiving);
            // Listed on the source first, so the cut is counted in its issued quantity.
            receiving.getWithdrawalList().add(withdrawal);
            // The released quantity starts at the source's available amount, read after the cut
            // joined the source's list. The Cut Qty column, which updateButtonState enables, is
            // where it is changed later.
            withdrawal.setReleasedQuantity(receiving.getAvailable());
            withdrawal.setPrice(receiving.getPrice());
            // Seq counts the rows shown, so with two cuts already listed the new one gets 3.
            withdrawal.setSeq(withdrawalList.size() + 1);
            // withdrawalList is separate from the summary's list, so the cut is added here as
            // well, and selectRow then points at the new last row.
            withdrawalList.add(withdrawal);
            selectRow(withdrawalTable, withdrawalList.size() - 1);
        }
    }

    /** Adds a product line for an item picked in ItemDialog; its quantity is entered in the table. */
    private void addProductButtonActionPerformed(ActionEvent evt) {
        // The summary is read before the dialog opens, so the line goes to the slicing that was
        // selected at the click.
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        ItemDialog itemDialog = new ItemDialog(this, false, entityManager);
        itemDialog.loadData();
        itemDialog.setLocationRelativeTo(this);
        itemDialog.setVisible(true);
        // A null primary key, as when nothing is picked, leaves both lists unchanged.
        if (itemDialog.getPrimaryKey() != null) {
            // The new line gets only its summary, sequence and item. Seq follows receivingList's
            // size, so with three products shown the new one gets 4, and its quantity is typed
            // into the Received Qty column.
            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            receiving.setSeq(receivingList.size() + 1);
            receiving.setItemCode(entityManager.find(Item.class, itemDialog.getPrimaryKey()));
            receivingsummary.getReceivingList().add(receiving);
            receivingList.add(receiving);
            selectRow(receivingTable, receivingList.size() - 1);
        }
    }

    /** Approves the products and the cuts together: the products become stock. */
    private void approveButtonActionPerformed(ActionEvent evt) {
        // Work goes on only when performEdit returns true. Each branch below then ends the entity
        // manager's transaction with commit or rollback.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // Only a summary still at status N is approved; any other status shows a message and
            // rolls back.
            if (receivingsummary.getStatus() == 'N') {
                Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, receivingsummary.getReceivingNo());
                // One merged user is set as approver on both summaries, and both status changes go
                // out in the same commit.
                User user = entityManager.merge(LoginInfo.getUser());
                receivingsummary.setStatus('A');
                receivingsummary.setApprovedBy(user);
                receivingsummary.setApprovedDate(new Date());
                withdrawalsummary.setStatus('A');
                withdrawalsummary.setApprovedBy(user);
                withdrawalsummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Reloads both line tables and the buttons from the entity after either outcome.
            rowSelectionChanged();
        }
    }

    /**
     * updateButtonState enables this button only for a selected summary at status A whose user has
     * the Print right.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        ReportLoader.showSlicing(((Receivingsummary) fetchEntityFromList()).getReceivingNo(), entityManager);
    }

    /**
     * Cancels both documents rather than removing them, unless products were issued; the sources
     * get back what was cut from them.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        // The selection is checked before performEdit, so an empty selection never reaches it.
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // Any product line with an issued quantity above 0 stops the delete. For example, one
            // line with 5 issued shows the message and rolls back, even if every other line has
            // nothing issued.
            for (Receiving receiving : receivingsummary.getReceivingList()) {
                if (receiving.getIssuedQuantity() > 0) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the slicing due to issuances.");
                    entityManager.getTransaction().rollback();
                    rowSelectionChanged();
                    return;
                }
            }
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                    "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
                    == JOptionPane.YES_OPTION) {
                // The withdrawal summary is found under the slicing number, which both documents
                // share.
                Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, receivingsummary.getReceivingNo());
                receivingsummary.update();
                receivingsummary.setStatus('C');
                withdrawalsummary.update();
                withdrawalsummary.setStatus('C');
                // Each source's issued quantity is recomputed after both statuses are set to C,
                // inside the same transaction as the status change.
                for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
                    withdrawal.getReceivingID().recomputeIssuedQuantity();
                }
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                // Declining the confirmation rolls back, leaving both documents unchanged.
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the new receiving summary; only its supplier and type, plus the
        // paired withdrawal summary, are set here.
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        // New slicing entries always get supplier S-0000 and type D; the paired withdrawal summary
        // gets type S.
        receivingsummary.setSupplierCode(entityManager.find(Supplier.class, "S-0000"));
        receivingsummary.setType('D');

        // The withdrawal summary is not persisted here. It waits in entityContainer until
        // customSave gives it the shared number and persists it.
        Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
        withdrawalsummary.setType('S');
        // A new empty withdrawal list is set so the summary never starts with a null list.
        withdrawalsummary.setWithdrawalList(new ArrayList());
        entityContainer.setWithdrawalsummary(withdrawalsummary);
        return receivingsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The selected rows are read before the base edit runs and selected again afterwards, so
        // the selection survives the switch to edit mode.
        int receivingRow = receivingTable.getSelectedRow();
        int withdrawalRow = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(receivingTable, receivingRow);
        selectRow(withdrawalTable, withdrawalRow);

        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // Only on status A are the approval date and the approving user recorded. The user is
        // merged so that the entity manager manages the object it stores.
        if (receivingsummary.getStatus() == 'A') {
            receivingsummary.setApprovedDate(new Date());
            receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    @Override
    protected void customSave() {
        // The series number is only generated when adding; edits keep the number they already
        // have.
        if (super.formState == BaseForm.FormState.ADD) {
            Receivingsummary receivingsummary = (Receivingsummary) super.fetchEntityFromList();
            // The number generated with prefix SL- becomes the number of both documents.
            receivingsummary.setReceivingNo(generateSeries("SL-"));

            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            // The withdrawal reuses the receiving number, delivery date and preparer, so the two
            // documents share one number. It is persisted here, and its number is set after the
            // receiving number is generated.
            withdrawalsummary.setWithdrawalNo(receivingsummary.getReceivingNo());
            withdrawalsummary.setDeliveryDate(receivingsummary.getDeliveryDate());
            withdrawalsummary.setPreparedBy(receivingsummary.getPreparedBy());
            entityManager.persist(withdrawalsummary);
        }
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        // The base state change runs first, so updateButtonState reads the new formState; in
        // NORMAL state with a selection, it then sets approve, print, edit and delete for that
        // row.
        super.setFormState(formState);
        // Column editability is updated after every change of state.
        updateButtonState();
    }
}
