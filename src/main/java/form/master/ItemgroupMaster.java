package form.master;

import form.BaseForm;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class ItemgroupMaster extends BaseForm {

    public ItemgroupMaster() {
    }
}
