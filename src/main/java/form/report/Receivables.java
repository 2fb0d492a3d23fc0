package form.report;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class Receivables extends BaseReport {

    public Receivables() {
    }
}
