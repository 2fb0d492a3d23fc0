package form.report;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class Ewt extends BaseReport {

    public Ewt() {
    }
}
