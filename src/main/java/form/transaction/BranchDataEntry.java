/*
 * Swing form for entering branch data records. Each record is a Branchdatasummary header with
 * Branchdata detail rows: the header list sits on the left under its filters, and the header
 * fields with their detail table sit on the right. One class serves five modes chosen by
 * FormFunction. The constructor hides fields, buttons and table columns per mode, and the mode
 * name is stored as the header's transactionType, then used as the load filter and as the prefix
 * of new document numbers. A single EntityManager serves the lookup dialogs, queries, merges,
 * commits and rollbacks. Header fields are bound to the summary table's selected element, while
 * branchdataList is a copy of that header's details, rebuilt on every selection change.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import converter.BranchDataTypeConverter;
import converter.DoubleConverter;

import editor.DoubleEditor;

import entity.Branchdata;
import entity.Branchdatasummary;
import entity.Customeritem;
import entity.Item;
import entity.Payroll;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;
import lookup.BranchitemDialog;

import renderer.DateRenderer;

import report.ReportLoader;

/**
 * Fills in the BaseTransaction hooks (performAdd, performEdit, customSave, performFilter,
 * performDelete, setFormState, rowSelectionChanged) for Branchdatasummary headers. Detail rows
 * have no list of their own; they are only added, changed and removed through branchdataTable and
 * the detail buttons under it.
 */
