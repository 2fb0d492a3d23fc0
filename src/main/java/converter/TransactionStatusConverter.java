package converter;

/**
 * Status of a document: new, approved or cancelled (deleted).
 */
public class TransactionStatusConverter extends CodeConverter {

    public TransactionStatusConverter() {
        super(new Object[]{'N', 'A', 'C'},
                new String[]{"New", "Approved", "Cancelled"});
    }
}
