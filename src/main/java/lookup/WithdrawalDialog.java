/*
 * Lists withdrawal lines in one of two modes chosen by isPayment. The payment mode shows unpaid
 * lines of active summaries for a document type bound as a parameter. The other mode shows
 * withdrawal lines that have no return number. Both modes can be narrowed by customer and by a raw
 * SQL filter. Column 0, WithdrawalID, is the key returned.
 */
package lookup;

import javax.persistence.EntityManager;

public class WithdrawalDialog extends LookupDialog {
    
    boolean isPayment;
    
    public WithdrawalDialog(java.awt.Frame parent,
            String customerCode, boolean isPayment, String type, String filter, EntityManager entityManager) {

        super(parent, entityManager);
        this.isPayment = isPayment;
        
        // In payment mode with a null type, no title is set.
        if(isPayment)  {
            if(type!=null) {
                setTitle((type.equals("I") ? "Invoice" : "DR") + " List");
            }
        }
        else
            setTitle("Withdrawal List");
        
        query.append("SELECT withdrawal.WithdrawalID 'ID' ");
        if(isPayment) { 
            // Written as "I".equals(type) so that a null type falls to the DR heading without an
            // exception.
            if("I".equals(type))
                query.append(",withdrawal.WithdrawalNo 'Invoice #' ");
            else
                query.append(",withdrawal.WithdrawalNo 'DR #' ");
        }
        else
            query.append(",withdrawal.WithdrawalNo 'System #' ");
        query.append(",withdrawalsummary.DeliveryDate 'Date' ");
        query.append(",withdrawalsummary.DocumentNo 'Doc #' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        // Both branches add two columns, so every query has nine columns (ID, number, Date, Doc #,
        // Description, Specs, Quantity, Unit or Sack #, Amount) and the indices used in format
        // hold in either mode.
        if(isPayment) {
            query.append(",withdrawal.ReceivedQuantity 'Quantity' ");
            query.append(",UnitOfMeasureDesc 'Unit' ");
        } else {
            query.append(",withdrawal.ReleasedQuantity 'Quantity' ");
            query.append(",receiving.SackNo 'Sack #' ");    
        }

        query.append(",withdrawal.Amount 'Amount' ");
        query.append("FROM withdrawal ");
        query.append("JOIN receiving ");
        query.append("ON receiving.ReceivingID = withdrawal.ReceivingID ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN withdrawalsummary ");
        query.append("ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        // An always-true start, so every following condition can begin with AND.
        query.append("WHERE 1 = 1 ");
        if(customerCode!=null)
        {
            query.append("AND CustomerCode = ? ");
            // The customer parameter, when present, is added before the type, matching the order
            // of their placeholders.
            parameters.add(customerCode);
        }

        if(isPayment) {
            query.append("AND withdrawalsummary.Status = 'A' ");
            // Keeps lines with more than 0.01 still unpaid. An amount of 100 with 99.995 paid is
            // dropped.
            query.append("AND withdrawal.Amount - withdrawal.PaidAmount > 0.01 ");
            query.append("AND withdrawalsummary.Type = ? ");
            parameters.add(type);
        }
        else
            query.append("AND ReturnNo IS NULL ");

        if(filter!=null)
            query.append(filter);
        
        query.append("ORDER BY ItemDesc, ItemSpecs ");

        entityClass = entity.Withdrawal.class;
    }
    
    @Override
    protected void format() {
        // Widens the number, Date, Description, Specs and Amount columns. Quantity (6) and Amount
        // (8) get the amount renderer.
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(4).setPreferredWidth(100);
        table.getColumnModel().getColumn(5).setPreferredWidth(100);
        table.getColumnModel().getColumn(8).setPreferredWidth(100);
        table.getColumnModel().getColumn(6).setCellRenderer(new renderer.AmountRenderer());
        table.getColumnModel().getColumn(8).setCellRenderer(new renderer.AmountRenderer());
    }
    
}