public class BranchDataEntry
        extends BaseTransaction {

    /**
     * The five modes. A constant's name is written verbatim into the header's transactionType and
     * compared as a plain string ("BC", "BS", "BB") in addDetailButtonActionPerformed and
     * customSave, so renaming a constant breaks both those checks and the match against stored
     * records in performFilter.
     */
    public enum FormFunction {BS, BB, BR, BT, BC};
    /**
     * Fixed at construction and read again by updateButtonState, performAdd and performFilter, so
     * one form instance never switches mode.
     */
    private FormFunction formFunction;

    /**
     * The mode must be stored before initComponents runs and before the per-mode hiding below.
     */
    public BranchDataEntry(final FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();
        // initComponents has to run first, since it creates every widget used below. In BB the
        // kilos and price fields stay visible but are relabelled Payroll and Others; customSave
        // fills kilos with the payroll total for BB.
        if (formFunction == FormFunction.BB) {
            kilosLabel.setText("Payroll:");
            priceLabel.setText("Others:");
        } else if (formFunction != FormFunction.BC) {
            kilosLabel.setVisible(false);
            kilosField.setVisible(false);
            priceLabel.setVisible(false);
            priceField.setVisible(false);
            postButton.setVisible(false);
            branchdataTable.removeColumn(branchdataTable.getColumnModel().getColumn(5));
        }
        // Outside BR the Templado button is hidden and the Mix column (view index 1) is squeezed
        // to zero width instead of removed. That keeps view index 2 on Quantity in every mode,
        // which the add and delete handlers rely on when they move focus to column 2.
        if (formFunction != FormFunction.BR) {
            templadoButton.setVisible(false);
            branchdataTable.getColumnModel().getColumn(1).setMaxWidth(0);
        }
        // Only BB keeps Con. Fee and Print Reports. In every other mode kilosField is also
        // registered with addBaseEditableAlways here; in BB it is left out of that set and
        // customSave overwrites kilos with the payroll sum.
        if (formFunction != FormFunction.BB) {
            conFeeField.setVisible(false);
            conFeeLabel.setVisible(false);
            addBaseEditableAlways(kilosField);
            printButton.setVisible(false);
        }
        // The last column is Returned in every mode, so outside BT it goes. Example for BS: of
        // Item, Mix, Quantity, Price, Amount, SRP, Returned, SRP was removed by the first step and
        // Returned here. Five columns remain, with Mix at zero width.
        if (formFunction != FormFunction.BT) {
            branchdataTable.removeColumn(branchdataTable.getColumnModel().getColumn(branchdataTable.getColumnCount() - 1));
        }
        // The average selling price panel is shown only in BS.
        if (formFunction != FormFunction.BS) {
            averagePanel.setVisible(false);
        }

        // Hands the base form its filter button, list table, backing list, entity class,
        // EntityManager, binding group and header buttons, once, before the form is shown.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(branchdatasummaryList);
        setBaseClass(Branchdatasummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);
        // Further controls registered with addBaseEditableAlways. kilosField joined this set above
        // only for modes other than BB.
        addBaseEditableAlways(customerFromField);
        addBaseEditableAlways(customerToField);
        addBaseEditableAlways(transactionDateField);
        addBaseEditableAlways(priceField);
        addBaseEditableAlways(actualField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(templadoButton);
        addBaseEditableAlways(postButton);
        addBaseEditableAlways(conFeeField);
        // The two filter date choosers are passed to setFieldProperties.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    /**
     * Builds every widget, binding and layout. It runs only from the constructor, before any
     * column is removed, so column indices used here are in full model order.
     */
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // One EntityManager per form, from persistence unit PU. At design time the manager,
        // queries and lists stay null or empty, so a GUI builder can create the form without a
        // database.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The 0 = 1 condition returns no rows, so both lists start empty. They are wrapped as
        // observable lists because the table bindings watch them. Later code therefore changes
        // these lists in place (clear, add, addAll, remove) and never replaces the list objects.
        branchdatasummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Branchdatasummary b WHERE 0 = 1");
        branchdatasummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(branchdatasummaryQuery.getResultList());
        branchdataQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Branchdata b WHERE 0 = 1 ");
        branchdataList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(branchdataQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        saveButton = new JButton();
        jLabel5 = new JLabel();
        preparedByField = new BaseLookup();
        addDetailButton = new JButton();
        batchDataNoField = new JTextField();
        transactionDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        withdrawalNoLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        branchdataTable = new JTable();
        deleteDetailButton = new JButton();
        jLabel4 = new JLabel();
        approveButton = new JButton();
        approvedByField = new BaseLookup();
        jLabel11 = new JLabel();
        jSeparator1 = new JSeparator();
        customerFromField = new BaseLookup();
        jLabel12 = new JLabel();
        preparedDateField = new JDateChooser();
        jLabel13 = new JLabel();
        totalAmountField = new JFormattedTextField();
        jLabel9 = new JLabel();
        cancelButton = new JButton();
        jLabel7 = new JLabel();
        customerToField = new BaseLookup();
        typeField = new JComboBox<>();
        jLabel3 = new JLabel();
        deleteButton = new JButton();
        kilosField = new JFormattedTextField();
        priceField = new JFormattedTextField();
        kilosLabel = new JLabel();
        priceLabel = new JLabel();
        templadoButton = new JButton();
        actualLabel = new JLabel();
        actualField = new JFormattedTextField();
        printButton = new JButton();
        postButton = new JButton();
        conFeeField = new JFormattedTextField();
        conFeeLabel = new JLabel();
        averagePanel = new JPanel();
        jLabel1 = new JLabel();
        porkAverage = new JFormattedTextField();
        jLabel8 = new JLabel();
        beefAverage = new JFormattedTextField();
        jLabel18 = new JLabel();
        templadoAverage = new JFormattedTextField();
        jPanel2 = new JPanel();
        jLabel14 = new JLabel();
        toDateFilter = new JDateChooser();
        customerFromFilter = new BaseLookup();
        customerToFilter = new BaseLookup();
        jLabel16 = new JLabel();
        jLabel10 = new JLabel();
        jLabel15 = new JLabel();
        itemCodeFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        jLabel6 = new JLabel();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE table binding over branchdatasummaryList. All five columns are read-only, so
        // the table serves only to pick a header, whose values then show in the bound fields on
        // the right.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, branchdatasummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${branchDataNo}"));
        columnBinding.setColumnName("Trans #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerFrom}"));
        columnBinding.setColumnName("Branch Source");
        columnBinding.setColumnClass(entity.Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerTo}"));
        columnBinding.setColumnName("Branch Target");
        columnBinding.setColumnClass(entity.Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transactionDate}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Renderers are attached by model index: 3 is the transaction date and 4 the one-character
        // status, capped at 80 px wide. The guard skips this only when the binding produced no
        // columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(723, 500));

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Customer From:");
        jLabel2.setName("jLabel2"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field from here on is bound READ_WRITE to a property of summaryTable's
        // selected element. Selecting a row fills the field, and typing into an enabled field
        // writes straight into that entity. With no selection, or a path that cannot be read, the
        // field gets null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Item");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        // Starts disabled and is never registered with addBaseEditableAlways; its value comes only
        // from customSave.
        batchDataNoField.setEnabled(false);
        batchDataNoField.setName("batchDataNoField"); // NOI18N

        // Shows branchDataNo, which customSave assigns through generateSeries on the first save of
        // a new header. A missing value shows as an empty string rather than null, because a text
        // property is bound.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.branchDataNo}"), batchDataNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "branchDataNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        transactionDateField.setDateFormatString(dateFormat);
        transactionDateField.setEnabled(false);
        transactionDateField.setName("transactionDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.transactionDate}"), transactionDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "transactionDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Branch Data No.:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // The detail table binding's column order below fixes the model indices used everywhere
        // else in this class.
        branchdataTable.setAutoCreateRowSorter(true);
        branchdataTable.setName("branchdataTable"); // NOI18N
        branchdataTable.setRowHeight(20);

        // Model indices: 0 Item, 1 Mix (itemCode2), 2 Quantity, 3 Price, 4 Amount, 5 SRP (read
        // through itemCode.SRP), 6 Returned (the linked receiving's createdDate). Mix is the only
        // column not marked read-only in the binding.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, branchdataList, branchdataTable, "branchDataTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(entity.Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode2}"));
        columnBinding.setColumnName("Mix");
        columnBinding.setColumnClass(entity.Item.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.SRP}"));
        columnBinding.setColumnName("SRP");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingID.createdDate}"));
        columnBinding.setColumnName("Returned");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(branchdataTable);
        // Editors and renderers are attached while all seven columns still exist; the constructor
        // later removes whole TableColumn objects, taking their editors and renderers with them.
        // Each DoubleEditor is built with the #,##0.00 pattern, which formats 1234.5 as 1,234.50.
        if (branchdataTable.getColumnModel().getColumnCount() > 0) {
            branchdataTable.getColumnModel().getColumn(2).setPreferredWidth(50);
            branchdataTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            branchdataTable.getColumnModel().getColumn(3).setPreferredWidth(50);
            branchdataTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            branchdataTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            branchdataTable.getColumnModel().getColumn(4).setPreferredWidth(50);
            branchdataTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            branchdataTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            branchdataTable.getColumnModel().getColumn(5).setPreferredWidth(50);
            branchdataTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
            branchdataTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            branchdataTable.getColumnModel().getColumn(6).setCellRenderer(new DateRenderer());
        }

        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Approved By:");
        jLabel4.setName("jLabel4"); // NOI18N

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Prepared Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        customerFromField.setEnabled(false);
        // The filter string passed to each customer lookup limits it to customers whose Type is B
        // or S. The same fragment goes to both header customer fields and to both customer filter
        // lookups.
        customerFromField.setFilter(" AND Type IN ('B', 'S') ");
        customerFromField.setLookupType(BaseLookup.LookupType.Customer);
        customerFromField.setName("customerFromField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerFrom}"), customerFromField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerFromFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Transaction Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        preparedDateField.setDateFormatString(dateFormat);
        preparedDateField.setEnabled(false);
        preparedDateField.setName("preparedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedDate}"), preparedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "preparedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        // Display-only total of the header. deleteDetailButtonActionPerformed fires a totalAmount
        // change, so this field refreshes after a row is removed.
        totalAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "totalAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Total Amount:");
        jLabel9.setName("jLabel9"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel7.setText("Customer To:");
        jLabel7.setName("jLabel7"); // NOI18N

        customerToField.setEnabled(false);
        customerToField.setFilter(" AND Type IN ('B', 'S') ");
        customerToField.setLookupType(BaseLookup.LookupType.Customer);
        customerToField.setName("customerToField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerTo}"), customerToField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerToFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The combo model and the binding converter both come from BranchDataTypeConverter, which
        // maps between the stored transactionType and the combo's items. The field stays disabled
        // because performAdd sets the type from the form's mode.
        typeField.setModel(new BranchDataTypeConverter().getModel());
        typeField.setEnabled(false);
        typeField.setName("typeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.transactionType}"), typeField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "typeFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new BranchDataTypeConverter());
        bindingGroup.addBinding(binding);

        jLabel3.setText("Type:");
        jLabel3.setName("jLabel3"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        kilosField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#,##0.00"))));
        kilosField.setEnabled(false);
        kilosField.setName("kilosField"); // NOI18N

        // Kilos, price and actual pass through DoubleConverter between the entity property and the
        // field's value. In BB, whatever is typed into kilos is replaced at save time by the
        // payroll sum.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.kilos}"), kilosField, org.jdesktop.beansbinding.BeanProperty.create("value"), "kilosFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        priceField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#,##0.00"))));
        priceField.setEnabled(false);
        priceField.setName("priceField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.price}"), priceField, org.jdesktop.beansbinding.BeanProperty.create("value"), "priceFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        kilosLabel.setText("Kilos:");
        kilosLabel.setName("kilosLabel"); // NOI18N

        priceLabel.setText("Price:");
        priceLabel.setName("priceLabel"); // NOI18N

        templadoButton.setMnemonic('m');
        templadoButton.setText("Templado");
        templadoButton.setName("templadoButton"); // NOI18N
        templadoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                templadoButtonActionPerformed(evt);
            }
        });

        actualLabel.setText("Actual:");
        actualLabel.setName("actualLabel"); // NOI18N

        actualField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#,##0.00"))));
        actualField.setEnabled(false);
        actualField.setName("actualField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actual}"), actualField, org.jdesktop.beansbinding.BeanProperty.create("value"), "actualFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        printButton.setText("Print Reports");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        postButton.setText("Post");
        postButton.setName("postButton"); // NOI18N
        postButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                postButtonActionPerformed(evt);
            }
        });

        // Percent pattern. DecimalFormat multiplies by 100 for display, so a stored 0.05 shows as
        // 5.00% and 0.125 as 12.50%.
        conFeeField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#0.00%"))));
        conFeeField.setEnabled(false);
        conFeeField.setName("conFeeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.conFee}"), conFeeField, org.jdesktop.beansbinding.BeanProperty.create("value"), "conFeeFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        conFeeLabel.setText("Con. Fee:");
        conFeeLabel.setName("conFeeLabel"); // NOI18N

        // Shown only in BS (see constructor).
        averagePanel.setBorder(BorderFactory.createTitledBorder("Average Selling Price"));
        averagePanel.setName("averagePanel"); // NOI18N

        jLabel1.setText("Pork:");
        jLabel1.setName("jLabel1"); // NOI18N

        porkAverage.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#,##0.00"))));
        porkAverage.setEnabled(false);
        porkAverage.setName("porkAverage"); // NOI18N

        // The three averages are display-only and bound without a converter.
        // deleteDetailButtonActionPerformed fires averagePork, averageBeef and averageTemplado
        // changes, so these fields follow row removals.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.averagePork}"), porkAverage, org.jdesktop.beansbinding.BeanProperty.create("value"), "averagePorkFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setText("Beef:");
        jLabel8.setName("jLabel8"); // NOI18N

        beefAverage.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#,##0.00"))));
        beefAverage.setEnabled(false);
        beefAverage.setName("beefAverage"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.averageBeef}"), beefAverage, org.jdesktop.beansbinding.BeanProperty.create("value"), "beefAverageValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel18.setText("Templado:");
        jLabel18.setName("jLabel18"); // NOI18N

        templadoAverage.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#,##0.00"))));
        templadoAverage.setEnabled(false);
        templadoAverage.setName("templadoAverage"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.averageTemplado}"), templadoAverage, org.jdesktop.beansbinding.BeanProperty.create("value"), "templadoAverageValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Pork, beef and templado averages share one row. Each field is fixed at 100 px, with
        // stretchable gaps between the label/field pairs.
        GroupLayout averagePanelLayout = new GroupLayout(averagePanel);
        averagePanel.setLayout(averagePanelLayout);
        averagePanelLayout.setHorizontalGroup(
            averagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(averagePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(porkAverage, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel8)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(beefAverage, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel18)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(templadoAverage, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        averagePanelLayout.setVerticalGroup(
            averagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(averagePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(porkAverage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel8)
                .addComponent(beefAverage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(averagePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(templadoAverage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel18))
        );

        // Right-hand entry panel, top to bottom: header fields in two label/field columns; the
        // kilos, price and actual row; the averages panel; the header buttons; a separator; the
        // detail table; and the detail buttons with Con. Fee on the last row.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(conFeeLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(conFeeField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(templadoButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(addDetailButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deleteDetailButton))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jSeparator1))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(334, 334, 334)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(13, 13, 13)
                        .addComponent(printButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(postButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(approveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addGap(128, 128, 128)))
                .addComponent(deleteButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(75, 75, 75)
                        .addComponent(kilosLabel))
                    .addComponent(jLabel4, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                    .addComponent(withdrawalNoLabel, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(kilosField)
                        .addGap(23, 23, 23)
                        .addComponent(priceLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(priceField))
                    .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(customerToField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(customerFromField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(batchDataNoField)
                    .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel12)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(transactionDateField, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGap(14, 14, 14)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel11)
                                .addComponent(jLabel5)
                                .addComponent(jLabel9)
                                .addComponent(actualLabel))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                                .addComponent(preparedDateField, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                                .addComponent(totalAmountField, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                                .addComponent(actualField))))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(typeField, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(averagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Keeps the four right-hand date and amount fields at one shared width.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {approvedDateField, preparedDateField, totalAmountField, transactionDateField});

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(batchDataNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(withdrawalNoLabel)
                    .addComponent(jLabel3)
                    .addComponent(typeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(customerFromField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2))
                        .addGap(7, 7, 7)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(customerToField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel7))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel13, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                            .addComponent(preparedByField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel12)
                                .addGap(7, 7, 7)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel11)
                                    .addComponent(preparedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(transactionDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel9))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(kilosField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(priceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(kilosLabel)
                    .addComponent(priceLabel)
                    .addComponent(actualLabel)
                    .addComponent(actualField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(averagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(deleteButton)
                    .addComponent(printButton)
                    .addComponent(postButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton)
                    .addComponent(templadoButton)
                    .addComponent(conFeeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(conFeeLabel))
                .addContainerGap())
        );

        // Each linkSize call gives the labels and fields of one row the same height so their text
        // lines up.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {batchDataNoField, transactionDateField, withdrawalNoLabel});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedDateField, jLabel4});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel11, jLabel5, preparedByField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerFromField, jLabel12, jLabel2});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerToField, jLabel7});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel9, totalAmountField});

        // The left-hand filter panel follows. Its Load button is the one handed to the base form
        // as the filter button, which leads to performFilter.
        jPanel2.setName("jPanel2"); // NOI18N

        jLabel14.setText("Customer To:");
        jLabel14.setName("jLabel14"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        customerFromFilter.setFilter(" AND Type IN ('B', 'S') ");
        customerFromFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerFromFilter.setName("customerFromFilter"); // NOI18N

        customerToFilter.setFilter(" AND Type IN ('B', 'S') ");
        customerToFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerToFilter.setName("customerToFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel10.setText("Item:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel6.setText("Customer From:");
        jLabel6.setName("jLabel6"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        // Search fields (customer from/to, item, document number) sit on the left, with the date
        // range and the Load button on the right.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel14)
                    .addComponent(jLabel6)
                    .addComponent(jLabel10)
                    .addComponent(jLabel17))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(documentNoFilter, GroupLayout.Alignment.LEADING)
                    .addComponent(customerFromFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)
                    .addComponent(customerToFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(itemCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 10, Short.MAX_VALUE)
                        .addComponent(jLabel15)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(customerFromFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6))
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel14)
                            .addComponent(customerToFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel10))
                        .addGap(6, 6, 6)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addGap(2, 2, 2))
        );

        // Same height linking for each filter label and its field.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerFromFilter, jLabel6});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeFilter, jLabel10});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerToFilter, jLabel14});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});

        // Content pane: the filter panel above the header list on the left, and the entry panel
        // filling the right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane1)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 601, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 569, Short.MAX_VALUE)
        );

        // Activates the field bindings collected in the group; only after this do the header
        // fields follow the summary table's selection.
        bindingGroup.bind();

        pack();
    }

    /**
     * Adds one detail row to the selected header after the user picks an item from
     * BranchitemDialog, with a default price that depends on the mode.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        // A source branch is required first, because both the item's type and the default price
        // below read customerFrom.
        Branchdatasummary branchdatasummary = (Branchdatasummary) fetchEntityFromList();
        if (branchdatasummary.getCustomerFrom() == null) {
            JOptionPane.showMessageDialog(this, branchdatasummary.msgValueRequired("Branch"));
        } else {
            BranchitemDialog itemDialog = new BranchitemDialog(this, entityManager);
            // Places the dialog so its right edge lines up with the button's right edge and its
            // bottom sits 5 px above the button. Example: a button at x = 500, 100 px wide, and a
            // dialog 400 px wide give x = 500 - 400 + 100 = 200, so the dialog spans 200 to 600.
            Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.loadData();
            itemDialog.setVisible(true);
            // A null primary key means no item was chosen, and nothing is added.
            if (itemDialog.getPrimaryKey() != null) {
                // find returns a managed Item from this form's EntityManager. setType therefore
                // changes that managed entity to the source customer's type, and the change is
                // written with that EntityManager's next commit.
                Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
                item.setType(branchdatasummary.getCustomerFrom().getType());
                // The new row is linked both ways: branchDataNo points to the header, and the row
                // is appended to the header's own detail list. branchdataList, the table's
                // separate copy, is updated further down.
                Branchdata branchdata = new Branchdata();
                branchdata.setBranchDataNo(branchdatasummary);
                branchdatasummary.getBranchdataList().add(branchdata);
                branchdata.setItemCode(item);
                // Outside BC and BS, the price comes from the Customeritem with the highest
                // customerItemID for this customer and item. Without one it falls back to the
                // item's cost, if set; otherwise it stays unset. Example: prices 90 (ID 7) and 95
                // (ID 12) give 95. BC rows get no default price here.
                if (!branchdatasummary.getTransactionType().equals("BC") && !branchdatasummary.getTransactionType().equals("BS")) {
                    Query query = entityManager.createQuery("SELECT c FROM Customeritem c WHERE c.customerCode = :customer AND c.itemCode = :item ORDER BY c.customerItemID DESC");
                    query.setMaxResults(1);
                    query.setParameter("customer", branchdatasummary.getCustomerFrom());
                    query.setParameter("item", item);
                    List<Customeritem> customeritemList = query.getResultList();
                    if (customeritemList.isEmpty()) {
                        if (item.getCost() != null) {
                            branchdata.setPrice(item.getCost());
                        }
                    } else {
                        branchdata.setPrice(customeritemList.get(0).getPrice());
                    }
                }
                // In BS the price is the item's sellingPriceSM, but only for a source customer of
                // type 'S'; a BS header with a type 'B' source gets no default price.
                if (branchdatasummary.getTransactionType().equals("BS") && branchdatasummary.getCustomerFrom().getType() == 'S') {
                    branchdata.setPrice(item.getSellingPriceSM());
                }
                // seq is one past the row count before adding, so rows entered into an empty
                // header are numbered 1, 2, 3 in entry order.
                branchdata.setSeq(branchdataList.size() + 1);
                branchdataList.add(branchdata);
                // Selects the new last row and puts cell focus on view column 2, Quantity, ready
                // for typing.
                selectRow(branchdataTable, branchdataList.size() - 1);
                branchdataTable.requestFocusInWindow();
                branchdataTable.setColumnSelectionInterval(2, 2);
            }
        }
    }

    /**
     * Both branches below end the EntityManager's transaction (rollback when already approved,
     * commit otherwise). This relies on performEdit returning true only once a transaction has
     * been begun.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, branchdatasummaryList)) {
            Branchdatasummary branchdatasummary = (Branchdatasummary) fetchEntityFromList();
            if (branchdatasummary.getStatus() == 'A') {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            } else {
                branchdatasummary.setStatus('A');
                // merge returns this EntityManager's managed copy of the logged-in user, so
                // approvedBy refers to an entity of the same persistence context as the header.
                branchdatasummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                branchdatasummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, branchdatasummary.getBranchDataNo() + " has been approved.");
            }
            // Reloads the details and button state. After approval the status is 'A', so Approve
            // stays off and Edit needs the Edit Approved right.
            rowSelectionChanged();
        }
    }

    /**
     * Removes the selected detail rows from the table copy, the persistence context and the
     * header, then refreshes the derived totals.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        List<Branchdata> list = new ArrayList<>();
        // Selected rows are resolved to entities first, through convertRowIndexToModel, so sorting
        // does not matter and the removals in the second loop cannot shift the selection being
        // read.
        for (int i = 0; i < branchdataTable.getSelectedRows().length; i++) {
            list.add(branchdataList.get(branchdataTable.convertRowIndexToModel(branchdataTable.getSelectedRows()[i])));
        }
        for (int i = 0; i < list.size(); i++) {
            // The one-row check runs on every pass. Example: with all three of three rows
            // selected, the first two are removed and the third shows the message, leaving one
            // row.
            if (branchdataTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Branchdata branchdata = list.get(i);
                branchdataList.remove(branchdata);
                // The removal from the EntityManager reaches the database only when the
                // surrounding transaction commits; the header's list is trimmed a few lines below.
                entityManager.remove(branchdata);
                Branchdatasummary branchdatasummary = (Branchdatasummary) fetchEntityFromList();
                // Totals and averages are read before and after the row leaves the header's list,
                // so each change event carries old and new values to the bound total and average
                // fields.
                double oldTotalAmount = branchdatasummary.getTotalAmount();
                double oldAveragePork = branchdatasummary.getAveragePork();
                double oldAverageBeef = branchdatasummary.getAverageBeef();
                double oldAverageTemplado = branchdatasummary.getAverageTemplado();
                branchdatasummary.getBranchdataList().remove(branchdata);
                branchdatasummary.firePropertyChange("totalAmount", oldTotalAmount, branchdatasummary.getTotalAmount());
                branchdatasummary.firePropertyChange("averagePork", oldAveragePork, branchdatasummary.getAveragePork());
                branchdatasummary.firePropertyChange("averageBeef", oldAverageBeef, branchdatasummary.getAverageBeef());
                branchdatasummary.firePropertyChange("averageTemplado", oldAverageTemplado, branchdatasummary.getAverageTemplado());
                // Selection moves to the new last row and focus to the Quantity column.
                selectRow(branchdataTable, branchdataList.size() - 1);
                branchdataTable.requestFocusInWindow();
                branchdataTable.setColumnSelectionInterval(2, 2);
            }
        }
    }

    /**
     * Sets the Mix item on the selected detail row. It is only offered in BR mode, and does nothing
     * while no row is selected.
     */
    private void templadoButtonActionPerformed(ActionEvent evt) {
        if (branchdataTable.getSelectedRow() == -1) {
            return;
        }
        // Uses the same item dialog as adding and anchors it to the Add Item button rather than
        // the Templado button, so both dialogs open at the same spot.
        BranchitemDialog itemDialog = new BranchitemDialog(this, entityManager);
        Point p = addDetailButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        itemDialog.loadData();
        itemDialog.setVisible(true);
        if (itemDialog.getPrimaryKey() != null) {
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
            // The chosen item becomes itemCode2, shown as the Mix column. The view row is mapped
            // to the model row so a sorted table still updates the right entity.
            branchdataList.get(branchdataTable.convertRowIndexToModel(branchdataTable.getSelectedRow())).setItemCode2(item);
            branchdataTable.requestFocusInWindow();
        }
    }

    /**
     * Opens the branch reports for the source customer's code and the header's transaction date.
     * Any exception raised while loading them is reported only as a message dialog with the
     * exception's message.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Branchdatasummary bds = (Branchdatasummary) fetchEntityFromList();
        try {
            ReportLoader.showBranchReports(bds.getCustomerFrom().getCustomerCode(), bds.getTransactionDate(), entityManager);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Posts the current detail prices as new Customeritem records for the source customer, each
     * dated now.
     */
    private void postButtonActionPerformed(ActionEvent evt) {
        Branchdatasummary bds = (Branchdatasummary) fetchEntityFromList();
        if (bds.getCustomerFrom() == null) {
            JOptionPane.showMessageDialog(this, bds.msgValueRequired("Customer From"));
            return;
        }
        // Each press adds one new record per detail row, even when the same price was posted
        // before. addDetailButtonActionPerformed later takes the record with the highest
        // customerItemID for a customer and item. persist only hands the entities to the
        // EntityManager, and this method itself does not commit.
        for (int i = 0; i < branchdataList.size(); i++) {
            Customeritem price = new Customeritem();
            price.setCustomerCode(bds.getCustomerFrom());
            price.setItemCode(branchdataList.get(i).getItemCode());
            price.setPrice(branchdataList.get(i).getPrice());
            price.setEffectivityDate(new Date());
            entityManager.persist(price);
        }
        JOptionPane.showMessageDialog(this, "Prices posted!");
    }

    /**
     * Both hooks return true unconditionally, so nothing in this class blocks a delete or a save.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Rebuilds the detail table from the newly selected header and refreshes button state before
     * the base handler runs.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh TableRowSorter drops any sort order chosen for the previous header's rows.
        branchdataTable.setRowSorter(new javax.swing.table.TableRowSorter(branchdataTable.getModel()));
        // Clearing and refilling in place keeps the observable list the detail table is bound to;
        // with no header selected, the table is simply left empty.
        branchdataList.clear();
        branchdataTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            Branchdatasummary branchdatasummary = (Branchdatasummary) fetchEntityFromList();
            // branchdataList is a copy of the header's detail list. Add and remove code elsewhere
            // therefore updates both lists explicitly.
            branchdataList.addAll(branchdatasummary.getBranchdataList());
            if (!branchdataList.isEmpty()) {
                // The first detail row is selected and scrolled into view, which also gives
                // updateButtonState a selected detail row to work from.
                branchdataTable.setRowSelectionInterval(0, 0);
                branchdataTable.scrollRectToVisible(branchdataTable.getCellRect(0, 0, true));
                // Sorts the header's own list in place by Branchdata's natural ordering; this runs
                // after the copy above has been taken.
                java.util.Collections.sort(branchdatasummary.getBranchdataList());
            }
            // Button state is refreshed only when a header is selected; with none, the previous
            // enablement stays.
            updateButtonState();
        }
        // The base handler runs last, after the details are loaded.
        super.rowSelectionChanged();
    }

    /**
     * First turns Approve, Edit and Delete off and unlocks the detail value columns. Then, only in
     * NORMAL state with a detail row selected, it re-enables buttons from the header's status and
     * the user's rights and locks the columns again. In ADD or EDIT state the columns stay
     * editable and those three buttons stay off.
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        enableColumn(branchdataTable, "Quantity", true);
        enableColumn(branchdataTable, "SRP", true);
        // Amount is unlocked only in BS.
        if (formFunction == FormFunction.BS) {
            enableColumn(branchdataTable, "Amount", true);
        }
        enableColumn(branchdataTable, "Price", true);
        // The check is on the detail table's selection, so a header with no detail rows leaves all
        // three buttons off.
        if (branchdataTable.getSelectedRow() != -1) {
            Branchdatasummary bds = (Branchdatasummary) fetchEntityFromList();
            if (formState == BaseForm.FormState.NORMAL) {
                // Rights are looked up as the form title plus a suffix. Example: status 'N' with
                // the Approve and Delete rights but not Edit enables Approve and Delete only.
                // Status 'A' needs Edit Approved for Edit, and status 'C' never enables Delete.
                if (bds.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                }
                if (LoginInfo.hasRights(baseTitle + " - Print")) {
                }
                if (bds.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
                if (bds.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
                if (bds.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }
                // In NORMAL state the four value columns are locked again.
                enableColumn(branchdataTable, "Quantity", false);
                enableColumn(branchdataTable, "Price", false);
                enableColumn(branchdataTable, "Amount", false);
                enableColumn(branchdataTable, "SRP", false);
            }
        }
    }

    /**
     * Stamps a new header with the mode name, for example "BR". performFilter matches on this
     * name, and customSave uses it as the number prefix.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Branchdatasummary branchdatasummary = (Branchdatasummary) super.performAdd(evt);
        branchdatasummary.setTransactionType(formFunction.toString());
        return branchdatasummary;
    }

    /**
     * Remembers the selected detail row before the base edit and reselects it afterwards, so the
     * same detail stays selected.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = branchdataTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(branchdataTable, row);
        Branchdatasummary bds = (Branchdatasummary) fetchEntityFromList();
        bds.setCustomerFrom(bds.getCustomerFrom());
    }

    /**
     * Runs during save. It numbers new headers and, in BB only, recomputes kilos from payroll.
     */
    @Override
    protected void customSave() {
        Branchdatasummary branchdatasummary = (Branchdatasummary) fetchEntityFromList();
        // Only a new header gets a number, so edits keep theirs. The prefix is the type plus a
        // dash, for example "BS-".
        if (formState == BaseForm.FormState.ADD) {
            branchdatasummary.setBranchDataNo(generateSeries(branchdatasummary.getTransactionType() + "-"));
        }
        // In BB, kilos is overwritten with the month-to-date payroll cost of the source branch:
        // every payroll whose endDate lies between the first of the transaction's month and the
        // transaction date.
        if (branchdatasummary.getTransactionType().equals("BB")) {
            Query query = entityManager.createQuery("SELECT p FROM Payroll p WHERE p.branchCode = :branch AND p.endDate BETWEEN :start AND :end");
            query.setParameter("branch", branchdatasummary.getCustomerFrom());
            Calendar cal = Calendar.getInstance();
            cal.setTime(branchdatasummary.getTransactionDate());
            // Example: a transaction dated the 17th gives start = the 1st of the same month and
            // end = the 17th. Only the day field changes, so both ends keep the transaction date's
            // time of day.
            cal.set(Calendar.DATE, 1);
            query.setParameter("start", cal.getTime());
            query.setParameter("end", branchdatasummary.getTransactionDate());
            List<Payroll> payrollList = query.getResultList();
            double amount = 0;
            for (Payroll payroll : payrollList) {
                // Per payroll: wages + twice sss + philhealth + pagibig. Example: 10,000 + 2 × 500
                // + 200 + 100 = 11,300. With no matching payrolls the sum stays 0 and kilos
                // becomes 0.
                amount += payroll.getTotalWages() + (payroll.getSss() * 2) + payroll.getPhilhealth() + payroll.getPagibig();
            }
            branchdatasummary.setKilos(amount);
        }
    }

    /**
     * Builds a JPQL query from the filter fields, binds its parameters, and reloads
     * branchdatasummaryList in place.
     */
    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        branchdatasummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // Headers are reached through their details, so a header with no detail rows never
        // appears. DISTINCT keeps a header once when several of its details match.
        query.append(" SELECT DISTINCT branchdatasummary ");
        query.append("   FROM Branchdata branchdata ");
        query.append("   JOIN branchdata.branchDataNo branchdatasummary ");
        query.append("  WHERE branchdatasummary.transactionType = :type ");

        // The mode is always a condition; every other filter adds a clause and its parameter only
        // when it is set.
        param.put("type", formFunction.toString());
        if (customerFromFilter.getEntity() != null) {
            query.append("AND branchdatasummary.customerFrom = :customerfrom ");
            param.put("customerfrom", customerFromFilter.getEntity());
        }
        if (customerToFilter.getEntity() != null) {
            query.append("AND branchdatasummary.customerTo = :customerto ");
            param.put("customerto", customerToFilter.getEntity());
        }
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND branchdata.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        // Substring match on the document number: typing 12 finds every number that contains 12.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (branchdatasummary.branchDataNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive and are compared with the chooser's full date value, time
        // included.
        if (fromDateFilter.getDate() != null) {
            query.append("AND branchdatasummary.transactionDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND branchdatasummary.transactionDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        branchdatasummaryQuery = entityManager.createQuery(query.toString());
        // Parameters are bound only after the JPQL text is complete, one per map entry, so each
        // clause's parameter name must match its map key.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            branchdatasummaryQuery.setParameter(key, param.get(key));
        }
        // The EclipseLink refresh hint makes the query reload headers from the database instead of
        // reusing copies already cached in this EntityManager.
        branchdatasummaryQuery.setHint("eclipselink.refresh", "true");
        branchdatasummaryList.addAll(branchdatasummaryQuery.getResultList());
        updateButtonState();
        // The first header is selected only when the query returned rows.
        if (branchdatasummaryList.size() > 0) {
            selectRow(0);
        }
    }

    /**
     * Every state change re-runs updateButtonState, so the buttons and column locks follow the
     * switch between NORMAL and ADD/EDIT.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Deletes by removing all details and marking the header 'C'; the header row itself stays in
     * the database.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // After performEdit succeeds, the details are reloaded from the entity, so the loop below
        // works on the header's current rows.
        if (performEdit(entityManager, summaryTable, branchdatasummaryList)) {
            Branchdatasummary branchdatasummary = (Branchdatasummary) fetchEntityFromList();
            branchdataList.clear();
            branchdataList.addAll(branchdatasummary.getBranchdataList());
            // Confirming removes every detail and marks the header in one commit; declining rolls
            // the transaction back.
            if (JOptionPane.showConfirmDialog(this,
                            "Are you sure you want to delete this record?",
                            "Delete Confirmation",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // each pass removes the current first detail, so the index stays at 0
                for (int i = 0; i < branchdataList.size(); i--, i++) {
                    // merge returns the managed instance, which is then removed from the table
                    // copy, the persistence context and the header's list.
                    Branchdata branchdata = entityManager.merge(branchdataList.get(i));
                    branchdataList.remove(branchdata);
                    entityManager.remove(branchdata);
                    branchdatasummary.getBranchdataList().remove(branchdata);

                }
                // The header is updated and given status 'C', which updateButtonState treats as
                // not deletable.
                branchdatasummary.update();
                branchdatasummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // Runs whether or not anything was deleted.
        updateButtonState();
    }
    /**
     * branchdataQuery only supplies the empty starting list. branchdatasummaryQuery is replaced by
     * each performFilter call.
     */
    private Query branchdataQuery;
    private Query branchdatasummaryQuery;
    /**
     * Created once in initComponents and shared by every lookup dialog, query, merge, persist,
     * commit and rollback in this form.
     */
    private EntityManager entityManager;
    private JFormattedTextField actualField;
    private JLabel actualLabel;
    private JButton addButton;
    private JButton addDetailButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JPanel averagePanel;
    private JTextField batchDataNoField;
    private JFormattedTextField beefAverage;
    /**
     * Observable list bound to branchdataTable: a copy of the selected header's details, rebuilt
     * by rowSelectionChanged and performDelete.
     */
    private java.util.List<entity.Branchdata> branchdataList;
    private JTable branchdataTable;
    /**
     * Observable list bound to summaryTable and registered as the base list; only performFilter
     * fills it.
     */
    private java.util.List<entity.Branchdatasummary> branchdatasummaryList;
    private JButton cancelButton;
    private JFormattedTextField conFeeField;
    private JLabel conFeeLabel;
    private BaseLookup customerFromField;
    private BaseLookup customerFromFilter;
    private BaseLookup customerToField;
    private BaseLookup customerToFilter;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField documentNoFilter;
    private JButton editButton;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup itemCodeFilter;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JFormattedTextField kilosField;
    private JLabel kilosLabel;
    private JFormattedTextField porkAverage;
    private JButton postButton;
    private BaseLookup preparedByField;
    private JDateChooser preparedDateField;
    private JFormattedTextField priceField;
    private JLabel priceLabel;
    private JButton printButton;
    private JButton saveButton;
    private JTable summaryTable;
    private JFormattedTextField templadoAverage;
    private JButton templadoButton;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalAmountField;
    private JDateChooser transactionDateField;
    private JComboBox typeField;
    private JLabel withdrawalNoLabel;
    /**
     * Holds every binding from initComponents and is also registered with the base form.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
