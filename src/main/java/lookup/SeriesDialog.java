package lookup;

import entity.Series;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Every series (a series has no status); filter, when given, is appended to the WHERE clause.
 */
public class SeriesDialog extends LookupDialog {

    public SeriesDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Series List");

        query.append("SELECT SeriesCode 'Code' ");
        query.append(",SeriesDesc 'Description' ");
        query.append(",SeriesLength 'Length' ");
        query.append(",LastSeries 'Last #' ");
        query.append("FROM series ");
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY SeriesCode ");

        entityClass = Series.class;
    }
}
