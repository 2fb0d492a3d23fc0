/*
 * Builds the SQL text for a picker of active units of measure and sets Unitofmeasure as the entity
 * class; unlike the other lookups here, rows sort by description, not by code.
 */
package lookup;

import entity.Unitofmeasure;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Active units of measure; filter, when given, is appended to the WHERE clause.
 */
public class UnitofmeasureDialog extends LookupDialog {

    public UnitofmeasureDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Unit of Measure List");

        query.append("SELECT UnitOfMeasureCode 'Code' ");
        query.append(",UnitOfMeasureDesc 'Description' ");
        query.append("FROM unitofmeasure ");
        query.append("WHERE Status = 'A' ");
        // The filter comes right after "Status = 'A' ", so it needs a leading AND; the space
        // before ORDER BY keeps that clause apart from a filter with no trailing space.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY UnitOfMeasureDesc ");

        entityClass = Unitofmeasure.class;
    }
}
