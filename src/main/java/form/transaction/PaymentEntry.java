/*
 * A Swing form for entering and approving payments. A filter fills a master table of
 * Paymentsummary rows, and bindings show the selected summary's fields. Two child lists are edited
 * below it: Payment lines, each paying one Withdrawalsummary, and Paymentdetails tender rows.
 * performFilter fills paymentsummaryList; selecting a summary runs rowSelectionChanged, which
 * copies that summary's lines into paymentList and paymentdetailsList, the observable lists the
 * lower tables are bound to. Adding or deleting lines ends in reassignPayments, which rewrites
 * detail amounts from the line totals. The FormFunction passed in picks the summary type, number
 * prefix, withdrawal type offered and button captions.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DateEditor;
import editor.DoubleEditor;

import entity.Bank;
import entity.Bookletdetail;
import entity.Customer;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Withdrawalsummary;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.WithdrawalsummaryDialog;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

import renderer.FormatRenderer;

/**
 * Plugs into BaseTransaction by handing over its controls in the constructor and overriding
 * canDelete, canSave, rowSelectionChanged, performFilter, performAdd, performEdit, customSave and
 * setFormState. fetchEntityFromList is used throughout to get the summary the base class treats as
 * current.
 */
public class PaymentEntry extends BaseTransaction {

	/**
	 * Picks the form's variant. OR stores and filters type 'O', numbers with "OR-", asks the
	 * withdrawal dialog for type "I" and uses invoice captions; AR uses 'A', "AR-", "D" and DR
	 * captions.
	 */
	public static enum FormFunction {
		OR, AR
	}

	private JLabel jLabel12;
	private JDateChooser paymentDateField;
	private JLabel withdrawalNoLabel1;
	private BaseLookup customerCodeField;
	private JLabel jLabel2;
	private JComboBox bankCombo;
	private JComboBox paymentTypeCombo;
	private JFormattedTextField selectedAmountField;
	private JLabel jLabel3;
	private JButton deletePaymentDetailsButton;
	private JButton addPaymentDetailsButton;
	private JScrollPane jScrollPane3;
	/**
	 * Observable copy of the selected summary's Paymentdetails, bound to paymentdetailsTable; it
	 * is refilled in rowSelectionChanged and kept in step by hand with the summary's own list
	 * whenever a row is added or removed.
	 */
	private List<Paymentdetails> paymentdetailsList;
	private JTable paymentdetailsTable;
	private JLabel jLabel1;
	private JTextField documentNoField;
	private JFormattedTextField amountField;
	private JButton cancelButton;
	private JSeparator jSeparator1;
	private JDateChooser approvedDateField;
	private JLabel jLabel6;
	private BaseLookup approvedByField;
	private JLabel withdrawalNoLabel2;
	private BaseLookup preparedByField;
	private JDateChooser preparedDateField;
	private JLabel jLabel5;
	private JTextField paymentNoField;
	private JLabel withdrawalNoLabel;
	private JButton approveButton;
	private JButton deleteDetailButton;
	private JButton addDetailButton;
	private JLabel jLabel9;
	private JTable summaryTable;
	private JScrollPane jScrollPane2;
	private JLabel jLabel8;
	private JLabel jLabel17;
	private BaseLookup itemCodeFilter;
	private JLabel jLabel10;
	private JTable paymentTable;
	private JDateChooser toDateFilter;
	private JLabel jLabel15;
	private JPanel jPanel2;
	private JTextField documentNoFilter;
	private BaseLookup withdrawalIDFilter;
	private BaseLookup customerCodeFilter;
	private JLabel jLabel14;
	private JDateChooser fromDateFilter;
	/**
	 * Bound to summaryTable; performFilter clears and refills this same list object, because the
	 * table binding holds this reference and a replacement list would not be shown.
	 */
	private List<Paymentsummary> paymentsummaryList;
	/**
	 * Starts as a query that matches nothing and is replaced by the query built in performFilter.
	 */
	private Query paymentsummaryQuery;
	/**
	 * Payment lines of the selected summary, bound to paymentTable; the selection listener and
	 * reassignPayments both read it, so every handler that changes lines updates it together with
	 * paymentsummary.getPaymentList().
	 */
	private List<Payment> paymentList;
	private Query paymentQuery;
	private JFormattedTextField discountField;
	private JLabel jLabel4;
	private Query paymentdetailsQuery;
	private JLabel jLabel16;
	private JButton editButton;
	private JScrollPane jScrollPane1;
	private JButton saveButton;
	private JPanel jPanel1;
	private JButton filterButton;
	private JButton deleteButton;
	/**
	 * Created once per form from the "PU" persistence unit and passed to the base class, so the
	 * entities loaded, found, merged and removed here share this one context.
	 */
	private EntityManager entityManager;
	private BindingGroup bindingGroup;
	/**
	 * Loaded once when the form is built; nothing here reloads it, so bankCombo offers the banks
	 * present at that moment.
	 */
	private List<Bank> bankList;
	private Query bankQuery;
	private JButton addButton;
	/**
	 * Assigned only in the constructor, so every branch on it sees the same variant for the form's
	 * lifetime.
	 */
	private FormFunction formFunction;

