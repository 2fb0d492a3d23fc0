/*
 * Turns an XML file picked by the user into unsaved branch documents and their lines, then stores
 * them on demand. Open File parses the file into Branchdatasummary objects, each holding
 * Branchdata lines, and puts them in an observable list bound to the upper table. Selecting a row
 * goes through rowSelectionChanged, which copies that document's lines into a second observable
 * list bound to the lower table. Save refuses to run while any document reports an error from
 * getSaveError. Once all pass, it numbers every document from its type's series and persists them
 * in one entity manager transaction.
 */
package form.transaction;

import entity.Branchdata;
import entity.Branchdatasummary;
import entity.Customer;
import entity.Item;

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads branch data from an XML file (layout in README.md): one document per element with its
 * type, date and site code, and its lines with SKU, quantity and amount. Branches are found by
 * Customer.siteCode and items by Item.sku; a code that is not found is kept in the transient
 * branchCode or sku, so saving reports it. Save issues each document its series and stores all of
 * them in one transaction.
 */
public class BranchDataUpload extends BaseTransaction {

    /**
     * Registers the table, list, entity class, entity manager and bindings with BaseForm, whose
     * selectRow and fetchEntityFromList this form uses; initComponents must run first so none of
     * these are null.
     */
    public BranchDataUpload() {
        initComponents();
        setBaseTable(summaryTable);
        setBaseList(branchdatasummaryList);
        setBaseClass(Branchdatasummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Null at design time so a GUI builder can draw the form; at run time it serves the branch
        // and item lookups and the save transaction.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Both lists start empty; Open File fills the documents, row selection their lines.
        branchdatasummaryList = ObservableCollections.observableList(new ArrayList<Branchdatasummary>());
        // Holds only the lines of the currently selected document and is refilled on every
        // selection change.
        branchdataList = ObservableCollections.observableList(new ArrayList<Branchdata>());
        openButton = new JButton();
        fileField = new JTextField();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jScrollPane2 = new JScrollPane();
        branchdataTable = new JTable();

        openButton.setMnemonic('O');
        openButton.setText("Open File");
        openButton.setName("openButton"); // NOI18N
        openButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });

