/*
 * Shows booklets of numbered documents in a bound table, with a detail grid listing each document
 * number in the selected booklet and what it was issued against. The constructor builds the Swing
 * components and bindings, then hands them to the BaseReport base class, whose add, save, delete,
 * cancel and filter controls call the overridden hooks here. Selecting a row runs a native SQL
 * query for the detail grid. Saving rejects a duplicate first number and, when adding, creates one
 * detail row per document number. Deleting is refused once any detail row holds a withdrawal or
 * payment number, and the JPA work in this class shares one EntityManager.
 */
package form.master;

import control.ResultSetTable;

import converter.BookletTypeConverter;
import converter.IntegerConverter;

import entity.Booklet;
import entity.Bookletdetail;

import form.BaseForm;
import form.report.BaseReport;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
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
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.BookletRenderer;

public class BookletMaster extends BaseReport {

    private JButton addButton;
    /**
     * Live observable list of booklets from bookletQuery; the table binding displays it, and
     * performDelete removes from it so the deleted row leaves the table.
     */
    private List<Booklet> bookletList;
    private Query bookletQuery;
    private JTable bookletTable;
    private JButton cancelButton;
    private JButton deleteButton;
    /**
     * Filled from a raw result set on each selection change rather than through bindings, so it is
     * cleared by swapping in an empty DefaultTableModel.
     */
    private ResultSetTable detailTable;
    private JComboBox documentTypeField;
    /**
     * Created once in initComponents (null at design time) and shared by the list query, the
     * duplicate check, saves and deletes, so the booklets in bookletList are entities it loaded.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JFormattedTextField firstNumField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JFormattedTextField lastNumField;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, since every component handed to the base class below is
     * created there.
     */
    public BookletMaster() {
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(bookletTable);
        setBaseList(bookletList);
        setBaseClass(Booklet.class);
        setBaseEntityManager(entityManager);
        setBaseDeleteButton(deleteButton);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);

