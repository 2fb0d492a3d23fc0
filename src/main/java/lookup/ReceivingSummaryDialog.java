/*
 * Lists active receiving summaries with their supplier name, optionally narrowed by supplier name.
 * Column 0, the RR number, is the key returned.
 */
package lookup;

import javax.persistence.EntityManager;

public class ReceivingSummaryDialog extends LookupDialog {
    
    public ReceivingSummaryDialog(java.awt.Frame parent,
            String supplierName, EntityManager entityManager) {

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
        if(supplierName!=null)  {
            // The name is bound unchanged, so the caller must include any % wildcards it wants.
            // Without them, LIKE acts as an exact match.
            query.append("AND supplier.SupplierName Like ? ");
            parameters.add(supplierName);
        }

        entityClass = entity.Receivingsummary.class;
    }
    
    @Override
    protected void format() {}
    
}
