/*
 * Builds SQL listing active shippers by code and name, sorted by name, with an optional caller
 * condition.
 */
package lookup;

import entity.Shipper;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Active shippers; filter, when given, is appended to the WHERE clause.
 */
public class ShipperDialog extends LookupDialog {

    public ShipperDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Shipper List");

        query.append("SELECT ShipperCode 'Code' ");
        query.append(",ShipperName 'Shipper' ");
        query.append("FROM shipper ");
        query.append("WHERE Status = 'A' ");
        // The filter sits between the status test and ORDER BY, so "AND ShipperCode <> 'X'" yields
        // "WHERE Status = 'A' AND ShipperCode <> 'X' ORDER BY ShipperName".
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY ShipperName ");

        entityClass = Shipper.class;
    }
}
