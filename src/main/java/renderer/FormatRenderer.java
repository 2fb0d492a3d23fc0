package renderer;

import java.text.Format;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell through a format; null shows empty, and a value the format does not take shows
 * as text.
 */
public class FormatRenderer extends DefaultTableCellRenderer {

    private final Format format;

    public FormatRenderer(Format format, int alignment) {
        this.format = format;
        setHorizontalAlignment(alignment);
    }

    @Override
    protected void setValue(Object value) {
        try {
            setText(value == null ? "" : format.format(value));
        } catch (IllegalArgumentException e) {
            setText(value.toString());
        }
    }
}