	/** Creates new form */
	public PaymentEntry(FormFunction formFunction) {
		// Stored before anything else; the caption choice below and the later handlers read it.
		this.formFunction = formFunction;
		// Builds the components and bindings; every setBase and addBase call below needs the
		// objects it creates, so it must come first.
		initComponents();
		// initComponents attaches no listener to the filter, add, save, cancel, edit or delete
		// buttons, so whatever they do comes from the base class through these registrations,
		// along with the master table, its list, the entity class and the binding group.
		setBaseFilterButton(filterButton);
		setBaseTable(summaryTable);
		setBaseList(paymentsummaryList);
		setBaseClass(Paymentsummary.class);
		setBaseEntityManager(entityManager);
		setBaseBindingGroup(bindingGroup);
		setBaseAddButton(addButton);
		setBaseSaveButton(saveButton);
		setBaseCancelButton(cancelButton);
		setBaseEditButton(editButton);
		setBaseDeleteButton(deleteButton);
		// customerCodeField is the one control registered through addBaseEditableOnAdd; the rest,
		// including the four detail buttons, go through addBaseEditableAlways.
		addBaseEditableOnAdd(customerCodeField);
		addBaseEditableAlways(paymentDateField);
		addBaseEditableAlways(documentNoField);
		addBaseEditableAlways(addDetailButton);
		addBaseEditableAlways(deleteDetailButton);
		addBaseEditableAlways(addPaymentDetailsButton);
		addBaseEditableAlways(deletePaymentDetailsButton);

		// Only the captions change between variants; both captions run the same handlers.
		if (formFunction == FormFunction.OR) {
			addDetailButton.setText("Add Invoice");
			deleteDetailButton.setText("Delete Invoice");
		} else {
			addDetailButton.setText("Add DR");
			deleteDetailButton.setText("Delete DR");
		}

		// The two filter date pickers get the base class's field setup; the other date fields are
		// configured only in initComponents.
		setFieldProperties(fromDateFilter);
		setFieldProperties(toDateFilter);

		// Shows in selectedAmountField the sum of paidAmount over the selected paymentTable rows.
		// Each view index is converted to a model index before reading paymentList, so a sorted
		// table still reads the right Payment. The sum is rounded to two places: selecting 0.1 and
		// 0.2 gives 0.30000000000000004, times 100 rounds to 30, shown as 0.3. With no selection
		// the field shows 0.
		ListSelectionListener listener = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				double amount = 0;
				for (int i = 0; i < paymentTable.getSelectedRowCount(); i++) {
					Payment payment = paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRows()[i]));
					amount += payment.getPaidAmount();
				}
				selectedAmountField.setValue(Math.round(amount * 100.0) / 100.0);
			}
		};

		// Attached to the selection model, so the total follows both clicks and selections made in
		// code, such as selectRow and setRowSelectionInterval.
		paymentTable.getSelectionModel().addListSelectionListener(listener);
	}

	private void initComponents() {

		// Every binding below is added to this group; the field bindings take effect when
		// bindingGroup.bind() runs near the end, and the constructor hands the group to the base
		// class.
		bindingGroup = new BindingGroup();

		// Under a GUI builder (Beans.isDesignTime) no database is touched: the manager and queries
		// stay null and the lists empty.
		entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
		bankQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bank b");
		// Wrapped with ObservableCollections so the bound combo and tables see adds and removes
		// made later on these lists.
		bankList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(bankQuery.getResultList());
		// WHERE 0 = 1 matches no row, so the form opens empty; summaries arrive through
		// performFilter and the two child lists through rowSelectionChanged.
		paymentsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentsummary p JOIN FETCH p.customerCode WHERE 0 = 1");
		paymentsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentsummaryQuery.getResultList());
		paymentQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Payment p WHERE  0 = 1");
		paymentList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentQuery.getResultList());
		paymentdetailsQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
		paymentdetailsList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentdetailsQuery.getResultList());
		bankCombo = new JComboBox();
		paymentTypeCombo = new JComboBox();
		jScrollPane1 = new JScrollPane();
		summaryTable = new JTable();
		jPanel1 = new JPanel();
		saveButton = new JButton();
		addDetailButton = new JButton();
		editButton = new JButton();
		addButton = new JButton();
		jScrollPane2 = new JScrollPane();
		paymentTable = new JTable();
		deleteDetailButton = new JButton();
		approveButton = new JButton();
		jSeparator1 = new JSeparator();
		cancelButton = new JButton();
		jLabel2 = new JLabel();
		jLabel12 = new JLabel();
		customerCodeField = new BaseLookup();
		withdrawalNoLabel1 = new JLabel();
		jLabel9 = new JLabel();
		preparedDateField = new JDateChooser();
		amountField = new JFormattedTextField();
		paymentDateField = new JDateChooser();
		paymentNoField = new JTextField();
		preparedByField = new BaseLookup();
		jLabel5 = new JLabel();
		withdrawalNoLabel = new JLabel();
		approvedByField = new BaseLookup();
		withdrawalNoLabel2 = new JLabel();
		approvedDateField = new JDateChooser();
		jLabel6 = new JLabel();
		documentNoField = new JTextField();
		jLabel1 = new JLabel();
		jScrollPane3 = new JScrollPane();
		paymentdetailsTable = new JTable();
		addPaymentDetailsButton = new JButton();
		deletePaymentDetailsButton = new JButton();
		deleteButton = new JButton();
		selectedAmountField = new JFormattedTextField();
		jLabel3 = new JLabel();
		discountField = new JFormattedTextField();
		jLabel4 = new JLabel();
		jPanel2 = new JPanel();
		jLabel17 = new JLabel();
		documentNoFilter = new JTextField();
		jLabel14 = new JLabel();
		toDateFilter = new JDateChooser();
		jLabel10 = new JLabel();
		itemCodeFilter = new BaseLookup();
		customerCodeFilter = new BaseLookup();
		jLabel8 = new JLabel();
		jLabel15 = new JLabel();
		fromDateFilter = new JDateChooser();
		withdrawalIDFilter = new BaseLookup();
		filterButton = new JButton();
		jLabel16 = new JLabel();

		bankCombo.setName("bankCombo"); // NOI18N

		// bankCombo's items follow bankList; the combo serves as the editor of the Bank column in
		// paymentdetailsTable.
		org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo, "bankComboElements");
		bindingGroup.addBinding(jComboBoxBinding);

		// Editable, so a type outside the list can be typed in; reassignPayments gives special
		// handling only to blank, Cash, Check, Online and EWT, matched exactly with equals, so
		// case matters.
		paymentTypeCombo.setEditable(true);
		paymentTypeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Cash", "Check", "Online", "EWT", "DA", "CA", "UT", "EMP", "PS", "ER", "ADJ" }));
		paymentTypeCombo.setName("paymentTypeCombo"); // NOI18N

		jScrollPane1.setName("jScrollPane1"); // NOI18N

		// Header clicks sort the view, so view row order can differ from paymentsummaryList order.
		summaryTable.setAutoCreateRowSorter(true);
		summaryTable.setName("summaryTable"); // NOI18N

		// Five read-only columns in the order number, document, customer, date, status; the
		// index-based widths and renderers set below depend on this order.
		org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentsummaryList, summaryTable, "summaryTableElements");
		org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentNo}"));
		columnBinding.setColumnName("Payment No");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${documentNo}"));
		columnBinding.setColumnName("Doc #");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode}"));
		columnBinding.setColumnName("Customer");
		columnBinding.setColumnClass(Customer.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentDate}"));
		columnBinding.setColumnName("Date");
		columnBinding.setColumnClass(Date.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
		columnBinding.setColumnName("Status");
		columnBinding.setColumnClass(Character.class);
		columnBinding.setEditable(false);
		bindingGroup.addBinding(jTableBinding);
		jTableBinding.bind();
		jScrollPane1.setViewportView(summaryTable);
		// Indices 0 to 4 follow the column bindings above, so reordering those bindings means
		// changing these indices too.
		if (summaryTable.getColumnModel().getColumnCount() > 0) {
			summaryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
			summaryTable.getColumnModel().getColumn(2).setPreferredWidth(80);
			summaryTable.getColumnModel().getColumn(3).setPreferredWidth(10);
			summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
			summaryTable.getColumnModel().getColumn(4).setPreferredWidth(10);
			summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
		}

		jPanel1.setName("jPanel1"); // NOI18N
		jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

		saveButton.setMnemonic('S');
		saveButton.setText("Save");
		saveButton.setName("saveButton"); // NOI18N

		addDetailButton.setMnemonic('t');
		addDetailButton.setText("Add Detail");
		addDetailButton.setName("addDetailButton"); // NOI18N
		addDetailButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addDetailButtonActionPerformed(evt);
			}
		});

		editButton.setMnemonic('E');
		editButton.setText("Edit");
		editButton.setName("editButton"); // NOI18N

		addButton.setMnemonic('A');
		addButton.setText("Add");
		addButton.setName("addButton"); // NOI18N

		jScrollPane2.setName("jScrollPane2"); // NOI18N

		// This sorter is replaced by a fresh one in rowSelectionChanged, so any sort order is
		// dropped when another summary is selected.
		paymentTable.setAutoCreateRowSorter(true);
		paymentTable.setName("paymentTable"); // NOI18N
		paymentTable.setRowHeight(20);

		// Columns 0 to 3 read through the Payment's withdrawalNo, the Withdrawalsummary it pays;
		// only column 4, Paid Amount, comes from the Payment itself. Handlers use index 4 to put
		// the cursor on Paid Amount, so the order matters.
		jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentList, paymentTable, "paymentTableElements");
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.withdrawalNo}"));
		columnBinding.setColumnName("System #");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.documentNo}"));
		columnBinding.setColumnName("Document #");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.originalAmount}"));
		columnBinding.setColumnName("Original Amount");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.balance}"));
		columnBinding.setColumnName("Balance");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paidAmount}"));
		columnBinding.setColumnName("Paid Amount");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		bindingGroup.addBinding(jTableBinding);
		jTableBinding.bind();
		jScrollPane2.setViewportView(paymentTable);
		// Columns 2 to 4 render with amountRenderer, and columns 3 and 4 also get a DoubleEditor
		// with the #,##0.00 pattern.
		if (paymentTable.getColumnModel().getColumnCount() > 0) {
			paymentTable.getColumnModel().getColumn(0).setPreferredWidth(100);
			paymentTable.getColumnModel().getColumn(1).setPreferredWidth(100);
			paymentTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
			paymentTable.getColumnModel().getColumn(3).setPreferredWidth(100);
			paymentTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
			paymentTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
			paymentTable.getColumnModel().getColumn(4).setPreferredWidth(100);
			paymentTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
			paymentTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
		}

		deleteDetailButton.setText("Delete Detail");
		deleteDetailButton.setName("deleteDetailButton"); // NOI18N
		deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteDetailButtonActionPerformed(evt);
			}
		});

		approveButton.setMnemonic('v');
		approveButton.setText("Approve");
		approveButton.setName("approveButton"); // NOI18N
		approveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				approveButtonActionPerformed(evt);
			}
		});

		jSeparator1.setName("jSeparator1"); // NOI18N

		cancelButton.setText("Cancel");
		cancelButton.setName("cancelButton"); // NOI18N

		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel2.setText("Customer:");
		jLabel2.setName("jLabel2"); // NOI18N

		jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel12.setText("Payment Date:");
		jLabel12.setName("jLabel12"); // NOI18N

		// Starts disabled like the other header fields; the constructor registers it as editable
		// on add only.
		customerCodeField.setEnabled(false);
		customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
		customerCodeField.setName("customerCodeField"); // NOI18N

		// Each header field is bound READ_WRITE to a property of summaryTable's selectedElement,
		// so it shows the selected summary and writes edits back into that entity. With no
		// selection the source is null or unreadable, and these settings put null into the field.
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		withdrawalNoLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		withdrawalNoLabel1.setText("Document No.:");
		withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

		jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel9.setText("Amount:");
		jLabel9.setName("jLabel9"); // NOI18N

		preparedDateField.setDateFormatString(dateFormat);
		preparedDateField.setEnabled(false);
		preparedDateField.setName("preparedDateField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedDate}"), preparedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "preparedDateFieldDate");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
		amountField.setEnabled(false);
		amountField.setName("amountField"); // NOI18N

		// amountField is not registered as editable in the constructor, so it only displays
		// totalPayment.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalPayment}"), amountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
		bindingGroup.addBinding(binding);

		paymentDateField.setDateFormatString(dateFormat);
		paymentDateField.setEnabled(false);
		paymentDateField.setName("paymentDateField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentDate}"), paymentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "paymentDateFieldDate");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		paymentNoField.setEnabled(false);
		paymentNoField.setName("paymentNoField"); // NOI18N

		// Text fields use "" as their empty value, so losing the selection blanks the text.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentNo}"), paymentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "paymentNoFieldText");
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		preparedByField.setEnabled(false);
		preparedByField.setLookupType(BaseLookup.LookupType.User);
		preparedByField.setName("preparedByField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel5.setText("Prepared Date:");
		jLabel5.setName("jLabel5"); // NOI18N

		withdrawalNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		withdrawalNoLabel.setText("Payment No:");
		withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

		approvedByField.setEnabled(false);
		approvedByField.setLookupType(BaseLookup.LookupType.User);
		approvedByField.setName("approvedByField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		withdrawalNoLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		withdrawalNoLabel2.setText("Prepared By:");
		withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

		approvedDateField.setDateFormatString(dateFormat);
		approvedDateField.setEnabled(false);
		approvedDateField.setName("approvedDateField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		jLabel6.setText("Approved Date:");
		jLabel6.setName("jLabel6"); // NOI18N

		documentNoField.setEnabled(false);
		documentNoField.setName("documentNoField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		jLabel1.setText("Approved By:");
		jLabel1.setName("jLabel1"); // NOI18N

		jScrollPane3.setName("jScrollPane3"); // NOI18N

		paymentdetailsTable.setName("paymentdetailsTable"); // NOI18N
		paymentdetailsTable.setRowHeight(20);

		// Six columns: 0 Payment Type, 1 Check No, 2 Bank, 3 Deposit Date, 4 Percent, 5 Amount.
		// The editors below are attached by these indices, and reassignPayments writes the
		// property behind Amount.
		jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, paymentdetailsTable);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentType}"));
		columnBinding.setColumnName("Payment Type");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${checkNo}"));
		columnBinding.setColumnName("Check No");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${bankCode}"));
		columnBinding.setColumnName("Bank");
		columnBinding.setColumnClass(Bank.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${depositDate}"));
		columnBinding.setColumnName("Deposit Date");
		columnBinding.setColumnClass(Date.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${percent}"));
		columnBinding.setColumnName("Percent");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
		columnBinding.setColumnName("Amount");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		bindingGroup.addBinding(jTableBinding);
		jTableBinding.bind();
		jScrollPane3.setViewportView(paymentdetailsTable);
		if (paymentdetailsTable.getColumnModel().getColumnCount() > 0) {
			// Payment Type is edited through the editable combo and Bank through bankCombo, so the
			// cell receives the chosen string or Bank entity.
			paymentdetailsTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(paymentTypeCombo));
			paymentdetailsTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(bankCombo));
			paymentdetailsTable.getColumnModel().getColumn(3).setCellEditor(new DateEditor());
			paymentdetailsTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
			// Percent is edited with the "#" pattern, which takes whole numbers only, and is shown
			// as it is, a percentage, with a % sign.
			paymentdetailsTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#"));
			paymentdetailsTable.getColumnModel().getColumn(4).setCellRenderer(new FormatRenderer(new DecimalFormat("#,##0.00'%'"), javax.swing.SwingConstants.RIGHT));
			// Amount uses the #,###.## pattern; reassignPayments overwrites it for blank, Cash,
			// Check, Online and EWT rows each time lines are added or deleted.
			paymentdetailsTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,###.##"));
			paymentdetailsTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
		}

		addPaymentDetailsButton.setText("+");
		addPaymentDetailsButton.setName("addPaymentDetailsButton"); // NOI18N
		addPaymentDetailsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addPaymentDetailsButtonActionPerformed(evt);
			}
		});

		deletePaymentDetailsButton.setText("-");
		deletePaymentDetailsButton.setName("deletePaymentDetailsButton"); // NOI18N
		deletePaymentDetailsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deletePaymentDetailsButtonActionPerformed(evt);
			}
		});

		deleteButton.setText("Delete");
		deleteButton.setName("deleteButton"); // NOI18N

		// Not bound to anything; only the selection listener set up in the constructor writes it.
		selectedAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
		selectedAmountField.setEnabled(false);
		selectedAmountField.setName("selectedAmountField"); // NOI18N

		jLabel3.setText("Selected Amount:");
		jLabel3.setName("jLabel3"); // NOI18N

		// Shows the selected summary's totalDiscount; it is not registered as editable.
		discountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
		discountField.setEnabled(false);
		discountField.setName("discountField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalDiscount}"), discountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "discountFieldValue");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel4.setText("Discount:");
		jLabel4.setName("jLabel4"); // NOI18N

		// jPanel1 holds the header fields in two label and field columns, the details table beside
		// its + and - buttons, the action buttons, and paymentTable with its footer; the layout
		// below only positions them.
		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(withdrawalNoLabel)
							.addComponent(jLabel2)
							.addComponent(withdrawalNoLabel1)
							.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(withdrawalNoLabel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(addPaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(deletePaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(paymentNoField)
									.addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
									.addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(documentNoField))
								.addGap(18, 18, 18)
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
									.addComponent(jLabel5)
									.addComponent(jLabel9)
									.addComponent(jLabel12)
									.addComponent(jLabel6)
									.addComponent(jLabel4))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(approvedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
									.addComponent(paymentDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(preparedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(amountField, javax.swing.GroupLayout.Alignment.TRAILING)
									.addComponent(discountField)))
							.addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 556, Short.MAX_VALUE)))
					.addComponent(jScrollPane2)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(deleteButton)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(approveButton)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(addButton)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(editButton)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(saveButton)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cancelButton))
					.addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING)
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
						.addGap(59, 59, 59)
						.addComponent(jLabel3)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(selectedAmountField, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(addDetailButton)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(deleteDetailButton)))
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(paymentDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(paymentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(withdrawalNoLabel)
						.addComponent(jLabel12)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
						.addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel2))
					.addComponent(preparedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel5))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(documentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(withdrawalNoLabel1)
						.addComponent(jLabel6))
					.addComponent(approvedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(withdrawalNoLabel2))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jLabel1)
							.addComponent(approvedByField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel9))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(discountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel4))))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(addPaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(deletePaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(addButton)
					.addComponent(saveButton)
					.addComponent(cancelButton)
					.addComponent(editButton)
					.addComponent(approveButton)
					.addComponent(deleteButton))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(deleteDetailButton)
					.addComponent(addDetailButton)
					.addComponent(selectedAmountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3))
				.addContainerGap())
		);

		// Each linkSize call gives a label and its field the same height so their rows line up.
		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel12, paymentDateField });

		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel5, preparedDateField });

		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { amountField, jLabel9 });

		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { paymentNoField, withdrawalNoLabel });

		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { customerCodeField, jLabel2 });

		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { preparedByField, withdrawalNoLabel1 });

		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { approvedDateField, jLabel6 });

		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { approvedByField, jLabel1, withdrawalNoLabel2 });

		jPanel2.setName("jPanel2"); // NOI18N

		jLabel17.setText("Search:");
		jLabel17.setName("jLabel17"); // NOI18N

		documentNoFilter.setName("documentNoFilter"); // NOI18N

		jLabel14.setText("WD #:");
		jLabel14.setName("jLabel14"); // NOI18N

		toDateFilter.setDateFormatString(dateFormat);
		toDateFilter.setName("toDateFilter"); // NOI18N

		jLabel10.setText("Item:");
		jLabel10.setName("jLabel10"); // NOI18N

		itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
		itemCodeFilter.setName("itemCodeFilter"); // NOI18N

		customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
		customerCodeFilter.setName("customerCodeFilter"); // NOI18N

		jLabel8.setText("Customer:");
		jLabel8.setName("jLabel8"); // NOI18N

		jLabel15.setText("Date:");
		jLabel15.setName("jLabel15"); // NOI18N

		fromDateFilter.setDateFormatString(dateFormat);
		fromDateFilter.setName("fromDateFilter"); // NOI18N

		withdrawalIDFilter.setFilter(null);
		withdrawalIDFilter.setLookupType(BaseLookup.LookupType.Withdrawal);
		withdrawalIDFilter.setName("withdrawalIDFilter"); // NOI18N

		filterButton.setMnemonic('L');
		filterButton.setText("Load");
		filterButton.setName("filterButton"); // NOI18N

		jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel16.setText("To:");
		jLabel16.setName("jLabel16"); // NOI18N

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addGap(22, 22, 22)
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(jLabel14)
							.addComponent(jLabel17)))
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabel8)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(withdrawalIDFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
					.addComponent(documentNoFilter, javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(jLabel15)
					.addComponent(jLabel10)
					.addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(toDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
					.addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(itemCodeFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
					.addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		));
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(itemCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel10)
					.addComponent(jLabel8, javax.swing.GroupLayout.Alignment.LEADING))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel15)
					.addComponent(jLabel14)
					.addComponent(withdrawalIDFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
						.addComponent(jLabel17, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel16))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(filterButton)
				.addContainerGap())
		);

		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { itemCodeFilter, jLabel10 });

		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { fromDateFilter, jLabel15 });

		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel14, withdrawalIDFilter });

		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel16, toDateFilter });

		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { customerCodeFilter, jLabel8 });

		// The content pane puts the filter panel above summaryTable on the left and jPanel1 on the
		// right.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 425, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 665, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jScrollPane1))
			.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
		);

		// The table bindings were bound as they were built; this binds the field bindings, after
		// all components and bindings exist.
		bindingGroup.bind();

		// Sizes the window to the preferred sizes set in the layouts.
		pack();
	}

	/**
	 * Lets the user pick withdrawals of the current customer and turns each pick into a Payment
	 * line of the current summary. Each new Payment is linked both ways, to the summary and to the
	 * withdrawal, defaults to paying the full balance, gets the next seq, and joins paymentList;
	 * reassignPayments then recomputes the detail amounts.
	 */
	private void addDetailButtonActionPerformed(ActionEvent evt) {
		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
		// Without a customer there is nothing to restrict the withdrawals by, so only a message is
		// shown; reassignPayments still runs at the end.
		if (paymentsummary.getCustomerCode() == null) {
			JOptionPane.showMessageDialog(this, "No Customer selected.");
		} else {
			// Builds one exclusion clause per line already listed, so the dialog does not offer a
			// withdrawal twice. Lines for W1 and W2 give "AND withdrawal.WithdrawalNo <> 'W1' AND
			// withdrawal.WithdrawalNo <> 'W2' "; with no lines the string is empty.
			StringBuilder filter = new StringBuilder();
			for (int i = 0; i < paymentList.size(); i++) {
				filter.append("AND withdrawal.WithdrawalNo <> '").append(paymentList.get(i).getWithdrawalNo().getWithdrawalNo()).append("' ");
			}
			// The OR variant asks the dialog for type "I"; any other variant asks for "D".
			String type;
			if (formFunction == FormFunction.OR) {
				type = "I";
			} else {
				type = "D";
			}
			String customerCode = paymentsummary.getCustomerCode().getCustomerCode();
			WithdrawalsummaryDialog withdrawalsummaryDialog = new WithdrawalsummaryDialog(this, customerCode, type, filter.toString(), getBaseEntityManager());
			// Places the dialog above the button with right edges aligned and a 5-pixel gap. A
			// button at (800, 600), 100 wide, with a 400 by 300 dialog, gives x = 800 - 400 + 100
			// = 500 and y = 600 - 300 - 5 = 295.
			Point p = addDetailButton.getLocationOnScreen();
			p.move(p.x - withdrawalsummaryDialog.getWidth() + addDetailButton.getWidth(), p.y - withdrawalsummaryDialog.getHeight() - 5);
			withdrawalsummaryDialog.setLocation(p);
			// Data is loaded before the dialog is shown; the keys are read right after setVisible
			// returns and stand for the rows picked there.
			withdrawalsummaryDialog.loadData();
			withdrawalsummaryDialog.setVisible(true);
			for (int i = 0; i < withdrawalsummaryDialog.getPrimaryKeyList().size(); i++) {
				// Each key is turned into a string and looked up in this form's entity manager, so
				// the new Payment links to the managed Withdrawalsummary instance.
				Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, withdrawalsummaryDialog.getPrimaryKeyList().get(i).toString());
				Payment payment = new Payment();
				payment.setPaymentNo(paymentsummary);
				paymentsummary.getPaymentList().add(payment);
				payment.setWithdrawalNo(withdrawalsummary);
				withdrawalsummary.getPaymentList().add(payment);
				// The paid amount defaults to the whole remaining balance of the withdrawal.
				payment.setPaidAmount(withdrawalsummary.getBalance());
				// seq is one more than the lines already listed, so lines added together are
				// numbered in the order the dialog returned them: with 2 lines present, three
				// picks get 3, 4 and 5.
				payment.setSeq(paymentList.size() + 1);
				paymentList.add(payment);
				// Selects the newest row and puts column 4, Paid Amount, in focus; with several
				// picks the last one ends up selected.
				selectRow(paymentTable, paymentList.size() - 1);
				paymentTable.requestFocusInWindow();
				paymentTable.setColumnSelectionInterval(4, 4);
			}
		}
		reassignPayments();
	}

	/**
	 * Approves the current summary. It runs only when performEdit(entityManager, summaryTable,
	 * paymentsummaryList) returns true, and it ends that step with commit or rollback, so it
	 * relies on a transaction being active once that call returns true.
	 */
	private void approveButtonActionPerformed(ActionEvent evt) {
		if (performEdit(entityManager, summaryTable, paymentsummaryList)) {
			Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
			// Only status 'N' can be approved: it becomes 'A' with the current user, merged into
			// this entity manager, and the current date, and the transaction commits. Any other
			// status is reported and the transaction is rolled back.
			if (paymentsummary.getStatus() == 'N') {
				paymentsummary.setStatus('A');
				paymentsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
				paymentsummary.setApprovedDate(new Date());
				entityManager.getTransaction().commit();
				JOptionPane.showMessageDialog(this, paymentsummary.getPaymentNo() + " has been approved.");
			} else {
				JOptionPane.showMessageDialog(this, "This record is already approved.");
				entityManager.getTransaction().rollback();
			}
			// Refills the child tables and recomputes the buttons for the new status.
			rowSelectionChanged();
		}
	}

	/**
	 * Removes every selected Payment line. The Payments are collected first, because removing from
	 * paymentList while walking the selection would shift the row indices still to be read.
	 */
	private void deleteDetailButtonActionPerformed(ActionEvent evt) {
		List<Payment> list = new ArrayList<Payment>();
		for (int i = 0; i < paymentTable.getSelectedRows().length; i++) {
			list.add(paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRows()[i])));
		}
		for (int i = 0; i < list.size(); i++) {
			Payment payment = list.get(i);
			// Each payment is detached from its withdrawal, from paymentList and from the summary,
			// and removed from the entity manager; its withdrawal then recomputes through its own
			// reassignPayments.
			payment.getWithdrawalNo().getPaymentList().remove(payment);
			paymentList.remove(payment);
			entityManager.remove(payment);
			payment.getWithdrawalNo().reassignPayments();
			Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
			// Read before the summary's list loses the payment, so the fired totalAmount change
			// carries the before and after values to its listeners.
			double oldTotalAmount = paymentsummary.getTotalAmount();
			paymentsummary.getPaymentList().remove(payment);
			paymentsummary.firePropertyChange("totalAmount", oldTotalAmount, paymentsummary.getTotalAmount());
		}
		// Leaves the last remaining row selected with Paid Amount in focus, then recomputes the
		// detail amounts.
		selectRow(paymentTable, paymentList.size() - 1);
		paymentTable.requestFocusInWindow();
		paymentTable.setColumnSelectionInterval(4, 4);
		reassignPayments();
	}

	/**
	 * Adds one blank Paymentdetails row, linked both ways to the current summary and shown in the
	 * table. The event is never read, so performAdd calls this with null.
	 */
	private void addPaymentDetailsButtonActionPerformed(ActionEvent evt) {
		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
		Paymentdetails paymentdetails = new Paymentdetails();
		paymentdetails.setPaymentNo(paymentsummary);
		paymentsummary.getPaymentdetailsList().add(paymentdetails);
		paymentdetailsList.add(paymentdetails);
	}

	/**
	 * Deletes only the first selected detail row, removing it from the summary, the table list and
	 * the entity manager; with no selection it shows a message and changes nothing.
	 */
	private void deletePaymentDetailsButtonActionPerformed(ActionEvent evt) {
		if (paymentdetailsTable.getSelectedRow() != -1) {
			Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
			Paymentdetails paymentdetails = paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
			paymentsummary.getPaymentdetailsList().remove(paymentdetails);
			paymentdetailsList.remove(paymentdetails);
			entityManager.remove(paymentdetails);
		} else {
			JOptionPane.showMessageDialog(this, "Nothing to remove.");
		}
	}

	/**
	 * Blocks deletion while the selected summary still shows Payment lines; detail rows alone do
	 * not block it.
	 */
	protected boolean canDelete() {
		if (!paymentList.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Remove details first before deleting.");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Checks run before the base class saves: a date confirmation, then claiming a booklet line
	 * for the document number. Returning false stops the save.
	 */
	protected boolean canSave() {
		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
		// ask for confirmation when the payment date is more than a week away from today
		if (paymentsummary.getPaymentDate() != null && (paymentsummary.getPaymentDate().getTime() > new Date().getTime() + 604800000L || paymentsummary.getPaymentDate().getTime() < new Date().getTime() - 604800000L)) {
			// 604800000 ms is 7 × 24 × 3600 × 1000, one week. A date eight days ahead or behind
			// asks for confirmation; exactly seven does not, because both comparisons are strict.
			// Choosing Cancel stops the save.
			int option = JOptionPane.showConfirmDialog(this, "Payment Date too far from current date. Are you sure you want to save?", null, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			if (option == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		}
		// Booklet handling runs only when a document number was entered.
		if (paymentsummary.getDocumentNo() != null && !paymentsummary.getDocumentNo().equals("")) {
			// When editing, every Bookletdetail pointing at this summary is released first, so the
			// number can be claimed again below, or a different one if the document number
			// changed.
			if (formState == FormState.EDIT) {
				Query wipe = entityManager.createQuery("SELECT b FROM Bookletdetail b WHERE b.paymentNo = :paymentNo").setParameter("paymentNo", paymentsummary);
				for (Bookletdetail b : (List<Bookletdetail>) wipe.getResultList()) {
					b.setPaymentNo(null);
				}
			}
			// A document number containing a hyphen skips the booklet check; any other must parse
			// as an int, so "1050" is looked up as 1050 while "10A" stops the save with a message.
			if (!paymentsummary.getDocumentNo().contains("-")) {
				// Finds booklet lines in an active ('A') booklet of the summary's type with that
				// number that are free or already held by this summary. No match, whether the
				// number is taken or does not exist, is reported as already used.
				Query blank = entityManager.createQuery("SELECT b FROM Bookletdetail b WHERE b.bookletNo.status = 'A' AND b.bookletNo.documentType = :type AND b.documentNo = :documentNo AND (b.paymentNo IS NULL OR b.paymentNo = :paymentNo)");
				try {
					blank.setParameter("documentNo", Integer.parseInt(paymentsummary.getDocumentNo()));
				} catch (NumberFormatException ex) {
					JOptionPane.showMessageDialog(this, paymentsummary.getDocumentNo() != null && !paymentsummary.getDocumentNo().isEmpty() ? "Invalid Document #." : paymentsummary.msgValueRequired("Document #"));
					return false;
				}
				blank.setParameter("paymentNo", paymentsummary);
				blank.setParameter("type", paymentsummary.getType());
				List<Bookletdetail> list = blank.getResultList();
				if (list.isEmpty()) {
					JOptionPane.showMessageDialog(this, "Document No. " + paymentsummary.getDocumentNo() + " is already used.");
					return false;
				}
				// The first match is claimed by pointing it at this summary.
				Bookletdetail b = list.get(0);
				b.setPaymentNo(paymentsummary);
			}
		}
		return true;
	}

	/**
	 * Rebuilds the two child lists for the newly selected summary. A fresh TableRowSorter drops
	 * the previous sort on paymentTable, and both lists are cleared first, so a summary without
	 * lines, or no selection at all, leaves the tables empty.
	 */
	protected void rowSelectionChanged() {
		paymentTable.setRowSorter(new TableRowSorter<TableModel>(paymentTable.getModel()));
		paymentList.clear();
		paymentdetailsList.clear();
		paymentTable.getTableHeader().resizeAndRepaint();
		if (summaryTable.getSelectedRow() != -1) {
			Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
			// The summary's lines are sorted before the copy, so the table shows them in order.
			Collections.sort(paymentsummary.getPaymentList());
			// addAll copies references, so edits in the tables land on the same Payment and
			// Paymentdetails objects the summary holds.
			paymentList.addAll(paymentsummary.getPaymentList());
			paymentdetailsList.addAll(paymentsummary.getPaymentdetailsList());
			if (!paymentList.isEmpty()) {
				// Selecting row 0 fires the selection listener, so Selected Amount shows the first
				// line's paid amount.
				paymentTable.setRowSelectionInterval(0, 0);
				paymentTable.scrollRectToVisible(paymentTable.getCellRect(0, 0, true));
			}
			// Called here only when a row is selected; setFormState also calls it.
			updateButtonState();
		}
		// The base handling runs last, after the child tables are filled.
		super.rowSelectionChanged();
	}

	/**
	 * Starts from approve and edit disabled and detail columns enabled; only in NORMAL state with
	 * a row selected does it turn buttons on by status and rights and lock the columns. In other
	 * states, such as adding or editing, the columns stay enabled and both buttons stay off.
	 */
	private void updateButtonState() {
		approveButton.setEnabled(false);
		editButton.setEnabled(false);
		enableColumn(paymentTable, "Paid Amount", true);
		enableColumn(paymentdetailsTable, "Payment Type", true);
		enableColumn(paymentdetailsTable, "Bank", true);
		enableColumn(paymentdetailsTable, "Check No", true);
		enableColumn(paymentdetailsTable, "Deposit Date", true);
		enableColumn(paymentdetailsTable, "Percent", true);
		enableColumn(paymentdetailsTable, "Amount", true);
		if (summaryTable.getSelectedRow() != -1) {
			Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
			
			if (formState == FormState.NORMAL) {
				// Rights are looked up as the form's baseTitle plus a suffix. Status 'N' with
				// Approve rights enables Approve; any status but 'A' with Edit rights enables
				// Edit, while 'A' needs Edit Approved rights instead.
				if (paymentsummary.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
					approveButton.setEnabled(true);
				}
				if (paymentsummary.getStatus() != 'A' && LoginInfo.hasRights(baseTitle + " - Edit")) {
					editButton.setEnabled(true);
				}
				if (paymentsummary.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
					editButton.setEnabled(true);
				}
				// enableColumn finds columns by header name, so these strings must match the names
				// given to the column bindings.
				enableColumn(paymentTable, "Payment Type", false);
				enableColumn(paymentTable, "Bank", false);
				enableColumn(paymentTable, "Check No", false);
				enableColumn(paymentTable, "Date", false);
				enableColumn(paymentTable, "Paid Amount", false);
				enableColumn(paymentdetailsTable, "Payment Type", false);
				enableColumn(paymentdetailsTable, "Bank", false);
				enableColumn(paymentdetailsTable, "Check No", false);
				enableColumn(paymentdetailsTable, "Deposit Date", false);
				enableColumn(paymentdetailsTable, "Percent", false);
				enableColumn(paymentdetailsTable, "Amount", false);
			}
		}
	}

	/**
	 * Replaces the summary list with the summaries matching the filter controls. A condition is
	 * appended only for a filled control, each with a named parameter stored in param, so the
	 * query text and parameters agree. A customer and a date range give type = 'O' AND
	 * customerCode = :customer AND paymentDate >= :fromDate AND paymentDate <= :toDate.
	 */
	protected void performFilter(ActionEvent evt) {
		paymentsummaryList.clear();
		HashMap param = new HashMap();
		StringBuilder query = new StringBuilder();
		// DISTINCT keeps one row per summary.
		query.append(" SELECT DISTINCT paymentsummary ");
		query.append("   FROM Paymentsummary paymentsummary ");
		// Matches the type performAdd stores on new summaries: 'O' for OR, 'A' otherwise.
		if (formFunction == FormFunction.OR) {
			query.append("  WHERE paymentsummary.type = 'O' ");
		} else {
			query.append("  WHERE paymentsummary.type = 'A' ");
		}
		if (customerCodeFilter.getEntity() != null) {
			query.append("AND paymentsummary.customerCode = :customer ");
			param.put("customer", customerCodeFilter.getEntity());
		}
		// The item and WD # filters keep the summaries with a paid invoice or DR holding that
		// item or that withdrawal line.
		if (itemCodeFilter.getEntity() != null) {
			// Each EXISTS walks Payment to its Withdrawalsummary and then its withdrawalList; this
			// one matches withdrawal.receivingID.itemCode, while the WD # filter below compares
			// the withdrawal entity itself.
			query.append("AND EXISTS (SELECT payment FROM Payment payment JOIN payment.withdrawalNo withdrawalsummary JOIN withdrawalsummary.withdrawalList withdrawal WHERE payment.paymentNo = paymentsummary AND withdrawal.receivingID.itemCode = :item) ");
			param.put("item", itemCodeFilter.getEntity());
		}
		if (withdrawalIDFilter.getEntity() != null) {
			query.append("AND EXISTS (SELECT payment FROM Payment payment JOIN payment.withdrawalNo withdrawalsummary JOIN withdrawalsummary.withdrawalList withdrawal WHERE payment.paymentNo = paymentsummary AND withdrawal = :withdrawal) ");
			param.put("withdrawal", withdrawalIDFilter.getEntity());
		}
		if (!documentNoFilter.getText().isEmpty()) {
			query.append("AND (paymentsummary.paymentNo LIKE :filter OR paymentsummary.documentNo LIKE :filter) ");
			// The search text matches anywhere in either number: "105" becomes "%105%".
			param.put("filter", "%" + documentNoFilter.getText() + "%");
		}
		// Both date bounds are inclusive, and either may be left empty.
		if (fromDateFilter.getDate() != null) {
			query.append("AND paymentsummary.paymentDate >= :fromDate ");
			param.put("fromDate", fromDateFilter.getDate());
		}
		if (toDateFilter.getDate() != null) {
			query.append("AND paymentsummary.paymentDate <= :toDate ");
			param.put("toDate", toDateFilter.getDate());
		}
		// A new query object is built on each load, but the results go into the same
		// paymentsummaryList the table is bound to.
		paymentsummaryQuery = entityManager.createQuery(query.toString());
		// Parameters are applied after the query exists; they are named, so the HashMap's order
		// does not matter.
		Iterator<String> keys = param.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			paymentsummaryQuery.setParameter(key, param.get(key));
		}
		// The EclipseLink refresh hint reloads the summaries from the database instead of reusing
		// what this long-lived entity manager already holds.
		paymentsummaryQuery.setHint("eclipselink.refresh", "true");
		paymentsummaryList.addAll(paymentsummaryQuery.getResultList());
		// The selection may have changed or gone, so the buttons are recomputed.
		updateButtonState();
	}

	/**
	 * Lets the base class create the new summary, stamps its type from the variant, and gives it
	 * one blank detail row through the + button's handler. That handler reads the current entity
	 * through fetchEntityFromList, so it relies on the new summary being current at this point.
	 */
	protected Object performAdd(ActionEvent evt) {
		Paymentsummary paymentsummary = (Paymentsummary) super.performAdd(evt);
		if (formFunction == FormFunction.OR) {
			paymentsummary.setType('O');
		} else {
			paymentsummary.setType('A');
		}
		addPaymentDetailsButtonActionPerformed(null);
		return paymentsummary;
	}

	/**
	 * After the base class enters edit mode, editing an approved summary restamps its approval
	 * with the current date and the current user, merged into this entity manager; other statuses
	 * are left as they are.
	 */
	protected void performEdit(ActionEvent evt) {
		super.performEdit(evt);
		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
		if (paymentsummary.getStatus() == 'A') {
			paymentsummary.setApprovedDate(new Date());
			paymentsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
		}
	}

	/**
	 * A new summary gets its number at save time from generateSeries with "OR-" or "AR-"; an
	 * edited summary keeps the number it has.
	 */
	protected void customSave() {
		if (formState == FormState.ADD) {
			Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
			if (formFunction.equals(FormFunction.OR)) {
				paymentsummary.setPaymentNo(generateSeries("OR-"));
			} else {
				paymentsummary.setPaymentNo(generateSeries("AR-"));
			}
		}
	}

	/**
	 * The buttons and column locks depend on formState, so each change of state recomputes them.
	 */
	@Override
	protected void setFormState(FormState formState) {
		super.setFormState(formState);
		updateButtonState();
	}

	/**
	 * Derives detail amounts from the Payment lines. amountPaid sums every paidAmount; ewt adds 1%
	 * of paidAmount minus vatAmount for each line whose withdrawal reports isEwt. The summary is
	 * read only to attach a new EWT row.
	 */
	private void reassignPayments() {
		Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
		double amountPaid = 0;
		double ewt = 0;

		// Sums over paymentList, the lines on screen; the handlers keep it in step with the
		// summary's own list.
		for (Payment payment : paymentList) {
			amountPaid += payment.getPaidAmount();
			if (payment.getWithdrawalNo().isEwt()) {
				// A line paying 1120 on an EWT withdrawal with vatAmount 120 adds (1120 - 120) ×
				// 0.01 = 10. With a second, non-EWT line of 500, amountPaid is 1620 and ewt is 10.
				ewt += (payment.getPaidAmount() - payment.getWithdrawalNo().getVatAmount()) * 0.01;
			}
		}

		boolean ewtRowFound = false;

		// A null or empty payment type counts with Cash, Check and Online here. A detail row added
		// with "+" and left blank is therefore treated as a plain tender row. It takes the total
		// paid less the EWT, so with the EWT row the details add up to the total paid.
		for (Paymentdetails paymentdetails : paymentdetailsList) {
			// Continuing the example, each blank, Cash, Check or Online row gets 1620 - 10 = 1610
			// and each EWT row gets 10. Every such row receives the full figure, so two Cash rows
			// would both show 1610. Rows of other types, such as DA or CA, keep the amount typed
			// in.
			if (paymentdetails.getPaymentType() == null || paymentdetails.getPaymentType().equals("") || paymentdetails.getPaymentType().equals("Check") || paymentdetails.getPaymentType().equals("Cash") || paymentdetails.getPaymentType().equals("Online")) {
				paymentdetails.setAmount(amountPaid - ewt);
			} else {
				// An existing EWT row is rewritten even when ewt is 0, so it then shows 0 and
				// stays in the list.
				if (paymentdetails.getPaymentType().equals("EWT")) {
					paymentdetails.setAmount(ewt);
					ewtRowFound = true;
				}
			}
		}
		// If no EWT row exists and tax is due, one is appended and linked both ways to the
		// summary; with ewt at 0 nothing is added.
		if (ewtRowFound == false && ewt > 0) {
			Paymentdetails paymentdetails = new Paymentdetails();
			paymentdetails.setPaymentNo(paymentsummary);
			paymentsummary.getPaymentdetailsList().add(paymentdetails);
			paymentdetails.setPaymentType("EWT");
			paymentdetails.setAmount(ewt);
			paymentdetailsList.add(paymentdetails);
		}
	}
}
