package form.transaction;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class BranchDataEntrySimple extends BaseTransaction {

    public BranchDataEntrySimple() {
    }
}
