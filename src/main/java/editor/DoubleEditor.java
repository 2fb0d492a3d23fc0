/*
 * Edits a decimal table cell: a formatted text field parses the typed text through the
 * DecimalFormat pattern passed to the constructor. stopCellEditing decides whether the edit may
 * end, and only then does the table read getCellEditorValue.
 */
package editor;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Edits a Double cell through a decimal pattern and hands back a Double; text the pattern does
 * not read keeps the editor open, and an empty field clears the cell.
 */
public class DoubleEditor extends DefaultCellEditor {

    private final JFormattedTextField field;

    public DoubleEditor(String pattern) {
        super(new JFormattedTextField());
        // The field handed to super is the editor component, kept here so later calls need no
        // cast.
        field = (JFormattedTextField) getComponent();
        field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat(pattern))));
        field.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // The value is set directly rather than as text, so a null cell opens empty.
        field.setValue(value);
        field.selectAll();
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        Object value = field.getValue();
        // The formatter may give back a Long for whole input such as 12, so the value is widened
        // to 12.0.
        return value == null ? null : ((Number) value).doubleValue();
    }

    @Override
    public boolean stopCellEditing() {
        try {
            // Blank text clears the value instead of being parsed.
            if (field.getText().trim().isEmpty()) {
                field.setValue(null);
            } else {
                // Unreadable text throws here, and returning false keeps the editor open with the
                // text as typed.
                field.commitEdit();
            }
        } catch (ParseException e) {
            return false;
        }
        return super.stopCellEditing();
    }
}
