/*
 * A Swing report window lists receiving records that are already marked scanned and still have
 * stock left, and it lets the user paste sack barcodes to mark more records as scanned.
 * initComponents opens the entity manager, loads the starting list, binds it to the table and lays
 * out the controls. The constructor then passes the entity manager and binding group to
 * BaseReport. The scan handler reuses the same entity manager to look up each pasted line, commits
 * the scanned flag, and appends each hit to the bound list so it shows as a new table row. Lines
 * that find no record are reported together at the end.
 */
package form.transaction;

import entity.Receiving;

import form.report.BaseReport;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.QuantityRenderer;

public class Scanning extends BaseReport {

    private EntityManager entityManager;
    private JLabel jLabel4;
    private JScrollPane jScrollPane2;
    /**
     * This is the observable list that the table binding watches, so adding a record to it adds a
     * table row without running the query again.
     */
    private List<Receiving> receivingList;
    private Query receivingQuery;
    private JTable receivingTable;
    private JButton scanButton;
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because entityManager and bindingGroup stay null until it
     * assigns them, and BaseReport would otherwise receive nulls.
     */
    public Scanning() {
        initComponents();
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no persistence unit is opened, and the next two lines fall back to a null
        // query and an empty list so the form can still render.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Only rows with scanned = 1 and stock left are kept: received 50 and issued 20 leaves 30,
        // so the row is included, while received 50 and issued 50 leaves 0, so it is dropped.
        receivingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE r.scanned = 1 AND r.receivedQuantity - r.issuedQuantity > 0");
        // The query runs only here at startup; records scanned later reach the table only through
        // the handler adding them to this list.
        receivingList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingQuery.getResultList());
        statusField = new JComboBox<>();
        jLabel4 = new JLabel();
        jScrollPane2 = new JScrollPane();
        receivingTable = new JTable();
        scanButton = new JButton();

        statusField.setModel(new DefaultComboBoxModel<>(new String[] { "Release", "Return" }));
        statusField.setName("statusField"); // NOI18N

        jLabel4.setText("Type:");
        jLabel4.setName("jLabel4"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(24);

        // The strategy is READ_WRITE, but every column below is marked non-editable, so the table
        // cannot push edits back into the records.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "paymentsummaryTable");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingNo.receivingNo}"));
        columnBinding.setColumnName("RR #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Item Desc");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Item Specs");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${sackNo}"));
        columnBinding.setColumnName("Sack #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Kilos");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // A null or unreadable path, such as a record with no itemCode under ${itemCode.itemDesc},
        // shows as an empty cell instead of failing the binding.
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        // Index 4 is the fifth binding, Kilos (receivedQuantity); the guard skips the renderer
        // when the binding produced no columns.
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
        }

        scanButton.setText("Scan");
        scanButton.setName("scanButton"); // NOI18N
        scanButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                scanButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(scanButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 724, Short.MAX_VALUE)
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(scanButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Gives the label and the combo box the same height so their baselines line up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel4, statusField});

        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void scanButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_scanButtonActionPerformed
        StringBuilder error = new StringBuilder();

        // One query is built and reused for every pasted line, with only the barcode parameter
        // rebound on each pass.
        Query receivingQuery = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.sackNo = :barcode");

        JTextArea area = new JTextArea();
        // Fifty rows gives the text area a tall preferred size so a long pasted list fits in the
        // dialog.
        area.setRows(50);

        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Import Data: "), area},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Wireless Import");
        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                // The focus request is deferred until the shown dialog has finished processing, so
                // the caret lands in the text area and typing or pasting can start without a
                // click.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        area.requestFocusInWindow();
                    }
                });
            }
        });
        // The dialog is modal, so this call blocks until it is closed and the text is read only
        // afterwards; only OK imports it, Cancel or closing the dialog imports nothing.
        dialog.setVisible(true);
        // getValue holds Integer OK_OPTION only when OK was pressed; comparing from the constant
        // side also copes with a null value when the dialog is closed.
        if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(jop.getValue())) {
            return;
        }

        // Splits on LF or CRLF, so "A1\r\nB2\n" gives ["A1", "B2"]; split drops the trailing empty
        // string.
        String[] values = area.getText().split("\\r?\\n");
        for (String value : values) {
            receivingQuery.setParameter("barcode", value);
            List<Receiving> resultList = receivingQuery.getResultList();
            if (resultList.isEmpty()) {
                error.append("Not found: ");
                error.append(value);
                error.append("\r\n");
            } else {
                // If several records share the sack number, only the first one returned is marked
                // and listed.
                Receiving receiving = resultList.get(0);
                // The row is marked scanned inside the transaction, so the commit writes it.
                entityManager.getTransaction().begin();
                receiving.setScanned(1);
                entityManager.getTransaction().commit();
                // The record is appended even if it was already listed, so a barcode pasted twice,
                // or one for a sack already shown, adds another row.
                receivingList.add(receiving);
                // size() - 1 is the index of the row just appended, so the newest scan is the one
                // selected.
                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
            }
        }
        // Misses are collected one per line, in paste order, and shown in a single message after
        // every line has been processed.
        if (!error.toString().isEmpty()) {
            JOptionPane.showMessageDialog(this, error.toString());
        }
    }//GEN-LAST:event_scanButtonActionPerformed
}
