package converter;

/**
 * Withdrawal types, labelled as the Deliveries report shows them.
 */
public class WithdrawalTypeConverter extends CodeConverter {

    public WithdrawalTypeConverter() {
        super(new Object[]{'D', 'I', 'W', 'X', 'S'},
                new String[]{"Delivery Receipt", "Sales Invoice", "Internal Use", "Sample", "Slicing"});
    }
}
