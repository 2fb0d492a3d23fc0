package lookup;

import javax.persistence.EntityManager;

public class WithdrawalDialog extends LookupDialog {
    
    boolean isPayment;
    
    public WithdrawalDialog(java.awt.Frame parent,
            String filter1, boolean isPayment, String filter2, String filter3, EntityManager entityManager) {

        super(parent, entityManager);
        this.isPayment = isPayment;
        
        if(isPayment)  {
            if(filter2!=null) {
                String list = (filter2.equals("I") ? "Invoice" : "DR");
                setTitle(list + " List");
            }
        }
        else
            setTitle("Withdrawal List");
        
        query.append("SELECT withdrawal.WithdrawalID 'ID' ");
        if(isPayment) { 
            if("I".equals(filter2))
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
        query.append("WHERE 1 = 1 ");
        if(filter1!=null)
        {
            query.append("AND CustomerCode = ? ");
            parameters.add(filter1);
        }

        if(isPayment) {
            query.append("AND withdrawalsummary.Status = 'A' ");
            query.append("AND withdrawal.Amount - withdrawal.PaidAmount > 0.01 ");
            query.append("AND withdrawalsummary.Type = ? ");
            parameters.add(filter2);
        }
        else
            query.append("AND ReturnNo IS NULL ");

        if(filter3!=null)
            query.append(filter3);
        
        query.append("ORDER BY ItemDesc, ItemSpecs ");

        entityClass = entity.Withdrawal.class;
    }
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(4).setPreferredWidth(100);
        table.getColumnModel().getColumn(5).setPreferredWidth(100);
        table.getColumnModel().getColumn(8).setPreferredWidth(100);
        table.getColumnModel().getColumn(6).setCellRenderer(new renderer.AmountRenderer());
        table.getColumnModel().getColumn(8).setCellRenderer(new renderer.AmountRenderer());
    }
    
}
