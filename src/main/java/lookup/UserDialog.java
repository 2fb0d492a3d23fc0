/*
 * Builds the SQL text for a picker of active users, showing code, name and access group sorted by
 * code, and sets User as the entity class.
 */
package lookup;

import entity.User;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Active users; filter, when given, is appended to the WHERE clause.
 */
public class UserDialog extends LookupDialog {

    public UserDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("User List");

        query.append("SELECT UserCode 'Code' ");
        query.append(",UserName 'Name' ");
        query.append(",GroupCode 'Access Group' ");
        query.append("FROM user ");
        query.append("WHERE Status = 'A' ");
        // With a null filter the query ends "WHERE Status = 'A'  ORDER BY UserCode "; a filter
        // that is given must start with AND to join that condition.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY UserCode ");

        entityClass = User.class;
    }
}