        // Registers the three input fields with the base class; initComponents leaves them
        // disabled.
        addBaseEditableAlways(documentTypeField);
        addBaseEditableAlways(firstNumField);
        addBaseEditableAlways(lastNumField);
    }

    /**
     * Refreshes the detail grid for the selected booklet. With no selection, no booklet, or while
     * an unsaved booklet is being added, the grid is emptied instead of queried.
     */
    @Override
    protected void rowSelectionChanged() {
        if (bookletTable.getSelectedRow() > -1) {
            super.rowSelectionChanged();
            Booklet booklet = (Booklet) fetchEntityFromList();
            if (booklet != null && formState != BaseForm.FormState.ADD) {
                StringBuilder sb = new StringBuilder();
                // Types 'O' and 'A' read detail rows against payments; every other type reads them
                // against withdrawals. Both queries return the same five columns, so the date
                // renderer below fits either.
                if (booklet.getDocumentType() != 'O' && booklet.getDocumentType() != 'A') {
                    sb.append("    SELECT bookletdetail.DocumentNo ");
                    sb.append("          ,withdrawalsummary.WithdrawalNo ");
                    sb.append("          ,customerName 'Customer' ");
                    sb.append("          ,deliveryDate 'Date' ");
                    sb.append("          ,withdrawalsummary.Status 'Status' ");
                    sb.append("      FROM booklet ");
                    sb.append("      JOIN bookletdetail ");
                    sb.append("        ON bookletdetail.BookletNo = booklet.BookletNo ");
                    // LEFT JOINs keep document numbers that are not yet issued; they show with an
                    // empty number, customer, date and status.
                    sb.append(" LEFT JOIN withdrawalsummary ");
                    sb.append("        ON withdrawalsummary.WithdrawalNo = bookletdetail.WithdrawalNo ");
                    sb.append(" LEFT JOIN customer ");
                    sb.append("        ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
                    // Example: a booklet running from 101 to 150 lists DocumentNo 101 through 150,
                    // sorted by that first column.
                    sb.append("     WHERE bookletdetail.DocumentNo BETWEEN ").append(booklet.getFirstNum().toString()).append(" AND ").append(booklet.getLastNum().toString());
                    sb.append("       AND booklet.BookletNo = '").append(booklet.getBookletNo()).append("' ");
                    sb.append("  ORDER BY 1 ");
                }else{
                    sb.append("    SELECT bookletdetail.DocumentNo ");
                    sb.append("          ,paymentsummary.PaymentNo ");
                    sb.append("          ,customerName 'Customer' ");
                    sb.append("          ,paymentDate 'Date' ");
                    sb.append("          ,paymentsummary.Status 'Status' ");
                    sb.append("      FROM booklet ");
                    sb.append("      JOIN bookletdetail ");
                    sb.append("        ON bookletdetail.BookletNo = booklet.BookletNo ");
                    sb.append(" LEFT JOIN paymentsummary ");
                    sb.append("        ON paymentsummary.paymentNo = bookletdetail.paymentNo ");
                    sb.append(" LEFT JOIN customer ");
                    sb.append("        ON customer.CustomerCode = paymentsummary.CustomerCode ");
                    sb.append("     WHERE bookletdetail.DocumentNo BETWEEN ").append(booklet.getFirstNum().toString()).append(" AND ").append(booklet.getLastNum().toString());
                    sb.append("       AND booklet.BookletNo = '").append(booklet.getBookletNo()).append("' ");
                    sb.append("  ORDER BY 1 ");
                }
                System.out.println(sb.toString());
                detailTable.loadResultSet(getResultSet(sb.toString()));
                // Column 3 is the Date column in both queries (DocumentNo, number, Customer, Date,
                // Status), so it gets dateRenderer.
                detailTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            } else {
                detailTable.setModel(new DefaultTableModel());
            }
        } else {
            detailTable.setModel(new DefaultTableModel());
        }
    }

    /**
     * Rejects a booklet whose first number and document type match another stored booklet; the
     * last number plays no part in the check.
     */
    @Override
    protected boolean canSave() {
        Booklet booklet = (Booklet) fetchEntityFromList();
        Query query = entityManager.createQuery("SELECT b FROM Booklet b WHERE b.firstNum = :firstNum AND b.documentType = :documentType");
        query.setParameter("firstNum", booklet.getFirstNum());
        query.setParameter("documentType", booklet.getDocumentType());
        // An edited booklet finds itself, which is no duplicate.
        List<Booklet> booklets = query.getResultList();
        booklets.remove(booklet);
        if (!booklets.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Booklet " + booklet.getFirstNum() + " for " + booklet.getDocumentType() + " already exists.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs during save; for a new booklet it assigns a generated "BK-" series number and persists
     * its detail rows through the shared entity manager.
     */
    @Override
    protected void customSave() {
        Booklet booklet = (Booklet) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            // A booklet number and its detail rows are made only when adding. An edited booklet
            // keeps its number and the detail rows it already has.
            booklet.setBookletNo(generateSeries("BK-"));
            // Example: first 101 and last 105 give five detail rows numbered 101 to 105; a last
            // number below the first gives none.
            for (int count = booklet.getFirstNum(); count <= booklet.getLastNum(); count++) {
                Bookletdetail detail = new Bookletdetail();
                detail.setBookletNo(booklet);
                detail.setDocumentNo(count);
                entityManager.persist(detail);
            }
        }
    }

    /**
     * Reruns the selection handler before the base class's afterSave, so the grid is reloaded
     * against the booklet just saved.
     */
    @Override
    protected void afterSave() {
        rowSelectionChanged();
        super.afterSave();
    }

    /**
     * A detail row with a withdrawal or payment number counts as issued, and one issued row blocks
     * deletion; any open transaction is rolled back before refusing. Otherwise the base class
     * decides.
     */
    @Override
    protected boolean canDelete() {
        Booklet booklet = (Booklet) fetchEntityFromList();
        List<Bookletdetail> bookletdetailList = new ArrayList<>();
        bookletdetailList.addAll(booklet.getBookletdetailList());
        for (int i = 0; i < bookletdetailList.size(); i++) {
            if (bookletdetailList.get(i).getWithdrawalNo() != null || bookletdetailList.get(i).getPaymentNo() != null) {
                JOptionPane.showMessageDialog(this, "Cannot delete the booklet due to issuances.");
                if (entityManager.getTransaction().isActive()) {
                    entityManager.getTransaction().rollback();
                }
                return false;
            }
        }
        return super.canDelete();
    }

    /**
     * Removes every detail row of the selected booklet inside its own transaction, working on
     * merged, managed copies of the booklet and each detail.
     */
    @Override
    protected void customDelete() {
        entityManager.getTransaction().begin();
        Booklet booklet = entityManager.merge((Booklet) fetchEntityFromList());
        // The update step decrements then increments, leaving i at 0, so each pass takes the first
        // remaining detail until the list is empty.
        for (int i = 0; i < booklet.getBookletdetailList().size(); i--, i++) {
            Bookletdetail bd = entityManager.merge(booklet.getBookletdetailList().get(i));
            // Each detail is unlinked on both sides, from the booklet's list and from its back
            // reference, before it is removed.
            booklet.getBookletdetailList().remove(bd);
            bd.setBookletNo(null);
            entityManager.remove(bd);
        }
        entityManager.getTransaction().commit();
    }

    /**
     * Deletes the selected booklet once canDelete passes and the user confirms.
     * convertRowIndexToModel maps the sorted view row to its index in bookletList, since the table
     * has a row sorter.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (bookletTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        } else if (canDelete()) {
            Booklet booklet = entityManager.merge(bookletList.get(bookletTable.convertRowIndexToModel(bookletTable.getSelectedRow())));
            // refresh reloads the booklet from the database so the removal acts on its current
            // stored state.
            entityManager.refresh(booklet);
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                entityManager.getTransaction().begin();
                entityManager.remove(booklet);
                // Removing from the observable list also drops the row from the bound table.
                bookletList.remove(booklet);
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record successfully deleted.");
            }
        }
    }

    /**
     * Whenever the form returns to NORMAL, refreshRow is called after the base class has switched
     * state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        if (formState == BaseForm.FormState.NORMAL) {
            refreshRow();
        }
    }

    /**
     * Creates the entity manager, loads the booklet list, builds the components, binds the table
     * and the three input fields to the selected booklet, and lays out the window.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no persistence unit is opened: the entity manager and query stay null and
        // the list is empty, so the form can be built without a database.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Only booklets whose status is 'A' are loaded.
        bookletQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Booklet b WHERE b.status = 'A'");
        // Wrapping the result in an observable list lets the table binding follow adds and
        // removes.
        bookletList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(bookletQuery.getResultList());
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        bookletTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox<String>();
        deleteButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        jScrollPane2 = new JScrollPane();
        detailTable = new ResultSetTable();
        addButton = new JButton();
        firstNumField = new JFormattedTextField();
        documentTypeField = new JComboBox<String>();
        lastNumField = new JFormattedTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");
        jScrollPane1.setName("jScrollPane1");
        bookletTable.setAutoCreateRowSorter(true);
        bookletTable.setName("bookletTable");
        // The binding is READ_WRITE, but each column below is made non-editable, so users cannot
        // edit cells in the table.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, bookletList, bookletTable, "companyTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bookletNo}"));
        columnBinding.setColumnName("Booklet #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documentType}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${firstNum}"));
        columnBinding.setColumnName("First");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${lastNum}"));
        columnBinding.setColumnName("Last");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(bookletTable);
        // The Type column renderer is set only after bind has created the columns; when there are
        // no columns the guard skips it.
        if (bookletTable.getColumnModel().getColumnCount() > 0) {
            bookletTable.getColumnModel().getColumn(1).setCellRenderer(new BookletRenderer());
        }
        filterField.setName("filterField");
        filterComboBox.setName("filterComboBox");
        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");
        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton");
        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");
        jScrollPane2.setName("jScrollPane2");
        // Placeholder model with four empty rows and no columns until a selection loads real data.
        detailTable.setModel(new DefaultTableModel(new Object[][]{
            {},
            {},
            {},
            {}
        },
                new String[]{}));
        detailTable.setName("detailTable");
        jScrollPane2.setViewportView(detailTable);
        addButton.setMnemonic('a');
        addButton.setText("Add");
        addButton.setName("addButton");
        // A DecimalFormat of "#0" formats whole numbers without grouping separators or decimals.
        firstNumField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));
        firstNumField.setEnabled(false);
        firstNumField.setName("firstNumField");
        // Each field binding follows the table's selected element; with no selection the source is
        // unreadable and the field shows null.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, bookletTable, ELProperty.create("${selectedElement.firstNum}"), firstNumField, BeanProperty.create("value"), "firstNumFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new IntegerConverter());
        bindingGroup.addBinding(binding);
        // The same BookletTypeConverter supplies the combo box items and converts between the
        // stored type and the selected item.
        documentTypeField.setModel(new BookletTypeConverter().getModel());
        documentTypeField.setEnabled(false);
        documentTypeField.setName("documentTypeField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, bookletTable, ELProperty.create("${selectedElement.documentType}"), documentTypeField, BeanProperty.create("selectedItem"), "documentTypeFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new BookletTypeConverter());
        bindingGroup.addBinding(binding);
        lastNumField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));
        lastNumField.setEnabled(false);
        lastNumField.setName("lastNumField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, bookletTable, ELProperty.create("${selectedElement.lastNum}"), lastNumField, BeanProperty.create("value"), "lastNumFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new IntegerConverter());
        bindingGroup.addBinding(binding);
        jLabel1.setText("First:");
        jLabel1.setName("jLabel1");
        jLabel2.setText("Last:");
        jLabel2.setName("jLabel2");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(filterField).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(filterButton).addGap(6, 6, 6)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1).addComponent(jScrollPane2)).addContainerGap()).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(documentTypeField, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(firstNumField, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lastNumField, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 154, Short.MAX_VALUE).addComponent(addButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(saveButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton).addContainerGap()))));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(filterButton).addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(saveButton).addComponent(deleteButton).addComponent(cancelButton).addComponent(addButton).addComponent(firstNumField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(documentTypeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lastNumField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1).addComponent(jLabel2)).addContainerGap()));
        // The group is bound only after every binding has been added, then pack sizes the window
        // from the layout.
        bindingGroup.bind();
        pack();
    }

}
