package form.report;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class BranchPayroll extends BaseReport {

    public BranchPayroll() {
    }
}
