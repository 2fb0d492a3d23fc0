package form.transaction;

/**
 * Placeholder: opens empty until its issue fills it.
 */
public class BranchDataUpload extends BaseTransaction {

    public BranchDataUpload() {
    }
}
