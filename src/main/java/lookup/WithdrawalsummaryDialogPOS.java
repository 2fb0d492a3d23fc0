/*
 * Lists active deliveries from the last week with their customer, newest first, using the POS
 * column headings. Column 0, the withdrawal number, is the key returned.
 */
package lookup;

import javax.persistence.EntityManager;

public class WithdrawalsummaryDialogPOS  extends LookupDialog {
    
    public WithdrawalsummaryDialogPOS (java.awt.Frame parent, EntityManager entityManager) {

        super(parent, entityManager);
        setTitle("Delivery List");

        query.append("  SELECT WithdrawalNo 'System #' ");
        query.append("        ,CustomerName 'Customer' ");
        query.append("        ,DocumentNo 'Invoice #' ");
        query.append("        ,DeliveryDate 'Date' ");
        query.append("    FROM withdrawalsummary ");
        query.append("    JOIN customer ");
        query.append("      ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        query.append("   WHERE withdrawalsummary.Status = 'A' ");
        // MySQL date arithmetic that keeps delivery dates from midnight seven days before today
        // onwards.
        query.append("     AND DeliveryDate >= DATE_ADD(CURDATE(), INTERVAL -1 WEEK) ");
        query.append("ORDER BY DeliveryDate DESC ");

        entityClass = entity.Withdrawalsummary.class;
    }
    
    @Override
    protected void format() {
        // Column 3 is the Date column.
        table.getColumnModel().getColumn(3).setCellRenderer(new renderer.DateRenderer());
    }

}
