/*
 * Builds the SQL text for a picker of active access groups, with code and description sorted by
 * code, and sets Usergroup as the entity class.
 */
package lookup;

import entity.Usergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Active access groups; filter, when given, is appended to the WHERE clause.
 */
public class UsergroupDialog extends LookupDialog {

    public UsergroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Access Group List");

        query.append("SELECT GroupCode 'Code' ");
        query.append(",GroupDesc 'Description' ");
        query.append("FROM usergroup ");
        query.append("WHERE Status = 'A' ");
        // A filter such as " AND GroupCode <> 'X' " narrows the list; without a leading AND the
        // appended text would break the WHERE clause.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY GroupCode ");

        entityClass = Usergroup.class;
    }
}
