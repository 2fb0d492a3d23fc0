/*
 * Builds the application's main window: a frame whose menu bar is a two-column grid of menus that
 * open master, transaction and report forms, with a status line naming the logged-in user. The
 * constructor runs a fixed sequence: it sets look-and-feel defaults, creates the components and
 * one shared EntityManager, prefixes every menu entry with "[n] ", checks and upgrades the stored
 * version row, and then shows a modal login that repeats until it succeeds or is cancelled, which
 * exits. That "[n] " prefix is relied on later: showMenu strips it to title new forms,
 * setMenuEnabled strips it to build "<name> - View" rights codes, and setSkin matches against it.
 * Each form opened through showMenu gets a radio item in the Open Windows menu, and that item is
 * removed when the form is disposed.
 */
package form;

import common.LoginInfo;

import entity.Access;
import entity.User;
import entity.Usergroup;
import entity.Usergroupaccess;

import form.master.BankMaster;
import form.master.BookletMaster;
import form.master.CustomerMaster;
import form.master.CustomeritemMaster;
import form.master.EmployeeMaster;
import form.master.ItemMaster;
import form.master.ItemgroupMaster;
import form.master.SSSMaster;
import form.master.SeriesMaster;
import form.master.ShipperMaster;
import form.master.SupplierMaster;
import form.master.TermsMaster;
import form.master.UnitofmeasureMaster;
import form.master.UserMaster;
import form.master.UsergroupMaster;
import form.report.Balances;
import form.report.BranchInventory;
import form.report.BranchInventoryBreakdown;
import form.report.BranchPayroll;
import form.report.BranchSales;
import form.report.BranchSalesBreakdown;
import form.report.BranchStatutory;
import form.report.Branches;
import form.report.Credit;
import form.report.Deliveries;
import form.report.DeliveriesSummary;
import form.report.Ewt;
import form.report.FlexReport;
import form.report.Gasoline;
import form.report.Inventory;
import form.report.Loans;
import form.report.Payments;
import form.report.Receivables;
import form.report.Receiving;
import form.transaction.BranchDataEntry;
import form.transaction.BranchDataEntrySimple;
import form.transaction.BranchDataUpload;
import form.transaction.PaymentEntry;
import form.transaction.PayrollEntry;
import form.transaction.PurchaseEntry;
import form.transaction.ReceivingEntry;
import form.transaction.ReturnEntry;
import form.transaction.Scanning;
import form.transaction.SlicingEntry;
import form.transaction.WithdrawalEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Main application frame. Forms opened from it are built by reflection in showMenu, so each target
 * class must extend BaseForm and expose either a public no-argument constructor or a public
 * constructor taking the exact runtime class of the argument passed.
 */
public class MainMDI extends JFrame
{
    /** Point for dragging the JFrame */
    private Point point = new Point();
    /** Holds available menu items */
    private List<JMenuItem> menuItems = new ArrayList<JMenuItem>();
    
    /** Title of this program */
    private String title = "Inventory System by Acme Soft";
    /** Version of this program */
    private final String version = "2.55";
    
    /** Download and support site */
    private final String website = "http://vendor.example/app/";
    
    /**
     * Assigned once in main(), on the event dispatch thread, to the window built there.
     */
    private static MainMDI main;
    
    /** Creates new form MainMDI */
    public MainMDI()
    {
        // These UIManager defaults are put before initComponents so that the components created
        // there read them when they install their UI.
        UIManager.put("nimbusDisabledText", Color.BLACK);
        UIManager.put("MenuItem[Disabled].textForeground", Color.decode("#8e8f91"));
        UIManager.put("\"JCalendar\".background", Color.BLACK);
        // Any failure while building the components, such as the persistence unit failing to
        // create its EntityManager, shows the exception message and ends the process, because none
        // of the later steps can run without the entity manager and menus.
        try{ initComponents(); } catch(Exception e){ JOptionPane.showMessageDialog(null, e.getMessage()); System.exit(0); }
        // Must run before login(). setMenuEnabled walks the menuItems list that this call fills,
        // and showMenu and setSkin both expect the "[n] " prefix added here.
        loadShortcuts();
        // Runs before login, so a database newer than this program ends the process before
        // credentials are asked for. It needs entityManager and systemList from initComponents.
        checkVer();
        setImage();
        // Produces a title of the form "<title> Ver 2.55", built from the two fields above.
        setTitle(title + " Ver " + version);
        // The login dialog is modal and is opened from inside the constructor, so construction
        // blocks here. The frame in main() becomes visible only after a successful login, because
        // a cancelled login exits the process first.
        login();
    }

