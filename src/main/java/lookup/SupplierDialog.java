/*
 * Builds SQL listing active suppliers by code and name, sorted by name, with an optional caller
 * condition.
 */
package lookup;

import entity.Supplier;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Active suppliers; filter, when given, is appended to the WHERE clause.
 */
public class SupplierDialog extends LookupDialog {

    public SupplierDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Supplier List");

        query.append("SELECT SupplierCode 'Code' ");
        query.append(",SupplierName 'Supplier' ");
        query.append("FROM supplier ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY SupplierName ");

        // Names the Supplier entity for the lookup base class; the query text above is already
        // complete at this point.
        entityClass = Supplier.class;
    }
}
