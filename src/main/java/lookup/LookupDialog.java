/*
 * Shows the rows of a SQL query in a table, narrows them as the user types in a search field, and
 * records the key column of the rows the user picks. Subclass constructors append SQL to query and
 * bind values to parameters. The caller then runs loadData before showing the dialog. loadData
 * runs the statement, calls the format hook and reapplies the filter. Enter or a double-click
 * stores the selected keys and hides the dialog, and Escape clears them and hides it. The caller
 * reads getPrimaryKey or getPrimaryKeyList once the dialog is hidden.
 */
package lookup;

import control.ResultSetTable;

import java.awt.Robot;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

public class LookupDialog extends BaseDialog {
    
    /**
     * Created from the table's model on the first filter call and reused on every later call.
     */
    private TableRowSorter sorter;
    /**
     * Value in column primaryKeyIndex of the first selected row when a choice is confirmed, and
     * null after Escape.
     */
    private Object primaryKey;
    /**
     * Replaced by a new list on each confirm or cancel, so a list fetched earlier from the getter
     * does not see later choices.
     */
    private List<Object> primaryKeyList = new ArrayList<Object>();
    /**
     * Column read for keys; the default 0 is the first SELECT column, which each subclass here
     * uses for its ID or number.
     */
    private int primaryKeyIndex = 0;
    private EntityManager entityManager;
    
    public int getPrimaryKeyIndex() {
        return primaryKeyIndex;
    }

    public void setPrimaryKeyIndex(int primaryKeyIndex) {
        this.primaryKeyIndex = primaryKeyIndex;
    }

    public Object getPrimaryKey() {
        return primaryKey;
    }
    
    public List<Object> getPrimaryKeyList() {
        return primaryKeyList;
    }

    /**
     * Run exactly as built, so each subclass's SQL fragments must carry their own separating
     * spaces.
     */
    protected StringBuilder query = new StringBuilder();
    /**
     * Bound in list order to the '?' placeholders, at JDBC index i + 1 because JDBC indices start
     * at 1.
     */
    protected List<Object> parameters = new ArrayList<Object>();
    protected Class entityClass;
    
    public Class getEntityClass() {
        return entityClass;
    }    
    
    /**
     * initComponents must run first because it creates textField and table, which the listeners
     * are then attached to. The key listener goes on the dialog, the field and the table so Enter
     * and Escape work wherever focus is.
     */
    public LookupDialog(java.awt.Frame parent,
            EntityManager entityManager) {
        
        super(parent,true);
        
        initComponents();
        
        this.entityManager = entityManager;
        
        addKeyListener(keyListener);
        textField.addKeyListener(keyListener);
        table.addKeyListener(keyListener);
        table.addMouseListener(mouseListener);
    }
    
