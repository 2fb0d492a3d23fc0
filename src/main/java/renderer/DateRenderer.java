package renderer;

import java.text.SimpleDateFormat;

/**
 * Dates in the forms' date format.
 */
public class DateRenderer extends FormatRenderer {

    public DateRenderer() {
        super(new SimpleDateFormat("MM/dd/yyyy"), javax.swing.SwingConstants.LEFT);
    }
}
