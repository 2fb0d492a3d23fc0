/*
 * Shows, for one chosen date, a per-branch table of pork, beef and templado quantities and
 * amounts, with running totals under the table. The Load button checks the date, builds a SQL
 * query, and passes it to the inherited getResultSet. The result goes into resultTable, and
 * refreshTotal then sums the table into the four total fields. The constructor hands the table,
 * entity manager and date chooser to the BaseReport superclass after initComponents has created
 * them. The Copy button delegates to the inherited copyToClipboard.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Report window that builds its own widgets and layout and relies on BaseReport for query
 * execution, cell rendering, the date format string and clipboard copying.
 */
public class BranchInventory extends BaseReport
{
    /**
     * The four formatted fields are display-only totals that refreshTotal overwrites after every
     * load; they are never read back.
     */
    private JFormattedTextField amountField;
    private JFormattedTextField beefField;
    private JButton copyButton;
    private JDateChooser dateField;
    private EntityManager entityManager;
    private JLabel jLabel10;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JFormattedTextField porkField;
    private ResultSetTable resultTable;
    private JFormattedTextField templadoField;
    
    /**
     * initComponents must run first, because it creates resultTable, entityManager and dateField;
     * calling the setters before it would pass null to the superclass.
     */
    public BranchInventory()
    {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(dateField);
    }

    /**
     * Sums the table's numeric columns into the total fields. Indexes 2 to 5 follow the SELECT
     * order in loadButtonActionPerformed: Pork, Beef, Templado, Amount. If that query's columns
     * change, these indexes must change with it.
     */
    private void refreshTotal()
    {
        double pork = 0;
        double beef = 0;
        double templado = 0;
        double amount = 0;
        
        // With zero rows the loop is skipped and every total field is set to 0.
        if (resultTable.getRowCount() > 0)
        {
            for (int i = 0; i < resultTable.getRowCount(); i++)
            {
                // A null cell is skipped rather than cast, so a branch with no matching
                // transaction adds nothing. The cast needs every non-null cell to hold a Double.
                // For example, pork cells 10.5, null and 4.0 give a total of 14.5.
                if (resultTable.getValueAt(i, 2) != null)
                    pork += (double) resultTable.getValueAt(i, 2);

                if (resultTable.getValueAt(i, 3) != null)
                    beef += (double) resultTable.getValueAt(i, 3);

                if (resultTable.getValueAt(i, 4) != null)
                    templado += (double) resultTable.getValueAt(i, 4);

                if (resultTable.getValueAt(i, 5) != null)
                    amount += (double) resultTable.getValueAt(i, 5);
            }
        }
        
        // setValue passes through each field's "#,##0.00" formatter, so a total of 1234.5 displays
        // as 1,234.50.
        porkField.setValue(pork);
        beefField.setValue(beef);
        templadoField.setValue(templado);
        amountField.setValue(amount);
    }
    
