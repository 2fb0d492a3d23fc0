/*
 * Right-aligns table amounts with grouping and two fixed decimals, e.g. 1234.5 as 1,234.50 in an
 * English locale.
 */
package renderer;

import java.text.DecimalFormat;

/**
 * Amounts with two decimals.
 */
public class AmountRenderer extends FormatRenderer {

    public AmountRenderer() {
        super(new DecimalFormat("#,##0.00"), javax.swing.SwingConstants.RIGHT);
    }
}
