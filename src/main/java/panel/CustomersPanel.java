/*
 * Shows each Customer whose status is 'A' and whose short name is set as a toggle button in a
 * grid, and tracks which ones the user picks. A pick is checked against Withdrawalsummary rows
 * with status 'N': a customer with such a row becomes the single choice and clears the other
 * picks, while customers without one collect in activeButtonList. getCustomerCode and getTables
 * report the result, the second as either that customer's code or the joined button texts. When
 * built with an entity manager, a loop recolours the buttons on the Swing thread about once a
 * second. Buttons exist only after initialize is called.
 */
package panel;

import control.VToggleButton;

import entity.Customer;
import entity.Withdrawalsummary;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CustomersPanel extends JPanel {

    /**
     * Buttons picked while no status 'N' summary was found; getTables joins their texts. It is
     * emptied when a button with such a summary is picked and by initialize.
     */
    private List<VToggleButton> activeButtonList = new ArrayList<VToggleButton>();
    /**
     * One listener shared by every button, so the selection rules are kept in one place.
     */
    final private ActionListener actionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            VToggleButton button = (VToggleButton) e.getSource();

            if (button.isSelected()) {
                // Blue marks a selected button; loadColors applies the same blue on each pass, so
                // the mark survives the refresh.
                button.setBackground(new Color(150, 150, 220));
                
                
                // Only the first row is used below, and each getResultList call runs the query
                // again.
                Query active = entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.status = 'N' AND w.customerCode = :customer");
                active.setParameter("customer", button.getEntityContainer().getCustomer());
                
                if(!active.getResultList().isEmpty()){
                    
                    // selectedCustomer becomes the summary's customer and customerCode its code
                    // string, which getTables then returns instead of the joined list.
                    setCustomerCode(((Withdrawalsummary) active.getResultList().get(0)).getCustomerCode());
                    CustomersPanel.this.customerCode = ((Withdrawalsummary) active.getResultList().get(0)).getCustomerCode().getCustomerCode();
                    
                    // Earlier selections, an earlier customer with an open summary among them, are
                    // unticked and dropped so that only the customer with the open summary stays
                    // chosen.
                    for(VToggleButton btn : buttonList){
                        
                        if(btn != button && btn.isSelected()){
                            btn.setBackground(new Color(240, 240, 240));
                            btn.setSelected(false);
                        }
                    }
                    // removeAll with the list itself as argument empties it, dropping every
                    // earlier pick.
                    activeButtonList.removeAll(activeButtonList);
                
                }else{
                    
                    
                    // Clears any earlier single choice, so getTables falls back to the joined
                    // button texts.
                    CustomersPanel.this.customerCode = null;
                    
                    activeButtonList.add(button);
                    // The latest pick becomes selectedCustomer, even while several buttons are in
                    // activeButtonList.
                    setCustomerCode(button.getEntityContainer().getCustomer());

                }
            } else {

                button.setBackground(new Color(240, 240, 240));
                if (activeButtonList.contains(button)) {

                    activeButtonList.remove(button);
                }
                // The deselected customer is no longer the chosen one.
                if (button.getEntityContainer().getCustomer().equals(selectedCustomer)) {
                    CustomersPanel.this.customerCode = null;
                    setCustomerCode(null);
                }

            }
        }
    };
    private Customer selectedCustomer;
    /**
     * Set only when a picked customer has a status 'N' summary; while it is non-null, getTables
     * returns it.
     */
    private String customerCode = null;
    /**
     * java.util.Timer runs its tasks on its own background thread, and loop hands each refresh
     * back to the Swing thread.
     */
    Timer timer = new Timer();
    /**
     * Shared query for summaries with status 'A' or 'F'; loadColors sets its customer parameter
     * for each button before running it.
     */
    Query query;
    private List<VToggleButton> buttonList = new ArrayList<VToggleButton>();
    private EntityManager entityManager;

    /**
     * Starts no loop and creates no query, so no recolouring runs for a panel built this way.
     */
    public CustomersPanel() {
        initComponents();
    }

    public CustomersPanel(EntityManager entityManager) {

        this.entityManager = entityManager;
        initComponents();

        
        // Must be created before loop starts, because loadColors runs this query.
        query = entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.status IN ('A','F') AND w.customerCode = :customer ");

        
        loop();


    }
    
    /**
     * Returns the chosen Customer entity, not the code string held in customerCode.
     */
    public Customer getCustomerCode(){
    
        return selectedCustomer;
    }

    public void setCustomerCode(Customer customer) {
        
        this.selectedCustomer = customer;

    }

    public String getTables() {


        // With picks A1 and B2 and no single choice, the builder holds "A1, B2, " and the last two
        // characters are cut to give "A1, B2"; with no picks the result is the empty string.
        if (customerCode != null) {

            return customerCode;

        } else {

            StringBuilder sb = new StringBuilder();
            String result = "";



            for (VToggleButton button : activeButtonList) {
                sb.append(button.getText()).append(", ");

                
            }

            if (sb.length() > 0) {
                result = sb.toString().substring(0, sb.toString().length() - 2);
            }

            return result;

        }
        
        
    }

    // Refreshes the button colours, then schedules itself again after one second.
    private void loop() {

        // The next task is scheduled only after loadColors finishes, so passes never overlap, and
        // each gap is one second plus the time the pass takes.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                loadColors();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {

                        loop();
                    }
                }, 1000);

            }
        });
    }

    private void loadColors() {

        // Only VToggleButton children that hold a customer are recoloured; other components keep
        // their colour.
        for (Component component : getComponents()) {
                if (component instanceof VToggleButton) {
                    VToggleButton btn = (VToggleButton) component;

                    if (btn.getEntityContainer().getCustomer() != null) {
                       query.setParameter("customer", btn.getEntityContainer().getCustomer());
                        
                        
                        // Yellow marks a customer with a status 'A' or 'F' summary and grey one
                        // without; in both cases a selected button turns blue, so the selection
                        // mark wins.
                        if (!query.getResultList().isEmpty()) {
                        btn.setBackground(new Color(255, 255, 120));

                        if (btn.isSelected()) {
                            btn.setBackground(new Color(150, 150, 220));
                        }


                    } else {
                        btn.setBackground(new Color(240, 240, 240));

                        if (btn.isSelected()) {
                            btn.setBackground(new Color(150, 150, 220));
                        }
                    }
                        

                    }
                }
            }
    
    }
    

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // At design time there is no entity manager, so nothing here may use it while a GUI
        // builder shows the form. An entity manager the caller gave is used as it is.
        if (entityManager == null) {
            entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        }

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }

    public void initialize() {

        // Drops the old buttons and resets every selection field, so earlier picks and the single
        // choice are lost.
        removeAll();
        
        activeButtonList.removeAll(activeButtonList);
        customerCode = null;
        selectedCustomer = null;

        Query tablesQuery = entityManager.createQuery("SELECT c FROM Customer c WHERE c.shortName IS NOT NULL AND c.status = 'A' ORDER BY c.shortName ");

        List<Customer> customerList = tablesQuery.getResultList();

        
        // With 12 rows given, GridLayout ignores the column count and adds columns as needed: 30
        // customers give 12 rows by 3 columns.
        GridLayout layout = new GridLayout(12, 2, 1, 1);

        setLayout(layout);

        for (Customer customer : customerList) {

            VToggleButton button = new VToggleButton();
            
            button.setPreferredSize(new Dimension(80, 30));
            

            // Set before the listener is attached, because the listener reads the button's
            // customer.
            button.getEntityContainer().setCustomer(customer);
            button.addActionListener(actionListener);
            button.setText(customer.getShortName());

            add(button);
            button.setVisible(true);
            buttonList.add(button);

        }
        
                this.updateUI();
        
        
       
    }
}
