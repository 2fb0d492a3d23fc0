package form.master;

import form.BaseForm;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class ShipperMaster extends BaseForm {

    public ShipperMaster() {
    }
}
