package form.master;

import form.BaseForm;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class CustomeritemMaster extends BaseForm {

    public enum FormFunction {

        Customer, Branch
    }

    public CustomeritemMaster(FormFunction formFunction) {
    }
}
