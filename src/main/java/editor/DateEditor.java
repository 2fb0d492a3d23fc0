package editor;

import com.toedter.calendar.JDateChooserCellEditor;

/**
 * Edits a date cell with a date chooser; the cell receives a java.util.Date.
 */
public class DateEditor extends JDateChooserCellEditor {
}
