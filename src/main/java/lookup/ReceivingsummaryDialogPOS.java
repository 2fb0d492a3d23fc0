/*
 * Lists active receiving summaries received in the last week, newest first, using the POS column
 * headings. Column 0, the receiving number, is the key returned.
 */
package lookup;

import javax.persistence.EntityManager;

public class ReceivingsummaryDialogPOS  extends LookupDialog {
    
    public ReceivingsummaryDialogPOS (java.awt.Frame parent, EntityManager entityManager) {

        super(parent, entityManager);
        setTitle("Receiving List");

        query.append("  SELECT ReceivingNo 'System #' ");
        query.append("        ,SupplierName 'Customer' ");
        query.append("        ,ReceiptNo 'Invoice #' ");
        query.append("        ,ActualReceivedDate 'Date' ");
        query.append("    FROM receivingsummary ");
        query.append("    JOIN supplier ");
        query.append("      ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("   WHERE receivingsummary.Status = 'A' ");
        // MySQL date arithmetic that keeps dates from midnight seven days before today onwards.
        query.append("     AND ActualReceivedDate >= DATE_ADD(CURDATE(), INTERVAL -1 WEEK) ");
        query.append("ORDER BY ActualReceivedDate DESC ");
        
        entityClass = entity.Receivingsummary.class;
    }
    
    @Override
    protected void format() {
        // Column 3 is the Date column.
        table.getColumnModel().getColumn(3).setCellRenderer(new renderer.DateRenderer());
    }    

}
