package form;

import common.LoginInfo;

import entity.BaseEntity;
import entity.Series;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.LockModeType;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.PercentageRenderer;
import renderer.StatusRenderer;

/**
 * Base of every menu form. A form registers its list table, its entity list and class, its entity
 * manager and its buttons; this class then drives add, edit, save, cancel, delete and filter, and
 * switches the registered widgets on and off with the form state. The entity manager has no
 * transaction open in NORMAL; add and edit open one, which save commits and cancel rolls back.
 */
public class BaseForm extends JFrame {

    public static enum FormState {

        NORMAL, ADD, EDIT
    }
    protected FormState formState = FormState.NORMAL;
    protected String baseTitle;
    protected String dateFormat = "MM/dd/yyyy";
    protected TableCellRenderer amountRenderer = new AmountRenderer();
    protected TableCellRenderer dateRenderer = new DateRenderer();
    protected TableCellRenderer percentageRenderer = new PercentageRenderer("#,##0.00");
    protected TableCellRenderer statusRenderer = new StatusRenderer();
    private JTable baseTable;
    private List baseList;
    private Class baseClass;
    private EntityManager baseEntityManager;
    private BindingGroup baseBindingGroup;
    private JButton addButton;
    private JButton editButton;
    private JButton saveButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton printButton;
    private JButton filterButton;
    private JComboBox filterCombo;
    private JTextField filterField;
    private final List<Component> editableAlways = new ArrayList<Component>();
    private final List<Component> editableOnAdd = new ArrayList<Component>();

