package form.transaction;

/**
 * Branch Data › Sales Simple: the branch sales entry of BranchDataEntry in its BS mode, so it
 * writes the same Branchdatasummary and Branchdata rows of type "BS" under the "BS-" series. Its
 * rights follow its own title ("Sales Simple - Approve" and so on).
 */
public class BranchDataEntrySimple extends BranchDataEntry {

    public BranchDataEntrySimple() {
        super(FormFunction.BS);
    }
}
