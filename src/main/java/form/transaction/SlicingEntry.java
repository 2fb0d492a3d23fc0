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

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.TableRowSorter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.EntityContainer;

/**
 * Touch form for slicing entries: a receiving summary is saved alongside a withdrawal summary held
 * in the entity container.
 */
public class SlicingEntry extends BaseTransaction {

    private EntityContainer entityContainer;
    private EntityManager entityManager;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private List<Receiving> receivingList;
    private Query receivingQuery;
    private JTable receivingTable;
    private List<Withdrawal> withdrawalList;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    private BindingGroup bindingGroup;

    public SlicingEntry() {
        initComponents();
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Only receiving lines for one fixed item code with stock left over are loaded as the
        // source for slicing.
        receivingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE r.itemCode.itemCode = 'M-0017' AND r.receivedQuantity > r.issuedQuantity");
        receivingList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingQuery.getResultList());
        entityContainer = new EntityContainer();
        // The condition 0 = 1 never matches, so the withdrawal list starts empty and is filled
        // only through the form.
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalQuery.getResultList());
        jScrollPane3 = new JScrollPane();
        withdrawalTable = new JTable();
        jScrollPane2 = new JScrollPane();
        receivingTable = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jScrollPane3.setName("jScrollPane3"); // NOI18N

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

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 540, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 557, Short.MAX_VALUE)
                    .addComponent(jScrollPane3))
                .addContainerGap())
        );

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
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

        if (receivingsummary.getReceiptNo() == null || receivingsummary.getReceiptNo().isEmpty()) {
            JOptionPane.showMessageDialog(this, receivingsummary.msgValueRequired("Document No."));
            return false;
        }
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
        // The base handling runs last, after both tables have been emptied.
        super.rowSelectionChanged();
    }

    private void updateButtonState() {
        // Both quantity columns are switched on every time, whatever the form state.
        enableColumn(receivingTable, "Received Qty", true);
        enableColumn(withdrawalTable, "Cut Qty", true);
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        // New slicing entries always get supplier S-0000 and type D; the paired withdrawal summary
        // gets type S.
        receivingsummary.setSupplierCode(entityManager.find(Supplier.class, "S-0000"));
        receivingsummary.setType('D');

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
            receivingsummary.setApprovedBy((User) entityManager.merge(LoginInfo.getUser()));
        }
    }

    @Override
    protected void customSave() {
        // The series number is only generated when adding; edits keep the number they already
        // have.
        if (super.formState == BaseForm.FormState.ADD) {
            Receivingsummary receivingsummary = (Receivingsummary) super.fetchEntityFromList();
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
        super.setFormState(formState);
        // Column editability is updated after every change of state.
        updateButtonState();
    }
}
