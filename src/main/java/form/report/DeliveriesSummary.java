package form.report;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class DeliveriesSummary extends BaseReport {

    public DeliveriesSummary() {
    }
}