    private void initComponents()
    {

        // At design time no persistence unit is opened, so the GUI builder can render the form
        // without a database; at run time a new factory and manager are created for this window.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new JButton();
        loadButton = new JButton();
        jLabel5 = new JLabel();
        dateField = new JDateChooser();
        amountField = new JFormattedTextField();
        jLabel7 = new JLabel();
        templadoField = new JFormattedTextField();
        jLabel8 = new JLabel();
        beefField = new JFormattedTextField();
        jLabel9 = new JLabel();
        porkField = new JFormattedTextField();
        jLabel10 = new JLabel();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Lets the user sort by clicking headers. The totals loop visits every row, so sorting
        // does not change the sums.
        resultTable.setAutoCreateRowSorter(true);
        // Starts with an empty model with no columns; loadResultSet replaces the contents on each
        // load.
        resultTable.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                copyButtonActionPerformed(evt);
            }
        });

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                loadButtonActionPerformed(evt);
            }
        });

        jLabel5.setText("Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        // dateFormat is inherited from BaseReport and only controls how the chooser displays the
        // date. The query uses its own yyyy-MM-dd format.
        dateField.setDateFormatString(dateFormat);
        dateField.setName("dateField"); // NOI18N

        // Shows two decimals with grouping commas; the same pattern is used for all four total
        // fields.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setName("amountField"); // NOI18N

        jLabel7.setText("Total Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        templadoField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        templadoField.setName("templadoField"); // NOI18N

        jLabel8.setText("Total Templado:");
        jLabel8.setName("jLabel8"); // NOI18N

        beefField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        beefField.setName("beefField"); // NOI18N

        jLabel9.setText("Total Beef:");
        jLabel9.setName("jLabel9"); // NOI18N

        porkField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        porkField.setName("porkField"); // NOI18N

        jLabel10.setText("Total Pork:");
        jLabel10.setName("jLabel10"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table stretches across the window. The total row is pushed to the right edge by a
        // leading gap of zero minimum and unlimited maximum. The date row and the button row stay
        // left-aligned.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1185, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(porkField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel9)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(beefField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(templadoField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(loadButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(copyButton))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(dateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Top to bottom: date row, button row, the table (which takes any extra height), then the
        // totals row aligned on the text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(dateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(copyButton)
                    .addComponent(loadButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(templadoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(beefField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel9)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(porkField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel10)))))
                .addContainerGap())
        );

        // Gives the date chooser and its label the same height so they line up in the first row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {dateField, jLabel5});

        // Sizes the window to the preferred sizes computed by the layout above.
        pack();
    }

    /**
     * Delegates to the inherited copyToClipboard, which works on the table registered through
     * setBaseTable.
     */
    private void copyButtonActionPerformed(ActionEvent evt)
    {
        copyToClipboard();
    }

    /**
     * Rejects a missing date with a message and returns before any query, so the table keeps
     * whatever it last showed.
     */
    private void loadButtonActionPerformed(ActionEvent evt)
    {
        if (dateField.getDate() == null)
        {
            JOptionPane.showMessageDialog(this, "No date selected.");

            return;
        }

        // Turns the chosen date into a four-digit year, two-digit month and two-digit day text
        // that is placed inside a quoted SQL literal.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd") ;
        StringBuilder sb = new StringBuilder();
        
        // Uses conditional sums to pivot item quantities into one column per item description. A
        // row whose ItemDesc matches none of the three adds 0 to those columns but still adds to
        // Amount.
        sb.append("   SELECT CustomerName AS 'Branch' ");
        sb.append("         ,branchdatasummary.BranchDataNo AS 'Transaction #' ");
        sb.append("         ,SUM(CASE WHEN ItemDesc = 'Pork' THEN Quantity ELSE 0 END) AS 'Pork' ");
        sb.append("         ,SUM(CASE WHEN ItemDesc = 'Beef' THEN Quantity ELSE 0 END) AS 'Beef' ");
        sb.append("         ,SUM(CASE WHEN ItemDesc = 'Templado' THEN Quantity ELSE 0 END) AS 'Templado' ");
        sb.append("         ,SUM(Amount) AS 'Amount' ");
        // The query starts from customer and uses LEFT JOIN, with the date and transaction-type
        // tests inside the ON clause rather than in WHERE. This keeps every customer of Type 'B'
        // in the result even with no transaction that day. Such a branch gets 0 for the three CASE
        // sums and NULL for SUM(Amount), which is why refreshTotal checks for null.
        sb.append("     FROM customer ");
        sb.append("LEFT JOIN branchdatasummary ");
        sb.append("       ON branchdatasummary.CustomerFrom = customer.CustomerCode ");
        sb.append("      AND TransactionDate = '").append(sdf.format(dateField.getDate())).append("' ");
        sb.append("\t AND TransactionType = 'BB' ");
        // Left joins keep a summary row even when it has no branchdata lines or no matching item.
        sb.append("LEFT JOIN branchdata ");
        sb.append("       ON branchdata.BranchDataNo = branchdatasummary.BranchDataNo ");
        sb.append("LEFT JOIN item ");
        sb.append("       ON item.ItemCode = branchdata.ItemCode ");
        sb.append("    WHERE customer.Type = 'B' ");
        // Produces one row per branch per transaction number, plus a single row with a null
        // transaction number for a branch with no transaction on that date.
        sb.append(" GROUP BY CustomerName ");
        sb.append("         ,branchdatasummary.BranchDataNo ");
        
        // The SQL text goes to the inherited getResultSet, and the returned set replaces the
        // table's columns and rows.
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Renderers must be set after loadResultSet, because loading rebuilds the columns. Only
        // columns 2 to 5 hold numbers; the branch and transaction columns keep the default
        // renderer.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        // Totals are recomputed last, so they reflect the rows just loaded.
        refreshTotal();
    }
}
