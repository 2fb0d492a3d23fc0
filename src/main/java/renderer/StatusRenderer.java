/*
 * Renders a status code cell as its converter label, with TransactionStatusConverter as the
 * default and the protected constructor taking another CodeConverter. A null cell shows empty.
 */
package renderer;

import converter.CodeConverter;
import converter.TransactionStatusConverter;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a document status code by its label, e.g. 'A' as "Approved".
 */
public class StatusRenderer extends DefaultTableCellRenderer {

    private final CodeConverter converter;

    public StatusRenderer() {
        this(new TransactionStatusConverter());
    }

    protected StatusRenderer(CodeConverter converter) {
        this.converter = converter;
    }

    @Override
    protected void setValue(Object value) {
        Object label = value == null ? "" : converter.convertForward(value);
        // When the converter has no label (null) for a code, the raw code's text is shown instead.
        setText(label == null ? value.toString() : label.toString());
    }
}
