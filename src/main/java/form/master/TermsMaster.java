package form.master;

import form.BaseForm;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class TermsMaster extends BaseForm {

    public TermsMaster() {
    }
}
