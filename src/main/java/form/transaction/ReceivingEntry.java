/*
 * Swing form for receiving reports, in one of three modes fixed at construction: against purchase
 * orders, without them, or for gasoline with mileage readings. performFilter fills the left table
 * with Receivingsummary headers. Selecting a header copies its Receiving details into
 * receivingList for the lower table, while the header fields bind straight to the selected
 * summary. Details come from item or PO lookups, pasted or file barcode lists, or sack splitting,
 * and each path keeps the summary's list, receivingList and any PO's list in step. Approve and
 * delete run in a transaction opened by the inherited performEdit and end it with commit or
 * rollback.
 */
package form.transaction;

import common.LoginInfo;

import entity.Item;
import entity.Purchasing;
import entity.Receiving;
import entity.Receivingsummary;

import form.BaseForm;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import lookup.BaseDialog;
import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.PurchasingDialog;

import renderer.QuantityRenderer;

import report.ReportLoader;

/**
 * BaseTransaction receives the summary table, list, entity manager, binding group and CRUD buttons
 * in the constructor and drives add, edit, save, delete and cancel with them. This class overrides
 * the hooks for filtering, adding, editing, deleting, saving, state changes and selection changes.
 */
public class ReceivingEntry extends BaseTransaction {

    /**
     * Mode chosen by the caller. It decides which detail columns stay visible, which buttons show,
     * which lookup the item/PO filter uses, and the type letter written on new headers and matched
     * in queries. It must be set before initComponents runs, because that method reads it.
     */
    private FormFunction formFunction;
    
    /**
     * The three modes. WITHPO ties each detail to a Purchasing row, WITHOUTPO ties details only to
     * an item, and GASOLINE also records previous and current mileage per detail.
     */
    public static enum FormFunction {
        WITHPO, WITHOUTPO, GASOLINE
    };

