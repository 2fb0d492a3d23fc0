/*
 * Builds the SQL text for a picker of active payment terms, sorted by code, and sets Terms as the
 * entity class.
 */
package lookup;

import entity.Terms;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Active terms; filter, when given, is appended to the WHERE clause.
 */
public class TermsDialog extends LookupDialog {

    public TermsDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Terms List");

        query.append("SELECT TermCode 'Code' ");
        query.append(",TermDesc 'Description' ");
        query.append("FROM terms ");
        query.append("WHERE Status = 'A' ");
        // The filter follows "Status = 'A' " directly, so it must open with a connective such as
        // AND.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY TermCode ");

        entityClass = Terms.class;
    }
}
