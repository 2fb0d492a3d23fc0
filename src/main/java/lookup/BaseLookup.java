/*
 * A compact field-and-button panel that holds one selected record and lets a form pick or view it.
 * The read-only text field shows the record's toString, while the button either opens a lookup
 * dialog chosen by lookupType or, in View mode, opens a modal detail panel for the current record.
 * On the first click it walks up the container tree to find its form and entity manager, then
 * reloads the chosen row through JPA before storing it. Each change of the held record fires an
 * "entity" property change, which beans binding and other listeners can follow.
 */
package lookup;

import entity.BaseEntity;

import form.BaseForm;
import form.MainMDI;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import panel.BankPanel;
import panel.BasePanel;
import panel.CustomerPanel;
import panel.EmployeePanel;
import panel.ItemPanel;
import panel.ItemgroupPanel;
import panel.SeriesPanel;
import panel.ShipperPanel;
import panel.SupplierPanel;
import panel.TermsPanel;
import panel.UnitofmeasurePanel;
import panel.UserPanel;
import panel.UsergroupPanel;

public class BaseLookup extends javax.swing.JPanel {

    /**
     * Decides which dialog the Select button opens and which panel View shows. Item and Gasoline
     * share ItemDialog with a different flag, and Branchitem, Item and Gasoline all view through
     * ItemPanel.
     */
    public enum LookupType {

        Bank,
        Branchitem,
        Customer,
        Employee,
        Item,
        Itemgroup,
        Gasoline,
        Purchasing,
        Receiving,
        Receivingsummary,
        Series,
        Shipper,
        Supplier,
        Terms,
        Unitofmeasure,
        User,
        Usergroup,
        Withdrawal
    }
    LookupType lookupType;
    /**
     * The current selection, held as Object. setEntity is the path that keeps the text field and
     * listeners in step with it.
     */
    Object entity;
    /**
     * When true, the selected row is read with a pessimistic read lock instead of the plain find
     * and refresh.
     */
    boolean lockEntity = false;
    /**
     * baseForm, basePanel and mainMDI start null and are filled from the ancestor chain on the
     * first click. Once baseForm is non-null, that walk is skipped on later clicks.
     */
    BaseForm baseForm = null;
    BasePanel basePanel = null;
    MainMDI mainMDI = null;
    /**
     * Taken from the enclosing form's getBaseEntityManager only if still null during the walk. It
     * is shared with every dialog and ItemPanel this lookup opens.
     */
    EntityManager entityManager;
    /**
     * Passed unchanged to most lookup dialog constructors; it stays null when never set.
     */
    String filter = null;
    JButton selectButton;
    private JTextField textField;

    public boolean isLockEntity() {
        return lockEntity;
    }

