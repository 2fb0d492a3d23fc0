/*
 * Fills a read-only table from a JDBC result: the metadata gives one column per label and a Java
 * class per column, then each row is copied cell by cell before the result is closed and the new
 * model installed. A null result installs an empty model with no columns.
 */
package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A table that shows the rows of a query: the column labels become headers and the cells keep
 * the JDBC values.
 */
public class ResultSetTable extends JTable {

    /** Replaces the model with the rows of the result, which is read in full and closed. */
    public void loadResultSet(ResultSet rs) {
        // Final so the anonymous model below can read it; the array is filled after the model
        // exists but before any row is added or the model is shown.
        final Class[] classes;
        DefaultTableModel model;
        if (rs == null) {
            classes = new Class[0];
            model = new DefaultTableModel();
        } else {
            try {
                ResultSetMetaData md = rs.getMetaData();
                classes = new Class[md.getColumnCount()];
                model = new DefaultTableModel() {
                    @Override
                    public Class getColumnClass(int column) {
                        return classes[column];
                    }

                    @Override
                    public boolean isCellEditable(int row, int column) {
                        return false;
                    }
                };
                // JDBC columns count from 1 and the array from 0, hence i - 1 on the array side.
                for (int i = 1; i <= classes.length; i++) {
                    model.addColumn(md.getColumnLabel(i));
                    try {
                        // The driver's class name lets the table choose a renderer per column, so
                        // a numeric column is drawn right-aligned; a class that cannot be loaded
                        // falls back to Object, drawn as text.
                        classes[i - 1] = Class.forName(md.getColumnClassName(i));
                    } catch (ClassNotFoundException e) {
                        classes[i - 1] = Object.class;
                    }
                }
                while (rs.next()) {
                    Object[] row = new Object[classes.length];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    model.addRow(row);
                }
                rs.close();
            } catch (SQLException e) {
                // Returning here skips setModel, so after a failed read the table keeps the rows
                // it showed before.
                JOptionPane.showMessageDialog(this, e.getMessage());
                return;
            }
        }
        setModel(model);
    }
}