    public ReceivingEntry(FormFunction formFunction) {
        // Assigned before initComponents because the generated code chooses the lookup type of
        // itemPurchasingFilter from this field. Swapping the two lines would leave it null there,
        // and the if/else chain would fall through to the Gasoline lookup.
        this.formFunction = formFunction;
        initComponents();
        
        // Hands the generated widgets, list and entity manager to the base class, so its shared
        // add, edit, save, delete, cancel and filter logic acts on this form's summary table and
        // Receivingsummary entities.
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
        
        // In WITHPO mode the supplier is registered as editable only on add, and the PO lookup in
        // addPoButtonActionPerformed is restricted to that supplier. In the other modes it stays
        // editable during edits as well. The filter label is renamed to match the lookup type
        // chosen in initComponents.
        if (formFunction == FormFunction.WITHPO) {
            addBaseEditableOnAdd(supplierCodeField);
            itemPurchasingLabel.setText("PO#:");
        } else {
            addBaseEditableAlways(supplierCodeField);
            itemPurchasingLabel.setText("Item:");
        }
        
        // These header fields and detail buttons are registered as editable in both add and edit
        // states, unlike supplierCodeField in WITHPO mode.
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(containerNoField);
        addBaseEditableAlways(shipperCodeField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(addPoButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(splitButton);
        addBaseEditableAlways(scanButton);
        addBaseEditableAlways(loadFromFileButton);

        // Columns are removed from the view's column model by header text, so these strings must
        // match the names given to the column bindings in initComponents. The table model keeps
        // all nine columns, so model indexes such as those from convertRowIndexToModel still map
        // onto receivingList. View column indexes, however, shift per mode.
        if (formFunction == FormFunction.WITHPO) {
            deleteDetailButton.setText("Remove PO");
        } else {
            addPoButton.setVisible(false);
            deleteDetailButton.setText("Delete Item");
            receivingTable.getColumnModel().removeColumn(receivingTable.getColumn("PO #"));
            scanButton.setVisible(false);
        }
        
        // GASOLINE shows mileage readings instead of sack numbers and issued quantities, and every
        // other mode hides the mileage pair. With the PO column removal above, the visible columns
        // become Item, Previous, Current, Received, Price, Amount for gasoline. WITHPO shows PO #,
        // Item, Sack #, Issued, Received, Price, Amount, and WITHOUTPO shows the same set without
        // PO #.
        if (formFunction == FormFunction.GASOLINE) {
            receivingTable.getColumnModel().removeColumn(receivingTable.getColumn("Issued"));
            receivingTable.getColumnModel().removeColumn(receivingTable.getColumn("Sack #"));
        } else {
            receivingTable.getColumnModel().removeColumn(receivingTable.getColumn("Previous"));
            receivingTable.getColumnModel().removeColumn(receivingTable.getColumn("Current"));
        }
        
        // Applies the base class's field setup to the two filter date choosers, which
        // initComponents only gave a date format and a name.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Each form instance opens its own entity manager from a new factory for persistence unit
        // "PU". Every query, find, merge and transaction in this class goes through it. In a
        // design-time environment it stays null and the lists below fall back to empty lists.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The always-false condition returns no rows, so both lists start empty. They are still
        // observable lists that the table bindings can watch; performFilter and
        // rowSelectionChanged fill them later.
        receivingsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        // Wrapping the result in an observable list is what makes later add, remove and clear
        // calls on receivingsummaryList appear as table rows without any manual model updates.
        receivingsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        receivingQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingQuery.getResultList());
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        saveButton = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        preparedByField = new BaseLookup();
        addDetailButton = new javax.swing.JButton();
        receivingNoField = new javax.swing.JTextField();
        documentDateField = new com.toedter.calendar.JDateChooser();
        approvedDateField = new com.toedter.calendar.JDateChooser();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        receivingTable = new javax.swing.JTable();
        deleteDetailButton = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        approveButton = new javax.swing.JButton();
        approvedByField = new BaseLookup();
        jLabel11 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        supplierCodeField = new BaseLookup();
        jLabel12 = new javax.swing.JLabel();
        printButton = new javax.swing.JButton();
        receivedDateField = new com.toedter.calendar.JDateChooser();
        jLabel13 = new javax.swing.JLabel();
        receiptNoField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        numberOfItemsField = new javax.swing.JFormattedTextField();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        cancelButton = new javax.swing.JButton();
        shipperCodeField = new BaseLookup();
        totalAmountField = new javax.swing.JFormattedTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        containerNoField = new javax.swing.JTextField();
        splitButton = new javax.swing.JButton();
        viewTotalsButton = new javax.swing.JButton();
        checklistButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        scanButton = new javax.swing.JButton();
        loadFromFileButton = new javax.swing.JButton();
        addPoButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        itemPurchasingLabel = new javax.swing.JLabel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel15 = new javax.swing.JLabel();
        shipperCodeFilter = new BaseLookup();
        supplierCodeFilter = new BaseLookup();
        jLabel16 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        itemPurchasingFilter = new BaseLookup();
        filterButton = new javax.swing.JButton();
        jLabel19 = new javax.swing.JLabel();

        setPreferredSize(new java.awt.Dimension(1000, 619));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The automatic row sorter means view rows can differ from list order, so a view index
        // must be converted before it is used to index the bound list.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Binds summaryTable rows to receivingsummaryList: adding to or clearing the list adds or
        // removes table rows. All four columns are read-only, so header values are changed only
        // through the fields bound further down.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo}"));
        columnBinding.setColumnName("RR No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier Code");
        columnBinding.setColumnClass(entity.Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${actualReceivedDate}"));
        columnBinding.setColumnName("Received Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Index 2 is Received Date and index 3 is Status in the binding order above. The date and
        // status renderers come from the base class.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Supplier:");
        jLabel2.setName("jLabel2"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field binds to a property of summaryTable's selected element, so choosing a
        // row fills the fields. With READ_WRITE, changes made while adding or editing are written
        // back into that Receivingsummary. A null or unreadable source shows as null, or as an
        // empty string for the text fields.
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

        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receivingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "documentDateFieldDate");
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

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Receiving No:");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // The details table also sorts. Delete and split convert the selected view row to a
        // receivingList index before reading the list.
        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N

        // Binds the details table to receivingList, which rowSelectionChanged refills from the
        // selected summary. The column order here fixes the model indexes used just below: PO #,
        // Item Code, Sack #, Previous, Current, Issued, Received, Price, Amount. The constructor
        // later removes some of these from the view by name.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${purchasingID.purchasingNo}"));
        columnBinding.setColumnName("PO #");
        columnBinding.setColumnClass(entity.Purchasingsummary.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(entity.Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${sackNo}"));
        columnBinding.setColumnName("Sack #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${previousMileage}"));
        columnBinding.setColumnName("Previous");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${currentMileage}"));
        columnBinding.setColumnName("Current");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${issuedQuantity}"));
        columnBinding.setColumnName("Issued");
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
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        // These indexes are applied before the constructor removes columns, and each TableColumn
        // keeps its editor when removed. Indexes 3 and 4 are the mileage readings, 5 Issued and 6
        // Received; all four get whole-number editors. Index 7 Price and 8 Amount get two-decimal
        // editors and the amount renderer. Every column binding above is marked non-editable, and
        // per-column editing is switched by the enableColumn calls in updateButtonState.
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(0).setPreferredWidth(70);
            receivingTable.getColumnModel().getColumn(1).setPreferredWidth(210);
            receivingTable.getColumnModel().getColumn(3).setCellEditor(new editor.DoubleEditor("#,##0"));
            receivingTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0"));
            receivingTable.getColumnModel().getColumn(5).setCellEditor(new editor.DoubleEditor("#,##0"));
            receivingTable.getColumnModel().getColumn(6).setCellEditor(new editor.DoubleEditor("#,##0"));
            receivingTable.getColumnModel().getColumn(7).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
            receivingTable.getColumnModel().getColumn(8).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Delete");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Shipper:");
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

        jLabel11.setText("Received Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        supplierCodeField.setEnabled(false);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setText("Document Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receiptNo}"), receiptNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receiptNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Receipt No.:");
        jLabel6.setName("jLabel6"); // NOI18N

        numberOfItemsField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0"))));
        numberOfItemsField.setEnabled(false);
        numberOfItemsField.setName("numberOfItemsField"); // NOI18N

        // numberOfItems is bound READ only, so this field only displays the count. The detail
        // handlers fire a numberOfItems property change on the summary so that the binding can
        // pick up the new value after rows are added or removed.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, org.jdesktop.beansbinding.BeanProperty.create("value"), "numberOfItemsFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("No. of Items:");
        jLabel8.setName("jLabel8"); // NOI18N

        jLabel9.setText("Total Amount:");
        jLabel9.setName("jLabel9"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        shipperCodeField.setEnabled(false);
        shipperCodeField.setLookupType(BaseLookup.LookupType.Shipper);
        shipperCodeField.setName("shipperCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.shipperCode}"), shipperCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "shipperCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        totalAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "totalAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel10.setText("Container #:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Approved By:");
        jLabel7.setName("jLabel7"); // NOI18N

        containerNoField.setEnabled(false);
        containerNoField.setName("containerNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.containerNo}"), containerNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "containerNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        splitButton.setText("Split");
        splitButton.setName("splitButton"); // NOI18N
        splitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                splitButtonActionPerformed(evt);
            }
        });

        viewTotalsButton.setText("View Totals");
        viewTotalsButton.setName("viewTotalsButton"); // NOI18N
        viewTotalsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewTotalsButtonActionPerformed(evt);
            }
        });

        checklistButton.setText("Checklist");
        checklistButton.setName("checklistButton"); // NOI18N
        checklistButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checklistButtonActionPerformed(evt);
            }
        });

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        scanButton.setText("Scan");
        scanButton.setName("scanButton"); // NOI18N
        scanButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scanButtonActionPerformed(evt);
            }
        });

        loadFromFileButton.setText("Load from File");
        loadFromFileButton.setName("loadFromFileButton"); // NOI18N
        loadFromFileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadFromFileButtonActionPerformed(evt);
            }
        });

        addPoButton.setMnemonic('t');
        addPoButton.setText("Add PO");
        addPoButton.setName("addPoButton"); // NOI18N
        addPoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addPoButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(preparedByField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(receiptNoField, javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(supplierCodeField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(approvedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(receivingNoField, javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(shipperCodeField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(12, 12, 12)
                                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addGap(6, 6, 6)
                                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                            .addComponent(jLabel5)
                                                            .addComponent(jLabel11)))
                                                    .addComponent(jLabel12)
                                                    .addComponent(jLabel8, javax.swing.GroupLayout.Alignment.TRAILING)))
                                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jLabel10)))
                                        .addGap(1, 1, 1)
                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(receivedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(approvedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(containerNoField, javax.swing.GroupLayout.Alignment.TRAILING)
                                            .addComponent(documentDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(numberOfItemsField)))
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                        .addGap(21, 21, 21)
                                        .addComponent(jLabel9)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(totalAmountField))))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(viewTotalsButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(loadFromFileButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(scanButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(splitButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(addDetailButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(addPoButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteDetailButton))
                            .addComponent(jSeparator1)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(checklistButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(receivingNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel1))
                            .addComponent(documentDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(7, 7, 7)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel2)
                                    .addComponent(supplierCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel6)
                                    .addComponent(receiptNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(7, 7, 7)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jLabel13, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(preparedByField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 28, Short.MAX_VALUE))
                                .addGap(7, 7, 7)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(approvedByField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel7)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                            .addComponent(numberOfItemsField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel8))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(receivedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(7, 7, 7)
                                        .addComponent(approvedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel11)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel5)))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                    .addComponent(containerNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel10)))))
                    .addComponent(jLabel12))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(totalAmountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel9))
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(jLabel4)
                        .addComponent(shipperCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(addButton)
                        .addComponent(saveButton)
                        .addComponent(cancelButton)
                        .addComponent(editButton)
                        .addComponent(approveButton)
                        .addComponent(printButton)
                        .addComponent(deleteButton))
                    .addComponent(checklistButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton)
                    .addComponent(splitButton)
                    .addComponent(viewTotalsButton)
                    .addComponent(scanButton)
                    .addComponent(loadFromFileButton)
                    .addComponent(addPoButton))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel2, jLabel6, receiptNoField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {documentDateField, receivingNoField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {approvedDateField, jLabel4});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel11, jLabel5, preparedByField, receivedDateField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel12, supplierCodeField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel8, numberOfItemsField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel10, jLabel9});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {approvedByField, jLabel7});

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        itemPurchasingLabel.setText("PO#:");
        itemPurchasingLabel.setName("itemPurchasingLabel"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel15.setText("Shipper:");
        jLabel15.setName("jLabel15"); // NOI18N

        shipperCodeFilter.setLookupType(BaseLookup.LookupType.Shipper);
        shipperCodeFilter.setName("shipperCodeFilter"); // NOI18N

        supplierCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeFilter.setName("supplierCodeFilter"); // NOI18N

        jLabel16.setText("Supplier:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel18.setText("Date:");
        jLabel18.setName("jLabel18"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        itemPurchasingFilter.setFilter(null);
        itemPurchasingFilter.setName("itemPurchasingFilter"); // NOI18N
        // The filter lookup follows the mode: purchase orders for WITHPO, items for WITHOUTPO, and
        // the gasoline lookup for any other value. performFilter compares the chosen entity with
        // receiving.purchasingID in WITHPO mode and with receiving.itemCode otherwise.
        if (formFunction == FormFunction.WITHPO) {
        itemPurchasingFilter.setLookupType(BaseLookup.LookupType.Purchasing);
        }
        else if (formFunction == FormFunction.WITHOUTPO) {
        itemPurchasingFilter.setLookupType(BaseLookup.LookupType.Item);
        }
        else {
        itemPurchasingFilter.setLookupType(BaseLookup.LookupType.Gasoline);
        }

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel19.setText("To:");
        jLabel19.setName("jLabel19"); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(itemPurchasingLabel)
                    .addComponent(jLabel17)
                    .addComponent(jLabel16))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(itemPurchasingFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(documentNoFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                    .addComponent(supplierCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel18)
                    .addComponent(jLabel15)
                    .addComponent(jLabel19, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(shipperCodeFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(supplierCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16)
                    .addComponent(shipperCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18)
                    .addComponent(itemPurchasingLabel)
                    .addComponent(itemPurchasingFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel17, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addContainerGap())
        );

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel15, shipperCodeFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, supplierCodeFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {itemPurchasingFilter, itemPurchasingLabel});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel18});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel19, toDateFilter});

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 594, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE))
        );

        // Activates every binding added to the group. Until this call neither table nor the header
        // fields follow their sources.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds one empty detail to the selected header for an item picked in ItemDialog. The primary
     * key is read after setVisible returns; if it is null, the header and lists are left
     * unchanged.
     */
    private void addDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        
        ItemDialog itemDialog;
        // ItemDialog receives true as its second argument only in GASOLINE mode; the other modes
        // pass false.
        if (formFunction == FormFunction.GASOLINE) {
            itemDialog = new ItemDialog(this, true, getBaseEntityManager());
        }
        else {
            itemDialog = new ItemDialog(this, false, getBaseEntityManager());
        }

        // Places the dialog so its right edge lines up with the button's right edge and its bottom
        // sits 5 pixels above the button. Example: a button at screen x 800, y 600, 100 wide, with
        // a dialog of 400 by 300, gives the location 500, 295.
        Point p = addDetailButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        itemDialog.loadData();
        itemDialog.setVisible(true);

        if (itemDialog.getPrimaryKey() != null) {
            // The item is found again in this form's entity manager and refreshed from the
            // database. This makes values such as its last mileage current when they are copied
            // below.
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
            entityManager.refresh(item);

            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            // The count is captured before any change so that the property event can carry an old
            // and a new value.
            int oldNumberOfItems = receivingsummary.getNumberOfItems();

            // New rows continue the sequence of the last row in receivingList: if that row's seq
            // is 4, this one gets 5. An empty list starts at 1, and any exception while reading
            // the last seq also falls back to 1. The same rule is repeated in the scan, file, PO
            // and split handlers.
            try {
                if(!receivingList.isEmpty()) {
                    receiving.setSeq(receivingList.get(receivingList.size() - 1).getSeq() + 1);
                }
                else {
                    receiving.setSeq(1);
                }
            }
            catch(Exception e) {
                receiving.setSeq(1);
            }

            receiving.setItemCode(item);
            
            // Gasoline details take their previous reading from the item's last recorded mileage;
            // the current reading is entered in the table.
            if (formFunction == FormFunction.GASOLINE) {
                receiving.setPreviousMileage(item.getLastMileage());
            }
            
            // The detail goes into the summary's own list, which rowSelectionChanged reloads from,
            // and into receivingList, which the table shows. Adding to only one of them would make
            // the table and the header disagree the next time the selection changes.
            receivingsummary.getReceivingList().add(receiving);
            receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
            receivingList.add(receiving);

            // Selects the new last row and focuses view column 2. After the constructor's
            // removals, that column is Sack # in WITHPO, Issued in WITHOUTPO and Current in
            // GASOLINE.
            selectRow(receivingTable, receivingList.size() - 1);
            receivingTable.requestFocusInWindow();
            receivingTable.setColumnSelectionInterval(2, 2);
        }
    }//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * Approves the selected header. The inherited performEdit(entityManager, summaryTable,
     * receivingsummaryList) must return true first. Each branch below then ends the entity
     * manager's transaction itself, with commit, rollback, or a call to performCancel.
     */
    private void approveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        if(performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

            // getSaveError checks the header against its details and returns the literal "OK" when
            // there is nothing to report. Any other text is shown to the user and the transaction
            // is rolled back.
            String errorMsg = receivingsummary.getSaveError(receivingsummary.getReceivingList());

            if(!errorMsg.equals("OK")) {
                JOptionPane.showMessageDialog(this, errorMsg);
                entityManager.getTransaction().rollback();
            }
            else if (receivingsummary.getStatus() == 'N') {
                for (Receiving receiving : receivingList) {
                    if (receiving.getReceivedQuantity() == null) {
                        JOptionPane.showMessageDialog(this, receiving.msgValueRequired("Quantity"));
                        performCancel(evt);
                        return;
                    }
                }
                
                // Approval sets status 'A' and stamps the current user and the current time. The
                // user is merged so the header references a managed instance. The commit then
                // writes everything. updateButtonState later enables print and checklist only for
                // status 'A'.
                receivingsummary.setStatus('A');
                receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setApprovedDate(new Date());
                
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            }
            else {
                // Any status other than 'N', including 'A' and the 'C' set by performDelete, ends
                // here with a rollback.
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }

            // Reloads the detail table and button states from the header after the commit or
            // rollback.
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    /**
     * Removes the selected detail rows. Selected rows are first mapped from view to model indexes
     * and copied into a separate list, because removing from receivingList while still reading the
     * selection would shift the remaining indexes.
     */
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        List<Receiving> list = new ArrayList<Receiving>();
        
        for (int i = 0; i < receivingTable.getSelectedRows().length; i++) {
            // getSelectedRows is called again on every pass, but nothing is removed until the
            // second loop, so the selection is stable here.
            list.add(receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRows()[i])));
        }
        
        
        for (int i = 0; i < list.size(); i++) {
            // The check runs before each removal against the current row count. With three rows
            // all selected, two are deleted and the message appears once for the third.
            if (receivingTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            }
            else {
                Receiving receiving = list.get(i);

                // A detail with withdrawal records is skipped with a message, and the other
                // selected rows are still processed.
                if (receiving.getWithdrawalList() != null && !receiving.getWithdrawalList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete detail due to issuances.");
                } else {
                    // Each removal updates four places: the owning PO's or item's receiving list,
                    // receivingList for the table, the entity manager's removal, and the header's
                    // receiving list, followed by a numberOfItems event. WITHPO rows that have a
                    // PO unlink from the PO; every other row unlinks from its item.
                    if (formFunction == FormFunction.WITHPO && receiving.getPurchasingID() != null) {
                        receiving.getPurchasingID().getReceivingList().remove(receiving);
                        receiving.getPurchasingID().recomputeReceivedQuantity();
                        receivingList.remove(receiving);
                        entityManager.remove(receiving);
                        
                        Receivingsummary receivingSummary = (Receivingsummary) fetchEntityFromList();
                        int oldNumberOfItems = receivingSummary.getNumberOfItems();
                        receivingSummary.getReceivingList().remove(receiving);
                        receivingSummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingSummary.getNumberOfItems());
                    } else {
                        receiving.getItemCode().getReceivingList().remove(receiving);
                        receivingList.remove(receiving);
                        entityManager.remove(receiving);
                        
                        Receivingsummary receivingSummary = (Receivingsummary) fetchEntityFromList();
                        int oldNumberOfItems = receivingSummary.getNumberOfItems();
                        receivingSummary.getReceivingList().remove(receiving);
                        receivingSummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingSummary.getNumberOfItems());
                    }
                }
            }
        }
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * WITHOUTPO prints its own report and shows any exception's message. WITHPO and GASOLINE both
     * use the with-PO report, and exceptions from that call are not caught here. updateButtonState
     * enables this button only for approved headers.
     */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        if (formFunction == FormFunction.WITHOUTPO) {
            try {
                ReportLoader.showReceivingReportWithoutPO(((Receivingsummary) fetchEntityFromList()).getReceivingNo(), entityManager);
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
        else {
            ReportLoader.showReceivingReportWithPO(((Receivingsummary) fetchEntityFromList()).getReceivingNo(), entityManager);
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Turns one sack row into several by appending copies with consecutive sack numbers. The
     * selected view row is converted to a receivingList index before the row is read.
     */
    private void splitButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_splitButtonActionPerformed
        if (receivingTable.getSelectedRow() == -1) {
            return;
        }
        Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));

        // The sack number must be present and either be 10 characters long or contain a hyphen.
        // For a 10-character value with no hyphen, indexOf returns -1, so the prefix below is
        // empty and the whole value is parsed as the starting number.
        if (receiving.getSackNo() == null || (receiving.getSackNo().length() != 10 && !receiving.getSackNo().contains("-"))) {
            JOptionPane.showMessageDialog(this, "Sack # not in correct format.");
            return;
        }

        if (receiving.getPrice() == null) {
            JOptionPane.showMessageDialog(this, receiving.msgValueRequired("Price"));
        } else {
            // The count typed here includes the original row, so the loop starts at 1 and adds
            // numberOfSacks minus 1 copies. Entering 1 or less adds nothing. Non-numeric text, or
            // cancelling (which returns null), ends in the "Invalid Number" message.
            Object input = JOptionPane.showInputDialog(this, "Input number of sacks:");

            try {
                // The prefix keeps everything up to and including the first hyphen, and the rest
                // is the starting number. Example: "AB-012" with 3 sacks gives prefix "AB-" and
                // start 12, and the loop adds "AB-013" and "AB-014". Numbers are zero-padded to at
                // least three digits.
                String sackDate = receiving.getSackNo().substring(0, receiving.getSackNo().indexOf("-") + 1);
                int sackNo = Integer.parseInt(receiving.getSackNo().substring(receiving.getSackNo().indexOf("-") + 1));
                int numberOfSacks = Integer.parseInt(input.toString());

                for (int i = 1; i < numberOfSacks; i++) {
                    // Copies take the header, item, price and PO from the original but no
                    // quantity, and continue the seq of the last row (1 when it has none). They
                    // are added to receivingList, to the header's list and to their PO line's list
                    // without a numberOfItems event.
                    Receiving copy = new Receiving();
                    copy.setReceivingNo(receiving.getReceivingNo());
                    copy.setItemCode(receiving.getItemCode());
                    copy.setPrice(receiving.getPrice());
                    copy.setPurchasingID(receiving.getPurchasingID());
                    copy.setSackNo(sackDate + String.format("%03d", sackNo + i));
                    Integer lastSeq = receivingList.get(receivingList.size() - 1).getSeq();
                    copy.setSeq(lastSeq != null ? lastSeq + 1 : 1);

                    receivingList.add(copy);

                    ((Receivingsummary) fetchEntityFromList()).getReceivingList().add(copy);
                    if (copy.getPurchasingID() != null) {
                        copy.getPurchasingID().getReceivingList().add(copy);
                    }
                }

            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Invalid Number");
            }
        }
    }//GEN-LAST:event_splitButtonActionPerformed

    /**
     * Shows one summary row per distinct item among the current details and lets the user set a
     * price per item. Items are collected with contains, so the grouping relies on Item.equals.
     */
    private void viewTotalsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewTotalsButtonActionPerformed
        List<Item> itemList = new ArrayList<Item>();
        DefaultTableModel model = new DefaultTableModel();

        model.addColumn("Item");
        model.addColumn("Quantity");
        model.addColumn("Kilos");
        model.addColumn("Price");
        model.addColumn("Remaining");

        for (Receiving receiving : receivingList) {
            if (!itemList.contains(receiving.getItemCode())) {
                itemList.add(receiving.getItemCode());
            }
        }

        // For each item, Quantity counts detail rows, Kilos sums received quantities, Remaining
        // sums available amounts, and Price takes the last non-null price seen. Example: rows of
        // 50 at 10.00 and 30 at 12.00 give Quantity 2, Kilos 80, Price 12.00. Null values are
        // skipped rather than counted as zero.
        for (Item item : itemList) {
            double quantity = 0;
            double kilos = 0;
            double price = 0;
            double available = 0;

            for (Receiving receiving : receivingList) {
                if (item.equals(receiving.getItemCode())) {
                    if (receiving.getReceivedQuantity() != null) {
                        kilos += receiving.getReceivedQuantity();
                    }
                    if (receiving.getPrice() != null) {
                        price = receiving.getPrice();
                    }
                    if (receiving.getAvailable() != null) {
                        available += receiving.getAvailable();
                    }
                    
                    quantity += 1;
                }
            }

            model.addRow(new Object[]{item, quantity, kilos, price, available});
        }

        // The renderer and width settings assume the five columns added above, in that order. Only
        // Price gets a decimal editor.
        JTable table = new JTable(model);
        table.getColumnModel().getColumn(1).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(1).setMaxWidth(100);
        table.getColumnModel().getColumn(2).setMaxWidth(100);
        table.getColumnModel().getColumn(3).setCellEditor(new editor.DoubleEditor("#,##0.00"));
        table.getColumnModel().getColumn(3).setMaxWidth(100);
        table.getColumnModel().getColumn(4).setMaxWidth(100);

        JScrollPane scrollPane = new JScrollPane(table);
        table.setFillsViewportHeight(true);
        table.setRowHeight(20);

        // The code after setVisible reads the model back, so prices typed into the dialog's table
        // are applied once that call returns. The dialog is placed at half the form's width and
        // height.
        BaseDialog dialog = new BaseDialog(this, true);
        dialog.setLocation(this.getWidth() / 2, this.getHeight() / 2);
        dialog.add(scrollPane);
        dialog.setSize(600, 400);
        dialog.setTitle("Receiving Totals");
        dialog.setVisible(true);
        // Prices are written back only while the form is not in NORMAL state. Each row's Price
        // cell is parsed and copied to every detail of that item, and a cell that cannot be parsed
        // is skipped. In NORMAL state any edits made in the dialog are discarded.
        if (formState != BaseForm.FormState.NORMAL) {
            for (int i = 0; i < model.getRowCount(); i++) {
                try {
                    double price = Double.valueOf(model.getValueAt(i, 3).toString());
                    Item item = (Item) model.getValueAt(i, 0);
                    for (Receiving temp : receivingList) {
                        if (item.equals(temp.getItemCode())) {
                            temp.setPrice(price);
                        }
                    }

                } catch (NumberFormatException e) {
                    continue;
                }
            }
        }
    }//GEN-LAST:event_viewTotalsButtonActionPerformed

    /**
     * Prints the checklist report for the selected header and shows any exception's message
     * instead of letting it escape. updateButtonState enables this button only for approved
     * headers.
     */
    private void checklistButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checklistButtonActionPerformed
        try {
            ReportLoader.showChecklist(((Receivingsummary) fetchEntityFromList()).getReceivingNo(), entityManager);
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

    }//GEN-LAST:event_checklistButtonActionPerformed

    /**
     * Adds one detail per barcode pasted into a text area, each tied to the Purchasing row whose
     * barcode matches. The query is built once and given a new parameter per line. Problems are
     * collected in error and shown together at the end.
     */
    private void scanButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_scanButtonActionPerformed
        StringBuilder error = new StringBuilder();
        Query purchasingQuery = entityManager.createQuery("SELECT p FROM Purchasing p WHERE p.barcode = :barcode");
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

        JTextArea area = new JTextArea();
        JScrollPane scroll = new JScrollPane(area);

        area.setRows(50);

        // Subclassing JOptionPane lets selectInitialValue put the caret in the text area instead
        // of on a button when the dialog opens. The area's text is processed after the dialog
        // closes, and only when the user picked OK.
        final JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Import Data: "), scroll}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
            public void selectInitialValue() {
                area.requestFocusInWindow();
            }
        };

        JDialog dialog = jop.createDialog("Wireless Import");
        dialog.setVisible(true);
        if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(jop.getValue())) {
            return;
        }

        // Splits on LF or CRLF. An empty area yields one empty string, which is queried like any
        // other value.
        String[] values = area.getText().split("\\r?\\n");

        for (String value : values) {
            purchasingQuery.setParameter("barcode", value);

            List<Purchasing> purchasingList = purchasingQuery.getResultList();

            // An unknown barcode is reported and skipped, and processing continues with the next
            // line.
            if(purchasingList.isEmpty()) {
                error.append("Not found: ").append(value).append("\r\n");
                continue;
            }

            Purchasing purchasing = purchasingList.get(0);

            // A PO that already has any received quantity is reported and stops the whole import,
            // so later lines are not read. Rows added for earlier lines remain.
            if (purchasing.getReceivedQuantity() > 0) {
                error.append("Already Scanned: ").append(value).append("\r\n");
                break;
            }

            // Builds the detail the same way as addPoButtonActionPerformed, plus a sack number and
            // a quantity. The sack number is the barcode, and the received quantity is the order
            // quantity minus what was already received. Example: an order of 40 with nothing
            // received yet gives 40.
            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            int oldNumberOfItems = receivingsummary.getNumberOfItems();
            receivingsummary.getReceivingList().add(receiving);
            receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
            receiving.setItemCode(purchasing.getItemCode());
            receiving.setPurchasingID(purchasing);
            receiving.setPrice(purchasing.getPrice());
            receiving.setSackNo(purchasing.getBarcode());
            receiving.setReceivedQuantity(purchasing.getOrderQuantity() - purchasing.getReceivedQuantity());

            try {
                if(!receivingList.isEmpty()) {
                    receiving.setSeq(receivingList.get(receivingList.size() - 1).getSeq() + 1);
                }
                else {
                    receiving.setSeq(1);
                }
            }
            catch(Exception e) {
                receiving.setSeq(1);
            }

            // recomputeReceivedQuantity is called after the detail joins the PO's receiving list,
            // so whatever it derives includes this new row.
            purchasing.getReceivingList().add(receiving);
            purchasing.recomputeReceivedQuantity();

            receivingList.add(receiving);

            selectRow(receivingTable, receivingList.size() - 1);
            receivingTable.requestFocusInWindow();
            receivingTable.setColumnSelectionInterval(2, 2);
        }

        // The collected messages are shown in one dialog, and only when at least one line was
        // reported.
        if (error.toString().isEmpty() == false) {
            JOptionPane.showMessageDialog(this, error.toString());
        }
    }//GEN-LAST:event_scanButtonActionPerformed

    /**
     * Runs the same import as scanButtonActionPerformed, but reads the barcodes from a chosen text
     * file, one per line. The file chooser is limited to .txt files.
     */
    private void loadFromFileButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadFromFileButtonActionPerformed
        StringBuilder error = new StringBuilder();
        Query purchasingQuery = entityManager.createQuery("SELECT p FROM Purchasing p WHERE p.barcode = :barcode");
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        
        JFileChooser fileChooser = new JFileChooser("Select TXT File to Upload");
        fileChooser.setFileFilter(new FileNameExtensionFilter("Text File", "txt"));
        if (fileChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = fileChooser.getSelectedFile();
        
        BufferedReader reader = null;
        
        try {
            String value = null;
            
            reader = new BufferedReader(new FileReader(file));
            
            // Each line is one barcode. readLine strips the terminator, so LF and CRLF files both
            // work.
            while ((value = reader.readLine()) != null) {
                purchasingQuery.setParameter("barcode", value);

                List<Purchasing> purchasingList = purchasingQuery.getResultList();

                if(purchasingList.isEmpty()) {
                    error.append("Not found: ").append(value).append("\r\n");
                    continue;
                }

                Purchasing purchasing = purchasingList.get(0);

                // As in the scan import, the first PO that already has a received quantity stops
                // reading the file.
                if (purchasing.getReceivedQuantity() > 0) {
                    error.append("Already Scanned: ").append(value).append("\r\n");
                    break;
                }

                Receiving receiving = new Receiving();
                receiving.setReceivingNo(receivingsummary);
                int oldNumberOfItems = receivingsummary.getNumberOfItems();
                receivingsummary.getReceivingList().add(receiving);
                receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                receiving.setItemCode(purchasing.getItemCode());
                receiving.setPurchasingID(purchasing);
                receiving.setPrice(purchasing.getPrice());
                receiving.setSackNo(purchasing.getBarcode());
                receiving.setReceivedQuantity(purchasing.getOrderQuantity() - purchasing.getReceivedQuantity());

                try {
                    if(!receivingList.isEmpty()) {
                        receiving.setSeq(receivingList.get(receivingList.size() - 1).getSeq() + 1);
                    }
                    else {
                        receiving.setSeq(1);
                    }
                }
                catch(Exception e) {
                    receiving.setSeq(1);
                }

                purchasing.getReceivingList().add(receiving);
                purchasing.recomputeReceivedQuantity();

                receivingList.add(receiving);

                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(2, 2);
            }
        }
        catch (FileNotFoundException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {}
        }
        
        
        if (error.toString().isEmpty() == false) {
            JOptionPane.showMessageDialog(this, error.toString());
        }
    }//GEN-LAST:event_loadFromFileButtonActionPerformed

    /**
     * Adds details from purchase orders chosen in PurchasingDialog for the header's supplier. If
     * the header has no supplier yet, it stops with a message.
     */
    private void addPoButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addPoButtonActionPerformed
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

        if (receivingsummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No supplier selected.");
        }
        else {
            String supplier = receivingsummary.getSupplierCode().getSupplierCode();
            StringBuilder sb = new StringBuilder();
            
            // Builds an extra condition that excludes POs already on this receiving. Example:
            // details for POs 17 and 23 give "AND PurchasingID <> 17 AND PurchasingID <> 23 ",
            // which is passed with the supplier code to PurchasingDialog. Details added by item
            // have no PO and add no condition.
            for (Receiving receiving : receivingList) {
                if (receiving.getPurchasingID() != null) {
                    sb.append("AND PurchasingID <> ").append(receiving.getPurchasingID().getPurchasingID()).append(" ");
                }
            }
            
            PurchasingDialog purchasingDialog = new PurchasingDialog(this, supplier, sb.toString(), getBaseEntityManager());
            
            // Uses the same placement as addDetailButtonActionPerformed: right-aligned with the
            // button and 5 pixels above it.
            Point p = addPoButton.getLocationOnScreen();
            p.move(p.x - purchasingDialog.getWidth() + addPoButton.getWidth(), p.y - purchasingDialog.getHeight() - 5);
            purchasingDialog.setLocation(p);
            purchasingDialog.loadData();
            purchasingDialog.setVisible(true);
            
            // Each selected key is loaded with a pessimistic read lock. The new detail copies the
            // item and price from the PO and leaves the quantity for the user. It is added to the
            // header, the PO and receivingList, with seq continuing from the last row.
            for (int k = 0; k < purchasingDialog.getPrimaryKeyList().size(); k++) {
                Purchasing purchasing = entityManager.find(Purchasing.class, purchasingDialog.getPrimaryKeyList().get(k), LockModeType.PESSIMISTIC_READ);
                
                Receiving receiving = new Receiving();
                receiving.setReceivingNo(receivingsummary);
                int oldNumberOfItems = receivingsummary.getNumberOfItems();
                receivingsummary.getReceivingList().add(receiving);
                receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                receiving.setItemCode(purchasing.getItemCode());
                receiving.setPurchasingID(purchasing);
                receiving.setPrice(purchasing.getPrice());

                try {
                    if(!receivingList.isEmpty()) {
                        receiving.setSeq(receivingList.get(receivingList.size() - 1).getSeq() + 1);
                    }
                    else {
                        receiving.setSeq(1);
                    }
                }
                catch(Exception e) {
                    receiving.setSeq(1);
                }
                
                purchasing.getReceivingList().add(receiving);

                receivingList.add(receiving);

                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(2, 2);
            }
        }
    }//GEN-LAST:event_addPoButtonActionPerformed

    /**
     * Both hooks return true unconditionally; performDelete applies its own issuance check and
     * confirmation.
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
     * Runs when the summary selection changes and rebuilds the details view from the selected
     * header.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter drops any sort order the user applied to the previous header's details.
        receivingTable.setRowSorter(new TableRowSorter(receivingTable.getModel()));

        // Clearing first means that with no header selected the detail table is empty. The list is
        // then filled with the header's receiving list elements, so every handler that adds or
        // removes a detail updates both lists.
        receivingList.clear();

        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            receivingList.addAll(receivingsummary.getReceivingList());

            // The first row is selected before sorting. Collections.sort reorders receivingList by
            // Receiving's natural order, and the add handlers take the last entry of that order
            // when continuing seq.
            if(!receivingList.isEmpty()) {
                receivingTable.setRowSelectionInterval(0, 0);
                receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
                Collections.sort(receivingList);
            }

            // updateButtonState runs only when a header is selected; with none, the buttons keep
            // whatever state they had.
            updateButtonState();
        }
        
        super.rowSelectionChanged();
    }

    /**
     * Resets the buttons to disabled and the detail columns to editable. Then, only when a detail
     * row is selected and the form is in NORMAL state, it locks the columns and re-enables buttons
     * by status and user rights. As a result, a header with no detail rows keeps approve, print,
     * checklist and edit disabled.
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        checklistButton.setEnabled(false);
        enableColumn(receivingTable, "Previous", true);
        enableColumn(receivingTable, "Current", true);
        enableColumn(receivingTable, "Received", true);
        enableColumn(receivingTable, "Sack #", true);
        
        // Price is unlocked here only outside WITHPO mode, where prices are copied from the PO.
        if(formFunction != FormFunction.WITHPO) {
            enableColumn(receivingTable, "Price", true);
        }
        
        if (receivingTable.getSelectedRow() != -1) {
            Receivingsummary r = (Receivingsummary) fetchEntityFromList();

            if (formState == BaseForm.FormState.NORMAL) {
                enableColumn(receivingTable, "Previous", false);
                enableColumn(receivingTable, "Current", false);
                enableColumn(receivingTable, "Received", false);
                enableColumn(receivingTable, "Price", false);
                enableColumn(receivingTable, "Sack #", false);

                // Rights are looked up by the base title plus a suffix; a title of "Receiving",
                // for example, needs the right "Receiving - Approve". Approve needs status 'N',
                // and print and checklist need 'A'.
                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                }

                if (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Print")) {
                    printButton.setEnabled(true);
                    checklistButton.setEnabled(true);
                }

                // Edit is allowed for any non-approved status with the Edit right, and for
                // approved headers only with the separate Edit Approved right.
                if (r.getStatus() != 'A'
                        && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }

                if (r.getStatus() == 'A'
                        && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Reloads the summary list from the database using the filter fields. Each filter left empty
     * adds no condition.
     */
    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        receivingsummaryList.clear();

        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();

        // The query starts from the details and joins each one to its header, so filters on PO,
        // item and sack number work. DISTINCT keeps one row per header, and because of the inner
        // join, headers with no details never appear.
        query.append(" SELECT DISTINCT receivingsummary ");
        query.append("   FROM Receiving receiving ");
        query.append("   JOIN receiving.receivingNo receivingsummary ");
        
        // These type letters must match the ones set in performAdd: 'A' for WITHPO, 'B' for
        // WITHOUTPO, 'C' for GASOLINE.
        if (formFunction == FormFunction.WITHPO) {
            query.append("  WHERE receivingsummary.type = 'A' ");
        }
        else if (formFunction == FormFunction.WITHOUTPO) {
            query.append("  WHERE receivingsummary.type = 'B' ");
        }
        else {
            query.append("  WHERE receivingsummary.type = 'C' ");
        }

        if (supplierCodeFilter.getEntity() != null) {
            query.append("AND receivingsummary.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }
        
        if (shipperCodeFilter.getEntity() != null) {
            query.append("AND receivingsummary.shipperCode = :shipper ");
            param.put("shipper", shipperCodeFilter.getEntity());
        }
        
        // The same parameter name is compared with the PO in WITHPO mode and with the item
        // otherwise, matching the lookup type chosen in initComponents.
        if (itemPurchasingFilter.getEntity() != null) {
            if (formFunction == FormFunction.WITHPO) {
                query.append("AND receiving.purchasingID = :itemPurchasing ");
            }
            else {
                query.append("AND receiving.itemCode = :itemPurchasing ");
            }
            
            param.put("itemPurchasing", itemPurchasingFilter.getEntity());
        }
        
        // The search text matches anywhere in the receiving number, the receipt number or any
        // detail's sack number; typing 123 binds "%123%". The text is passed as a parameter, not
        // joined into the query string.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (receivingsummary.receivingNo LIKE :filter OR receivingsummary.receiptNo LIKE :filter OR receiving.sackNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        
        // Both date bounds are inclusive and compare the full value returned by each chooser.
        if (fromDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        
        if (toDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        
        receivingsummaryQuery = entityManager.createQuery(query.toString());

        // Parameters are bound only after the query string is complete, because createQuery needs
        // the full text. Each key in the map matches one placeholder added above.
        Iterator<String> keys = param.keySet().iterator();

        while(keys.hasNext()) {
            String key = keys.next();
            receivingsummaryQuery.setParameter(key, param.get(key));
        }

        // EclipseLink's refresh hint makes the results reload from the database instead of
        // returning cached instances, so changes saved elsewhere show up.
        receivingsummaryQuery.setHint("eclipselink.refresh", "true");

        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());

        // Refreshes the buttons for whatever detail row remains selected.
        updateButtonState();
    }

    /**
     * Lets the base class create the new header, then marks it with this mode's type letter so
     * that performFilter can find it again.
     */
    @Override
    protected Object performAdd(java.awt.event.ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        
        if(formFunction == FormFunction.WITHPO) {
            receivingsummary.setType('A');
        }
        else if (formFunction == FormFunction.WITHOUTPO) {
            receivingsummary.setType('B');
        }
        else {
            receivingsummary.setType('C');
        }
        
        return receivingsummary;
    }

    /**
     * Remembers the selected detail row across the base edit and selects it again afterwards. If
     * the header is approved, the approval date and user are stamped again with now and the
     * current user.
     */
    @Override
    protected void performEdit(java.awt.event.ActionEvent evt) {
        int row = receivingTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(receivingTable, row);
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary.getStatus() == 'A') {
            receivingsummary.setApprovedDate(new Date());
            receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * Cancels the selected header rather than removing it. After the checks and a confirmation,
     * its status becomes 'C' and the transaction commits.
     */
    @Override
    protected void performDelete(java.awt.event.ActionEvent evt) {
        if(summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        
        // The inherited performEdit opens the transaction that this method commits or rolls back.
        // If it returns false, only the button refresh at the end runs.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

            // Any detail with an issued quantity above zero blocks the delete and rolls back.
            for (int i = 0; i < receivingList.size(); i++) {
                if (receivingList.get(i).getIssuedQuantity() > 0) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the RR due to issuances.");
                    entityManager.getTransaction().rollback();
                    return;
                }
            }

            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                    "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
                    == JOptionPane.YES_OPTION) {
                receivingsummary.update();
                receivingsummary.setStatus('C');

                // Each detail is merged and, when it is tied to a PO, the PO's received quantity
                // is recomputed before the commit writes the changes.
                for (int i = 0; i < receivingList.size(); i++) {
                    Receiving receiving = entityManager.merge(receivingList.get(i));
                    
                    if (receiving.getPurchasingID() != null) {
                        receiving.getPurchasingID().recomputeReceivedQuantity();
                    }
                }

                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }

        updateButtonState();
    }

    /**
     * New headers get their number from generateSeries with prefix "RR-" at save time; edits keep
     * the existing number.
     */
    @Override
    protected void customSave() {
        if(formState == BaseForm.FormState.ADD) {
            ((Receivingsummary) fetchEntityFromList()).setReceivingNo(generateSeries("RR-"));
        }
    }

    /**
     * Every state change, such as entering edit mode or returning to NORMAL, re-runs
     * updateButtonState so that buttons and column locks follow the new state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addDetailButton;
    private javax.swing.JButton addPoButton;
    private javax.swing.JButton approveButton;
    private BaseLookup approvedByField;
    private com.toedter.calendar.JDateChooser approvedDateField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton checklistButton;
    private javax.swing.JTextField containerNoField;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private com.toedter.calendar.JDateChooser documentDateField;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    /**
     * The single entity manager for this form. It is opened in initComponents and also handed to
     * the base class and to the lookup dialogs.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private BaseLookup itemPurchasingFilter;
    private javax.swing.JLabel itemPurchasingLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JButton loadFromFileButton;
    private javax.swing.JFormattedTextField numberOfItemsField;
    private BaseLookup preparedByField;
    private javax.swing.JButton printButton;
    private javax.swing.JTextField receiptNoField;
    private com.toedter.calendar.JDateChooser receivedDateField;
    /**
     * Details shown in receivingTable. It holds the selected header's receiving list elements and
     * is refilled by rowSelectionChanged.
     */
    private java.util.List<entity.Receiving> receivingList;
    private javax.swing.JTextField receivingNoField;
    private javax.persistence.Query receivingQuery;
    private javax.swing.JTable receivingTable;
    /**
     * Headers shown in summaryTable, refilled by performFilter.
     */
    private java.util.List<entity.Receivingsummary> receivingsummaryList;
    /**
     * Starts as the empty query and is replaced on each performFilter call.
     */
    private javax.persistence.Query receivingsummaryQuery;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton scanButton;
    private BaseLookup shipperCodeField;
    private BaseLookup shipperCodeFilter;
    private javax.swing.JButton splitButton;
    private javax.swing.JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierCodeFilter;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private javax.swing.JFormattedTextField totalAmountField;
    private javax.swing.JButton viewTotalsButton;
    /**
     * Holds every table and field binding created in initComponents. It is also passed to the base
     * class.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
