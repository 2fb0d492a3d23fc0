/*
 * Lists purchase-order lines under active orders that still have quantity left to receive,
 * optionally for one supplier. Column 0, PurchasingID, is the key returned.
 */
package lookup;

import javax.persistence.EntityManager;

public class PurchasingDialog extends LookupDialog {
    
    public PurchasingDialog(java.awt.Frame parent,
        String supplierCode, String filter, EntityManager entityManager) {

        super(parent, entityManager);
        setTitle("Purchasing List");

        query.append("SELECT PurchasingID 'ID'");
        query.append(",purchasing.PurchasingNo 'PO #' ");
        query.append(",Barcode ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        // Remaining quantity: ordered 10 and received 4 shows 6.
        query.append(",OrderQuantity - ReceivedQuantity 'Balance' ");
        query.append("FROM purchasing ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = purchasing.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN purchasingsummary ");
        query.append("ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        query.append("WHERE purchasingsummary.Status = 'A' ");
        if(supplierCode!=null)
        {
            // The supplier code is bound as a parameter, and the clause is left out when it is
            // null.
            query.append("AND SupplierCode = ? ");
            parameters.add(supplierCode);
        }
        // Keeps only lines that are not yet fully received.
        query.append("AND OrderQuantity > ReceivedQuantity ");
        if(filter!=null)
            query.append(filter);
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        
        entityClass = entity.Purchasing.class;
    }
    
}
