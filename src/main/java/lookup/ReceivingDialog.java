/*
 * Lists stock lines from active receipts in inventory item groups, with their remaining quantity.
 * Column 0, ReceivingID, is the key returned.
 */
package lookup;

import javax.persistence.EntityManager;

public class ReceivingDialog extends LookupDialog {
    
    public ReceivingDialog(java.awt.Frame parent,
        String filter, EntityManager entityManager) {

        super(parent, entityManager);
        setTitle("Receiving List");

        query.append("SELECT ReceivingID 'ID'");
        query.append(",receiving.ReceivingNo 'RR #' ");
        // Builds the sack label from the sack number and, when the receipt is a return, the
        // returning customer. Sack S12 from customer X shows "S12 FROM X"; with no customer it
        // shows "S12".
        query.append(",TRIM(CONCAT(SackNo, CASE WHEN CustomerName IS NOT NULL THEN CONCAT(' FROM ', CustomerName) ELSE '' END)) 'Sack #' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        query.append(",ReceivedQuantity - IssuedQuantity 'Quantity' ");
        query.append("FROM receiving ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        // LEFT JOINs keep receipts that match no return. Those rows have a null CustomerName.
        query.append("LEFT JOIN withdrawalreturn ");
        query.append("ON ReturnNo = receivingsummary.ReceivingNo ");
        query.append("LEFT JOIN customer ");
        query.append("ON withdrawalreturn.CustomerCode = customer.CustomerCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        query.append("AND itemgroup.Inventory = '1' ");
        // The remaining-quantity limit is added only when a filter is given, so without one, fully
        // issued lines are listed too.
        if(filter!=null)  {
            // Remainders below 0.01 are treated as used up. For example, 5 received and 4.995
            // issued is left out.
            query.append("AND ReceivedQuantity - IssuedQuantity >= 0.01 ");
            query.append(filter);
        }
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        
        entityClass = entity.Receiving.class;
    }
    
    @Override
    protected void format() {
        // Indices follow the SELECT order: column 0 is ID and column 6 is Quantity.
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        table.getColumnModel().getColumn(6).setCellRenderer(new renderer.AmountRenderer());
    }
    
}