    /**
     * Builds every component, menu listener, binding and layout. It also opens the persistence
     * unit and loads the System rows, which checkVer reads later.
     */
    @SuppressWarnings("unchecked")
     //GEN-BEGIN:initComponents
    private void initComponents() {
        // Bindings are registered on this group as they are created and only activated by bind()
        // near the end of the method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        skinsButtonGroup = new javax.swing.ButtonGroup();
        // Creates the single EntityManager shared by login, password change and the version check.
        // It is also handed to LoginInfo.setUser. In a GUI builder's design mode it stays null,
        // and the next two lines guard on the same flag so they skip the query instead of
        // dereferencing null.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        systemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM System s");
        // Reads every System row once at startup. checkVer uses element 0 as the database version
        // and appends a new row to this list when it is empty.
        systemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : systemQuery.getResultList();
        // Groups the per-window radio items that showMenu adds, so only the most recently chosen
        // or activated window shows as selected.
        windowButtonGroup = new javax.swing.ButtonGroup();
        statusPanel = new javax.swing.JPanel();
        userLabel = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        logoutMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        changePasswordMenuItem = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        exitMenuItem = new javax.swing.JMenuItem();
        mastersMenu = new javax.swing.JMenu();
        itemMenuItem = new javax.swing.JMenuItem();
        itemGroupMenuItem = new javax.swing.JMenuItem();
        unitOfMeasureMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        supplierMenuItem = new javax.swing.JMenuItem();
        salesMenu = new javax.swing.JMenu();
        customerMenuItem = new javax.swing.JMenuItem();
        customerPriceMenuItem = new javax.swing.JMenuItem();
        branchPriceMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        bankMenuItem = new javax.swing.JMenuItem();
        ShipperMenuItem = new javax.swing.JMenuItem();
        termsMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        employeeMenuItem = new javax.swing.JMenuItem();
        jSeparator11 = new javax.swing.JPopupMenu.Separator();
        bookletMenuItem = new javax.swing.JMenuItem();
        systemMenu = new javax.swing.JMenu();
        userAccountMenuItem = new javax.swing.JMenuItem();
        accessGroupMenuItem = new javax.swing.JMenuItem();
        seriesMenuItem = new javax.swing.JMenuItem();
        sssMenuItem = new javax.swing.JMenuItem();
        transactionsMenu = new javax.swing.JMenu();
        purchaseOrderMenuItem = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        receivingMenu = new javax.swing.JMenu();
        receivingWithoutPOMenuItem = new javax.swing.JMenuItem();
        receivingWithPOMenuItem = new javax.swing.JMenuItem();
        receivingForGasolineMenuItem = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JPopupMenu.Separator();
        slicingMenuItem = new javax.swing.JMenuItem();
        jSeparator10 = new javax.swing.JPopupMenu.Separator();
        withdrawalMenuItem = new javax.swing.JMenuItem();
        jSeparator9 = new javax.swing.JPopupMenu.Separator();
        returnMenuItem = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JPopupMenu.Separator();
        jMenu2 = new javax.swing.JMenu();
        officialReceiptMenuItem = new javax.swing.JMenuItem();
        acknowledgementReceiptMenuItem = new javax.swing.JMenuItem();
        ewtMenuItem = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();
        branchSalesMenuItem = new javax.swing.JMenuItem();
        branchInventoryMenuItem = new javax.swing.JMenuItem();
        branchMixMenuItem = new javax.swing.JMenuItem();
        branchTransferMenuItem = new javax.swing.JMenuItem();
        branchTestCutMenuItem = new javax.swing.JMenuItem();
        branchSalesSimpleMenuItem = new javax.swing.JMenuItem();
        xmlUploadMenuItem = new javax.swing.JMenuItem();
        jSeparator12 = new javax.swing.JPopupMenu.Separator();
        payrollMenuItem = new javax.swing.JMenuItem();
        scanningMenuItem = new javax.swing.JMenuItem();
        reportsMenu = new javax.swing.JMenu();
        receivingMenuItem = new javax.swing.JMenuItem();
        inventoryMenuItem = new javax.swing.JMenuItem();
        gasolineMenuItem = new javax.swing.JMenuItem();
        branchesMenuItem = new javax.swing.JMenuItem();
        jMenu4 = new javax.swing.JMenu();
        branchTotalInventoryMenuItem = new javax.swing.JMenuItem();
        branchInventoryBreakdownMenuItem = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        deliveriesMenuItem = new javax.swing.JMenuItem();
        deliveriesSummaryMenuItem = new javax.swing.JMenuItem();
        creditLimitMenuItem = new javax.swing.JMenuItem();
        paymentsMenuItem = new javax.swing.JMenuItem();
        receivablesMenuItem = new javax.swing.JMenuItem();
        balancesMenuItem = new javax.swing.JMenuItem();
        deliveryPaymentMenuItem = new javax.swing.JMenuItem();
        jMenu5 = new javax.swing.JMenu();
        branchTotalSalesMenuItem = new javax.swing.JMenuItem();
        branchSalesBreakdownMenuItem = new javax.swing.JMenuItem();
        jMenu6 = new javax.swing.JMenu();
        branchPayrollMenuItem = new javax.swing.JMenuItem();
        statutoryMenuItem = new javax.swing.JMenuItem();
        loansMenuItem = new javax.swing.JMenuItem();
        settingsMenu = new javax.swing.JMenu();
        skinsMenu = new javax.swing.JMenu();
        metalRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        nimbusRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        CDEMotifRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        WindowsRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        WindowsClassicRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        alwaysOnTopMenuItem = new javax.swing.JCheckBoxMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();
        websiteMenuItem = new javax.swing.JMenuItem();
        openWindowsMenu = new javax.swing.JMenu();

        // Closing the main window ends the whole process, including every form opened from it.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Together with the mouse listener below, this lets the user drag the frame by pressing
        // anywhere on its surface.
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });

        statusPanel.setFont(new java.awt.Font("sansserif", 0, 10));

        // Placeholder text that login() replaces with the user code and name after a successful
        // login.
        userLabel.setText("Not logged in");
        userLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(userLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(userLabel)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Lays the menus out as a grid two columns wide with as many rows as needed. The seven
        // menus added below (File, Masters, Transactions, Reports, Settings, Help, Open Windows)
        // fill four rows, and the last row is half empty.
        menuBar.setLayout(new java.awt.GridLayout(0, 2));
        menuBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // Fixes the preferred size of the grid-shaped menu bar at 200 by 100 pixels; pack() later
        // sizes the frame from it.
        menuBar.setPreferredSize(new java.awt.Dimension(200, 100));

        fileMenu.setText("File");

        logoutMenuItem.setText("Logout");
        logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logoutMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(logoutMenuItem);
        fileMenu.add(jSeparator4);

        changePasswordMenuItem.setText("Change Password");
        changePasswordMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changePasswordMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(changePasswordMenuItem);
        fileMenu.add(jSeparator5);

        // loadShortcuts later replaces this mnemonic with '3', because Exit is the third numbered
        // entry in File after Logout and Change Password.
        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        // Masters holds eleven numbered entries (separators are not counted), so Booklet and
        // System become "[10] Booklet" and "[11] System". setMenuEnabled has to handle that
        // two-digit prefix.
        mastersMenu.setText("Masters");

        itemMenuItem.setText("Item");
        itemMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(itemMenuItem);

        itemGroupMenuItem.setText("Item Group");
        itemGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemGroupMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(itemGroupMenuItem);

        unitOfMeasureMenuItem.setText("Unit of Measure");
        unitOfMeasureMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unitOfMeasureMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(unitOfMeasureMenuItem);
        mastersMenu.add(jSeparator3);

        supplierMenuItem.setText("Supplier");
        supplierMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supplierMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(supplierMenuItem);

        salesMenu.setText("Sales");

        customerMenuItem.setText("Customer");
        customerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerMenuItemActionPerformed(evt);
            }
        });
        salesMenu.add(customerMenuItem);

        customerPriceMenuItem.setText("Customer Price");
        customerPriceMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerPriceMenuItemActionPerformed(evt);
            }
        });
        salesMenu.add(customerPriceMenuItem);

        branchPriceMenuItem.setText("Branch Price");
        branchPriceMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchPriceMenuItemActionPerformed(evt);
            }
        });
        salesMenu.add(branchPriceMenuItem);

        // The Sales submenu is numbered on its own from 1, so its items become "[1] Customer",
        // "[2] Customer Price" and "[3] Branch Price". The submenu itself takes the next number in
        // Masters.
        mastersMenu.add(salesMenu);
        mastersMenu.add(jSeparator1);

        bankMenuItem.setText("Bank");
        bankMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bankMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(bankMenuItem);

        ShipperMenuItem.setText("Shipper");
        ShipperMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ShipperMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(ShipperMenuItem);

        termsMenuItem.setText("Terms");
        termsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                termsMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(termsMenuItem);
        mastersMenu.add(jSeparator2);

        employeeMenuItem.setText("Employee");
        employeeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                employeeMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(employeeMenuItem);
        mastersMenu.add(jSeparator11);

        bookletMenuItem.setText("Booklet");
        bookletMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bookletMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(bookletMenuItem);

        systemMenu.setText("System");

        userAccountMenuItem.setText("User Account");
        userAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userAccountMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(userAccountMenuItem);

        accessGroupMenuItem.setText("Access Group");
        accessGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accessGroupMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(accessGroupMenuItem);

        seriesMenuItem.setText("Series");
        seriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(seriesMenuItem);

        // The visible text also forms the rights code, so this entry needs "Sss - View" to be
        // enabled after login.
        sssMenuItem.setText("Sss");
        sssMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sssMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(sssMenuItem);

        mastersMenu.add(systemMenu);

        menuBar.add(mastersMenu);

        transactionsMenu.setText("Transactions");

        purchaseOrderMenuItem.setText("Purchase Order");
        purchaseOrderMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purchaseOrderMenuItemActionPerformed(evt);
            }
        });
        transactionsMenu.add(purchaseOrderMenuItem);
        transactionsMenu.add(jSeparator6);

        // All three Receiving items open the same ReceivingEntry class and differ only in the
        // FormFunction constant they pass to its constructor.
        receivingMenu.setText("Receiving");

        receivingWithoutPOMenuItem.setText("Receiving without PO");
        receivingWithoutPOMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingWithoutPOMenuItemActionPerformed(evt);
            }
        });
        receivingMenu.add(receivingWithoutPOMenuItem);

        receivingWithPOMenuItem.setText("Receiving with PO");
        receivingWithPOMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingWithPOMenuItemActionPerformed(evt);
            }
        });
        receivingMenu.add(receivingWithPOMenuItem);

        receivingForGasolineMenuItem.setText("Receiving for Gasoline");
        receivingForGasolineMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingForGasolineMenuItemActionPerformed(evt);
            }
        });
        receivingMenu.add(receivingForGasolineMenuItem);

        transactionsMenu.add(receivingMenu);
        transactionsMenu.add(jSeparator7);

        slicingMenuItem.setText("Slicing");
        slicingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                slicingMenuItemActionPerformed(evt);
            }
        });
        transactionsMenu.add(slicingMenuItem);
        transactionsMenu.add(jSeparator10);

        withdrawalMenuItem.setText("Withdrawal");
        withdrawalMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                withdrawalMenuItemActionPerformed(evt);
            }
        });
        transactionsMenu.add(withdrawalMenuItem);
        transactionsMenu.add(jSeparator9);

        returnMenuItem.setText("Return");
        returnMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnMenuItemActionPerformed(evt);
            }
        });
        transactionsMenu.add(returnMenuItem);
        transactionsMenu.add(jSeparator8);

        jMenu2.setText("Receipt");

        officialReceiptMenuItem.setText("Official Receipt");
        officialReceiptMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                officialReceiptMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(officialReceiptMenuItem);

        acknowledgementReceiptMenuItem.setText("Acknowledgement Receipt");
        acknowledgementReceiptMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acknowledgementReceiptMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(acknowledgementReceiptMenuItem);

        ewtMenuItem.setText("EWT");
        ewtMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ewtMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(ewtMenuItem);

        transactionsMenu.add(jMenu2);

        // Of the seven Branch Data items, five open BranchDataEntry with different FormFunction
        // constants. Sales Simple and XML Upload open their own classes without an argument.
        jMenu3.setText("Branch Data");

        branchSalesMenuItem.setText("Sales");
        branchSalesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchSalesMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(branchSalesMenuItem);

        branchInventoryMenuItem.setText("Inventory");
        branchInventoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchInventoryMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(branchInventoryMenuItem);

        branchMixMenuItem.setText("Mix");
        branchMixMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchMixMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(branchMixMenuItem);

        branchTransferMenuItem.setText("Transfer");
        branchTransferMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchTransferMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(branchTransferMenuItem);

        branchTestCutMenuItem.setText("Test Cut");
        branchTestCutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchTestCutMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(branchTestCutMenuItem);

        branchSalesSimpleMenuItem.setText("Sales Simple");
        branchSalesSimpleMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchSalesSimpleMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(branchSalesSimpleMenuItem);

        xmlUploadMenuItem.setText("XML Upload");
        xmlUploadMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                xmlUploadMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(xmlUploadMenuItem);

        transactionsMenu.add(jMenu3);
        transactionsMenu.add(jSeparator12);

        payrollMenuItem.setText("Payroll");
        payrollMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payrollMenuItemActionPerformed(evt);
            }
        });
        transactionsMenu.add(payrollMenuItem);

        scanningMenuItem.setText("Scanning");
        scanningMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scanningMenuItemActionPerformed(evt);
            }
        });
        transactionsMenu.add(scanningMenuItem);

        menuBar.add(transactionsMenu);

        reportsMenu.setText("Reports");

        receivingMenuItem.setText("Receiving");
        receivingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(receivingMenuItem);

        inventoryMenuItem.setText("Inventory");
        inventoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(inventoryMenuItem);

        gasolineMenuItem.setText("Gasoline");
        gasolineMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                gasolineMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(gasolineMenuItem);

        branchesMenuItem.setText("Branches");
        branchesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchesMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(branchesMenuItem);

        jMenu4.setText("Branch Inventory");

        branchTotalInventoryMenuItem.setText("Branch Total Inventory");
        branchTotalInventoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchTotalInventoryMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(branchTotalInventoryMenuItem);

        branchInventoryBreakdownMenuItem.setText("Branch Inventory Breakdown");
        branchInventoryBreakdownMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchInventoryBreakdownMenuItemActionPerformed(evt);
            }
        });
        jMenu4.add(branchInventoryBreakdownMenuItem);

        reportsMenu.add(jMenu4);

        jMenu1.setText("Sales & Collection");

        deliveriesMenuItem.setText("Deliveries");
        deliveriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deliveriesMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(deliveriesMenuItem);

        deliveriesSummaryMenuItem.setText("Deliveries Summary");
        deliveriesSummaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deliveriesSummaryMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(deliveriesSummaryMenuItem);

        creditLimitMenuItem.setText("Credit Limit");
        creditLimitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                creditLimitMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(creditLimitMenuItem);

        paymentsMenuItem.setText("Payments");
        paymentsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                paymentsMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(paymentsMenuItem);

        receivablesMenuItem.setText("Receivables");
        receivablesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivablesMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(receivablesMenuItem);

        balancesMenuItem.setText("Balances");
        balancesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                balancesMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(balancesMenuItem);

        deliveryPaymentMenuItem.setText("Delivery & Payment");
        deliveryPaymentMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deliveryPaymentMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(deliveryPaymentMenuItem);

        reportsMenu.add(jMenu1);

        jMenu5.setText("Branch Sales");

        branchTotalSalesMenuItem.setText("Branch Total Sales");
        branchTotalSalesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchTotalSalesMenuItemActionPerformed(evt);
            }
        });
        jMenu5.add(branchTotalSalesMenuItem);

        branchSalesBreakdownMenuItem.setText("Branch Sales Breakdown");
        branchSalesBreakdownMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchSalesBreakdownMenuItemActionPerformed(evt);
            }
        });
        jMenu5.add(branchSalesBreakdownMenuItem);

        reportsMenu.add(jMenu5);

        jMenu6.setText("Branch Payroll");

        branchPayrollMenuItem.setText("Branch Payroll");
        branchPayrollMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                branchPayrollMenuItemActionPerformed(evt);
            }
        });
        jMenu6.add(branchPayrollMenuItem);

        statutoryMenuItem.setText("Statutory");
        statutoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                statutoryMenuItemActionPerformed(evt);
            }
        });
        jMenu6.add(statutoryMenuItem);

        reportsMenu.add(jMenu6);

        loansMenuItem.setText("Loans");
        loansMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loansMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(loansMenuItem);

        menuBar.add(reportsMenu);

        settingsMenu.setText("Settings");

        skinsMenu.setText("Skins");

        // All five skin items share one handler, and the button group keeps only one of them
        // selected.
        skinsButtonGroup.add(metalRadioButtonMenuItem);
        metalRadioButtonMenuItem.setText("Metal");
        metalRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(metalRadioButtonMenuItem);

        skinsButtonGroup.add(nimbusRadioButtonMenuItem);
        // Preselected to match the Nimbus look and feel that main() tries to install before the
        // frame is built.
        nimbusRadioButtonMenuItem.setSelected(true);
        nimbusRadioButtonMenuItem.setText("Nimbus");
        nimbusRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(nimbusRadioButtonMenuItem);

        skinsButtonGroup.add(CDEMotifRadioButtonMenuItem);
        CDEMotifRadioButtonMenuItem.setText("CDE/Motif");
        CDEMotifRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(CDEMotifRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsRadioButtonMenuItem);
        WindowsRadioButtonMenuItem.setText("Windows");
        WindowsRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsClassicRadioButtonMenuItem);
        WindowsClassicRadioButtonMenuItem.setText("Windows Classic");
        WindowsClassicRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsClassicRadioButtonMenuItem);

        settingsMenu.add(skinsMenu);

        alwaysOnTopMenuItem.setText("Always on Top");
        // A two-way binding: the check box shows the frame's alwaysOnTop property, and ticking or
        // clearing it writes the property back. It takes effect only once bindingGroup.bind() runs
        // at the end of this method.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${alwaysOnTop}"), alwaysOnTopMenuItem, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        settingsMenu.add(alwaysOnTopMenuItem);

        menuBar.add(settingsMenu);

        helpMenu.setText("Help");

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        websiteMenuItem.setText("Website");
        websiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                websiteMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(websiteMenuItem);

        menuBar.add(helpMenu);

        // Starts empty; showMenu adds one radio item per opened form and removes it when that form
        // is disposed.
        openWindowsMenu.setText("Open Windows");
        menuBar.add(openWindowsMenu);

        setJMenuBar(menuBar);

        // The expanding container gap above the status panel keeps the user label pinned to the
        // bottom edge of the frame.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Activates every binding added to the group. It must follow the addBinding calls, or
        // those bindings stay inert.
        bindingGroup.bind();

        pack();
    }//GEN-END:initComponents

    // <editor-fold defaultstate="collapsed" desc="Event Procedures">
    private void exitMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_exitMenuItemActionPerformed
        // Also reached through exitMenuItem.doClick() from a cancelled login and from a database
        // version newer than the program.
        System.exit(0);
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void logoutMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_logoutMenuItemActionPerformed
        // Reopens the login prompt in place. A successful login replaces the LoginInfo user and
        // recomputes which items are enabled; cancelling exits the program.
        login();
    }//GEN-LAST:event_logoutMenuItemActionPerformed

    private void userAccountMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_userAccountMenuItemActionPerformed
        showMenu(UserMaster.class, evt);
    }//GEN-LAST:event_userAccountMenuItemActionPerformed

    private void seriesMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_seriesMenuItemActionPerformed
        showMenu(SeriesMaster.class, evt);
    }//GEN-LAST:event_seriesMenuItemActionPerformed

    private void itemMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_itemMenuItemActionPerformed
        showMenu(ItemMaster.class, evt);
    }//GEN-LAST:event_itemMenuItemActionPerformed

    private void itemGroupMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_itemGroupMenuItemActionPerformed
        showMenu(ItemgroupMaster.class, evt);
    }//GEN-LAST:event_itemGroupMenuItemActionPerformed

    private void supplierMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_supplierMenuItemActionPerformed
        showMenu(SupplierMaster.class, evt);
    }//GEN-LAST:event_supplierMenuItemActionPerformed

    private void unitOfMeasureMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_unitOfMeasureMenuItemActionPerformed
        showMenu(UnitofmeasureMaster.class, evt);
    }//GEN-LAST:event_unitOfMeasureMenuItemActionPerformed

    private void accessGroupMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_accessGroupMenuItemActionPerformed
        showMenu(UsergroupMaster.class, evt);
    }//GEN-LAST:event_accessGroupMenuItemActionPerformed

    private void changePasswordMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_changePasswordMenuItemActionPerformed
        changePassword();
    }//GEN-LAST:event_changePasswordMenuItemActionPerformed

    private void skinChanged(ActionEvent evt){//GEN-FIRST:event_skinChanged
        // The source text carries the loadShortcuts prefix, for example "[2] Nimbus", which
        // setSkin matches by suffix.
        setSkin(((JRadioButtonMenuItem)evt.getSource()).getText());
    }//GEN-LAST:event_skinChanged

    private void purchaseOrderMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_purchaseOrderMenuItemActionPerformed
        showMenu(PurchaseEntry.class, evt);
    }//GEN-LAST:event_purchaseOrderMenuItemActionPerformed

    private void receivingWithoutPOMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_receivingWithoutPOMenuItemActionPerformed
        // The FormFunction constant is passed through showMenu to the matching single-argument
        // constructor of ReceivingEntry.
        showMenu(ReceivingEntry.class, evt, ReceivingEntry.FormFunction.WITHOUTPO);
    }//GEN-LAST:event_receivingWithoutPOMenuItemActionPerformed

    private void receivingWithPOMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_receivingWithPOMenuItemActionPerformed
        showMenu(ReceivingEntry.class, evt, ReceivingEntry.FormFunction.WITHPO);
    }//GEN-LAST:event_receivingWithPOMenuItemActionPerformed

    private void termsMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_termsMenuItemActionPerformed
        showMenu(TermsMaster.class, evt);
    }//GEN-LAST:event_termsMenuItemActionPerformed

    private void customerMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_customerMenuItemActionPerformed
        showMenu(CustomerMaster.class, evt);
    }//GEN-LAST:event_customerMenuItemActionPerformed

    private void bankMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_bankMenuItemActionPerformed
        showMenu(BankMaster.class, evt);
    }//GEN-LAST:event_bankMenuItemActionPerformed

    private void returnMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_returnMenuItemActionPerformed
        showMenu(ReturnEntry.class, evt);
    }//GEN-LAST:event_returnMenuItemActionPerformed

    private void ShipperMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_ShipperMenuItemActionPerformed
        showMenu(ShipperMaster.class, evt);
    }//GEN-LAST:event_ShipperMenuItemActionPerformed

    private void receivingForGasolineMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_receivingForGasolineMenuItemActionPerformed
        showMenu(ReceivingEntry.class, evt, ReceivingEntry.FormFunction.GASOLINE);
    }//GEN-LAST:event_receivingForGasolineMenuItemActionPerformed

    private void aboutMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_aboutMenuItemActionPerformed
        showAbout();

    }//GEN-LAST:event_aboutMenuItemActionPerformed

    private void websiteMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_websiteMenuItemActionPerformed
        try{
            // Any failure, such as desktop browsing being unsupported on the platform, is caught
            // and only reported in a dialog.
            Desktop.getDesktop().browse(URI.create(website));
        }catch(Exception e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_websiteMenuItemActionPerformed

    private void withdrawalMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_withdrawalMenuItemActionPerformed
        showMenu(WithdrawalEntry.class, evt);
    }//GEN-LAST:event_withdrawalMenuItemActionPerformed

    private void slicingMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_slicingMenuItemActionPerformed
        showMenu(SlicingEntry.class, evt);
    }//GEN-LAST:event_slicingMenuItemActionPerformed

    private void customerPriceMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_customerPriceMenuItemActionPerformed
        // Customer Price and Branch Price share CustomeritemMaster and differ only in the
        // FormFunction constant passed.
        showMenu(CustomeritemMaster.class, evt, CustomeritemMaster.FormFunction.Customer);
    }//GEN-LAST:event_customerPriceMenuItemActionPerformed

    private void officialReceiptMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_officialReceiptMenuItemActionPerformed
        // Official and acknowledgement receipts open the same PaymentEntry class with the OR and
        // AR constants.
        showMenu(PaymentEntry.class, evt, PaymentEntry.FormFunction.OR);
    }//GEN-LAST:event_officialReceiptMenuItemActionPerformed

    private void acknowledgementReceiptMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_acknowledgementReceiptMenuItemActionPerformed
        showMenu(PaymentEntry.class, evt, PaymentEntry.FormFunction.AR);
    }//GEN-LAST:event_acknowledgementReceiptMenuItemActionPerformed

    private void formMousePressed(MouseEvent evt){//GEN-FIRST:event_formMousePressed
        // Stores where the press landed, relative to the frame's own top-left corner, as the grab
        // offset used while dragging.
        point.x = evt.getX();
        point.y = evt.getY();
    }//GEN-LAST:event_formMousePressed

    private void formMouseDragged(MouseEvent evt){//GEN-FIRST:event_formMouseDragged
        Point p = getLocation();
        // Drag coordinates are also relative to the frame, so adding their change from the grab
        // offset moves the frame under the cursor. For example, a frame at (100, 200) grabbed at
        // (10, 5) and dragged to (30, 15) moves to (120, 210).
        setLocation(p.x + evt.getX() - point.x, p.y + evt.getY() - point.y);
    }//GEN-LAST:event_formMouseDragged

    private void branchSalesMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchSalesMenuItemActionPerformed
        // BranchDataEntry is built with the BS constant here; the four handlers below pass BB, BR,
        // BT and BC to the same class.
        showMenu(BranchDataEntry.class, evt, BranchDataEntry.FormFunction.BS);
    }//GEN-LAST:event_branchSalesMenuItemActionPerformed

    private void branchInventoryMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchInventoryMenuItemActionPerformed
        showMenu(BranchDataEntry.class, evt, BranchDataEntry.FormFunction.BB);
    }//GEN-LAST:event_branchInventoryMenuItemActionPerformed

    private void branchMixMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchMixMenuItemActionPerformed
        showMenu(BranchDataEntry.class, evt, BranchDataEntry.FormFunction.BR);
    }//GEN-LAST:event_branchMixMenuItemActionPerformed

    private void branchTransferMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchTransferMenuItemActionPerformed
        showMenu(BranchDataEntry.class, evt, BranchDataEntry.FormFunction.BT);
    }//GEN-LAST:event_branchTransferMenuItemActionPerformed

    private void branchTestCutMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchTestCutMenuItemActionPerformed
        showMenu(BranchDataEntry.class, evt, BranchDataEntry.FormFunction.BC);
    }//GEN-LAST:event_branchTestCutMenuItemActionPerformed

    private void branchPriceMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchPriceMenuItemActionPerformed
        showMenu(CustomeritemMaster.class, evt, CustomeritemMaster.FormFunction.Branch);
    }//GEN-LAST:event_branchPriceMenuItemActionPerformed

    private void creditLimitMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_creditLimitMenuItemActionPerformed
        showMenu(Credit.class, evt);
    }//GEN-LAST:event_creditLimitMenuItemActionPerformed

    private void ewtMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_ewtMenuItemActionPerformed
        showMenu(Ewt.class, evt);
    }//GEN-LAST:event_ewtMenuItemActionPerformed

    private void gasolineMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_gasolineMenuItemActionPerformed
        showMenu(Gasoline.class, evt);
    }//GEN-LAST:event_gasolineMenuItemActionPerformed

    private void deliveriesMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_deliveriesMenuItemActionPerformed
        showMenu(Deliveries.class, evt);
    }//GEN-LAST:event_deliveriesMenuItemActionPerformed

    private void inventoryMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_inventoryMenuItemActionPerformed
        showMenu(Inventory.class, evt);
    }//GEN-LAST:event_inventoryMenuItemActionPerformed

    private void receivingMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_receivingMenuItemActionPerformed
        showMenu(Receiving.class, evt);
    }//GEN-LAST:event_receivingMenuItemActionPerformed

    private void paymentsMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_paymentsMenuItemActionPerformed
        showMenu(Payments.class, evt);
    }//GEN-LAST:event_paymentsMenuItemActionPerformed

    private void receivablesMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_receivablesMenuItemActionPerformed
        showMenu(FlexReport.class, evt);
    }//GEN-LAST:event_receivablesMenuItemActionPerformed

    private void balancesMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_balancesMenuItemActionPerformed
        showMenu(Balances.class, evt);
    }//GEN-LAST:event_balancesMenuItemActionPerformed

    private void branchSalesSimpleMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchSalesSimpleMenuItemActionPerformed
        showMenu(BranchDataEntrySimple.class, evt);
    }//GEN-LAST:event_branchSalesSimpleMenuItemActionPerformed

    private void payrollMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_payrollMenuItemActionPerformed
        showMenu(PayrollEntry.class, evt);
    }//GEN-LAST:event_payrollMenuItemActionPerformed

    private void scanningMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_scanningMenuItemActionPerformed
        showMenu(Scanning.class, evt);
    }//GEN-LAST:event_scanningMenuItemActionPerformed

    private void employeeMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_employeeMenuItemActionPerformed
        showMenu(EmployeeMaster.class, evt);
    }//GEN-LAST:event_employeeMenuItemActionPerformed

    private void deliveryPaymentMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_deliveryPaymentMenuItemActionPerformed
        showMenu(Receivables.class, evt);
    }//GEN-LAST:event_deliveryPaymentMenuItemActionPerformed

    private void branchesMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchesMenuItemActionPerformed
        showMenu(Branches.class, evt);
    }//GEN-LAST:event_branchesMenuItemActionPerformed

    private void xmlUploadMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_xmlUploadMenuItemActionPerformed
        showMenu(BranchDataUpload.class, evt);
    }//GEN-LAST:event_xmlUploadMenuItemActionPerformed

    private void branchTotalInventoryMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchTotalInventoryMenuItemActionPerformed
        showMenu(BranchInventory.class, evt);
    }//GEN-LAST:event_branchTotalInventoryMenuItemActionPerformed

    private void branchTotalSalesMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchTotalSalesMenuItemActionPerformed
        showMenu(BranchSales.class, evt);
    }//GEN-LAST:event_branchTotalSalesMenuItemActionPerformed

    private void deliveriesSummaryMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_deliveriesSummaryMenuItemActionPerformed
        showMenu(DeliveriesSummary.class, evt);
    }//GEN-LAST:event_deliveriesSummaryMenuItemActionPerformed

    private void branchSalesBreakdownMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchSalesBreakdownMenuItemActionPerformed
        showMenu(BranchSalesBreakdown.class, evt);
    }//GEN-LAST:event_branchSalesBreakdownMenuItemActionPerformed

    private void branchPayrollMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchPayrollMenuItemActionPerformed
        showMenu(BranchPayroll.class, evt);
    }//GEN-LAST:event_branchPayrollMenuItemActionPerformed

    private void branchInventoryBreakdownMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_branchInventoryBreakdownMenuItemActionPerformed
         showMenu(BranchInventoryBreakdown.class, evt);
    }//GEN-LAST:event_branchInventoryBreakdownMenuItemActionPerformed

    private void sssMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_sssMenuItemActionPerformed
        showMenu(SSSMaster.class, evt);
    }//GEN-LAST:event_sssMenuItemActionPerformed

    private void loansMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_loansMenuItemActionPerformed
        showMenu(Loans.class, evt);
    }//GEN-LAST:event_loansMenuItemActionPerformed

    private void statutoryMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_statutoryMenuItemActionPerformed
        showMenu(BranchStatutory.class, evt);
    }//GEN-LAST:event_statutoryMenuItemActionPerformed

    private void bookletMenuItemActionPerformed(ActionEvent evt){//GEN-FIRST:event_bookletMenuItemActionPerformed
         showMenu(BookletMaster.class, evt);
    }//GEN-LAST:event_bookletMenuItemActionPerformed
