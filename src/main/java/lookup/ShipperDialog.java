package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Placeholder: lists nothing until its issue fills it.
 */
public class ShipperDialog extends LookupDialog {

    public ShipperDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        query.append("SELECT 1 FROM DUAL WHERE 0 = 1");
    }
}
