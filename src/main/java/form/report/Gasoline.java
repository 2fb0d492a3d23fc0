/*
 * A report window lists fuel fill-ups from receiving documents, with the distance since the
 * previous mileage reading and the kilometers per liter. Load builds one SQL query from the
 * optional vehicle and date filters and runs it through the inherited getResultSet. It then shows
 * the rows in the table, sets the date and number renderers by column position and sums three
 * columns into the total fields. The constructor must call initComponents before it hands the
 * table, the EntityManager and the date fields to the base class.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Item;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

/**
 * The fill-ups of the Receiving for Gasoline documents, per vehicle in date order, with the
 * distance run since the last reading and the kilometers per liter.
 */
public class Gasoline extends BaseReport {

    /**
     * The same order as in FlexReport applies: the components must exist before they are
     * registered with the base class.
     */
    public Gasoline() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    // Column 8 is Distance, 9 Liters and 11 Amount, in the order of the SELECT list.
    private void refreshTotal() {
        distanceField.setValue(columnTotal(8));
        litersField.setValue(columnTotal(9));
        amountField.setValue(columnTotal(11));
    }

    private void initComponents() {

        // No EntityManager is made while a GUI builder is running; at run time each window opens
        // its own factory for the persistence unit "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel2 = new JLabel();
        toDateField = new JDateChooser();
        jLabel3 = new JLabel();
        itemCodeField = new BaseLookup();
        jLabel6 = new JLabel();
        distanceField = new JFormattedTextField();
        jLabel7 = new JLabel();
        litersField = new JFormattedTextField();
        jLabel8 = new JLabel();
        amountField = new JFormattedTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting by header changes only the view; the totals are taken from whatever columnTotal
        // reads in the base class.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        copyButton.setMnemonic('C');
        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyToClipboard();
            }
        });

        jLabel1.setText("Received Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel3.setText("Vehicle:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The lookup is set to the Gasoline type, and the entity it returns is later cast to Item
        // to get the vehicle's item code.
        itemCodeField.setLookupType(BaseLookup.LookupType.Gasoline);
        itemCodeField.setName("itemCodeField"); // NOI18N

        jLabel6.setText("Total Distance:");
        jLabel6.setName("jLabel6"); // NOI18N

        // All three totals use two decimals with grouping, so 1234.5 liters displays as 1,234.50.
        distanceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        distanceField.setName("distanceField"); // NOI18N

        jLabel7.setText("Total Liters:");
        jLabel7.setName("jLabel7"); // NOI18N

        litersField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        litersField.setName("litersField"); // NOI18N

        jLabel8.setText("Total Amount:");
        jLabel8.setName("jLabel8"); // NOI18N

        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setName("amountField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1000, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(itemCodeField, GroupLayout.DEFAULT_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(distanceField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(litersField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(distanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(litersField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Gives the vehicle lookup and its label the same height, so they line up in the
        // CENTER-aligned row with the start date.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeField, jLabel3});

        pack();
    }

    /**
     * Every filter here is optional. A missing vehicle or date simply adds no clause, so pressing
     * Load with nothing chosen lists every matching fill-up.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        List<Object> parameters = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        // Column positions are fixed by this list: Date 0, RR # 1, Station 2, Receipt # 3, Vehicle
        // 4, Specs 5, Previous 6, Current 7, Distance 8, Liters 9, Price 10, Amount 11, Km/L 12;
        // the renderers and totals below depend on them.
        sb.append("   SELECT ActualReceivedDate 'Date' ");
        sb.append("         ,receivingsummary.ReceivingNo 'RR #' ");
        sb.append("         ,SupplierName 'Station' ");
        sb.append("         ,ReceiptNo 'Receipt #' ");
        sb.append("         ,ItemDesc 'Vehicle' ");
        sb.append("         ,ItemSpecs 'Specs' ");
        sb.append("         ,PreviousMileage 'Previous' ");
        sb.append("         ,CurrentMileage 'Current' ");
        // Distance comes from the two readings stored on the same row, not from the row before it,
        // so it does not depend on the sort order.
        sb.append("         ,CurrentMileage - PreviousMileage 'Distance' ");
        sb.append("         ,ReceivedQuantity 'Liters' ");
        sb.append("         ,receiving.Price ");
        sb.append("         ,receiving.Amount ");
        // For example, a reading of 10,000 then 10,450 with 30 liters gives 450 / 30 = 15 km/L.
        // NULLIF turns 0 liters into NULL, so the column is NULL instead of failing on a division
        // by zero.
        sb.append("         ,(CurrentMileage - PreviousMileage) / NULLIF(ReceivedQuantity, 0) 'Km/L' ");
        sb.append("     FROM receiving ");
        sb.append("     JOIN receivingsummary ");
        sb.append("       ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        sb.append("     JOIN item ");
        sb.append("       ON item.ItemCode = receiving.ItemCode ");
        // This is a LEFT JOIN, so a fill-up whose supplier code has no match in supplier still
        // appears, with an empty Station.
        sb.append("LEFT JOIN supplier ");
        sb.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        // Only summaries of Type 'C' are listed, and those whose Status is 'C' are left out.
        sb.append("    WHERE receivingsummary.Type = 'C' ");
        sb.append("      AND receivingsummary.Status <> 'C' ");
        // Each optional clause adds its parameter at the same moment it appends its "?", which
        // keeps the parameter list in step with the placeholders whatever subset of filters is
        // chosen.
        if (itemCodeField.getEntity() != null) {
            sb.append("  AND item.ItemCode = ? ");
            parameters.add(((Item) itemCodeField.getEntity()).getItemCode());
        }
        // The start and end dates are compared on DATE(...) with >= and <=, so both end days are
        // included, and a missing bound leaves that side open.
        if (fromDateField.getDate() != null) {
            sb.append("  AND DATE(ActualReceivedDate) >= ? ");
            parameters.add(sqlDateFormat.format(fromDateField.getDate()));
        }
        if (toDateField.getDate() != null) {
            sb.append("  AND DATE(ActualReceivedDate) <= ? ");
            parameters.add(sqlDateFormat.format(toDateField.getDate()));
        }
        // Sorting by vehicle, then date, then mileage puts each vehicle's fill-ups together in
        // order; mileage breaks ties between two fill-ups on the same day.
        sb.append(" ORDER BY ItemDesc, ItemSpecs, ActualReceivedDate, CurrentMileage ");

        // The parameter array may be empty when no filter is set; the SQL then has no placeholders
        // to fill.
        resultTable.loadResultSet(getResultSet(sb.toString(), parameters.toArray()));
        // Columns 6 through 12 hold mileages, distance, liters, price, amount and Km/L, and they
        // all get the amount renderer; the totals below cover only Distance, Liters and Amount.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        for (int col = 6; col <= 12; col++) {
            resultTable.getColumnModel().getColumn(col).setCellRenderer(amountRenderer);
        }
        // The totals are recomputed after each load, so they reflect the rows the current filters
        // returned.
        refreshTotal();
    }

    private JFormattedTextField amountField;
    private JButton copyButton;
    private JFormattedTextField distanceField;
    /**
     * Created in initComponents and handed to the base class in the constructor; it is used for
     * every load of this window.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private BaseLookup itemCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JFormattedTextField litersField;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private ResultSetTable resultTable;
    private JDateChooser toDateField;
}