    KeyAdapter keyListener = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent evt) {
            // getSelectedRow gives the first selected row in view order, and getValueAt also takes
            // view indices, so a sorted or filtered table still returns the right key. With no
            // selection Enter does nothing.
            if(evt.getKeyCode() == KeyEvent.VK_ENTER && table.getSelectedRow() !=  -1) {
                primaryKey = table.getValueAt(table.getSelectedRow(),primaryKeyIndex);
                primaryKeyList = new ArrayList();
                for(int i=0; i<table.getSelectedRows().length; i++)
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i],primaryKeyIndex));
                setVisible(false);
            } else if(evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                primaryKey = null;
                primaryKeyList = new ArrayList();
                setVisible(false);
            }
        }
        @Override
        public void keyReleased(KeyEvent evt) {
            
            if(evt.getSource() instanceof JTextField ) {
                // Up, down and page keys released in the search field move focus to the table and
                // are sent again by a Robot, so the selection moves without leaving the keyboard.
                // Any exception, such as a Robot failing to start, is ignored.
                if((evt.getKeyCode() == KeyEvent.VK_UP) || (evt.getKeyCode() == KeyEvent.VK_DOWN) || (evt.getKeyCode() == KeyEvent.VK_PAGE_UP) || (evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN)) {
                    // Hand navigation keys over to the table by re-sending them there
                    try {
                        table.requestFocus();
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                    } catch (Exception ex) {}
                } else filter();
            } else if((evt.getSource() instanceof JTable )) {
                if((evt.getKeyCode() == KeyEvent.VK_UP) || (evt.getKeyCode() == KeyEvent.VK_DOWN) || (evt.getKeyCode() == KeyEvent.VK_PAGE_UP) || (evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN)) {
                } else {
                    // Any non-navigation key released in the table sends focus back to the search
                    // field, so the user can keep typing.
                    textField.requestFocus();
                }
            }
            
            
        }
    };
    
    MouseAdapter mouseListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent evt) {
            // Two presses in a row confirm the row under the selection, the same way Enter does.
            if(evt.getClickCount() == 2) {
                primaryKey = table.getValueAt(table.getSelectedRow(),primaryKeyIndex);
                primaryKeyList = new ArrayList();
                for(int i=0; i<table.getSelectedRows().length; i++)
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i],primaryKeyIndex));
                setVisible(false);
            }
        }
    };
    
    /**
     * Each '&'-separated term must be found, ignoring case, in at least one column whose
     * identifier does not start with EXCLUDE. For example, "bolt&10" keeps a row where one column
     * contains "Bolt" and any column contains "10". Empty text splits to one empty term, which
     * matches every row.
     */
    private void filter() {
        if(sorter==null)
            sorter = new TableRowSorter(table.getModel());
        
        // Every '&'-separated term has to match at least one column not marked EXCLUDE
        String text[] = textField.getText().split("&");
        List<RowFilter<Object,Object>> andFilters = new ArrayList();
        List<RowFilter<Object,Object>> orFilters = new ArrayList();
        
        for(int i = 0; i<text.length; i++) {
            for(int j=0;j<table.getColumnModel().getColumnCount(); j++)
                if(!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE"))
                    orFilters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(text[i]), j));
            
            andFilters.add(RowFilter.orFilter(orFilters));
            // Cleared so the next term's OR group holds only its own column filters.
            orFilters.clear();
        }
        
        sorter.setRowFilter(RowFilter.andFilter(andFilters));
        table.setRowSorter(sorter);
        // Selects the top visible row so Enter picks the best match at once. When nothing matches,
        // no row is selected and Enter does nothing.
        if(table.getRowCount() > 0)
            table.setRowSelectionInterval(0,0);
    }
    
    public void loadData() {
        // Begins a transaction only if none is active and rolls back only the one it began, so a
        // caller's open transaction is left running. The query is read through the raw JDBC
        // connection unwrapped from the EntityManager.
        boolean beganTransaction = false;
        if(!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            beganTransaction = true;
        }
        Connection conn  = entityManager.unwrap(Connection.class);
        
        try (PreparedStatement stmt = conn.prepareStatement(query.toString())) {
            for(int i=0; i<parameters.size(); i++)
                stmt.setObject(i + 1, parameters.get(i));
            table.loadResultSet(stmt.executeQuery());
        } catch(Exception ex) {
            // A failed query is shown in a message box, and format and filter still run
            // afterwards.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
        
        // Called after the rows load so subclasses can style columns by their index.
        format();
        
        if(beganTransaction)
            entityManager.getTransaction().rollback();
        
        // Reapplies the current search text to the new rows and selects the first match.
        filter();
    }
    
    protected void format() {}
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textField = new JTextField();
        jScrollPane1 = new JScrollPane();
        table = new ResultSetTable();

        // Closing by the window button does not go through Escape, so primaryKey and
        // primaryKeyList keep their previous values, which are null and empty on first use.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(700, 401));

        textField.setName("textField"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        table.setName("table"); // NOI18N
        table.setRowHeight(20);
        jScrollPane1.setViewportView(table);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 688, Short.MAX_VALUE)
                    .addComponent(textField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 688, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(textField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

     // Variables declaration - do not modify
    private JScrollPane jScrollPane1;
    /**
     * Protected so that subclass format methods can reach its columns.
     */
    protected ResultSetTable table;
    private JTextField textField;
    // End of variables declaration//GEN-END:variables
    
}
