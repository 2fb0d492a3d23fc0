/*
 * Builds SQL listing active item groups by code and description, sorted by description, with an
 * optional caller condition.
 */
package lookup;

import entity.Itemgroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Active item groups; filter, when given, is appended to the WHERE clause.
 */
public class ItemgroupDialog extends LookupDialog {

    public ItemgroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Item Group List");

        // Quoted aliases such as 'Code' become the column labels of the result set.
        query.append("SELECT ItemGroupCode 'Code' ");
        query.append(",ItemGroupDesc 'Description' ");
        query.append("FROM itemgroup ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        // The leading space keeps the sort clause apart from a filter that ends without one.
        query.append(" ORDER BY ItemGroupDesc ");

        entityClass = Itemgroup.class;
    }
}