//</editor-fold>
    
    public static void main(String args[]) throws InterruptedException, InvocationTargetException
    {
        // Blocks until the look and feel is installed on the event thread, so the frame queued
        // next is built under it. The name match uses contains, and any exception is swallowed,
        // leaving the default look and feel in place.
        SwingUtilities.invokeAndWait(
            new Runnable()
            {
                public void run()
                {
                    try
                    {
                        for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
                        {
                            if (info.getName().contains("Nimbus"))
                            {
                                javax.swing.UIManager.setLookAndFeel(info.getClassName());
                                break;
                            }
                        }
                    }
                    catch (Exception e){ }
                }
            }
        );

	// Construction is queued on the event thread, and the constructor blocks there in the modal
	// login dialog.
	java.awt.EventQueue.invokeLater(new Runnable()
	{
            public void run()
            {
                main = new MainMDI();
                main.setVisible(true);
                // Called after setVisible, so the packed frame is centred on the screen.
                main.setLocationRelativeTo(null);
            }
	});
    }
    
    /**
     * Switches the look and feel to the installed one whose name matches the end of a skin item's
     * text. If no installed name matches, nothing changes.
     */
    private void setSkin(String skin)
    {
        try
        {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
            {
                // For example, "[4] Windows" ends with "] Windows" but not with "] Windows
                // Classic", so the bracket in the suffix keeps similar names apart.
                if (skin.endsWith("] " + info.getName()))
                {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    // Without this refresh, components that already exist keep their old UI
                    // delegates, and only components created later would use the new look and
                    // feel.
                    SwingUtilities.updateComponentTreeUI(this);
                    break;
                }
            }
        } catch (ClassNotFoundException ex)
        {
            // Each failure to load or install the look and feel is only logged, and the current
            // look and feel stays in effect.
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex)
        {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex)
        {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex)
        {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc="Helpers">
    private void setImage()
    {
        // Resolved against the classpath root through the system class loader.
        URL url = ClassLoader.getSystemResource("images/icon.png");
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image img = kit.createImage(url);
        // Frame.getFrames() is static and lists the frames this application has created; the icon
        // is set on its first entry.
        this.getFrames()[0].setIconImage(img);
    }
    
    // <editor-fold defaultstate="collapsed" desc="Check DB Version">
    private void checkVer()
    {
        // With no System row yet, seeds one at "1.00" so the comparison below treats the database
        // as the oldest version and runs every upgrade step.
        if(systemList.isEmpty())
        {
            entityManager.getTransaction().begin();
            entity.System s = new entity.System(true);
            s.setVersion("1.00");
            systemList.add(s);
            entityManager.persist(s);
            entityManager.getTransaction().commit();
        }
        
        // Versions are compared as integers after removing the dots. "1.00" becomes 100 and "2.55"
        // becomes 255. A stored value with characters other than digits and dots makes parseInt
        // throw, and that exception leaves the constructor.
        int dbVer = Integer.parseInt(systemList.get(0).getVersion().replace(".", ""));
        int progVer = Integer.parseInt(version.replace(".", ""));
        // The program is newer than the data. In one transaction it records the program's version
        // and applies each step whose threshold the stored version is below.
        if(progVer > dbVer)
        {
            entityManager.getTransaction().begin();
            systemList.get(0).setVersion(version);
            // Applies to any database stored below 236. It creates the "Purchase Order - Delete"
            // access right and grants it to the ADMIN user group, so a database seeded at 100
            // receives it on its first run.
            if(dbVer < 236)
            {
                Access access = new Access();
                access.setAccessCode("Purchase Order - Delete");
                access.setCreatedDate(new Date());
                access.setStatus('A');
                entityManager.persist(access);
                
                Usergroupaccess uga = new Usergroupaccess();
                uga.setAccessCode(access);
                uga.setCreatedDate(new Date());
                uga.setCreatedID("admin1");
                // Looks up the group by primary key; the new grant row points at that managed
                // entity.
                uga.setGroupCode(entityManager.find(Usergroup.class, "ADMIN"));
                uga.setStatus('A');
                entityManager.persist(uga);
            }
            // A single commit writes the version change and any new access rows together.
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Successfully updated to version " + version);
        }
        else if(dbVer != progVer)
        {
            // Reached only when the database version is higher than the program's. The user is
            // sent to the download site, and the program then exits.
            JOptionPane.showMessageDialog(this, "Current installed version is " + version + ". Newer version is required to proceed. Redirecting to download site.");
            try
            {
                Desktop.getDesktop().browse(URI.create(website));
            }catch(Exception e)
            {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
            // Goes through the Exit item's handler, which calls System.exit.
            exitMenuItem.doClick();
        }
    }
    // </editor-fold>
    
    private void loadShortcuts()
    {
        // One counter per menu depth. The counters are Integer so that toString() can supply the
        // mnemonic digit. The two inner counters restart at 1 for each menu they number.
        Integer count3 = 1, count2 = 1, count1 = 1;
        
        // The menu bar's children are the seven top-level menus.
        Component[] level1 = menuBar.getComponents(); //Menus
        for(int i = 0; i < level1.length; i++)
        {
            if(level1[i] instanceof JMenu)
            {
                // getMenuComponents also returns separators. They fail the instanceof checks
                // below, so they receive no number.
                Component[] level2 = ((JMenu)level1[i]).getMenuComponents(); //Submenus & Menuitems
                for(int j = 0; j < level2.length; j++)
                {
                    if(level2[j] instanceof JMenu)
                    {
                        Component[] level3 = ((JMenu)level2[j]).getMenuComponents(); //Submenus & Menuitems 2
                        for(int k = 0; k < level3.length; k++)
                        {
                            // JMenu extends JMenuItem, so a nested submenu at this depth is
                            // numbered too, but its own entries are not visited.
                            if(level3[k] instanceof JMenuItem || level3[k] instanceof JMenu)
                            {
                                ((JMenuItem)level3[k]).setText("[" + count3 + "] " + ((JMenuItem)level3[k]).getText());
                                ((JMenuItem)level3[k]).setMnemonic(count3.toString().charAt(0));
                                // menuItems receives entries depth-first: a submenu's children are
                                // added before the submenu itself. For example, Customer, Customer
                                // Price and Branch Price come before Sales.
                                menuItems.add(((JMenuItem)level3[k]));
                                count3++;
                            }
                        }
                        // Restarts numbering for the next submenu at this depth.
                        count3 = 1;
                    }

                    // A level-two submenu such as Sales or Receiving is numbered here as well,
                    // after its children. Its number comes from count2, so it keeps its place in
                    // the parent menu's sequence.
                    if(level2[j] instanceof JMenuItem || level2[j] instanceof JMenu)
                    {
                        ((JMenuItem)level2[j]).setText("[" + count2 + "] " + ((JMenuItem)level2[j]).getText());
                        ((JMenuItem)level2[j]).setMnemonic(count2.toString().charAt(0));
                        menuItems.add(((JMenuItem)level2[j]));
                        count2++;
                    }
                }
                // Restarts numbering for the next top-level menu.
                count2 = 1;
            }

            // Numbers the top-level menus themselves, File as "[1] File" through Open Windows as
            // "[7] Open Windows". The mnemonic takes only the first digit, so an entry numbered 10
            // gets '1' like the entry numbered 1.
            if(level1[i] instanceof JMenuItem || level1[i] instanceof JMenu)
            {
                ((JMenuItem)level1[i]).setText("[" + count1 + "] " + ((JMenuItem)level1[i]).getText());
                ((JMenuItem)level1[i]).setMnemonic(count1.toString().charAt(0));
                menuItems.add(((JMenuItem)level1[i]));
                count1++;
            }
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc="Show Menu">
    private void showMenu(Class formClass, ActionEvent evt)
    {
        // Opens a form through its no-argument constructor.
        showMenu(formClass, evt, null);
    }
    
    /**
     * Creates the form class by reflection, places it in a cascade along the top edge of the
     * screen, titles it from the menu text, and tracks it with a radio item in Open Windows. Any
     * exception along the way is shown as a message dialog, and no window is added.
     */
    private void showMenu(Class formClass, ActionEvent evt, Object arg)
    {
        try
        {
            BaseForm newForm;
            // A request to the JVM to collect garbage, which it is free to ignore; the returned
            // form does not depend on it.
            System.gc();
            if(arg != null)
            {
                // The constructor is looked up by the argument's exact runtime class. For example,
                // ReceivingEntry.FormFunction.WITHPO needs a public
                // ReceivingEntry(ReceivingEntry.FormFunction) constructor, or getConstructor
                // throws NoSuchMethodException.
                newForm = (BaseForm)formClass.getConstructor(arg.getClass()).newInstance(arg);
            }
            else
            {
                // Requires a public no-argument constructor; otherwise an exception is thrown and
                // reported by the catch below.
                newForm = (BaseForm)formClass.newInstance();
            }
            // Finds the first 25-pixel band from the top, out of five, that no displayable frame's
            // top edge falls in. For example, open frames at y=0 and y=30 occupy bands 0 and 1, so
            // the new form goes to y=50. If all five bands are taken, y ends at 125.
            int y = 0;

            for(int i = 0; i < 5; i++)
            {
                boolean exists = false;
                for(int j = 0; j < this.getFrames().length; j++)
                {
                    if(this.getFrames()[j].isDisplayable())
                    {
                        if(this.getFrames()[j].getY() >= i * 25 && this.getFrames()[j].getY() < (i + 1) * 25)
                        {
                            exists = true;
                        }
                    }
                    else
                    {
                        // Each frame that is not displayable at this moment is disposed while the
                        // bands are scanned.
                        this.getFrames()[j].dispose();
                    }
                }
                if(exists)
                {
                    y += 25;
                }
                else
                {
                    break;
                }
            }

            // The form is placed at the left edge, at the band chosen above.
            newForm.setLocation(0, y);
            // With DISPOSE_ON_CLOSE, closing the form disposes it, which fires the windowClosed
            // listener added below and removes its Open Windows item.
            newForm.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            newForm.setVisible(true);
            // The action command defaults to the item's text, so substring(4) drops a one-digit
            // "[n] " prefix. For example, "[1] Item" becomes "Item".
            newForm.setBaseTitle(evt.getActionCommand().substring(4));
            // The radio item is final so that the anonymous listeners below can capture it.
            final JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(newForm.getBaseTitle());
            windowButtonGroup.add(menuItem);
            openWindowsMenu.add(menuItem);
            menuItem.setSelected(true);
            // Choosing the item brings its form to the front and gives it focus.
            menuItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    menuItem.setSelected(true);
                    newForm.toFront();
                    newForm.requestFocus();
                }
            });

            // Keeps the Open Windows menu in step with the form's lifetime and selection.
            newForm.addWindowListener(new WindowAdapter()
            {
                public void windowClosed(WindowEvent evt)
                {
                    // Removing the item from both the menu and the group drops the frame's entry
                    // once the form is disposed.
                    openWindowsMenu.remove(menuItem);
                    windowButtonGroup.remove(menuItem);
                    System.gc();
                }
                public void windowActivated(WindowEvent evt)
                {
                    // Activating the form by clicking it also selects its entry in Open Windows.
                    menuItem.setSelected(true);
                }
            });
        }catch(Exception e){ JOptionPane.showMessageDialog(this, e.getMessage()); }
    }
    // </editor-fold>
    
    public final void setMenuEnabled(boolean val)
    {
        // Enables or disables every top-level menu. Only when enabling are individual items then
        // set from the logged-in user's rights.
        for(int i = 0; i < menuBar.getMenuCount(); i++)
        {
            menuBar.getMenu(i).setEnabled(val);
        }
        if(val)
        {
            for(int i = 0; i < menuItems.size(); i++)
            {
                // Skips submenus, radio items (the skin choices) and the File, Help and Always on
                // Top entries matched by text. Those stay enabled whatever rights the user has.
                if(!(menuItems.get(i) instanceof JMenu)
                    && !(menuItems.get(i) instanceof JRadioButtonMenuItem)
                    && !menuItems.get(i).getActionCommand().contains("Logout")
                    && !menuItems.get(i).getActionCommand().contains("Exit")
                    && !menuItems.get(i).getActionCommand().contains("Change Password")
                    && !menuItems.get(i).getActionCommand().contains("About")
                    && !menuItems.get(i).getActionCommand().contains("Website")
                    && !menuItems.get(i).getActionCommand().contains("Always on Top"))
                {
                    // For example, "[2] Customer Price" becomes "Customer Price". For a two-digit
                    // prefix, "[10] Booklet" becomes " Booklet", and the next check removes the
                    // leading space.
                    String mName = menuItems.get(i).getActionCommand().substring(4);
                    if(Character.isWhitespace(mName.charAt(0)))
                    {
                        mName = mName.substring(1);
                    }
                    // Each item needs a right named "<menu text> - View", such as "Item - View".
                    // Without it the item is disabled even though its menu is enabled.
                    if(LoginInfo.hasRights(mName + " - View"))
                    {
                        menuItems.get(i).setEnabled(true);
                    }
                    else
                    {
                        menuItems.get(i).setEnabled(false);
                    }
                }
            }
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc="Login">
    private void login()
    {
        // Final because the focus request inside the anonymous listener below reads it.
        final JTextField userField = new JTextField();
        JPasswordField passwordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Enter User Name: "), userField, new JLabel("Enter Password: "), passwordField},
                                            JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        // The dialog returned by createDialog is modal, so setVisible blocks until OK, Cancel or
        // the close button is pressed.
        JDialog dialog = jop.createDialog("Login");
        dialog.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent e)
            {
                // The focus request is deferred to a later event so that it runs after the option
                // pane has set its own initial focus; the cursor then starts in the user name
                // field.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {   
                        userField.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        
        // getValue is null when the dialog is closed from its title bar, and Cancel gives
        // CANCEL_OPTION. Both of those end the program.
        if(jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION))
        {
            // The typed user name is used as the primary key. An unknown name shows an error and
            // reopens the prompt by calling login() again.
            User u = entityManager.find(User.class, userField.getText());
            if(u == null)
            {
                JOptionPane.showMessageDialog(this, "Invalid User.");
                login();
            }
            else
            {
                // The shared EntityManager can hold an older copy of the user from an earlier
                // login, so the user is reloaded from the database. Its group is merged and
                // reloaded in the same way before the password and rights are used.
                entityManager.refresh(u);
                entityManager.refresh(entityManager.merge(u.getGroupCode()));
                String correctPassword = u.getPassword();
                // The typed password is compared through User.passwordMatches against the stored
                // value. A mismatch shows an error and prompts again.
                if(User.passwordMatches(new String(passwordField.getPassword()), correctPassword))
                {
                    // Records the user for later rights checks, then enables the menus and items
                    // that user's rights allow.
                    LoginInfo.setUser(u, entityManager);
                    this.setMenuEnabled(true);
                    userLabel.setText(u.getUserCode() + " - " + u.toString());
                }
                else
                {
                    JOptionPane.showMessageDialog(this, "Invalid Password.");
                    login();
                }
            }
        }
        else
        {
            // Cancelling login, including after a logout, terminates the program.
            exitMenuItem.doClick();
        }
    }
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Change Password">
    private void changePassword()
    {
        // The old-password field is captured by the listener below that moves focus into it.
        JPasswordField oldPasswordField = new JPasswordField();
        JPasswordField newPasswordField = new JPasswordField();
        JPasswordField verifyPasswordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Enter Old Password: "), oldPasswordField, new JLabel("Enter New Password: "), newPasswordField, new JLabel("Verify New Password: "), verifyPasswordField},
                                            JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Password:");
        dialog.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent e)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {   
                        oldPasswordField.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);

        if(jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION))
        {
            // merge returns the managed copy of the logged-in user, so changes made to it inside
            // the transaction below are written on commit.
            User u = entityManager.merge(LoginInfo.getUser());
            String oldPassword = new String(oldPasswordField.getPassword());
            // The old password must match before anything else is checked; a wrong one shows
            // "Invalid Password." and nothing changes.
            if(User.passwordMatches(oldPassword, u.getPassword()))
            {
                String newPassword1 = new String(newPasswordField.getPassword());
                // New passwords shorter than six characters are rejected. "abcde" fails and
                // "abcdef" passes, before the verify field is even read.
                if(newPassword1.length() >= 6)
                {
                    String newPassword2 = new String(verifyPasswordField.getPassword());

                    // Both new-password fields must be identical; otherwise only a mismatch
                    // message is shown.
                    if(newPassword1.equals(newPassword2))
                    {
                        // Updates the managed user and refreshes LoginInfo inside one transaction,
                        // so the commit stores the new password.
                        entityManager.getTransaction().begin();
                        u.update();
                        u.setPassword(newPassword1);
                        LoginInfo.setUser(u, entityManager);
                        entityManager.getTransaction().commit();
                        JOptionPane.showMessageDialog(this, "Password successfully changed.");
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, "Passwords did not match.");
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(this, u.msgStringMustBeAtLeast("New Password", "6"));
                }
            }
            else
            {
                JOptionPane.showMessageDialog(this, "Invalid Password.");
            }
        }
    }
    // </editor-fold>
    
    private void showAbout()
    {
        // Both images are loaded from classpath resources relative to the root.
        Icon iconVade = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/vade.png")));
        Icon iconCompany = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("report/logo.png")));

        // The about box shows the logo, product title, version string and support details.
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel(iconCompany),
            new JLabel("Example Trading Corp."),
            new JLabel(title),
            new JLabel("Version " + version),
            new JLabel(website),
            new JLabel(" "),
            new JLabel(iconVade),
            new JLabel(" "),
            new JLabel("Acme Soft"),
            new JLabel("555 0100 (Cebu)"),
            new JLabel("555 0199 (Manila)"),
            new JLabel("support@vendor.example")
        });
        JDialog dialog = jop.createDialog("About");
        dialog.setVisible(true);
    }
    // </editor-fold>
    private javax.swing.JMenuItem ShipperMenuItem;
    private javax.swing.JRadioButtonMenuItem CDEMotifRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsClassicRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsRadioButtonMenuItem;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenuItem accessGroupMenuItem;
    private javax.swing.JMenuItem acknowledgementReceiptMenuItem;
    /**
     * Bound two-way to the frame's alwaysOnTop property in initComponents.
     */
    private javax.swing.JCheckBoxMenuItem alwaysOnTopMenuItem;
    private javax.swing.JMenuItem balancesMenuItem;
    private javax.swing.JMenuItem bankMenuItem;
    private javax.swing.JMenuItem branchInventoryMenuItem;
    private javax.swing.JMenuItem branchPayrollMenuItem;
    private javax.swing.JMenuItem branchMixMenuItem;
    private javax.swing.JMenuItem branchPriceMenuItem;
    private javax.swing.JMenuItem branchSalesBreakdownMenuItem;
    private javax.swing.JMenuItem branchSalesMenuItem;
    private javax.swing.JMenuItem branchTestCutMenuItem;
    private javax.swing.JMenuItem branchTotalInventoryMenuItem;
    private javax.swing.JMenuItem branchInventoryBreakdownMenuItem;
    private javax.swing.JMenuItem branchTotalSalesMenuItem;
    private javax.swing.JMenuItem branchTransferMenuItem;
    private javax.swing.JMenuItem branchesMenuItem;
    private javax.swing.JMenuItem changePasswordMenuItem;
    private javax.swing.JMenuItem creditLimitMenuItem;
    private javax.swing.JMenuItem customerMenuItem;
    private javax.swing.JMenuItem customerPriceMenuItem;
    private javax.swing.JMenuItem deliveriesMenuItem;
    private javax.swing.JMenuItem deliveriesSummaryMenuItem;
    private javax.swing.JMenuItem deliveryPaymentMenuItem;
    private javax.swing.JMenuItem branchSalesSimpleMenuItem;
    private javax.swing.JMenuItem employeeMenuItem;
    private javax.swing.JMenuItem bookletMenuItem;
    /**
     * The single EntityManager opened in initComponents and used for the version check, login and
     * password change.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JMenuItem ewtMenuItem;
    /**
     * Besides the File menu, login() and checkVer() press this item with doClick() to end the
     * program through its handler.
     */
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem gasolineMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem inventoryMenuItem;
    private javax.swing.JMenuItem itemGroupMenuItem;
    private javax.swing.JMenuItem itemMenuItem;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenu jMenu4;
    private javax.swing.JMenu jMenu5;
    private javax.swing.JMenu jMenu6;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator10;
    private javax.swing.JPopupMenu.Separator jSeparator11;
    private javax.swing.JPopupMenu.Separator jSeparator12;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JPopupMenu.Separator jSeparator7;
    private javax.swing.JPopupMenu.Separator jSeparator8;
    private javax.swing.JPopupMenu.Separator jSeparator9;
    private javax.swing.JMenuItem loansMenuItem;
    private javax.swing.JMenuItem logoutMenuItem;
    private javax.swing.JMenu mastersMenu;
    /**
     * Laid out as a two-column grid. loadShortcuts reads its components, and setMenuEnabled
     * enables or disables its menus.
     */
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JRadioButtonMenuItem metalRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem nimbusRadioButtonMenuItem;
    private javax.swing.JMenuItem officialReceiptMenuItem;
    /**
     * Holds one radio item per form opened through showMenu. Those items are not in menuItems, so
     * rights checks never touch them.
     */
    private javax.swing.JMenu openWindowsMenu;
    private javax.swing.JMenuItem paymentsMenuItem;
    private javax.swing.JMenuItem payrollMenuItem;
    private javax.swing.JMenuItem purchaseOrderMenuItem;
    private javax.swing.JMenuItem receivablesMenuItem;
    private javax.swing.JMenuItem receivingForGasolineMenuItem;
    private javax.swing.JMenu receivingMenu;
    private javax.swing.JMenuItem receivingMenuItem;
    private javax.swing.JMenuItem receivingWithPOMenuItem;
    private javax.swing.JMenuItem receivingWithoutPOMenuItem;
    private javax.swing.JMenu reportsMenu;
    private javax.swing.JMenuItem returnMenuItem;
    private javax.swing.JMenu salesMenu;
    private javax.swing.JMenuItem seriesMenuItem;
    private javax.swing.JMenu settingsMenu;
    /**
     * Groups the five skin radio items so that exactly one shows as the current look and feel.
     */
    private javax.swing.ButtonGroup skinsButtonGroup;
    private javax.swing.JMenu skinsMenu;
    private javax.swing.JMenuItem scanningMenuItem;
    private javax.swing.JMenuItem slicingMenuItem;
    private javax.swing.JMenuItem sssMenuItem;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JMenuItem statutoryMenuItem;
    private javax.swing.JMenuItem supplierMenuItem;
    /**
     * Loaded once in initComponents. checkVer treats element 0 as the database version record.
     */
    private java.util.List<entity.System> systemList;
    private javax.swing.JMenu systemMenu;
    /**
     * The query that produced systemList; it is not re-run later.
     */
    private javax.persistence.Query systemQuery;
    private javax.swing.JMenuItem termsMenuItem;
    private javax.swing.JMenu transactionsMenu;
    private javax.swing.JMenuItem unitOfMeasureMenuItem;
    private javax.swing.JMenuItem userAccountMenuItem;
    /**
     * Shows "Not logged in" until login() sets it to the user code and name.
     */
    private javax.swing.JLabel userLabel;
    private javax.swing.JMenuItem websiteMenuItem;
    /**
     * Holds the Open Windows radio items; each is removed when its form is closed.
     */
    private javax.swing.ButtonGroup windowButtonGroup;
    private javax.swing.JMenuItem withdrawalMenuItem;
    private javax.swing.JMenuItem xmlUploadMenuItem;
    /**
     * Holds the Always on Top binding, activated by bind() at the end of initComponents.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration
}
