package form.transaction;

import form.BaseForm;

/**
 * Base of the transaction forms (documents with a header list and detail lines); the add, edit,
 * save, cancel and delete flows come from BaseForm.
 */
public class BaseTransaction extends BaseForm {
}
