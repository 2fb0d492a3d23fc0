package renderer;

import java.text.DecimalFormat;

/**
 * Fractions shown as percentages, e.g. 0.25 as 25.00%.
 */
public class PercentageRenderer extends FormatRenderer {

    public PercentageRenderer(String pattern) {
        super(new DecimalFormat(pattern + "%"), javax.swing.SwingConstants.RIGHT);
    }
}
