/*
 * Lookup dialog listing active items with their buying unit, sorted by description and specs; a
 * chosen row resolves to an Item entity.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ItemDialog extends LookupDialog {

    public ItemDialog(Frame parent, boolean isGasoline, EntityManager entityManager) {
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
        // The flag splits the catalogue: true shows only GASOLINE items, and false shows every
        // group except GASOLINE. BRANCHMEAT items are left out either way.
        if (isGasoline) {
            query.append(" AND ItemGroupCode = 'GASOLINE' ");
        } else {
            query.append(" AND ItemGroupCode <> 'GASOLINE' ");
        }
        query.append("AND ItemGroupCode <> 'BRANCHMEAT' ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");

        entityClass = Item.class;
    }
}