        // Disabled, so it only displays the path of the last file opened.
        fileField.setEnabled(false);
        fileField.setName("fileField"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        // Save stays off until a file yields at least one document, and goes off again after a
        // successful save so the same objects are not persisted twice.
        saveButton.setEnabled(false);
        saveButton.setName("saveButton"); // NOI18N
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        summaryTable.setName("summaryTable"); // NOI18N

        // "Not Found" shows the site code or SKU that matched no branch or item.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, branchdatasummaryList, summaryTable, "summaryTableElements");
        // The binding is READ_WRITE but every column is marked not editable, so the table only
        // displays. Columns are 0 Trans #, 1 Type, 2 Date, 3 Branch, 4 Not Found and 5 Total
        // Amount. Trans # is set here only by Save.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${branchDataNo}"));
        columnBinding.setColumnName("Trans #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transactionType}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transactionDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerFrom}"));
        columnBinding.setColumnName("Branch");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${branchCode}"));
        columnBinding.setColumnName("Not Found");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Total Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Renderers are set by position, so reordering the columns above means updating indexes 2
        // (Date) and 5 (Total Amount).
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);

        branchdataTable.setName("branchdataTable"); // NOI18N

        // Line columns are 0 Item, 1 Not Found, 2 Quantity, 3 Price and 4 Amount; Price and Amount
        // get the amount renderer below, Quantity keeps the default.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, branchdataList, branchdataTable, "branchdataTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${sku}"));
        columnBinding.setColumnName("Not Found");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(branchdataTable);
        branchdataTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        branchdataTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(openButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fileField, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(openButton)
                    .addComponent(fileField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(saveButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Activates both table bindings so changes to the observable lists show up in the tables.
        bindingGroup.bind();

        pack();
    }

    /**
     * Replaces the list with the documents of the chosen file. Nothing is stored until Save.
     */
    private void openButtonActionPerformed(ActionEvent evt) {
        // Cancelling the chooser returns before anything changes, so the current list and file
        // path stay as they were.
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new FileNameExtensionFilter("XML File", "xml"));
        if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = fileChooser.getSelectedFile();
        // The previous file's documents are dropped before parsing, and they are not restored if
        // parsing fails.
        branchdatasummaryList.clear();
        try {
            // Dates must be year-month-day with dashes. A SimpleDateFormat is lenient by default,
            // so an out-of-range day rolls into the next month instead of failing.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Collects every document element at any depth, in document order, and the list keeps
            // that order.
            NodeList documents = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("document");
            for (int i = 0; i < documents.getLength(); i++) {
                Element document = (Element) documents.item(i);
                Branchdatasummary branchdatasummary = new Branchdatasummary();
                // The type comes first: the line setters price by it and by the branch type.
                branchdatasummary.setTransactionType(document.getAttribute("type"));
                branchdatasummary.setTransactionDate(format.parse(document.getAttribute("date")));
                // When several customers share a site code the first result is used; when none
                // match, the code is kept for the Not Found column.
                List<Customer> customers = entityManager.createQuery("SELECT c FROM Customer c WHERE c.siteCode = :site").setParameter("site", document.getAttribute("site")).getResultList();
                if (customers.isEmpty()) {
                    branchdatasummary.setBranchCode(document.getAttribute("site"));
                } else {
                    branchdatasummary.setCustomerFrom(customers.get(0));
                }
                // Lines are looked up within this document element only, so each document gets
                // just its own lines.
                NodeList lines = document.getElementsByTagName("line");
                for (int j = 0; j < lines.getLength(); j++) {
                    Element line = (Element) lines.item(j);
                    Branchdata branchdata = new Branchdata();
                    // The line is tied to its document before its other setters run, in keeping
                    // with the order noted above, and also added to the document's list, which the
                    // lower table reads.
                    branchdata.setBranchDataNo(branchdatasummary);
                    branchdatasummary.getBranchdataList().add(branchdata);
                    // Same rule as for branches: the first item with the SKU is used, otherwise
                    // the SKU is kept for Not Found.
                    List<Item> items = entityManager.createQuery("SELECT i FROM Item i WHERE i.sku = :sku").setParameter("sku", line.getAttribute("sku")).getResultList();
                    if (items.isEmpty()) {
                        branchdata.setSku(line.getAttribute("sku"));
                    } else {
                        branchdata.setItemCode(items.get(0));
                    }
                    // A missing or non-numeric quantity or amount throws here, and the catch below
                    // discards the whole file.
                    double quantity = Double.parseDouble(line.getAttribute("quantity"));
                    double amount = Double.parseDouble(line.getAttribute("amount"));
                    // The file gives the amount; the price is the amount per quantity whichever
                    // way the type prices its lines.
                    branchdata.setQuantity(quantity);
                    // For example, an amount of 150 over a quantity of 4 gives a price of 37.5; a
                    // zero quantity gives price 0 instead of an infinite or NaN result.
                    branchdata.setPrice(quantity == 0 ? 0 : amount / quantity);
                    branchdata.setAmount(amount);
                    // Seq numbers the lines from 1 in file order.
                    branchdata.setSeq(j + 1);
                }
                // A document is listed only after all of its lines are read.
                branchdatasummaryList.add(branchdatasummary);
            }
        } catch (Exception ex) {
            // Any parse, date, number or query failure empties the list, so Save is never enabled
            // for a partly read file.
            branchdatasummaryList.clear();
            JOptionPane.showMessageDialog(this, "Cannot read " + file.getName() + ": " + ex.getMessage());
        }
        // The path is shown even after a failed read, next to an empty table.
        fileField.setText(file.getPath());
        saveButton.setEnabled(!branchdatasummaryList.isEmpty());
        // Selecting the first document fills the lower table through rowSelectionChanged.
        selectRow(0);
    }

    /**
     * Checks every document first and stops at the first error, with that document selected.
     * Then each document gets the next number of its type's series, for example "BS-0121", and
     * all are committed together.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        // Validation runs over the whole list before the transaction starts, so one bad document
        // blocks saving any of them; the document is passing when getSaveError equals its
        // msgNoError text.
        for (int i = 0; i < branchdatasummaryList.size(); i++) {
            String error = branchdatasummaryList.get(i).getSaveError();
            if (!error.equals(branchdatasummaryList.get(i).msgNoError())) {
                selectRow(i);
                JOptionPane.showMessageDialog(this, error);
                return;
            }
        }
        // All documents share one transaction, so either every document is stored or, on failure,
        // none is.
        entityManager.getTransaction().begin();
        try {
            for (Branchdatasummary branchdatasummary : branchdatasummaryList) {
                // Series numbers are issued in list order. After a rollback the objects keep the
                // numbers just set, but a retried save sets each one again.
                branchdatasummary.setBranchDataNo(generateSeries(branchdatasummary.getTransactionType() + "-"));
                entityManager.persist(branchdatasummary);
            }
            entityManager.getTransaction().commit();
        } catch (Exception ex) {
            // Rolls back only while the transaction is still active, since a failure during commit
            // can already have ended it.
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, "Record not saved: " + ex.getMessage());
            return;
        }
        // The documents stay listed for review, but Save is disabled so they cannot be stored a
        // second time.
        saveButton.setEnabled(false);
        JOptionPane.showMessageDialog(this, branchdatasummaryList.size() + " document(s) saved.");
    }

    @Override
    protected void rowSelectionChanged() {
        branchdataList.clear();
        Branchdatasummary branchdatasummary = (Branchdatasummary) fetchEntityFromList();
        if (branchdatasummary != null) {
            branchdataList.addAll(branchdatasummary.getBranchdataList());
        }
        super.rowSelectionChanged();
    }

    private EntityManager entityManager;
    /**
     * Documents read from the file and not yet saved; Open File replaces them and Save persists
     * them.
     */
    private List<Branchdatasummary> branchdatasummaryList;
    private List<Branchdata> branchdataList;
    private JButton openButton;
    private JTextField fileField;
    private JButton saveButton;
    private JScrollPane jScrollPane1;
    private JTable summaryTable;
    private JScrollPane jScrollPane2;
    private JTable branchdataTable;
    private BindingGroup bindingGroup;
}
