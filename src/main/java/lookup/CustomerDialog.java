/*
 * Builds SQL listing active customers' code, name and address, sorted by name, with an optional
 * caller condition inserted before the sort.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Active customers; filter, when given, is appended to the WHERE clause.
 */
public class CustomerDialog extends LookupDialog {

    public CustomerDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Customer List");

        query.append("SELECT CustomerCode 'Code' ");
        query.append(",CustomerName 'Name' ");
        query.append(",Address 'Address' ");
        query.append("FROM customer ");
        query.append("WHERE Status = 'A' ");
        // A null filter keeps only the Status = 'A' test; otherwise the text must begin with AND,
        // e.g. "AND Address LIKE '%City%'".
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY CustomerName ");

        entityClass = Customer.class;
    }
}