    public void setLockEntity(boolean lockEntity) {
        this.lockEntity = lockEntity;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public LookupType getLookupType() {
        return lookupType;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    /**
     * Switches the button between Select and View mode rather than disabling anything.
     * super.setEnabled is not called, so the button stays clickable and the text field stays
     * disabled as set in initComponents.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            selectButton.setText("Select");
            selectButton.setActionCommand("Select");
        } else {
            selectButton.setText("View");
            selectButton.setActionCommand("View");
        }
    }

    @Override
    public boolean requestFocusInWindow() {
        selectButton.requestFocusInWindow();
        return true;
    }

    public Object getEntity() {
        return entity;
    }

    public void setEntity(Object entity) {

        if (entity == null) {
            textField.setText("");
        } else {
            textField.setText(entity.toString());
            textField.setCaretPosition(0);
        }

        Object oldEntity = this.entity;
        this.entity = entity;
        firePropertyChange("entity", oldEntity, entity);
    }

    public BaseLookup() {
        initComponents();
    }

    private void initComponents() {

        textField = new javax.swing.JTextField();
        selectButton = new javax.swing.JButton();

        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // 200 by 27 is only the preferred size; in the horizontal group the text field prefers 132
        // pixels and may grow without limit, while the button keeps its natural size.
        setPreferredSize(new java.awt.Dimension(200, 27));

        // The text field is display-only, so the selection changes only through the button or
        // setEntity.
        textField.setEnabled(false);
        textField.setName("textField"); // NOI18N

        selectButton.setText("Select");
        selectButton.setAlignmentY(0.0F);
        selectButton.setName("selectButton"); // NOI18N
        selectButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        // Pressing Enter on the focused button runs the same action as a click, through doClick.
        selectButton.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                selectButtonKeyPressed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(textField, javax.swing.GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(selectButton)));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(selectButton).addComponent(textField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
    }

    private void selectButtonActionPerformed(java.awt.event.ActionEvent evt) {
        LookupDialog lookupDialog;
        BaseDialog baseDialog;
        BasePanel basePanel;

        if (baseForm == null) {
            // The walk runs to the root without stopping, so where panels or forms nest, the
            // outermost one found is kept. entityManager, set only while still null, comes from
            // the innermost form.
            for (Container container = getParent(); container != null; container = container.getParent()) {
                if (container instanceof BasePanel) {
                    this.basePanel = (BasePanel) container;
                }

                if (container instanceof BaseForm) {
                    this.baseForm = (BaseForm) container;
                    if (entityManager == null) {
                        entityManager = baseForm.getBaseEntityManager();
                    }
                }

                if (container instanceof MainMDI) {
                    this.mainMDI = (MainMDI) container;
                }
            }
        }

        // Select path: build the dialog for lookupType, load and show it, then read the chosen key
        // once setVisible returns.
        if (evt.getActionCommand().equals("Select")) {
            lookupDialog = null;

            switch (lookupType) {
                case Bank:
                    lookupDialog = new BankDialog(baseForm, filter, entityManager);
                    break;
                case Branchitem:
                    lookupDialog = new BranchitemDialog(baseForm, entityManager);
                    break;
                case Customer:
                    lookupDialog = new CustomerDialog(baseForm, filter, entityManager);
                    break;
                case Employee:
                    lookupDialog = new EmployeeDialog(baseForm, filter, entityManager);
                    break;
                case Item:
                    lookupDialog = new ItemDialog(baseForm, false, entityManager);
                    break;
                case Itemgroup:
                    lookupDialog = new ItemgroupDialog(baseForm, filter, entityManager);
                    break;
                case Gasoline:
                    lookupDialog = new ItemDialog(baseForm, true, entityManager);
                    break;
                case Purchasing:
                    lookupDialog = new PurchasingDialog(baseForm, filter, "", entityManager);
                    break;
                case Receiving:
                    lookupDialog = new ReceivingDialog(baseForm, filter, entityManager);
                    break;
                case Receivingsummary:
                    lookupDialog = new ReceivingSummaryDialog(baseForm, filter, entityManager);
                    break;
                case Series:
                    lookupDialog = new SeriesDialog(baseForm, filter, entityManager);
                    break;
                case Shipper:
                    lookupDialog = new ShipperDialog(baseForm, filter, entityManager);
                    break;
                case Supplier:
                    lookupDialog = new SupplierDialog(baseForm, filter, entityManager);
                    break;
                case Terms:
                    lookupDialog = new TermsDialog(baseForm, filter, entityManager);
                    break;
                case Unitofmeasure:
                    lookupDialog = new UnitofmeasureDialog(baseForm, filter, entityManager);
                    break;
                case User:
                    lookupDialog = new UserDialog(baseForm, filter, entityManager);
                    break;
                case Usergroup:
                    lookupDialog = new UsergroupDialog(baseForm, filter, entityManager);
                    break;
                case Withdrawal:
                    lookupDialog = new WithdrawalDialog(baseForm, filter,false, filter, filter, entityManager);
            }
            lookupDialog.loadData();
            lookupDialog.setLocationRelativeTo(baseForm);
            lookupDialog.setVisible(true);

            BaseEntity returnedEntity = null;
            // A null primary key means nothing was chosen in the dialog.
            if (lookupDialog.getPrimaryKey() != null) {
                if (lockEntity) {
                    try {
                        // If the locked read throws, the message is shown and returnedEntity stays
                        // null, so setEntity below clears the field.
                        returnedEntity = (BaseEntity) entityManager.find(lookupDialog.getEntityClass(), lookupDialog.getPrimaryKey(), LockModeType.PESSIMISTIC_READ);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(baseForm, "This record is currently being used by another user. Please try again.");
                    }
                } else {
                    returnedEntity = (BaseEntity) entityManager.find(lookupDialog.getEntityClass(), lookupDialog.getPrimaryKey());
                    // A row deleted since the list was loaded is not found, and null is set.
                    if (returnedEntity != null) {
                        // merge attaches the found instance to this entity manager, and refresh
                        // reloads its columns from the database, so the stored entity shows
                        // current data rather than a cached copy.
                        entityManager.refresh(entityManager.merge(returnedEntity));
                    }
                }
                setEntity(returnedEntity);
            } else {
                // Leave the value alone when it is bound through beansbinding
                boolean bound = false;
                // A listener counts as a binding when its toString names the beansbinding
                // BeanProperty class; one match is enough.
                for (int i = 0; i < getPropertyChangeListeners().length; i++) {
                    if (getPropertyChangeListeners()[i].toString().contains("org.jdesktop.beansbinding.BeanProperty")) {
                        bound = true;
                    }
                }

                if (!bound) {
                    setEntity(null);
                }
            }
        } else if (evt.getActionCommand().equals("View")) {
            // View path: a modal BaseDialog, made modal by the second argument true, hosts a fresh
            // panel filled from the current entity. With no entity held, the panel receives null.
            baseDialog = new BaseDialog(baseForm, true);
            basePanel = null;

            // Only types with a panel are listed; others (purchase orders, receivings and
            // withdrawals) leave basePanel null and nothing is shown.
            switch (lookupType) {
                case Bank:
                    basePanel = new BankPanel();
                    break;
                case Customer:
                    basePanel = new CustomerPanel();
                    break;
                case Employee:
                    basePanel = new EmployeePanel();
                    break;
                case Branchitem:
                case Item:
                case Gasoline:
                    // ItemPanel is the only panel given the entity manager.
                    basePanel = new ItemPanel(entityManager);
                    break;
                case Itemgroup:
                    basePanel = new ItemgroupPanel();
                    break;
                case Series:
                    basePanel = new SeriesPanel();
                    break;
                case Shipper:
                    basePanel = new ShipperPanel();
                    break;
                case Supplier:
                    basePanel = new SupplierPanel();
                    break;
                case Terms:
                    basePanel = new TermsPanel();
                    break;
                case Unitofmeasure:
                    basePanel = new UnitofmeasurePanel();
                    break;
                case User:
                    basePanel = new UserPanel();
                    break;
                case Usergroup:
                    basePanel = new UsergroupPanel();
                    break;
            }

            if (basePanel == null) {
                return;
            }
            basePanel.setEntity(entity);
            baseDialog.getContentPane().add(basePanel);
            baseDialog.pack();
            baseDialog.setLocationRelativeTo(baseForm);
            baseDialog.setVisible(true);
        }
    }

    private void selectButtonKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            selectButton.doClick();
        }
    }

    /**
     * Places the dialog beside this lookup on screen. It is right-aligned to the lookup when the
     * lookup sits past half the owner's width, goes above it when past half the owner's height,
     * and otherwise goes 5 pixels below. Example: owner 800 wide, lookup at x 500 and 200 wide,
     * dialog 400 wide gives x = 500 - 400 + 200 - 5 = 295.
     */
    private void moveDialog(JDialog dialog) {
        Point p = getLocationOnScreen();

        if (p.x > dialog.getOwner().getWidth() / 2) {
            p.move(p.x - dialog.getWidth() + getWidth() - 5, p.y);
        }

        if (p.y > dialog.getOwner().getHeight() / 2) {
            p.move(p.x, p.y - dialog.getHeight() - 5);
        } else {
            p.move(p.x, p.y + getHeight() + 5);
        }

        dialog.setLocation(p);
    }
}
