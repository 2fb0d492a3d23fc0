/*
 * Swing screen for withdrawal documents. The left pane filters and lists summaries (headers), and
 * the right pane edits the selected summary and its detail lines; each detail line draws stock
 * from one receiving record. performFilter fills withdrawalsummaryList, and selecting a row runs
 * rowSelectionChanged, which reloads withdrawalList for that summary while Beans Binding mirrors
 * the selected summary's properties into the header fields. All reads and writes go through one
 * shared entityManager: the approve and delete handlers commit or roll back its transaction
 * themselves, and the add-detail handler rolls back and restarts it when a row cannot be locked.
 * Edits follow the base form states (normal, add, edit): updateButtonState enables actions from
 * status, type and login rights, canSave validates the header and links a booklet number, and
 * customSave numbers new records or reassigns payments.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import entity.Bookletdetail;
import entity.Customeritem;
import entity.Item;
import entity.Receiving;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * Extends BaseTransaction and hands it its table, list, entity class, buttons and editable
 * components, so the generic add/edit/save/cancel/delete flow runs in the base class. This class
 * supplies the withdrawal-specific hooks: canSave, customSave, rowSelectionChanged, performFilter,
 * performDelete and setFormState.
 */
@SuppressWarnings("serial")
public class WithdrawalEntry extends BaseTransaction {

    /**
     * initComponents must run first because every setter below receives a component or list that
     * it creates; the registrations must then be in place before the base class handles any filter
     * or selection.
     */
    public WithdrawalEntry() {
	initComponents();
	setBaseFilterButton(filterButton);
	setBaseTable(summaryTable);
	setBaseList(withdrawalsummaryList);
	setBaseClass(Withdrawalsummary.class);
	setBaseEntityManager(entityManager);
	setBaseBindingGroup(bindingGroup);
	setBaseAddButton(addButton);
	setBaseSaveButton(saveButton);
	setBaseCancelButton(cancelButton);
	setBaseEditButton(editButton);
	setBaseDeleteButton(deleteButton);
	// These header fields and detail buttons are handed to the base class as always-editable
	// components. The approve, print, edit and delete buttons are not in this set;
	// updateButtonState drives them instead.
	addBaseEditableAlways(typeField);
	addBaseEditableAlways(customerCodeField);
	addBaseEditableAlways(documentNoField);
	addBaseEditableAlways(termCodeField);
	addBaseEditableAlways(documentDateField);
	addBaseEditableAlways(deliveryDateField);
	addBaseEditableAlways(discountField);
	addBaseEditableAlways(ewtField);
	addBaseEditableAlways(addDetailButton);
	addBaseEditableAlways(deleteDetailButton);
	addBaseEditableAlways(addVatExemptButton);
	addBaseEditableAlways(addVatableButton);
	addBaseEditableAlways(copyButton);
	setFieldProperties(fromDateFilter);
	setFieldProperties(toDateFilter);
	// "All" is appended to each filter combo model and preselected. performFilter treats a
	// selection of "All" as no condition on that column, so this text must match the one compared
	// there.
	typeFilter.addItem("All");
	typeFilter.setSelectedItem("All");
	statusFilter.addItem("All");
	statusFilter.setSelectedItem("All");
    }

