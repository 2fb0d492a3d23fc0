package form.report;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class Inventory extends BaseReport {

    public Inventory() {
    }
}
