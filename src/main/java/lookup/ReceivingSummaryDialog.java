package lookup;

import javax.persistence.EntityManager;

public class ReceivingSummaryDialog extends LookupDialog {
    
    public ReceivingSummaryDialog(java.awt.Frame parent,
            String filter, EntityManager entityManager) {

        super(parent, entityManager);
        setTitle("Receiving Summary List");

        query.append("SELECT ReceivingNo 'RR #' ");
        query.append(",SupplierName 'Supplier' ");
        query.append(",ActualReceivedDate 'Date' ");
        query.append(",receivingsummary.Status 'Status' ");
        query.append("FROM receivingsummary ");
        query.append("JOIN supplier " );
        query.append("ON receivingsummary.SupplierCode = supplier.SupplierCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        if(filter!=null)  {
            query.append("AND supplier.SupplierName Like ? ");
            parameters.add(filter);
        }

        entityClass = entity.Receivingsummary.class;
    }
    
    @Override
    protected void format() {}
    
}