    /**
     * Builds the whole UI: the persistence objects, both bound tables, the header fields bound to
     * the selected summary, and the GroupLayout for the two panes. It ends with
     * bindingGroup.bind() and pack(), so every binding must be added to the group before that
     * point.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

	bindingGroup = new BindingGroup();

	// At design time the GUI builder has no persistence unit, so each persistence object is null
	// and the lists are empty. At run time one EntityManager is created from the "PU" unit, and
	// every query and handler in the form shares it.
	entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
	// The WHERE 0 = 1 condition matches no row, so both lists start empty. performFilter and
	// rowSelectionChanged later replace the query and refill these same list objects, which keeps
	// the table bindings attached to them.
	withdrawalsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w JOIN FETCH w.customerCode WHERE 0 = 1");
	// ObservableCollections wraps the result so that add, remove, set and clear on the list update
	// the bound JTable without a manual model refresh.
	withdrawalsummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalsummaryQuery.getResultList());
	withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w Where 0 = 1");
	withdrawalList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
	jSplitPane1 = new javax.swing.JSplitPane();
	jPanel2 = new javax.swing.JPanel();
	jLabel14 = new javax.swing.JLabel();
	toDateFilter = new com.toedter.calendar.JDateChooser();
	customerCodeFilter = new lookup.BaseLookup();
	receivingIDFilter = new lookup.BaseLookup();
	jLabel16 = new javax.swing.JLabel();
	jLabel10 = new javax.swing.JLabel();
	jLabel15 = new javax.swing.JLabel();
	itemCodeFilter = new lookup.BaseLookup();
	fromDateFilter = new com.toedter.calendar.JDateChooser();
	jLabel6 = new javax.swing.JLabel();
	filterButton = new javax.swing.JButton();
	jLabel17 = new javax.swing.JLabel();
	documentNoFilter = new javax.swing.JTextField();
	jLabel18 = new javax.swing.JLabel();
	typeFilter = new javax.swing.JComboBox<String>();
	jScrollPane1 = new javax.swing.JScrollPane();
	summaryTable = new javax.swing.JTable();
	statusFilter = new javax.swing.JComboBox<String>();
	jLabel19 = new javax.swing.JLabel();
	jScrollPane3 = new javax.swing.JScrollPane();
	jPanel1 = new javax.swing.JPanel();
	jLabel2 = new javax.swing.JLabel();
	saveButton = new javax.swing.JButton();
	jLabel5 = new javax.swing.JLabel();
	preparedByField = new lookup.BaseLookup();
	addDetailButton = new javax.swing.JButton();
	withdrawalNoField = new javax.swing.JTextField();
	documentDateField = new com.toedter.calendar.JDateChooser();
	approvedDateField = new com.toedter.calendar.JDateChooser();
	editButton = new javax.swing.JButton();
	addButton = new javax.swing.JButton();
	withdrawalNoLabel = new javax.swing.JLabel();
	jScrollPane2 = new javax.swing.JScrollPane();
	withdrawalTable = new javax.swing.JTable();
	deleteDetailButton = new javax.swing.JButton();
	jLabel4 = new javax.swing.JLabel();
	approveButton = new javax.swing.JButton();
	approvedByField = new lookup.BaseLookup();
	jLabel11 = new javax.swing.JLabel();
	jSeparator1 = new javax.swing.JSeparator();
	customerCodeField = new lookup.BaseLookup();
	jLabel12 = new javax.swing.JLabel();
	printButton2 = new javax.swing.JButton();
	deliveryDateField = new com.toedter.calendar.JDateChooser();
	jLabel13 = new javax.swing.JLabel();
	totalAmountField = new javax.swing.JFormattedTextField();
	numberOfItemsField = new javax.swing.JFormattedTextField();
	jLabel8 = new javax.swing.JLabel();
	jLabel9 = new javax.swing.JLabel();
	cancelButton = new javax.swing.JButton();
	jLabel7 = new javax.swing.JLabel();
	termCodeField = new lookup.BaseLookup();
	withdrawalNoLabel1 = new javax.swing.JLabel();
	documentNoField = new javax.swing.JTextField();
	jLabel1 = new javax.swing.JLabel();
	typeField = new javax.swing.JComboBox<String>();
	jLabel3 = new javax.swing.JLabel();
	discountField = new javax.swing.JFormattedTextField();
	deleteButton = new javax.swing.JButton();
	ewtField = new javax.swing.JCheckBox();
	viewTotalButton = new javax.swing.JButton();
	copyButton = new javax.swing.JButton();
	viewTransactionsButton = new javax.swing.JButton();
	addVatableButton = new javax.swing.JButton();
	addVatExemptButton = new javax.swing.JButton();
	setPreferredSize(new java.awt.Dimension(1220, 600));

	jSplitPane1.setDividerLocation(500);
	jSplitPane1.setName("jSplitPane1"); // NOI18N

	jPanel2.setName("jPanel2"); // NOI18N
	jPanel2.setPreferredSize(new java.awt.Dimension(550, 661));

	jLabel14.setText("RR #:");
	jLabel14.setName("jLabel14"); // NOI18N

	// dateFormat is not declared in this class and comes from the superclass. Every date chooser
	// on the form uses it, except the month picker built in viewTransactionsButtonActionPerformed.
	toDateFilter.setDateFormatString(dateFormat);
	toDateFilter.setName("toDateFilter"); // NOI18N

	customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Customer);
	customerCodeFilter.setName("customerCodeFilter"); // NOI18N

	receivingIDFilter.setFilter(null);
	receivingIDFilter.setLookupType(lookup.BaseLookup.LookupType.Receiving);
	receivingIDFilter.setName("receivingIDFilter"); // NOI18N

	jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	jLabel16.setText("To:");
	jLabel16.setName("jLabel16"); // NOI18N

	jLabel10.setText("Item:");
	jLabel10.setName("jLabel10"); // NOI18N

	jLabel15.setText("Date:");
	jLabel15.setName("jLabel15"); // NOI18N

	itemCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Item);
	itemCodeFilter.setName("itemCodeFilter"); // NOI18N

	fromDateFilter.setDateFormatString(dateFormat);
	fromDateFilter.setName("fromDateFilter"); // NOI18N

	jLabel6.setText("Customer:");
	jLabel6.setName("jLabel6"); // NOI18N

	filterButton.setMnemonic('L');
	filterButton.setText("Load");
	filterButton.setName("filterButton"); // NOI18N

	jLabel17.setText("Search:");
	jLabel17.setName("jLabel17"); // NOI18N

	documentNoFilter.setName("documentNoFilter"); // NOI18N

	jLabel18.setText("Type:");
	jLabel18.setName("jLabel18"); // NOI18N

	// The type combo's items come from WithdrawalTypeConverter's model. performFilter uses the
	// same converter in reverse to turn the displayed text back into the stored type value.
	typeFilter.setModel(new converter.WithdrawalTypeConverter().getModel());
	typeFilter.setName("typeFilter"); // NOI18N

	jScrollPane1.setName("jScrollPane1"); // NOI18N

	summaryTable.setAutoCreateRowSorter(true);
	summaryTable.setName("summaryTable"); // NOI18N

	// The summary table binds to withdrawalsummaryList with five read-only columns. The indexes
	// used below are 0 System #, 1 Customer, 2 Date (deliveryDate), 3 Status and 4 OR #.
	org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
	org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo}"));
	columnBinding.setColumnName("System #");
	columnBinding.setColumnClass(String.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode}"));
	columnBinding.setColumnName("Customer");
	columnBinding.setColumnClass(entity.Customer.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${deliveryDate}"));
	columnBinding.setColumnName("Date");
	columnBinding.setColumnClass(java.util.Date.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
	columnBinding.setColumnName("Status");
	columnBinding.setColumnClass(Character.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${orNo}"));
	columnBinding.setColumnName("OR #");
	columnBinding.setColumnClass(String.class);
	columnBinding.setEditable(false);
	bindingGroup.addBinding(jTableBinding);
	jTableBinding.bind();
	jScrollPane1.setViewportView(summaryTable);
	// Widths and renderers are set by index, so the indexes must follow the order of the column
	// bindings above. Column 2 holds a Date drawn by dateRenderer, and column 3 holds a Character
	// status drawn by statusRenderer.
	if (summaryTable.getColumnModel().getColumnCount() > 0) {
	    summaryTable.getColumnModel().getColumn(0).setMaxWidth(80);
	    summaryTable.getColumnModel().getColumn(2).setMaxWidth(80);
	    summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
	    summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
	    summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
	    summaryTable.getColumnModel().getColumn(4).setMaxWidth(80);
	}

	// Status filter items come from TransactionStatusConverter, and performFilter maps the chosen
	// text back through convertReverse.
	statusFilter.setModel(new converter.TransactionStatusConverter().getModel());
	statusFilter.setName("statusFilter"); // NOI18N

	jLabel19.setText("Status:");
	jLabel19.setName("jLabel19"); // NOI18N

	// The left pane places the filter controls in label/field rows above the Load button. The
	// summary table below them takes all extra vertical space.
	javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
	jPanel2.setLayout(jPanel2Layout);
	jPanel2Layout.setHorizontalGroup(
	    jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
		.addContainerGap()
		.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
		    .addComponent(jLabel14)
		    .addComponent(jLabel6)
		    .addComponent(jLabel10)
		    .addComponent(jLabel17))
		.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addGroup(jPanel2Layout.createSequentialGroup()
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
			    .addComponent(customerCodeFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
			    .addComponent(receivingIDFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
			    .addComponent(itemCodeFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
			    .addComponent(jLabel19)
			    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
				.addComponent(jLabel18, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jLabel15, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
			.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			    .addGroup(jPanel2Layout.createSequentialGroup()
				.addGap(6, 6, 6)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				    .addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE)
				    .addComponent(typeFilter, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE)))
			    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE))))
		    .addGroup(jPanel2Layout.createSequentialGroup()
			.addGap(6, 6, 6)
			.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			    .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			    .addGroup(jPanel2Layout.createSequentialGroup()
				.addComponent(documentNoFilter)
				.addGap(21, 21, 21)
				.addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE)))))
		.addContainerGap())
	    .addComponent(jScrollPane1)
	);

	// Linking the widths of the two date choosers and the type combo keeps the right-hand filter
	// column aligned.
	jPanel2Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {fromDateFilter, toDateFilter, typeFilter});

	jPanel2Layout.setVerticalGroup(
	    jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(jPanel2Layout.createSequentialGroup()
		.addContainerGap()
		.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
		    .addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		    .addComponent(jLabel6)
		    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
			.addComponent(jLabel18)
			.addComponent(typeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
			.addComponent(jLabel15)
			.addGroup(jPanel2Layout.createSequentialGroup()
			    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jLabel14)
				.addComponent(receivingIDFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				    .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				    .addComponent(jLabel19)))
			    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(itemCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(jLabel10)))))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
		    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
			.addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel16))
		    .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(filterButton, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
		.addContainerGap())
	);

	// Each of these linkSize calls gives a label the same height as the control beside it, so
	// their text lines up row by row.
	jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeFilter, jLabel6, typeFilter});

	jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {itemCodeFilter, jLabel10});

	jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel14, receivingIDFilter, statusFilter});

	jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15});

	jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, toDateFilter});

	jSplitPane1.setLeftComponent(jPanel2);

	jScrollPane3.setName("jScrollPane3"); // NOI18N

	jPanel1.setName("jPanel1"); // NOI18N
	jPanel1.setPreferredSize(new java.awt.Dimension(618, 500));

	jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
	jLabel2.setText("Customer:");
	jLabel2.setName("jLabel2"); // NOI18N

	saveButton.setMnemonic('S');
	saveButton.setText("Save");
	saveButton.setName("saveButton"); // NOI18N

	jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	jLabel5.setText("Approved Date:");
	jLabel5.setName("jLabel5"); // NOI18N

	// preparedByField is not registered as editable with the base class. It is filled only through
	// its binding, so it shows whatever the selected summary holds.
	preparedByField.setEnabled(false);
	preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
	preparedByField.setName("preparedByField"); // NOI18N

	// Each header field is bound READ_WRITE to a property of summaryTable's selectedElement.
	// Changing the selected row swaps the contents of every field, and input in a field writes
	// straight into that Withdrawalsummary entity.
	org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
	// When the source is null or cannot be read, as when no summary row is selected, the lookup is
	// cleared instead of keeping the previous entity.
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

	withdrawalNoField.setEnabled(false);
	withdrawalNoField.setName("withdrawalNoField"); // NOI18N

	binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.withdrawalNo}"), withdrawalNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "withdrawalNoFieldText");
	// For text fields the null and unreadable value is the empty string, so a summary without a
	// number shows a blank field rather than the previous text.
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

	withdrawalNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
	withdrawalNoLabel.setText("Withdrawal No:");
	withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

	jScrollPane2.setName("jScrollPane2"); // NOI18N

	withdrawalTable.setAutoCreateRowSorter(true);
	withdrawalTable.setName("withdrawalTable"); // NOI18N

	// The detail table binds to withdrawalList. The indexes used below are 0 Seq, 1 RR #, 2 Item,
	// 3 Dispatch, 4 Return, 5 Received, 6 %Variance, 7 Price, 8 Amount, 9 Sack #, 10 VAT and 11
	// Adj.
	jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "receivingTableElements");
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
	columnBinding.setColumnName("Seq");
	columnBinding.setColumnClass(Integer.class);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingID.receivingNo.receivingNo}"));
	columnBinding.setColumnName("RR #");
	columnBinding.setColumnClass(String.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingID.itemCode}"));
	columnBinding.setColumnName("Item");
	columnBinding.setColumnClass(entity.Item.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity}"));
	columnBinding.setColumnName("Dispatch");
	columnBinding.setColumnClass(Double.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${returnQuantity}"));
	columnBinding.setColumnName("Return");
	columnBinding.setColumnClass(Double.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivedQuantity}"));
	columnBinding.setColumnName("Received");
	columnBinding.setColumnClass(Double.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${variancePercent}"));
	columnBinding.setColumnName("%Variance");
	columnBinding.setColumnClass(Float.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
	columnBinding.setColumnName("Price");
	columnBinding.setColumnClass(Double.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
	columnBinding.setColumnName("Amount");
	columnBinding.setColumnClass(Double.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingID.sackNo}"));
	columnBinding.setColumnName("Sack #");
	columnBinding.setColumnClass(String.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${vatAmount}"));
	columnBinding.setColumnName("VAT");
	columnBinding.setColumnClass(Double.class);
	columnBinding.setEditable(false);
	columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${actualVat}"));
	columnBinding.setColumnName("Adj");
	columnBinding.setColumnClass(Double.class);
	columnBinding.setEditable(false);
	bindingGroup.addBinding(jTableBinding);
	jTableBinding.bind();
	jScrollPane2.setViewportView(withdrawalTable);
	// Editors and renderers are attached by index. Dispatch, Received and %Variance get
	// whole-number editors ("#,##0"), while Price, Amount and Adj get two-decimal editors; Sack #
	// (index 9) keeps the default renderer. updateButtonState switches cell editing per column
	// header name through enableColumn.
	if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
	    withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	    withdrawalTable.getColumnModel().getColumn(3).setPreferredWidth(50);
	    withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new editor.DoubleEditor("#,##0"));
	    withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
	    withdrawalTable.getColumnModel().getColumn(4).setPreferredWidth(50);
	    withdrawalTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
	    withdrawalTable.getColumnModel().getColumn(5).setPreferredWidth(50);
	    withdrawalTable.getColumnModel().getColumn(5).setCellEditor(new editor.DoubleEditor("#,##0"));
	    withdrawalTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
	    withdrawalTable.getColumnModel().getColumn(6).setPreferredWidth(60);
	    withdrawalTable.getColumnModel().getColumn(6).setCellEditor(new editor.DoubleEditor("#,##0"));
	    withdrawalTable.getColumnModel().getColumn(6).setCellRenderer(percentageRenderer);
	    withdrawalTable.getColumnModel().getColumn(7).setPreferredWidth(50);
	    withdrawalTable.getColumnModel().getColumn(7).setCellEditor(new editor.DoubleEditor("#,##0.00"));
	    withdrawalTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
	    withdrawalTable.getColumnModel().getColumn(8).setPreferredWidth(50);
	    withdrawalTable.getColumnModel().getColumn(8).setCellEditor(new editor.DoubleEditor("#,##0.00"));
	    withdrawalTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
	    withdrawalTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
	    withdrawalTable.getColumnModel().getColumn(11).setCellEditor(new editor.DoubleEditor("#,##0.00"));
	    withdrawalTable.getColumnModel().getColumn(11).setCellRenderer(amountRenderer);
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
	approvedByField.setLookupType(lookup.BaseLookup.LookupType.User);
	approvedByField.setName("approvedByField"); // NOI18N

	binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
	binding.setSourceNullValue(null);
	binding.setSourceUnreadableValue(null);
	bindingGroup.addBinding(binding);

	jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	jLabel11.setText("Delivery Date:");
	jLabel11.setName("jLabel11"); // NOI18N

	jSeparator1.setName("jSeparator1"); // NOI18N

	customerCodeField.setFilter("");
	customerCodeField.setEnabled(false);
	customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
	customerCodeField.setName("customerCodeField"); // NOI18N

	binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
	binding.setSourceNullValue(null);
	binding.setSourceUnreadableValue(null);
	bindingGroup.addBinding(binding);

	jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	jLabel12.setText("Document Date:");
	jLabel12.setName("jLabel12"); // NOI18N

	printButton2.setMnemonic('P');
	printButton2.setText("Print (Normal)");
	printButton2.setName("printButton2"); // NOI18N
	printButton2.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		printButton2ActionPerformed(evt);
	    }
	});

	deliveryDateField.setDateFormatString(dateFormat);
	deliveryDateField.setEnabled(false);
	deliveryDateField.setName("deliveryDateField"); // NOI18N

	binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "deliveryDateFieldDate");
	binding.setSourceNullValue(null);
	binding.setSourceUnreadableValue(null);
	bindingGroup.addBinding(binding);

	jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	jLabel13.setText("Prepared By:");
	jLabel13.setName("jLabel13"); // NOI18N

	totalAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
	totalAmountField.setEnabled(false);
	totalAmountField.setName("totalAmountField"); // NOI18N

	// Total amount and number of items are bound READ only, so these fields display the summary's
	// values and never write back to it.
	binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "totalAmountFieldValue");
	binding.setSourceNullValue(null);
	binding.setSourceUnreadableValue(null);
	bindingGroup.addBinding(binding);

	numberOfItemsField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0"))));
	numberOfItemsField.setEnabled(false);
	numberOfItemsField.setName("numberOfItemsField"); // NOI18N

	binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, org.jdesktop.beansbinding.BeanProperty.create("value"), "numberOfItemsFieldValue");
	binding.setSourceNullValue(null);
	binding.setSourceUnreadableValue(null);
	bindingGroup.addBinding(binding);

	jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	jLabel8.setText("No. of Items:");
	jLabel8.setName("jLabel8"); // NOI18N

	jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	jLabel9.setText("Total Amount:");
	jLabel9.setName("jLabel9"); // NOI18N

	cancelButton.setText("Cancel");
	cancelButton.setName("cancelButton"); // NOI18N

	jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
	jLabel7.setText("Terms:");
	jLabel7.setName("jLabel7"); // NOI18N

	termCodeField.setEnabled(false);
	termCodeField.setLookupType(lookup.BaseLookup.LookupType.Terms);
	termCodeField.setName("termCodeField"); // NOI18N

	binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.termCode}"), termCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "termCodeFieldEntity");
	binding.setSourceNullValue(null);
	binding.setSourceUnreadableValue(null);
	bindingGroup.addBinding(binding);

	withdrawalNoLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
	withdrawalNoLabel1.setText("Discount:");
	withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

	documentNoField.setEnabled(false);
	documentNoField.setName("documentNoField"); // NOI18N

	binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
	binding.setSourceNullValue("");
	binding.setSourceUnreadableValue("");
	bindingGroup.addBinding(binding);

	jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	jLabel1.setText("Document No:");
	jLabel1.setName("jLabel1"); // NOI18N

	typeField.setModel(new converter.WithdrawalTypeConverter().getModel());
	typeField.setEnabled(false);
	typeField.setName("typeField"); // NOI18N

	binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.type}"), typeField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "typeFieldSelectedItem");
	binding.setSourceNullValue(null);
	binding.setSourceUnreadableValue(null);
	binding.setConverter(new converter.WithdrawalTypeConverter());
	bindingGroup.addBinding(binding);

	jLabel3.setText("Type:");
	jLabel3.setName("jLabel3"); // NOI18N

	// The pattern ends in %, so DecimalFormat multiplies by 100 when displaying and divides when
	// parsing: a stored 0.05 shows as 5.00%.
	discountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00%"))));
	discountField.setEnabled(false);
	discountField.setName("discountField"); // NOI18N

	// FloatConverter sits between the field's value and the summary's discount property and
	// converts in both directions.
	binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.discount}"), discountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "discountFieldValue");
	binding.setSourceNullValue(null);
	binding.setSourceUnreadableValue(null);
	binding.setConverter(new converter.FloatConverter());
	bindingGroup.addBinding(binding);

	deleteButton.setText("Delete");
	deleteButton.setName("deleteButton"); // NOI18N

	ewtField.setText("EWT");
	ewtField.setName("ewtField"); // NOI18N

	// The EWT checkbox shows unchecked when the summary's ewt is null or no row is selected.
	binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.ewt}"), ewtField, org.jdesktop.beansbinding.BeanProperty.create("selected"), "ewtFieldSelected");
	binding.setSourceNullValue(false);
	binding.setSourceUnreadableValue(false);
	bindingGroup.addBinding(binding);

	viewTotalButton.setText("View Totals");
	viewTotalButton.setName("viewTotalButton"); // NOI18N
	viewTotalButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		viewTotalButtonActionPerformed(evt);
	    }
	});

	copyButton.setText("Received = Dispatched");
	copyButton.setName("copyButton"); // NOI18N
	copyButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		copyButtonActionPerformed(evt);
	    }
	});

	viewTransactionsButton.setText("View Transactions");
	viewTransactionsButton.setName("viewTransactionsButton"); // NOI18N
	viewTransactionsButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		viewTransactionsButtonActionPerformed(evt);
	    }
	});

	addVatableButton.setText("Add Vatable");
	addVatableButton.setName("addVatableButton"); // NOI18N
	addVatableButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		addVatableButtonActionPerformed(evt);
	    }
	});

	addVatExemptButton.setText("Add VAT Exempt");
	addVatExemptButton.setName("addVatExemptButton"); // NOI18N
	addVatExemptButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		addVatExemptButtonActionPerformed(evt);
	    }
	});

	// The right pane stacks the header fields in label/field columns, then the action buttons, a
	// separator, the detail table and the detail buttons. The detail table takes any extra height.
	javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
	jPanel1.setLayout(jPanel1Layout);
	jPanel1Layout.setHorizontalGroup(
	    jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(jPanel1Layout.createSequentialGroup()
		.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addComponent(jScrollPane2)
		    .addGroup(jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			    .addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				    .addGroup(jPanel1Layout.createSequentialGroup()
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					    .addGroup(jPanel1Layout.createSequentialGroup()
						.addGap(6, 6, 6)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
						    .addComponent(jLabel2)
						    .addComponent(withdrawalNoLabel)))
					    .addComponent(withdrawalNoLabel1, javax.swing.GroupLayout.Alignment.TRAILING))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					    .addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(withdrawalNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel3)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(typeField, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
						.addComponent(discountField)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(ewtField, javax.swing.GroupLayout.PREFERRED_SIZE, 53, javax.swing.GroupLayout.PREFERRED_SIZE))
					    .addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				    .addGroup(jPanel1Layout.createSequentialGroup()
					.addGap(10, 10, 10)
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					    .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE)
					    .addComponent(jLabel7)
					    .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					    .addComponent(preparedByField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					    .addComponent(termCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					    .addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				    .addComponent(jLabel12, javax.swing.GroupLayout.Alignment.TRAILING)
				    .addComponent(jLabel8, javax.swing.GroupLayout.Alignment.TRAILING)
				    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING)
				    .addComponent(jLabel11, javax.swing.GroupLayout.Alignment.TRAILING)
				    .addComponent(jLabel9, javax.swing.GroupLayout.Alignment.TRAILING)
				    .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
				    .addComponent(documentDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
				    .addComponent(numberOfItemsField, javax.swing.GroupLayout.Alignment.TRAILING)
				    .addComponent(documentNoField, javax.swing.GroupLayout.Alignment.TRAILING)
				    .addComponent(approvedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
				    .addComponent(totalAmountField, javax.swing.GroupLayout.Alignment.TRAILING)
				    .addComponent(deliveryDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
			    .addComponent(jSeparator1)
			    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
				.addComponent(viewTotalButton)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(copyButton)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(addVatExemptButton)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(addVatableButton)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(addDetailButton)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(deleteDetailButton))
			    .addGroup(jPanel1Layout.createSequentialGroup()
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
				.addComponent(viewTransactionsButton)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(printButton2)))))
		    .addContainerGap())
	    );

	jPanel1Layout.setVerticalGroup(
	    jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(jPanel1Layout.createSequentialGroup()
		.addContainerGap()
		.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addGroup(jPanel1Layout.createSequentialGroup()
			.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
			    .addComponent(withdrawalNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
			    .addComponent(withdrawalNoLabel)
			    .addComponent(jLabel12)
			    .addComponent(jLabel3)
			    .addComponent(typeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addGap(7, 7, 7)
			.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			    .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
			    .addComponent(jLabel2))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
			    .addComponent(discountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
			    .addComponent(withdrawalNoLabel1)
			    .addComponent(ewtField)))
		    .addGroup(jPanel1Layout.createSequentialGroup()
			.addComponent(documentDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
			    .addComponent(numberOfItemsField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
			    .addComponent(jLabel8))
			.addGap(7, 7, 7)
			.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
			    .addComponent(documentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
			    .addComponent(jLabel1))))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
		    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			    .addComponent(jLabel7, javax.swing.GroupLayout.Alignment.TRAILING)
			    .addComponent(termCodeField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addGroup(jPanel1Layout.createSequentialGroup()
			    .addGap(1, 1, 1)
			    .addComponent(jLabel11)))
		    .addComponent(deliveryDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addGroup(jPanel1Layout.createSequentialGroup()
			.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			    .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
			    .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addGap(7, 7, 7)
			.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
			    .addComponent(approvedByField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
			    .addComponent(jLabel4)))
		    .addGroup(jPanel1Layout.createSequentialGroup()
			.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
			    .addComponent(jLabel5)
			    .addComponent(approvedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
			    .addComponent(totalAmountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
			    .addComponent(jLabel9))))
		.addGap(7, 7, 7)
		.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
		    .addComponent(addButton)
		    .addComponent(saveButton)
		    .addComponent(cancelButton)
		    .addComponent(editButton)
		    .addComponent(approveButton)
		    .addComponent(printButton2)
		    .addComponent(deleteButton)
		    .addComponent(viewTransactionsButton))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
		    .addComponent(deleteDetailButton)
		    .addComponent(addDetailButton)
		    .addComponent(copyButton)
		    .addComponent(viewTotalButton)
		    .addComponent(addVatableButton)
		    .addComponent(addVatExemptButton))
		.addContainerGap())
	    );

	jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel2, jLabel8, numberOfItemsField});

	jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {documentDateField, withdrawalNoField, withdrawalNoLabel});

	jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {approvedDateField, jLabel4});

	jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel11, jLabel5, preparedByField});

	jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeField, jLabel12});

	jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel7, termCodeField});

	jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel9, totalAmountField});

	// The header panel sits in a scroll pane so its content can still be reached when the split
	// pane makes the right side narrow.
	jScrollPane3.setViewportView(jPanel1);

	jSplitPane1.setRightComponent(jScrollPane3);

	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
	getContentPane().setLayout(layout);
	layout.setHorizontalGroup(
	    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(layout.createSequentialGroup()
		.addContainerGap()
		.addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1226, Short.MAX_VALUE))
	);
	layout.setVerticalGroup(
	    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
	);

	// Every binding created above takes effect only at this call. A binding added to the group
	// afterwards would need its own bind().
	bindingGroup.bind();

	pack();
    }

    /**
     * Adds detail lines from receiving records chosen in a ReceivingDialog. Each chosen record is
     * locked and turned into a Withdrawal linked both ways, then priced, numbered and appended to
     * the bound detail list. If a lock or any other step fails, the whole transaction is rolled
     * back and the summary and existing details are merged into a fresh one.
     */
    private void addDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
	// Builds conditions that keep receiving records already in withdrawalList out of the dialog.
	// With lines on receivings 12 and 15 the string is "AND ReceivingID <> 12 AND ReceivingID <>
	// 15 ". Lines hidden by the item, receiving or search filters are not in the list and so are
	// not excluded.
	StringBuilder filter = new StringBuilder();
	for (Withdrawal withdrawal : withdrawalList) {
	    filter.append("AND ReceivingID <> ").
		    append(withdrawal.getReceivingID().getReceivingID().toString()).
		    append(" ");
	}
	Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
	// A customer is required first because the price lookup below depends on the customer and on
	// its type.
	if (withdrawalsummary.getCustomerCode() == null) {
	    javax.swing.JOptionPane.showMessageDialog(this, "Please select customer first.");
	    return;
	}
	lookup.ReceivingDialog receivingDialog = new lookup.ReceivingDialog(this, filter.toString(), getBaseEntityManager());
	java.awt.Point p = addDetailButton.getLocationOnScreen();
	// Places the dialog so its right edge lines up with the button's right edge and its bottom
	// sits 5 px above the button. A button at x=900 with width 80 and a 500 px wide dialog gives x
	// = 900 - 500 + 80 = 480.
	p.move(p.x - receivingDialog.getWidth() + addDetailButton.getWidth(), p.y - receivingDialog.getHeight() - 5);
	receivingDialog.setLocation(p);
	// The loop below reads getPrimaryKeyList() as soon as setVisible returns, so it relies on
	// setVisible blocking until the user closes the dialog.
	receivingDialog.loadData();
	receivingDialog.setVisible(true);
	for (int k = 0; k < receivingDialog.getPrimaryKeyList().size(); k++) {
	    try {
		// PESSIMISTIC_READ asks the database for a shared lock on the receiving row for the rest
		// of the transaction. If the lock cannot be obtained, find throws and the catch below
		// handles it.
		Receiving receiving = entityManager.find(Receiving.class, receivingDialog.getPrimaryKeyList().get(k), LockModeType.PESSIMISTIC_READ);
		Withdrawal withdrawal = new Withdrawal();
		withdrawal.setWithdrawalNo(withdrawalsummary);
		// The old count is read before the add so that the property change carries both values and
		// the bound No. of Items field refreshes.
		int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
		withdrawalsummary.getWithdrawalList().add(withdrawal);
		withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
		withdrawal.setReceivingID(receiving);
		// Dispatch defaults to what remains on the receiving: 100 received with 30 already issued
		// gives 70.
		withdrawal.setReleasedQuantity(receiving.getReceivedQuantity() - receiving.getIssuedQuantity());
		// A customer-specific price from Customeritem takes precedence; if the customer has no row
		// for this item, the item's selling price is used. When several rows match, only the first
		// is taken.
		Query customeritemQuery = entityManager.createQuery("SELECT c FROM Customeritem c WHERE c.customerCode = :customer AND c.itemCode = :item");
		customeritemQuery.setParameter("customer", withdrawalsummary.getCustomerCode());
		customeritemQuery.setParameter("item", receiving.getItemCode());
		List<Customeritem> customeritemList = customeritemQuery.getResultList();
		if (!customeritemList.isEmpty()) {
		    withdrawal.setPrice(customeritemList.get(0).getPrice());
		} else {
		    withdrawal.setPrice(receiving.getItemCode().getSellingPrice());
		}
		// For customers of type 'B', the item's cost replaces either price whenever the item has a
		// cost.
		if (withdrawalsummary.getCustomerCode().getType() == 'B' && receiving.getItemCode().getCost() != null) {
		    withdrawal.setPrice(receiving.getItemCode().getCost());
		}
		// The new line is added to the receiving's own withdrawal list as well, so both sides of
		// the relation agree in memory before saving.
		receiving.getWithdrawalList().add(withdrawal);
		// Seq continues from the last line in the list, so a last seq of 4 gives 5. An empty list,
		// or any exception while reading the last seq, starts at 1.
		try {
		    if (!withdrawalList.isEmpty()) {
			withdrawal.setSeq(withdrawalList.get(withdrawalList.size() - 1).getSeq() + 1);
		    } else {
			withdrawal.setSeq(1);
		    }
		} catch (Exception e) {
		    withdrawal.setSeq(1);
		}
		withdrawalList.add(withdrawal);
		// Selects the new row and moves focus to its Item column (index 2).
		selectRow(withdrawalTable, withdrawalList.size() - 1);
		withdrawalTable.requestFocusInWindow();
		withdrawalTable.setColumnSelectionInterval(2, 2);
	    } catch (Exception e) {
		// Any failure in the block above, not only a lock conflict, is reported with this in-use
		// message.
		javax.swing.JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
		// A rollback detaches every managed entity. After a new transaction begins, the summary
		// and each detail are merged back, and the merged copies replace the old ones in the lists
		// that the tables and bindings read.
		entityManager.getTransaction().rollback();
		entityManager.getTransaction().begin();
		withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));
		for (int i = 0; i < withdrawalList.size(); i++) {
		    withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
		}
	    }
	}
    }

    /**
     * Approves the selected summary once the base performEdit(entityManager, ...) returns true. It
     * commits when every check passes, otherwise rolls back after one message, and then reloads
     * the details and buttons through rowSelectionChanged.
     */
    private void approveButtonActionPerformed(java.awt.event.ActionEvent evt) {
	if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
	    Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();
	    // The flag starts true and is cleared only while each detail seen has a received quantity.
	    // A null quantity sets it back to true and stops the loop, and an empty detail list leaves
	    // it true, so a withdrawal with no lines cannot be approved.
	    boolean isEmptyRRQty = true;
	    if (!withdrawalList.isEmpty()) {
		for (Withdrawal withdrawal : withdrawalList) {
		    if (withdrawal.getReceivedQuantity() == null) {
			isEmptyRRQty = true;
			break;
		    } else {
			isEmptyRRQty = false;
		    }
		}
	    }
	    // Approval needs status 'N' plus received quantities, a document number, a type and terms.
	    // The branches below report the first missing item in that order. A record that passes all
	    // of them but is not in status 'N' gets the already-approved message.
	    if (w.getStatus() == 'N' && !isEmptyRRQty && w.getDocumentNo() != null && w.getType() != null && w.getTermCode() != null) {
		w.setStatus('A');
		// The logged-in user is merged so that the approver reference is an entity managed by this
		// entity manager.
		w.setApprovedBy(entityManager.merge(common.LoginInfo.getUser()));
		w.setApprovedDate(new Date());
		entityManager.getTransaction().commit();
		javax.swing.JOptionPane.showMessageDialog(this, w.getWithdrawalNo() + " has been approved.");
	    } else if (isEmptyRRQty) {
		javax.swing.JOptionPane.showMessageDialog(this, w.msgValueRequired("Received Quantities."));
		entityManager.getTransaction().rollback();
	    } else if (w.getDocumentNo() == null) {
		javax.swing.JOptionPane.showMessageDialog(this, w.msgValueRequired("Document No."));
		entityManager.getTransaction().rollback();
	    } else if (w.getType() == null) {
		javax.swing.JOptionPane.showMessageDialog(this, w.msgValueRequired("Type"));
		entityManager.getTransaction().rollback();
	    } else if (w.getTermCode() == null) {
		javax.swing.JOptionPane.showMessageDialog(this, w.msgValueRequired("Terms"));
		entityManager.getTransaction().rollback();
	    } else {
		javax.swing.JOptionPane.showMessageDialog(this, "This record is already approved.");
		entityManager.getTransaction().rollback();
	    }
	    // Reloads the detail list and button states so the screen reflects whether the record was
	    // committed or rolled back.
	    rowSelectionChanged();
	}
    }

    /**
     * Removes the selected detail lines from the open withdrawal. The selected rows are first
     * collected as entities, converting view indices to model indices because the table can be
     * sorted, so removing one line cannot shift the positions of the others.
     */
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
	List<Withdrawal> list = new ArrayList<Withdrawal>();
	for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
	    list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
	}
	for (Withdrawal withdrawal : list) {
	    // The row count is checked for each line in turn. Once removals leave a single row, each
	    // remaining selected line is skipped with this message.
	    if (withdrawalTable.getRowCount() <= 1) {
		javax.swing.JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
		continue;
	    }
	    // A line with a paid amount above zero can be removed only by a user whose group code is
	    // "ADMIN". A line linked to a return cannot be removed here by anyone.
	    if (withdrawal.getPaidAmount() <= 0 || common.LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")) {
		if (withdrawal.getReturnNo() == null) {
		    // The line leaves its receiving's list before the issued quantity is recomputed, so
		    // the new value no longer counts this line.
		    withdrawal.getReceivingID().getWithdrawalList().remove(withdrawal);
		    withdrawal.getReceivingID().recomputeIssuedQuantity();
		    withdrawalList.remove(withdrawal);
		    // remove only marks the entity for deletion; the row leaves the database when the
		    // transaction is committed.
		    entityManager.remove(withdrawal);
		    // As in addDetailButtonActionPerformed, the old count is read before removing the line
		    // from the summary's list, so the bound item count updates.
		    Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
		    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
		    withdrawalsummary.getWithdrawalList().remove(withdrawal);
		    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
		    // Selects the last remaining row and returns focus to the Item column.
		    selectRow(withdrawalTable, withdrawalList.size() - 1);
		    withdrawalTable.requestFocusInWindow();
		    withdrawalTable.setColumnSelectionInterval(2, 2);
		} else {
		    javax.swing.JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of return #: " + withdrawal.getReturnNo().getReturnNo());
		}
	    } else {
		javax.swing.JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
	    }
	}
    }

    /**
     * Prints delivery slips for every selected summary row, not just the focused one. Indices are
     * converted to model order because the summary table can be sorted.
     */
    private void printButton2ActionPerformed(java.awt.event.ActionEvent evt) {
	List<String> withdrawalNo = new ArrayList<String>();
	for (int i = 0; i < summaryTable.getSelectedRowCount(); i++) {
		withdrawalNo.add(withdrawalsummaryList.get(summaryTable.convertRowIndexToModel(summaryTable.getSelectedRows()[i])).getWithdrawalNo());
	}
	report.ReportLoader.showDeliverySlip(withdrawalNo, entityManager);
    }

    /**
     * Shows per-item totals for the loaded detail lines in a dialog. When the form is in add or
     * edit state, any price changed there is written back to every loaded line of that item.
     */
    private void viewTotalButtonActionPerformed(java.awt.event.ActionEvent evt) {
	List<Item> itemList = new ArrayList<Item>();
	DefaultTableModel model = new DefaultTableModel();
	model.addColumn("Item");
	model.addColumn("Quantity");
	model.addColumn("Dispatched");
	model.addColumn("Received");
	model.addColumn("Price");
	// Collects distinct items in order of first appearance, comparing with Item.equals.
	for (Withdrawal withdrawal : withdrawalList) {
	    if (!itemList.contains(withdrawal.getReceivingID().getItemCode())) {
		itemList.add(withdrawal.getReceivingID().getItemCode());
	    }
	}
	double releasedquantity, receivedquantity, price;
	int quantity;
	// For each item, sums the dispatched and received quantities (a null received counts as 0),
	// counts its lines, and keeps the last non-null price in list order. Two lines of one item
	// with dispatch 10 and 5 and received 9 and null give Quantity 2, Dispatched 15, Received 9.
	for (Item item : itemList) {
	    releasedquantity = 0;
	    receivedquantity = 0;
	    price = 0;
	    quantity = 0;
	    for (Withdrawal withdrawal : withdrawalList) {
		if (item.equals(withdrawal.getReceivingID().getItemCode())) {
		    releasedquantity += withdrawal.getReleasedQuantity();
		    receivedquantity += withdrawal.getReceivedQuantity() == null ? 0 : withdrawal.getReceivedQuantity();
		    if (withdrawal.getPrice() != null) {
			price = withdrawal.getPrice();
		    }
		    quantity++;
		}
	    }
	    model.addRow(new Object[]{item, quantity, releasedquantity, receivedquantity, price});
	}
	JTable table = new JTable(model);
	table.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);
	table.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
	table.getColumnModel().getColumn(3).setCellRenderer(new renderer.QuantityRenderer());
	table.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
	table.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
	table.getColumnModel().getColumn(1).setMaxWidth(100);
	table.getColumnModel().getColumn(2).setMaxWidth(100);
	table.getColumnModel().getColumn(3).setMaxWidth(100);
	table.getColumnModel().getColumn(4).setMaxWidth(100);
	// The table accepts input only outside NORMAL state. In NORMAL it is view-only, and the
	// write-back below is skipped.
	table.setEnabled(formState != BaseForm.FormState.NORMAL);
	JScrollPane scrollPane = new JScrollPane(table);
	table.setFillsViewportHeight(true);
	table.setRowHeight(20);
	lookup.BaseDialog dialog = new lookup.BaseDialog(this, true);
	// Puts the dialog's top-left corner at half the width and height of this form.
	dialog.setLocation(getWidth() / 2, getHeight() / 2);
	dialog.add(scrollPane);
	dialog.setSize(600, 400);
	dialog.setTitle("Withdrawal Totals");
	dialog.setVisible(true);
	// After the dialog closes, each row's Price cell is read back as text, parsed and applied to
	// every loaded detail of that item. Rows whose text does not parse as a number leave their
	// lines' prices unchanged.
	if (formState != BaseForm.FormState.NORMAL) {
	    for (int i = 0; i < model.getRowCount(); i++) {
		try {
		    price = Double.valueOf(model.getValueAt(i, 4).toString());
		    Item item = (Item) model.getValueAt(i, 0);
		    for (Withdrawal temp : withdrawalList) {
			if (item.equals(temp.getReceivingID().getItemCode())) {
			    temp.setPrice(price);
			}
		    }
		} catch (NumberFormatException e) {
		    // do nothing
		}
	    }
	}
    }

    /**
     * Sets each line's received quantity to its dispatched quantity, for every line in
     * withdrawalList regardless of selection. Lines hidden by the item, receiving or search
     * filters are not in the list and stay as they were.
     */
    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {
	for (Withdrawal withdrawal : withdrawalList) {
	    withdrawal.setReceivedQuantity(withdrawal.getReleasedQuantity());
	}
    }

    /**
     * Opens the customer transactions report for the selected summary's customer and a chosen
     * month. Nothing happens unless a selected summary has a customer.
     */
    private void viewTransactionsButtonActionPerformed(java.awt.event.ActionEvent evt) {
	Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
	if (withdrawalsummary != null && withdrawalsummary.getCustomerCode() != null) {
	    JDateChooser dateField = new JDateChooser();
	    setFieldProperties(dateField);
	    dateField.setDateFormatString("MMM yyyy");
	    // The month picker uses "MMM yyyy". OK is detected as OK_OPTION, and closing or
	    // cancelling shows nothing.
	    JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Date: "), dateField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
	    JDialog dialog = jop.createDialog("View Transactions");
	    dialog.setVisible(true);
	    if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
		// The date is passed as chosen. If OK is pressed with no date picked, getDate() passes
		// null to the report loader.
		report.ReportLoader.showCustomerTransactions(withdrawalsummary.getCustomerCode().getCustomerCode(), dateField.getDate(), entityManager);
	    }
	}
    }

    /**
     * Appends a line on a fixed receiving record, with dispatch and received both 1.0 and no price
     * set. Unlike the Add Item path, it does not lock the record, check for a customer or look up
     * a price.
     */
    private void addVatableButtonActionPerformed(java.awt.event.ActionEvent evt) {
	Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
	Receiving receiving = entityManager.find(Receiving.class, 1L); // fixed receiving record used for the VAT line
	Withdrawal withdrawal = new Withdrawal();
	withdrawal.setWithdrawalNo(withdrawalsummary);
	int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
	withdrawalsummary.getWithdrawalList().add(withdrawal);
	withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
	withdrawal.setReceivingID(receiving);
	withdrawal.setReleasedQuantity(1.0);
	withdrawal.setReceivedQuantity(1.0);
	receiving.getWithdrawalList().add(withdrawal);
	// Seq here is the list size plus one, not the last seq plus one, so three existing lines give
	// the new line seq 4.
	if (!withdrawalList.isEmpty()) {
	    withdrawal.setSeq(withdrawalList.size() + 1);
	} else {
	    withdrawal.setSeq(1);
	}
	withdrawalList.add(withdrawal);
    }

    /**
     * Builds the line the same way as addVatableButtonActionPerformed, but on a different fixed
     * receiving record and with the price set to 0.0.
     */
    private void addVatExemptButtonActionPerformed(java.awt.event.ActionEvent evt) {
	Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
	Receiving receiving = entityManager.find(Receiving.class, 644150L); // fixed receiving record used for the VAT exempt line
	Withdrawal withdrawal = new Withdrawal();
	withdrawal.setWithdrawalNo(withdrawalsummary);
	int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
	withdrawalsummary.getWithdrawalList().add(withdrawal);
	withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
	withdrawal.setReceivingID(receiving);
	withdrawal.setReleasedQuantity(1.0);
	withdrawal.setReceivedQuantity(1.0);
	withdrawal.setPrice(0.0);
	receiving.getWithdrawalList().add(withdrawal);
	if (!withdrawalList.isEmpty()) {
	    withdrawal.setSeq(withdrawalList.size() + 1);
	} else {
	    withdrawal.setSeq(1);
	}
	withdrawalList.add(withdrawal);
    }

    /**
     * Deletion is always allowed at this level; performDelete makes the payment and return checks.
     */
    @Override
    protected boolean canDelete() {
	return true;
    }

    /**
     * Validation hook for saving: shows a message and returns false when the summary must not be
     * saved. As a side effect it links the document number to a booklet entry.
     */
    @Override
    protected boolean canSave() {
	Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
	if (withdrawalsummary.getType() == null) {
	    javax.swing.JOptionPane.showMessageDialog(this, "No type selected.");
	    return false;
	}
	// Type 'S', called slicing in the message, is rejected here; updateButtonState also disables
	// edit, approve, delete and print for such records.
	if (withdrawalsummary.getType().equals('S')) {
	    javax.swing.JOptionPane.showMessageDialog(this, "Slicing not valid on this screen");
	    return false;
	}
	// 604800000 ms is seven days (7 × 24 × 3600 × 1000), so a delivery date more than a week
	// before or after now asks for confirmation. Only Cancel aborts the save; OK or closing the
	// dialog lets it continue.
	if (withdrawalsummary.getDeliveryDate() != null
		&& (withdrawalsummary.getDeliveryDate().getTime() > new Date().getTime() + 604800000
		|| withdrawalsummary.getDeliveryDate().getTime() < new Date().getTime() - 604800000)) {
	    int option = javax.swing.JOptionPane.showConfirmDialog(this, "Delivery Date too far from current date. Are you sure you want to save?", null, javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.WARNING_MESSAGE);
	    if (option == javax.swing.JOptionPane.CANCEL_OPTION) {
		return false;
	    }
	}
	if (withdrawalsummary.getDocumentNo() != null && !withdrawalsummary.getDocumentNo().equals("")) {
	    // When editing, booklet entries already linked to this summary are unlinked first. A
	    // changed document number therefore frees the old entry, and an unchanged number can be
	    // matched again by the query below.
	    if (formState == BaseForm.FormState.EDIT) {
		Query wipe = entityManager.createQuery("SELECT b FROM Bookletdetail b WHERE b.withdrawalNo = :withdrawalNo").setParameter("withdrawalNo", withdrawalsummary);
		for (Bookletdetail b : (List<Bookletdetail>) wipe.getResultList()) {
		    b.setWithdrawalNo(null);
		}
	    }
	    // Numbers containing a hyphen skip the booklet check and are saved as typed.
	    if (!withdrawalsummary.getDocumentNo().contains("-")) {
		// Looks for an entry with this number in a booklet of status 'A' whose document type
		// equals the withdrawal type. The entry must be either free or already tied to this
		// withdrawal.
		Query blank = entityManager.createQuery("SELECT b FROM Bookletdetail b WHERE b.bookletNo.status = 'A' AND b.bookletNo.documentType = :type AND b.documentNo = :documentNo AND (b.withdrawalNo IS NULL OR b.withdrawalNo = :withdrawalNo)");
		try {
		    // The number is parsed as an integer to match the booklet's numeric documentNo, so
		    // "00125" matches 125. Text such as "12A" stops the save with the invalid-number
		    // message.
		    blank.setParameter("documentNo", Integer.parseInt(withdrawalsummary.getDocumentNo()));
		} catch (NumberFormatException ex) {
		    javax.swing.JOptionPane.showMessageDialog(this, withdrawalsummary.getDocumentNo() == null || withdrawalsummary.getDocumentNo().isEmpty()
			    ? withdrawalsummary.msgValueRequired("Document #") : "Invalid Document #.");
		    return false;
		}
		blank.setParameter("withdrawalNo", withdrawalsummary);
		blank.setParameter("type", withdrawalsummary.getType());
		List<Bookletdetail> bookletdetailList = blank.getResultList();
		// An empty result means the number is in no active booklet of this type, or another
		// withdrawal already holds it.
		if (bookletdetailList.isEmpty()) {
		    javax.swing.JOptionPane.showMessageDialog(this, "Document No. " + withdrawalsummary.getDocumentNo() + " is already used or is not in Booklets.");
		    return false;
		}
		// Only the first matching entry is linked to this withdrawal.
		Bookletdetail b = bookletdetailList.get(0);
		b.setWithdrawalNo(withdrawalsummary);
	    }
	}
	return true;
    }

    /**
     * Reloads the detail lines of the newly selected summary, narrowed by the same item, receiving
     * and search filters as the filter pane, then passes control to the base class's own selection
     * handling.
     */
    @Override
    protected void rowSelectionChanged() {
	// A fresh row sorter drops any sort order the user set on the detail table before the list is
	// replaced.
	withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
	// Clearing first leaves the detail table empty when no summary is selected.
	withdrawalList.clear();
	withdrawalTable.getTableHeader().resizeAndRepaint();
	if (summaryTable.getSelectedRow() != -1) {
	    HashMap param = new HashMap();
	    Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
	    param.put("withdrawalNo", withdrawalsummary);
	    StringBuilder query = new StringBuilder();
	    query.append("SELECT withdrawal ");
	    query.append("  FROM Withdrawal withdrawal ");
	    query.append(" WHERE withdrawal.withdrawalNo = :withdrawalNo ");
	    if (itemCodeFilter.getEntity() != null) {
		query.append("AND withdrawal.receivingID.itemCode = :item ");
		param.put("item", itemCodeFilter.getEntity());
	    }
	    if (receivingIDFilter.getEntity() != null) {
		query.append("AND withdrawal.receivingID = :receiving ");
		param.put("receiving", receivingIDFilter.getEntity());
	    }
	    // The search text is wrapped in % on both sides, so "125" matches any withdrawal number,
	    // document number, sack number or RR number that contains 125.
	    if (!documentNoFilter.getText().isEmpty()) {
		query.append("AND (withdrawal.withdrawalNo.withdrawalNo LIKE :filter OR withdrawal.withdrawalNo.documentNo LIKE :filter OR withdrawal.receivingID.sackNo LIKE :filter OR withdrawal.receivingID.receivingNo.receivingNo LIKE :filter) ");
		param.put("filter", "%" + documentNoFilter.getText() + "%");
	    }
	    // The query text includes only the conditions in use, and parameters are bound from the
	    // map. Each key put into the map must therefore appear as a named parameter in the text.
	    withdrawalQuery = entityManager.createQuery(query.toString());
	    Iterator<String> keys = param.keySet().iterator();
	    while (keys.hasNext()) {
		String key = keys.next();
		withdrawalQuery.setParameter(key, param.get(key));
	    }
	    // The EclipseLink refresh hint makes the results overwrite cached entity state with
	    // database values, so changes saved elsewhere show up.
	    withdrawalQuery.setHint("eclipselink.refresh", "true");
	    withdrawalList.addAll(withdrawalQuery.getResultList());
	    // The first row is selected before sorting; Collections.sort then orders the list by
	    // Withdrawal's natural ordering.
	    if (!withdrawalList.isEmpty()) {
		withdrawalTable.setRowSelectionInterval(0, 0);
		withdrawalTable.scrollRectToVisible(withdrawalTable.getCellRect(0, 0, true));
	    }
	    Collections.sort(withdrawalList);
	    updateButtonState();
	}
	super.rowSelectionChanged();
    }

    /**
     * Recomputes which actions are allowed. The four buttons start disabled and the detail columns
     * editable. Only in NORMAL state with a summary selected are buttons enabled by status and
     * rights, and then the Dispatch, Received, Price and Adj columns are locked.
     */
    private void updateButtonState() {
	approveButton.setEnabled(false);
	printButton2.setEnabled(false);
	editButton.setEnabled(false);
	deleteButton.setEnabled(false);
	// enableColumn finds columns by header text, so these names must match the column names set in
	// initComponents.
	enableColumn(withdrawalTable, "Dispatch", true);
	enableColumn(withdrawalTable, "Received", true);
	enableColumn(withdrawalTable, "Price", true);
	enableColumn(withdrawalTable, "Adj", true);
	if (summaryTable.getSelectedRow() != -1) {
	    Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();
	    if (formState == BaseForm.FormState.NORMAL) {
		// Rights are looked up by names built from baseTitle plus a suffix. For example, a title
		// of "Withdrawal" needs the right "Withdrawal - Approve".
		if (w.getStatus() == 'N' && common.LoginInfo.hasRights(baseTitle + " - Approve")) {
		    approveButton.setEnabled(true);
		}
		if (common.LoginInfo.hasRights(baseTitle + " - Print")) {
		    printButton2.setEnabled(true);
		}
		if (w.getStatus() == 'N' && common.LoginInfo.hasRights(baseTitle + " - Edit")) {
		    editButton.setEnabled(true);
		}
		// Editing an approved record needs the separate "Edit Approved" right.
		if (w.getStatus() == 'A' && common.LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
		    editButton.setEnabled(true);
		}
		// performDelete sets status 'C', so a record that has already been deleted cannot be
		// deleted again.
		if (w.getStatus() != 'C' && common.LoginInfo.hasRights(baseTitle + " - Delete")) {
		    deleteButton.setEnabled(true);
		}
		// Type 'S' records get no edit, approve, delete or print here, whatever their status or
		// the user's rights.
		if (w.getType() != null && w.getType().equals('S')) {
		    editButton.setEnabled(false);
		    approveButton.setEnabled(false);
		    deleteButton.setEnabled(false);
		    printButton2.setEnabled(false);
		}
		enableColumn(withdrawalTable, "Dispatch", false);
		enableColumn(withdrawalTable, "Received", false);
		enableColumn(withdrawalTable, "Price", false);
		enableColumn(withdrawalTable, "Adj", false);
	    }
	}
    }

    /**
     * Keeps the selected detail row across the base edit. For an approved summary, it then
     * re-stamps the approval date and approver with the current time and user.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
	// The row index is saved before the base edit and reselected afterwards, so the user stays on
	// the same line when edit mode starts.
	int row = withdrawalTable.getSelectedRow();
	super.performEdit(evt);
	selectRow(withdrawalTable, row);
	Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
	// Editing an approved summary records the current user and time as its approver, replacing the
	// earlier approval values.
	if (withdrawalsummary.getStatus() == 'A') {
	    withdrawalsummary.setApprovedDate(new Date());
	    withdrawalsummary.setApprovedBy(entityManager.merge(common.LoginInfo.getUser()));
	}

    }

    /**
     * Hook run during the base save. New records get the next number from generateSeries with the
     * "WD-" prefix; existing records call reassignPayments on the summary.
     */
    @Override
    protected void customSave() {
	Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
	if (formState == BaseForm.FormState.ADD) {
	    withdrawalsummary.setWithdrawalNo(generateSeries("WD-"));
	} else {
	    withdrawalsummary.reassignPayments();
	}
    }

    /**
     * Loads the summaries that match every filter that is set, joined with AND. The query selects
     * through Withdrawal joined to its summary so that the item and receiving filters can test
     * detail lines. DISTINCT keeps a summary with several matching lines from repeating, and a
     * summary with no lines never appears.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
	withdrawalsummaryList.clear();
	HashMap param = new HashMap();
	StringBuilder query = new StringBuilder();
	query.append(" SELECT DISTINCT withdrawalsummary ");
	query.append("   FROM Withdrawal withdrawal ");
	query.append("   JOIN withdrawal.withdrawalNo withdrawalsummary ");
	query.append("  WHERE 1 = 1 ");
	// convertReverse turns the displayed type text back into the value stored in the entity.
	if (typeFilter.getSelectedItem() != "All") {
	    query.append("AND withdrawalsummary.type = :type ");
	    param.put("type", new converter.WithdrawalTypeConverter().convertReverse(typeFilter.getSelectedItem()));
	}
	if (statusFilter.getSelectedItem() != "All") {
	    query.append("AND withdrawalsummary.status = :status ");
	    param.put("status", new converter.TransactionStatusConverter().convertReverse(statusFilter.getSelectedItem()));
	}
	if (customerCodeFilter.getEntity() != null) {
	    query.append("AND withdrawalsummary.customerCode = :customer ");
	    param.put("customer", customerCodeFilter.getEntity());
	}
	if (itemCodeFilter.getEntity() != null) {
	    query.append("AND withdrawal.receivingID.itemCode = :item ");
	    param.put("item", itemCodeFilter.getEntity());
	}
	if (receivingIDFilter.getEntity() != null) {
	    query.append("AND withdrawal.receivingID = :receiving ");
	    param.put("receiving", receivingIDFilter.getEntity());
	}
	if (!documentNoFilter.getText().isEmpty()) {
	    query.append("AND (withdrawalsummary.withdrawalNo LIKE :filter OR withdrawalSummary.documentNo LIKE :filter OR withdrawal.receivingID.sackNo LIKE :filter OR withdrawal.receivingID.receivingNo.receivingNo LIKE :filter) ");
	    param.put("filter", "%" + documentNoFilter.getText() + "%");
	}
	// Both date bounds are inclusive and test deliveryDate, not documentDate.
	if (fromDateFilter.getDate() != null) {
	    query.append("AND withdrawalsummary.deliveryDate >= :fromDate ");
	    param.put("fromDate", fromDateFilter.getDate());
	}
	if (toDateFilter.getDate() != null) {
	    query.append("AND withdrawalsummary.deliveryDate <= :toDate ");
	    param.put("toDate", toDateFilter.getDate());
	}
	// As in rowSelectionChanged, parameters come from the map, and the refresh hint makes the
	// results reflect current database values.
	withdrawalsummaryQuery = entityManager.createQuery(query.toString());
	Iterator<String> keys = param.keySet().iterator();
	while (keys.hasNext()) {
	    String key = keys.next();
	    withdrawalsummaryQuery.setParameter(key, param.get(key));
	}
	withdrawalsummaryQuery.setHint("eclipselink.refresh", "true");
	withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());
	// Buttons are recomputed because the list, and possibly the selection, changed.
	updateButtonState();
    }

    /**
     * Each state change made through the base class also re-evaluates the buttons and the editable
     * detail columns.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
	super.setFormState(formState);
	updateButtonState();
    }

    /**
     * Deletes the selected withdrawal by marking it, not by removing rows. Once the base
     * performEdit returns true, it checks all lines and asks for confirmation. It then sets status
     * 'C', recomputes each receiving's issued quantity and commits; any refusal rolls back.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
	if (summaryTable.getSelectedRow() == -1) {
	    javax.swing.JOptionPane.showMessageDialog(this, "No record selected to delete.");
	    return;
	}
	// Nothing is checked or changed when the base performEdit returns false.
	if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
	    Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
	    // The lines come from the summary's own list, not the filtered query, so a filtered-out
	    // line with payments or a return still blocks the delete.
	    withdrawalList.clear();
	    withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
	    // One line with a payment above zero or a linked return cancels the whole delete and rolls
	    // back the transaction.
	    for (int i = 0; i < withdrawalList.size(); i++) {
		if (withdrawalList.get(i).getPaidAmount() > 0) {
		    javax.swing.JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
		    entityManager.getTransaction().rollback();
		    return;
		}
		if (withdrawalList.get(i).getReturnNo() != null) {
		    javax.swing.JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of return #: " + withdrawalList.get(i).getReturnNo().getReturnNo());
		    entityManager.getTransaction().rollback();
		    return;
		}
	    }
	    if (javax.swing.JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.WARNING_MESSAGE) == javax.swing.JOptionPane.YES_OPTION) {
		withdrawalsummary.update();
		// The summary and its lines stay in the database, now with status 'C'.
		withdrawalsummary.setStatus('C');
		// Each line is merged before its receiving is recomputed, so the recompute works on
		// managed entities.
		for (Withdrawal withdrawal : withdrawalList) {
		    withdrawal = entityManager.merge(withdrawal);
		    withdrawal.getReceivingID().recomputeIssuedQuantity();
		}
		entityManager.getTransaction().commit();
		javax.swing.JOptionPane.showMessageDialog(this, "Record deleted.");
	    } else {
		// Answering No rolls back, leaving the summary unchanged.
		entityManager.getTransaction().rollback();
	    }
	}
	// Refreshes the buttons after a confirmed or declined delete; the early returns for payments
	// and returns leave the buttons as they were.
	updateButtonState();
    }
    private JButton addButton;
    private JButton addDetailButton;
    private JButton addVatExemptButton;
    private JButton addVatableButton;
    private JButton approveButton;
    private lookup.BaseLookup approvedByField;
    private com.toedter.calendar.JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton copyButton;
    private lookup.BaseLookup customerCodeField;
    private lookup.BaseLookup customerCodeFilter;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private com.toedter.calendar.JDateChooser deliveryDateField;
    private javax.swing.JFormattedTextField discountField;
    private com.toedter.calendar.JDateChooser documentDateField;
    private javax.swing.JTextField documentNoField;
    private javax.swing.JTextField documentNoFilter;
    private JButton editButton;
    /**
     * The single EntityManager shared by every query and handler in the form; the handlers above
     * commit and roll back its transaction.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JCheckBox ewtField;
    private JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private lookup.BaseLookup itemCodeFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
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
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JFormattedTextField numberOfItemsField;
    private lookup.BaseLookup preparedByField;
    private JButton printButton2;
    private lookup.BaseLookup receivingIDFilter;
    private JButton saveButton;
    private javax.swing.JComboBox statusFilter;
    private javax.swing.JTable summaryTable;
    private lookup.BaseLookup termCodeField;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private javax.swing.JFormattedTextField totalAmountField;
    private javax.swing.JComboBox typeField;
    private javax.swing.JComboBox typeFilter;
    private JButton viewTotalButton;
    private JButton viewTransactionsButton;
    /**
     * Detail lines of the selected summary, observable and bound to withdrawalTable. The same list
     * object is cleared and refilled, never replaced, so the table binding stays attached.
     */
    private List<Withdrawal> withdrawalList;
    private javax.swing.JTextField withdrawalNoField;
    private javax.swing.JLabel withdrawalNoLabel;
    private javax.swing.JLabel withdrawalNoLabel1;
    /**
     * Replaced by a new query each time rowSelectionChanged reloads the details.
     */
    private javax.persistence.Query withdrawalQuery;
    private javax.swing.JTable withdrawalTable;
    /**
     * Summaries from the last filter, bound to summaryTable and registered with the base class;
     * performFilter clears and refills this same object.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    /**
     * Replaced by a new query built from the current filters on each performFilter call.
     */
    private javax.persistence.Query withdrawalsummaryQuery;
    /**
     * Holds every binding created in initComponents and is handed to the base class in the
     * constructor.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

}
