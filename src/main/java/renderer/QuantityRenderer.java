package renderer;

import java.text.DecimalFormat;

/**
 * Quantities, with decimals only where there are any.
 */
public class QuantityRenderer extends FormatRenderer {

    public QuantityRenderer() {
        super(new DecimalFormat("#,##0.##"), javax.swing.SwingConstants.RIGHT);
    }
}
