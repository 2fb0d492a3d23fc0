package form.transaction;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class PurchaseEntry extends BaseTransaction {

    public PurchaseEntry() {
    }
}