    public void setBaseTitle(String baseTitle) {
        // Menu items numbered [10] and up arrive with a leading blank.
        this.baseTitle = baseTitle.trim();
        setTitle(this.baseTitle);
        // The rights depend on the title, which arrives after the form is shown.
        setFormState(formState);
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public void setBaseTable(JTable baseTable) {
        this.baseTable = baseTable;
        baseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    rowSelectionChanged();
                }
            }
        });
        fillFilterCombo();
        applyFormState();
    }

    public void setBaseList(List baseList) {
        this.baseList = baseList;
    }

    public void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    public void setBaseEntityManager(EntityManager baseEntityManager) {
        this.baseEntityManager = baseEntityManager;
        // The form's own entity manager and its factory are released when its window is closed.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                EntityManager em = BaseForm.this.baseEntityManager;
                if (em != null && em.isOpen()) {
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                    EntityManagerFactory factory = em.getEntityManagerFactory();
                    em.close();
                    factory.close();
                }
            }
        });
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    public void setBaseBindingGroup(BindingGroup baseBindingGroup) {
        this.baseBindingGroup = baseBindingGroup;
    }

    public void setBaseAddButton(JButton button) {
        addButton = register(button, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performAdd(evt);
            }
        });
    }

    public void setBaseEditButton(JButton button) {
        editButton = register(button, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performEdit(evt);
            }
        });
    }

    public void setBaseSaveButton(JButton button) {
        saveButton = register(button, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performSave();
            }
        });
    }

    public void setBaseCancelButton(JButton button) {
        cancelButton = register(button, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performCancel(evt);
            }
        });
    }

    public void setBaseDeleteButton(JButton button) {
        deleteButton = register(button, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performDelete(evt);
            }
        });
    }

    /** The form prints by itself; the base only switches the button with the state and right. */
    public void setBasePrintButton(JButton button) {
        printButton = register(button, null);
    }

    public void setBaseFilterButton(JButton button) {
        filterButton = register(button, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performFilter(evt);
            }
        });
    }

    public void setBaseFilterField(JTextField field) {
        filterField = field;
        field.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performFilter(evt);
            }
        });
        applyFormState();
    }

    public void setBaseFilterCombo(JComboBox combo) {
        filterCombo = combo;
        fillFilterCombo();
        applyFormState();
    }

    public void addBaseEditableAlways(Component component) {
        editableAlways.add(component);
    }

    public void addBaseEditableOnAdd(Component component) {
        editableOnAdd.add(component);
    }

    private JButton register(JButton button, ActionListener listener) {
        if (listener != null) {
            button.addActionListener(listener);
        }
        return button;
    }

    // The filter combo lists the columns of the list table once both are registered.
    private void fillFilterCombo() {
        if (filterCombo != null && baseTable != null && filterCombo.getItemCount() == 0) {
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            for (int i = 0; i < baseTable.getModel().getColumnCount(); i++) {
                model.addElement(baseTable.getModel().getColumnName(i));
            }
            filterCombo.setModel(model);
        }
    }

    /** Stores the state, then switches the registered widgets to it. */
    protected void setFormState(FormState formState) {
        this.formState = formState;
        applyFormState();
    }

    private void applyFormState() {
        boolean normal = formState == FormState.NORMAL;
        setEnabled(addButton, normal);
        setEnabled(editButton, normal);
        setEnabled(deleteButton, normal);
        setEnabled(printButton, normal && LoginInfo.hasRights(baseTitle + " - Print"));
        setEnabled(saveButton, !normal);
        setEnabled(cancelButton, !normal);
        setEnabled(filterButton, normal);
        setEnabled(filterCombo, normal);
        setEnabled(filterField, normal);
        // The selection must not move while a row bound through selectedElement is edited.
        setEnabled(baseTable, normal);
        for (Component c : editableAlways) {
            c.setEnabled(!normal);
        }
        for (Component c : editableOnAdd) {
            c.setEnabled(formState == FormState.ADD);
        }
    }

    private static void setEnabled(Component c, boolean enabled) {
        if (c != null) {
            c.setEnabled(enabled);
        }
    }

    /** A record selected in NORMAL is read again, so what other windows saved shows. */
    protected void rowSelectionChanged() {
        Object entity = fetchEntityFromList();
        if (formState == FormState.NORMAL && entity != null && baseEntityManager.contains(entity)) {
            refresh(baseEntityManager, entity, LockModeType.NONE);
        }
    }

    protected boolean canSave() {
        return true;
    }

    protected void customSave() {
    }

    protected void afterSave() {
    }

    protected boolean canDelete() {
        return true;
    }

    protected void customDelete() {
    }

    /** Opens a transaction, adds a new entity to the list and selects it. It is saved later. */
    protected Object performAdd(ActionEvent evt) {
        if (!baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().begin();
        }
        setFormState(FormState.ADD);
        Object entity;
        try {
            entity = baseClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (baseList != null) {
            baseList.add(entity);
            if (baseTable != null) {
                int row = viewIndex(baseList.size() - 1);
                if (row == -1 && baseTable.getRowSorter() instanceof TableRowSorter) {
                    // A filter that hides the new row is dropped.
                    ((TableRowSorter) baseTable.getRowSorter()).setRowFilter(null);
                    row = viewIndex(baseList.size() - 1);
                }
                selectRow(baseTable, row);
            }
        }
        return entity;
    }

    protected void performEdit(ActionEvent evt) {
        if (performEdit(baseEntityManager, baseTable, baseList)) {
            setFormState(FormState.EDIT);
            ((BaseEntity) fetchEntityFromList()).addUpdateListener();
            rowSelectionChanged();
        }
    }

    /**
     * Opens a transaction, locks the selected record and reloads it, and puts the managed
     * instance into the list. The caller ends the transaction; the form state is not changed.
     */
    protected boolean performEdit(EntityManager em, JTable table, List list) {
        if (table.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected.");
            return false;
        }
        int index = table.convertRowIndexToModel(table.getSelectedRow());
        try {
            if (!em.getTransaction().isActive()) {
                em.getTransaction().begin();
            }
            Object entity = em.merge(list.get(index));
            refresh(em, entity, LockModeType.PESSIMISTIC_WRITE);
            if (list.get(index) != entity) {
                replaceRow(table, list, index, entity);
            }
            return true;
        } catch (Exception e) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, "This record is currently being used by another user. Please try again.");
            return false;
        }
    }

    private void performSave() {
        stopEditing(getContentPane());
        Object entity = fetchEntityFromList();
        if (entity == null || !canSave()) {
            return;
        }
        BaseEntity baseEntity = (BaseEntity) entity;
        String error = baseEntity.getSaveError();
        if (!error.equals(baseEntity.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return;
        }
        customSave();
        if (formState == FormState.ADD) {
            baseEntityManager.persist(entity);
        }
        try {
            baseEntityManager.getTransaction().commit();
        } catch (Exception e) {
            // The commit rolled back; a new transaction keeps the record editable for another try.
            JOptionPane.showMessageDialog(this, "Record not saved: " + rootMessage(e));
            baseEntityManager.getTransaction().begin();
            if (formState == FormState.EDIT) {
                replaceRow(baseTable, baseList, baseList.indexOf(entity), baseEntityManager.merge(entity));
            }
            return;
        }
        setFormState(FormState.NORMAL);
        afterSave();
    }

    // A refresh sets the fields without events; an event naming no property makes every binding
    // read the record again.
    private static void refresh(EntityManager em, Object entity, LockModeType lock) {
        em.refresh(entity, lock);
        ((BaseEntity) entity).firePropertyChange(null, null, null);
    }

    // Another instance of a record goes into the list; the row is selected again, as the bindings
    // to the selected element and the form's details follow only a change of the selection.
    private static void replaceRow(JTable table, List list, int index, Object entity) {
        list.set(index, entity);
        int row = table.getSelectedRow();
        table.clearSelection();
        table.setRowSelectionInterval(row, row);
    }

    // Pending cell edits are written to their rows, and a number still being typed to its field,
    // before the save reads them (a mnemonic press leaves the focus where it was).
    private static void stopEditing(Container container) {
        Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focus instanceof JFormattedTextField) {
            try {
                ((JFormattedTextField) focus).commitEdit();
            } catch (ParseException e) {
                // The field keeps its last valid value.
            }
        }
        stopCellEditing(container);
    }

    private static void stopCellEditing(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JTable && ((JTable) c).isEditing()) {
                ((JTable) c).getCellEditor().stopCellEditing();
            } else if (c instanceof Container) {
                stopCellEditing((Container) c);
            }
        }
    }

    private static String rootMessage(Throwable e) {
        while (e.getCause() != null) {
            e = e.getCause();
        }
        return e.getMessage();
    }

    /**
     * Rolls back. A record being added leaves the list; a record being edited is read again
     * and put back, since the rollback detached it.
     */
    protected void performCancel(ActionEvent evt) {
        Object entity = fetchEntityFromList();
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }
        if (formState == FormState.ADD && entity != null) {
            // By its index: an unsaved row may equal a saved one (same code).
            baseList.remove(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));
        } else if (formState == FormState.EDIT && entity != null) {
            Object stored = baseEntityManager.find(baseClass, ((BaseEntity) entity).getPrimarykey());
            baseEntityManager.refresh(stored);
            replaceRow(baseTable, baseList, baseList.indexOf(entity), stored);
        }
        setFormState(FormState.NORMAL);
    }

    protected void performDelete(ActionEvent evt) {
        if (baseTable == null || baseTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        Object entity = fetchEntityFromList();
        baseEntityManager.getTransaction().begin();
        boolean allowed = canDelete();
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }
        if (!allowed || JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        customDelete();
        try {
            baseEntityManager.getTransaction().begin();
            baseEntityManager.remove(baseEntityManager.merge(entity));
            baseEntityManager.getTransaction().commit();
        } catch (Exception e) {
            if (baseEntityManager.getTransaction().isActive()) {
                baseEntityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, "Record not deleted: " + rootMessage(e));
            return;
        }
        baseList.remove(entity);
        JOptionPane.showMessageDialog(this, "Record successfully deleted.");
    }

    /** Shows only the rows of the list table whose chosen column (or any column) holds the text. */
    protected void performFilter(ActionEvent evt) {
        if (baseTable == null || !(baseTable.getRowSorter() instanceof TableRowSorter)) {
            return;
        }
        String text = filterField == null ? "" : filterField.getText();
        RowFilter filter = null;
        if (!text.isEmpty()) {
            String regex = "(?i)" + Pattern.quote(text);
            filter = filterCombo == null || filterCombo.getSelectedIndex() == -1
                    ? RowFilter.regexFilter(regex)
                    : RowFilter.regexFilter(regex, filterCombo.getSelectedIndex());
        }
        ((TableRowSorter) baseTable.getRowSorter()).setRowFilter(filter);
    }

    /** The entity of the selected row of the list table, or null. */
    protected Object fetchEntityFromList() {
        if (baseTable == null || baseList == null || baseTable.getSelectedRow() == -1) {
            return null;
        }
        int index = baseTable.convertRowIndexToModel(baseTable.getSelectedRow());
        return index < baseList.size() ? baseList.get(index) : null;
    }

    private int viewIndex(int modelIndex) {
        return modelIndex < 0 || modelIndex >= baseTable.getModel().getRowCount() ? -1 : baseTable.convertRowIndexToView(modelIndex);
    }

    /** Selects a row of the table and scrolls to it; -1 selects nothing. */
    protected void selectRow(JTable table, int row) {
        if (table == null || row < 0 || table.getRowCount() == 0) {
            return;
        }
        row = Math.min(row, table.getRowCount() - 1);
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }

    protected void selectRow(int row) {
        selectRow(baseTable, row);
    }

    /** Switches a column of a bound table by its binding name; unknown names are ignored. */
    protected void enableColumn(JTable table, String columnName, boolean editable) {
        if (baseBindingGroup == null) {
            return;
        }
        for (Binding binding : baseBindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && ((JTableBinding) binding).getTargetObject() == table) {
                for (Object column : ((JTableBinding) binding).getColumnBindings()) {
                    if (columnName.equals(((JTableBinding.ColumnBinding) column).getColumnName())) {
                        ((JTableBinding.ColumnBinding) column).setEditable(editable);
                    }
                }
            }
        }
    }

    /** Reloads the selected record from the database when it is managed. */
    protected void refreshRow() {
        Object entity = fetchEntityFromList();
        if (entity != null && baseEntityManager.contains(entity)) {
            refresh(baseEntityManager, entity, LockModeType.NONE);
        }
    }

    /**
     * Issues the next number of the series kept under the prefix, e.g. "BS-0120", inside the open
     * transaction so the counter commits with the document. A missing series is created.
     */
    protected String generateSeries(String prefix) {
        Series series = baseEntityManager.find(Series.class, prefix, LockModeType.PESSIMISTIC_WRITE);
        if (series == null) {
            // A series created earlier in this transaction is not in the database yet.
            series = baseEntityManager.find(Series.class, prefix);
        }
        if (series == null) {
            series = new Series(prefix, prefix, 4);
            baseEntityManager.persist(series);
        }
        series.setLastSeries(series.getLastSeries() + 1);
        return prefix + String.format("%0" + series.getSeriesLength() + "d", series.getLastSeries());
    }

    protected void setFieldProperties(com.toedter.calendar.JDateChooser dateChooser) {
        dateChooser.setDateFormatString(dateFormat);
    }
}
