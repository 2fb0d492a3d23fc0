package converter;

/**
 * Status of a master record.
 */
public class StatusConverter extends CodeConverter {

    public StatusConverter() {
        super(new Object[]{'A', 'I'},
                new String[]{"Active", "Inactive"});
    }
}
