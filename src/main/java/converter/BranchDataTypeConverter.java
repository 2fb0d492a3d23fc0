package converter;

/**
 * Branch data transaction types, labelled as in the Branch Data menu.
 */
public class BranchDataTypeConverter extends CodeConverter {

    public BranchDataTypeConverter() {
        super(new Object[]{"BS", "BB", "BR", "BT", "BC"},
                new String[]{"Sales", "Inventory", "Mix", "Transfer", "Test Cut"});
    }
}
