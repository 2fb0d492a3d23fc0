package form.report;

import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Base of the report forms: runs native SQL on the form's connection, and copies or exports the
 * list table.
 */
public class BaseReport extends BaseForm {

    protected DateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private JTable reportTable;

    @Override
    public void setBaseTable(JTable baseTable) {
        super.setBaseTable(baseTable);
        reportTable = baseTable;
    }

    /**
     * Runs the query with its values bound to the ? marks and returns the rows read in full, so
     * the transaction it may open for the connection is closed again. An error is shown and null
     * returned.
     */
    protected ResultSet getResultSet(String sql, Object... parameters) {
        EntityManager em = getBaseEntityManager();
        // The connection is handed out inside a transaction; one opened here is closed here, by a
        // commit of nothing, as a rollback would detach every record the form holds.
        boolean begun = !em.getTransaction().isActive();
        if (begun) {
            em.getTransaction().begin();
        }
        try {
            PreparedStatement stmt = em.unwrap(Connection.class).prepareStatement(sql);
            for (int i = 0; i < parameters.length; i++) {
                stmt.setObject(i + 1, parameters[i]);
            }
            CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
            rows.populate(stmt.executeQuery());
            stmt.close();
            return rows;
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
            return null;
        } finally {
            if (begun) {
                em.getTransaction().commit();
            }
        }
    }

    /** The sum of a column of the list table; empty cells count as nothing. */
    protected double columnTotal(int column) {
        double total = 0;
        for (int row = 0; row < reportTable.getRowCount(); row++) {
            Object value = reportTable.getValueAt(row, column);
            total += value == null ? 0 : ((Number) value).doubleValue();
        }
        return total;
    }

    /** The list table as tab separated text, headers first, ready to paste into a spreadsheet. */
    protected void copyToClipboard() {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(tableText("\t")), null);
    }

    /** Writes the list table to a comma separated file that Excel opens. */
    protected void exportToExcel() {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File((baseTitle == null ? "report" : baseTitle) + ".csv"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try (PrintWriter writer = new PrintWriter(chooser.getSelectedFile(), "UTF-8")) {
            writer.print(tableText(","));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    private String tableText(String separator) {
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c < reportTable.getColumnCount(); c++) {
            sb.append(c > 0 ? separator : "").append(cell(reportTable.getColumnName(c), separator));
        }
        sb.append("\n");
        for (int r = 0; r < reportTable.getRowCount(); r++) {
            for (int c = 0; c < reportTable.getColumnCount(); c++) {
                sb.append(c > 0 ? separator : "").append(cell(reportTable.getValueAt(r, c), separator));
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    // A comma separated value is quoted when it holds the separator or a quote.
    private static String cell(Object value, String separator) {
        String text = value == null ? "" : value.toString();
        if (separator.equals(",") && (text.contains(",") || text.contains("\""))) {
            text = "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }
}
