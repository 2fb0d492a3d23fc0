package form.report;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class Payments extends BaseReport {

    public Payments() {
    }
}
