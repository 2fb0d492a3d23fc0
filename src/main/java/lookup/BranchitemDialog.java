/*
 * Lookup dialog listing only active items in the BRANCHMEAT group, with their buying unit
 * description, sorted by description and specs. A chosen row resolves to an Item entity. The
 * constructor takes no filter.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class BranchitemDialog extends LookupDialog {

    public BranchitemDialog(Frame parent, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Item List");

        query.append("SELECT ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        query.append("FROM item ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("WHERE item.Status = 'A' ");
        query.append("AND ItemGroupCode = 'BRANCHMEAT' ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");

        entityClass = Item.class;
    }
}
