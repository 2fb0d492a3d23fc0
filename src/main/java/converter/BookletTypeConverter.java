package converter;

/**
 * Booklet document types: the withdrawal types invoice and delivery receipt, and the receipt types.
 */
public class BookletTypeConverter extends CodeConverter {

    public BookletTypeConverter() {
        super(new Object[]{'I', 'D', 'O', 'A'},
                new String[]{"Sales Invoice", "Delivery Receipt", "Official Receipt", "Acknowledgement Receipt"});
    }
}
