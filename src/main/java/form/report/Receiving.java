package form.report;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class Receiving extends BaseReport {

    public Receiving() {
    }
}
