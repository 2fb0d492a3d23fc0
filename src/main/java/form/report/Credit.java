package form.report;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class Credit extends BaseReport {

    public Credit() {
    }
}
