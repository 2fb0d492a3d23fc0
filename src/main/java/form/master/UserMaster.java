package form.master;

import form.BaseForm;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class UserMaster extends BaseForm {

    public UserMaster() {
    }
}
