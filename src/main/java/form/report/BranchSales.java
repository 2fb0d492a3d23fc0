package form.report;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class BranchSales extends BaseReport {

    public BranchSales() {
    }
}
