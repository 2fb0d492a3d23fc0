package form.report;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class Gasoline extends BaseReport {

    public Gasoline() {
    }
}
