/*
 * Builds a statement of account for one delivery receipt, selected by the given withdrawal number.
 * It has one row for the delivery total, one row per return and one row per payment. Returns and
 * payments carry negative amounts, and format then fills the Balance column as a running total
 * down the rows. The Transaction # column is set as the key a chosen row returns.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class DeliveryReceiptDetailsDialog extends LookupDialog {

    public DeliveryReceiptDetailsDialog(Frame parent, String withdrawalNo, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Transaction List");

        // Column names come from this first SELECT's aliases; the aliases in the later SELECTs of
        // the UNION ALL rename nothing.
        query.append("   SELECT DeliveryDate 'Date' ");
        query.append("         ,withdrawalsummary.WithdrawalNo 'Transaction #' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Ref #' ");
        query.append("         ,'DELIVERY' AS 'Details' ");
        // The delivery amount is price times released quantity, summed over the receipt's lines.
        // For example, 3 at 100 plus 2 at 50 gives 400.
        query.append("         ,SUM(withdrawal.Price * ReleasedQuantity) 'Amount' ");
        query.append("         ,0.0 'Balance' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        // A null withdrawalNo makes escape return null, which appends the word null into the
        // literal.
        query.append("    WHERE withdrawalsummary.WithdrawalNo = '").append(escape(withdrawalNo)).append("' ");
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        query.append("UNION ALL ");
        query.append("   SELECT ReturnDate ");
        query.append("         ,withdrawalreturn.ReturnNo ");
        query.append("         ,withdrawalsummary.DocumentNo ");
        query.append("         ,'RETURN' ");
        // Returns are negated so they reduce the balance, and each return number gives one row.
        query.append("         ,SUM(withdrawal.Price * ReturnQuantity * -1) 'Amount' ");
        query.append("         ,0.0 'Balance' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN withdrawalreturn ");
        query.append("       ON withdrawalreturn.ReturnNo = withdrawal.ReturnNo ");
        query.append("    WHERE withdrawalsummary.WithdrawalNo = '").append(escape(withdrawalNo)).append("' ");
        query.append(" GROUP BY withdrawalreturn.ReturnNo ");
        query.append("UNION ALL ");
        query.append("   SELECT PaymentDate ");
        query.append("         ,paymentsummary.PaymentNo ");
        query.append("         ,paymentsummary.DocumentNo ");
        // A PaymentType other than M, C or O yields null in Details.
        query.append("         ,CASE PaymentType ");
        query.append("          WHEN 'M' THEN 'CASH' ");
        query.append("          WHEN 'C' THEN 'CHECK' ");
        query.append("          WHEN 'O' THEN 'ONLINE' ");
        query.append("          END ' PAYMENT' ");
        query.append("         ,SUM(payment.PaidAmount) * -1 ");
        query.append("         ,0.0 'Balance' ");
        query.append("     FROM paymentsummary ");
        query.append("     JOIN payment ");
        query.append("       ON payment.PaymentNo = paymentsummary.PaymentNo ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = payment.WithdrawalNo ");
        query.append("    WHERE payment.WithdrawalNo = '").append(escape(withdrawalNo)).append("' ");
        query.append(" GROUP BY payment.PaymentNo ");
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escape(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());

        table.getColumnModel().getColumn(3).setPreferredWidth(250);
        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        
        // Index 1 is Transaction #, so a selection yields a withdrawal, return or payment number.
        setPrimaryKeyIndex(1);
        
        // Running balance over the amount column
        double balance = 0;
        // Rows are summed in the order the query returned them, since the statement has no ORDER
        // BY. Amounts 400, -100 and -300 give balances 400, 300 and 0. Each Amount cell must hold
        // a Double for the cast.
        for (int i = 0; i < table.getRowCount(); i++) {
            balance += (Double)table.getValueAt(i, 4);
            table.setValueAt(balance, i, 5);
        }
    }
}
