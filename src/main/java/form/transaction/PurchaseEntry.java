/*
 * Purchase orders: a Purchasingsummary header per supplier with its Purchasing lines (item,
 * barcode, ordered quantity, price). Approved orders offer their open lines to Receiving with PO
 * (PurchasingDialog), which keeps each line's received quantity.
 */
package form.transaction;

import common.LoginInfo;

import entity.Item;
import entity.Purchasing;
import entity.Purchasingsummary;

import form.BaseForm;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import report.ReportLoader;

/**
 * Purchase order form: the left side lists the orders found by the filter, and the right side
 * edits the selected order's header and lines. Widgets, lists, the entity manager and the buttons
 * go to BaseTransaction, which drives Add/Save/Cancel/Edit/Delete and calls back into
 * rowSelectionChanged, performFilter, performEdit, performDelete, customSave and setFormState. The
 * entity manager created in initComponents is given to the base class, to ItemDialog and to
 * ReportLoader, and it backs each query and transaction here.
 */
public class PurchaseEntry extends BaseTransaction {

    public PurchaseEntry() {
        // initComponents must run first, because the set* and add* calls below read the fields it
        // creates and those fields are null before it.
        initComponents();

        // The list passed to the base class is the observable list bound to summaryTable, so
        // changes made to it through the base class show in the table.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(purchasingsummaryList);
        setBaseClass(Purchasingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseDeleteButton(deleteButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);

        // The supplier is fixed once the order is saved, since receivings follow it.
        addBaseEditableOnAdd(supplierCodeField);
        // These are registered as always editable, unlike the supplier above, so the dates and the
        // line buttons can still change on an order that is already saved.
        addBaseEditableAlways(documentDateField);
        addBaseEditableAlways(deliveryDateField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);

        // The two filter date choosers get the base class's field setup. They are not bound to any
        // entity and are read only by performFilter.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    /**
     * Builds the widgets, bindings and layout. When java.beans.Beans.isDesignTime() is true, no
     * persistence unit is opened and the lists are plain empty lists. At run time the "PU" unit is
     * opened and both queries use WHERE 0 = 1, so each list starts empty but observable, and
     * performFilter and rowSelectionChanged fill them later.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Creates a new EntityManagerFactory for "PU" and one EntityManager from it, which belongs
        // to this form.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        purchasingsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasingsummary p WHERE 0 = 1");
        // ObservableCollections wraps the result so the JTableBinding sees later adds and removes
        // on the list and redraws the rows.
        purchasingsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(purchasingsummaryQuery.getResultList());
        purchasingQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasing p WHERE 0 = 1");
        purchasingList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(purchasingQuery.getResultList());
        jPanel2 = new javax.swing.JPanel();
        jLabel16 = new javax.swing.JLabel();
        supplierCodeFilter = new BaseLookup();
        jLabel15 = new javax.swing.JLabel();
        itemCodeFilter = new BaseLookup();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel19 = new javax.swing.JLabel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        filterButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        purchasingNoField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        supplierCodeField = new BaseLookup();
        jLabel3 = new javax.swing.JLabel();
        documentDateField = new com.toedter.calendar.JDateChooser();
        jLabel4 = new javax.swing.JLabel();
        deliveryDateField = new com.toedter.calendar.JDateChooser();
        jLabel5 = new javax.swing.JLabel();
        preparedByField = new BaseLookup();
        jLabel6 = new javax.swing.JLabel();
        approvedByField = new BaseLookup();
        jLabel7 = new javax.swing.JLabel();
        approvedDateField = new com.toedter.calendar.JDateChooser();
        addButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        approveButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        jScrollPane2 = new javax.swing.JScrollPane();
        purchasingTable = new javax.swing.JTable();
        addDetailButton = new javax.swing.JButton();
        deleteDetailButton = new javax.swing.JButton();

        // Preferred size of the window. pack() at the end sizes the window from this size and the
        // layouts.
        setPreferredSize(new java.awt.Dimension(1000, 619));

        jLabel16.setText("Supplier:");
        supplierCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeFilter.setName("supplierCodeFilter"); // NOI18N

        jLabel15.setText("Item:");
        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        jLabel17.setText("Search:");
        documentNoFilter.setName("documentNoFilter"); // NOI18N

        jLabel18.setText("Date:");
        // dateFormat comes from the base class, so every date chooser on the form formats dates
        // the same way.
        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel19.setText("To:");
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel16)
                    .addComponent(jLabel15)
                    .addComponent(jLabel17))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(supplierCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(itemCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(documentNoFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel18)
                    .addComponent(jLabel19))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                    .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel16)
                    .addComponent(supplierCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel15)
                    .addComponent(itemCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel17)
                    .addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addContainerGap())
        );

        // Auto row sorting lets the user reorder orders by clicking a header, so view row indexes
        // and list indexes can differ.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Each row is one Purchasingsummary of purchasingsummaryList. All four columns are
        // read-only, so the table only selects orders, and the header fields edit them.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, purchasingsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${purchasingNo}"));
        columnBinding.setColumnName("PO No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier Code");
        columnBinding.setColumnClass(entity.Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${documentDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column indexes follow the order of the bindings above: 2 is Date and 3 is Status. The
        // count check skips this when the binding produced no columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("PO No:");

        purchasingNoField.setEnabled(false);
        purchasingNoField.setName("purchasingNoField"); // NOI18N

        // Each header field is bound READ_WRITE to ${selectedElement...} of summaryTable, so it
        // shows the selected order and writes edits back into that entity. With no selection the
        // source is null or unreadable, and the text shows "".
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.purchasingNo}"), purchasingNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "purchasingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Supplier:");

        // Starts disabled, like every header field. Of these fields, only supplierCodeField,
        // documentDateField and deliveryDateField are registered with the base class as editable.
        supplierCodeField.setEnabled(false);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        // The lookup's entity property holds the Supplier object itself, not a code string. It is
        // cleared to null when no order is selected.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Document Date:");

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Delivery Date:");

        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setEnabled(false);
        deliveryDateField.setName("deliveryDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "deliveryDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Prepared By:");

        // Prepared By and Approved By are never registered as editable, so they only show values.
        // The approver is set by approveButtonActionPerformed and performEdit.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Approved By:");

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Approved Date:");

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        // Only Approve, Print and the two detail buttons get listeners here. Add, Save, Cancel,
        // Edit, Delete and Load are handed to the base class in the constructor instead.
        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        purchasingTable.setAutoCreateRowSorter(true);
        purchasingTable.setName("purchasingTable"); // NOI18N

        // Received is kept by Receiving with PO and is never edited here.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, purchasingList, purchasingTable, "purchasingTableElements");
        // Columns in order: 0 Item Code, 1 Barcode, 2 Ordered, 3 Received, 4 Price. All start
        // read-only. updateButtonState opens Barcode, Ordered and Price through enableColumn while
        // the form is not NORMAL.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(entity.Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${barcode}"));
        columnBinding.setColumnName("Barcode");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("Ordered");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Received");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(purchasingTable);
        if (purchasingTable.getColumnModel().getColumnCount() > 0) {
            // Index 2 is Ordered and index 4 is Price. Each gets a DoubleEditor with the pattern
            // shown: whole numbers for the quantity and two decimals for the price. Price also
            // uses amountRenderer for display.
            purchasingTable.getColumnModel().getColumn(0).setPreferredWidth(210);
            purchasingTable.getColumnModel().getColumn(2).setCellEditor(new editor.DoubleEditor("#,##0"));
            purchasingTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            purchasingTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Item");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        // Right panel layout: header fields in two label and field columns, the action buttons, a
        // separator, the lines table, then Add Item and Remove Item aligned right below it.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
                    .addComponent(jSeparator1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(purchasingNoField, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addComponent(supplierCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addComponent(documentDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addComponent(deliveryDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6)
                            .addComponent(jLabel7))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addComponent(approvedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(approveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(addDetailButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(purchasingNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(supplierCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(approvedByField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(documentDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(approvedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(deliveryDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(printButton)
                    .addComponent(deleteButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addDetailButton)
                    .addComponent(deleteDetailButton))
                .addContainerGap())
        );

        // The filter panel sits above the order list on the left, and the order panel is on the
        // right. Both sides grow with the window.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 594, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE))
        );

        // Activates every binding collected above. It must come after the bound widgets and lists
        // exist.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds a line for an item picked in ItemDialog; barcode, quantity and price are typed in the
     * table.
     */
    private void addDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        // The order the new line belongs to, which is the entity behind the summary table's
        // selection.
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();

        ItemDialog itemDialog = new ItemDialog(this, false, getBaseEntityManager());
        // Places the dialog so its right edge lines up with the button's right edge and its bottom
        // sits 5 px above the button. Example: a button at (700, 500), 80 wide, and a 400x300
        // dialog give (700 - 400 + 80, 500 - 300 - 5) = (380, 195).
        Point p = addDetailButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        itemDialog.loadData();
        itemDialog.setVisible(true);

        // getPrimaryKey() is null when no item was chosen, and then no line is added.
        if (itemDialog.getPrimaryKey() != null) {
            // The line points at its order and is added to two lists: the order's own list and
            // purchasingList, the table's list. rowSelectionChanged fills the second list by
            // copying the first, so both must be updated. The item is found by key in this entity
            // manager, so the line refers to a managed Item. Quantity and price are not set here,
            // and approval rejects a line whose order quantity is 0 or less.
            Purchasing purchasing = new Purchasing();
            purchasing.setPurchasingNo(purchasingsummary);
            purchasing.setItemCode(entityManager.find(Item.class, itemDialog.getPrimaryKey()));
            purchasingsummary.getPurchasingList().add(purchasing);
            purchasingList.add(purchasing);

            // The focus goes to the barcode of the new line.
            selectRow(purchasingTable, purchasingList.size() - 1);
            // Focus is moved into the table so the user can type into the new line without
            // clicking it first.
            purchasingTable.requestFocusInWindow();
            purchasingTable.setColumnSelectionInterval(1, 1);
        }
    }//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * Removes the selected lines, except the last one left and lines already received against.
     */
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        // Selected rows are turned into entities before anything is removed, because removing
        // lines while walking the selection would shift the remaining indexes.
        // convertRowIndexToModel maps each sorted view row to its index in purchasingList.
        List<Purchasing> list = new ArrayList<Purchasing>();
        for (int row : purchasingTable.getSelectedRows()) {
            list.add(purchasingList.get(purchasingTable.convertRowIndexToModel(row)));
        }

        for (Purchasing purchasing : list) {
            // The row count is checked again for each line, so the last line always stays.
            // Example: with three lines all selected, two are removed and the third shows the
            // message.
            if (purchasingTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else if (!purchasing.getReceivingList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot delete detail due to receivings.");
            } else {
                // The item's list cascades to its lines, so the line leaves it too.
                purchasing.getItemCode().getPurchasingList().remove(purchasing);
                // The line leaves all three lists that hold it: the item's, the table's and the
                // order's.
                purchasingList.remove(purchasing);
                ((Purchasingsummary) fetchEntityFromList()).getPurchasingList().remove(purchasing);
                // A line added in this session and not yet persisted is not managed, so it only
                // needs to leave the lists. A stored line is also marked for removal in this
                // entity manager.
                if (entityManager.contains(purchasing)) {
                    entityManager.remove(purchasing);
                }
            }
        }
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Approves a new order whose lines all have an ordered quantity; its open lines are then
     * offered to Receiving with PO.
     */
    private void approveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        // The base class's performEdit(entityManager, ...) returns false to abandon the action.
        // When it returns true, each branch below ends the entity manager's transaction with a
        // commit or a rollback.
        if (performEdit(entityManager, summaryTable, purchasingsummaryList)) {
            Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
            // getSaveError checks the order. Any text other than msgNoError() is shown, and the
            // whole action is rolled back.
            String errorMsg = purchasingsummary.getSaveError();

            if (!errorMsg.equals(purchasingsummary.msgNoError())) {
                JOptionPane.showMessageDialog(this, errorMsg);
                entityManager.getTransaction().rollback();
            } else if (purchasingsummary.getStatus() == 'N') {
                for (Purchasing purchasing : purchasingsummary.getPurchasingList()) {
                    if (purchasing.getOrderQuantity() <= 0) {
                        JOptionPane.showMessageDialog(this, purchasing.msgValueRequired("Order Quantity"));
                        entityManager.getTransaction().rollback();
                        rowSelectionChanged();
                        return;
                    }
                }
                // The status 'A', the approver and the date are set inside the open transaction
                // and committed together. merge returns this entity manager's managed copy of the
                // logged-in user, which the order can then reference.
                purchasingsummary.setStatus('A');
                purchasingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                purchasingsummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, purchasingsummary.getPurchasingNo() + " has been approved.");
            } else {
                // Any status other than 'N' reaches this branch and is rolled back unchanged.
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Rebuilds the lines table and the button states from the order as it now stands.
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    /**
     * Opens the purchase order report for the selected order's number and passes the form's entity
     * manager. updateButtonState enables this button only for 'A' orders when the user has Print
     * rights.
     */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        ReportLoader.showPurchaseOrder(((Purchasingsummary) fetchEntityFromList()).getPurchasingNo(), entityManager);
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Runs the base class's handling first, then rebuilds the lines table from the selected order.
     * It is also called directly after each action in this form.
     */
    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        // A fresh TableRowSorter drops any sort left from the previous order, so view row 0
        // selected below is list index 0.
        purchasingTable.setRowSorter(new TableRowSorter(purchasingTable.getModel()));
        // purchasingList is refilled with the order's lines, not replaced by the order's list.
        // With no selection it stays empty.
        purchasingList.clear();
        if (summaryTable.getSelectedRow() != -1) {
            purchasingList.addAll(((Purchasingsummary) fetchEntityFromList()).getPurchasingList());
            if (!purchasingList.isEmpty()) {
                purchasingTable.setRowSelectionInterval(0, 0);
            }
        }
        // The buttons depend on the status of the order that is now selected.
        updateButtonState();
    }

    /**
     * Lines are editable in ADD and EDIT. In NORMAL, buttons follow the status and the rights
     * "<title> - Approve/Print/Edit/Edit Approved/Delete".
     */
    private void updateButtonState() {
        // Every button starts disabled and is turned on case by case below, so an action with no
        // matching rule stays off. Example: an 'A' order, for a user with Print and Edit Approved
        // rights, gets Print, Edit and possibly Delete, but never Approve. A 'C' order gets none.
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        // Any state other than NORMAL counts as editing. While editing, all four buttons stay off
        // and the three line columns open.
        boolean editing = formState != BaseForm.FormState.NORMAL;
        enableColumn(purchasingTable, "Barcode", editing);
        enableColumn(purchasingTable, "Ordered", editing);
        enableColumn(purchasingTable, "Price", editing);

        if (summaryTable.getSelectedRow() != -1 && !editing) {
            Purchasingsummary p = (Purchasingsummary) fetchEntityFromList();
            // Rights are named by the form title plus a suffix, such as baseTitle + " - Approve".
            // Edit opens for 'N' orders with Edit rights and for 'A' orders with Edit Approved
            // rights. Delete opens for any status but 'C'.
            if (p.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                approveButton.setEnabled(true);
            }
            if (p.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Print")) {
                printButton.setEnabled(true);
            }
            if (p.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                editButton.setEnabled(true);
            }
            if (p.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                editButton.setEnabled(true);
            }
            if (p.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                deleteButton.setEnabled(true);
            }
        }
    }

    /**
     * Reloads the orders from the database by supplier, item, PO # or barcode, and document date.
     */
    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        // The order list is emptied first, so each Load replaces the rows instead of adding to
        // them.
        purchasingsummaryList.clear();

        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // Orders are reached through their lines, and DISTINCT keeps one row per order when
        // several of its lines match. The item and barcode filters therefore pick orders holding
        // any matching line. Because the join is an inner join, an order without lines is never
        // returned.
        query.append(" SELECT DISTINCT purchasingsummary ");
        query.append("   FROM Purchasing purchasing ");
        query.append("   JOIN purchasing.purchasingNo purchasingsummary ");
        // The 1 = 1 condition lets every optional condition below start with AND.
        query.append("  WHERE 1 = 1 ");

        if (supplierCodeFilter.getEntity() != null) {
            query.append("AND purchasingsummary.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND purchasing.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        // The text is matched as a substring of either the PO number or a line's barcode. Example:
        // "0012" becomes "%0012%", and the single :filter parameter serves both LIKE tests.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (purchasingsummary.purchasingNo LIKE :filter OR purchasing.barcode LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and either one may be left empty to leave that side
        // open.
        if (fromDateFilter.getDate() != null) {
            query.append("AND purchasingsummary.documentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND purchasingsummary.documentDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // The query is built anew on each Load. Parameters are bound from the map, so only the
        // names that appear in the query text are set.
        purchasingsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            purchasingsummaryQuery.setParameter(key, param.get(key));
        }
        // EclipseLink's refresh hint makes the results overwrite entities already cached by this
        // entity manager, so changes stored elsewhere show after Load.
        purchasingsummaryQuery.setHint("eclipselink.refresh", "true");
        purchasingsummaryList.addAll(purchasingsummaryQuery.getResultList());

        // The previous selection may be gone, so the buttons are recomputed.
        updateButtonState();
    }

    /**
     * Editing an approved order stamps the approval again.
     */
    @Override
    protected void performEdit(java.awt.event.ActionEvent evt) {
        // The base class runs first and may change formState. The approval is stamped again only
        // if the form ended in EDIT on an 'A' order, so the new approver and date are saved with
        // the edit.
        super.performEdit(evt);
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        if (formState == BaseForm.FormState.EDIT && purchasingsummary.getStatus() == 'A') {
            purchasingsummary.setApprovedDate(new Date());
            purchasingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * Cancels the order (status 'C') unless something was received against it.
     */
    @Override
    protected void performDelete(java.awt.event.ActionEvent evt) {
        // Without a selected order there is nothing to cancel, so the action stops with a message.
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }

        if (performEdit(entityManager, summaryTable, purchasingsummaryList)) {
            Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();

            // Any line with a received quantity above 0 blocks the cancel. This check runs inside
            // the transaction that was just opened, so that transaction is rolled back before
            // returning.
            for (Purchasing purchasing : purchasingsummary.getPurchasingList()) {
                if (purchasing.getReceivedQuantity() > 0) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the PO due to receivings.");
                    entityManager.getTransaction().rollback();
                    rowSelectionChanged();
                    return;
                }
            }

            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                    "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
                    == JOptionPane.YES_OPTION) {
                // The order is not removed from the database. After purchasingsummary.update(),
                // its status becomes 'C' and is committed, and the order stays in the list shown.
                purchasingsummary.update();
                purchasingsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                // Answering No rolls back the transaction and leaves the order as it was.
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }
    }

    /**
     * Called during save. Only a new order gets a number, from generateSeries with the "PO-"
     * prefix. An edited order keeps its own number.
     */
    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            ((Purchasingsummary) fetchEntityFromList()).setPurchasingNo(generateSeries("PO-"));
        }
    }

    /**
     * Each state change reruns updateButtonState, so the line columns and the buttons match the
     * new state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addDetailButton;
    private javax.swing.JButton approveButton;
    private BaseLookup approvedByField;
    private com.toedter.calendar.JDateChooser approvedDateField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private com.toedter.calendar.JDateChooser deliveryDateField;
    private com.toedter.calendar.JDateChooser documentDateField;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    /**
     * Used by both queries, ItemDialog, the report and every transaction in this form.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private BaseLookup itemCodeFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private BaseLookup preparedByField;
    private javax.swing.JButton printButton;
    /**
     * Rows of purchasingTable: the selected order's lines, refilled by rowSelectionChanged. Each
     * add or remove must also be made on the order's own list.
     */
    private java.util.List<entity.Purchasing> purchasingList;
    private javax.swing.JTextField purchasingNoField;
    /**
     * Only supplies the empty starting list. Lines come from the selected order, not from this
     * query.
     */
    private javax.persistence.Query purchasingQuery;
    private javax.swing.JTable purchasingTable;
    /**
     * Rows of summaryTable. It is cleared and refilled by performFilter.
     */
    private java.util.List<entity.Purchasingsummary> purchasingsummaryList;
    /**
     * Replaced by a newly built query on each Load.
     */
    private javax.persistence.Query purchasingsummaryQuery;
    private javax.swing.JButton saveButton;
    private javax.swing.JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierCodeFilter;
    private com.toedter.calendar.JDateChooser toDateFilter;
    /**
     * Holds the table and field bindings built in initComponents, which are bound together at the
     * end of it.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
