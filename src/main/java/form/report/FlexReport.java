package form.report;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class FlexReport extends BaseReport {

    public FlexReport() {
    }
}
