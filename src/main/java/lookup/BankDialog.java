/*
 * Builds SQL listing active banks by code and name, sorted by name, with an optional caller
 * condition spliced in.
 */
package lookup;

import entity.Bank;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Active banks; filter, when given, is appended to the WHERE clause.
 */
public class BankDialog extends LookupDialog {

    public BankDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Bank List");

        query.append("SELECT bankCode 'Code' ");
        query.append(",BankName 'Bank' ");
        query.append("FROM bank ");
        query.append("WHERE Status = 'A' ");
        // The filter goes in verbatim, so it must start with a connective, e.g. "AND BankCode =
        // 'B1'".
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY BankName ");

        entityClass = Bank.class;
    }
}
