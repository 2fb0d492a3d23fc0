package form.master;

import form.BaseForm;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class BankMaster extends BaseForm {

    public BankMaster() {
    }
}
