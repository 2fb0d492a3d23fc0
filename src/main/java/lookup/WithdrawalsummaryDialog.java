/*
 * Lists active deliveries for one customer and document type whose lines still have more than 0.01
 * unpaid in total, oldest first. Column 0, the withdrawal number, is the key returned.
 */
package lookup;

import javax.persistence.EntityManager;

public class WithdrawalsummaryDialog  extends LookupDialog {
    
    public WithdrawalsummaryDialog (java.awt.Frame parent,
            String customerCode, String type, String filter, EntityManager entityManager) {

        super(parent, entityManager);
        setTitle("Delivery List");

        query.append("  SELECT withdrawal.WithdrawalNo 'System #' ");
        query.append("        ,DocumentNo 'Invoice #' ");
        query.append("        ,DeliveryDate 'Date' ");
        query.append("        ,SUM(Amount - PaidAmount) 'Amount' ");
        query.append("    FROM withdrawalsummary ");
        query.append("    JOIN customer ");
        query.append("      ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        query.append("    JOIN withdrawal ");
        query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("   WHERE withdrawalsummary.Status = 'A' ");
        query.append("     AND withdrawalsummary.CustomerCode = ? ");
        // Both values are always bound, even when null, in the same order as their placeholders:
        // customer, then type.
        parameters.add(customerCode);
        query.append("     AND withdrawalsummary.Type = ? ");
        parameters.add(type);
        if(filter!=null)
            query.append(filter);
        query.append("GROUP BY withdrawal.WithdrawalNo ");
        // The test is on the sum of the lines. Lines of 100 with 60 paid and 50 with 50 paid total
        // 40, so the delivery is kept.
        query.append("HAVING SUM(Amount - PaidAmount) > 0.01 ");
        query.append("ORDER BY DeliveryDate ");

        entityClass = entity.Withdrawalsummary.class;
    }
    
    @Override
    protected void format() {
        // Column 2 is Date and column 3 is the summed Amount.
        table.getColumnModel().getColumn(2).setCellRenderer(new renderer.DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new renderer.AmountRenderer());
    }

}
