package converter;

/**
 * Customer types: ordinary customers, branches, and branches priced with the SM price.
 */
public class CustomerTypeConverter extends CodeConverter {

    public CustomerTypeConverter() {
        super(new Object[]{'C', 'B', 'S'},
                new String[]{"Customer", "Branch", "SM Branch"});
    }
}
