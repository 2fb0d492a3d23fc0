/*
 * Edits one Customer through a form whose inputs are tied to the customer's properties by twelve
 * READ_WRITE bindings, so a value typed into a field is written back to the customer. Every
 * binding is rooted at entityContainer rather than at a Customer, so getEntity and setEntity only
 * read and replace the customer it holds, and the bindings reach the properties through the
 * customer path. The constructor must run initComponents first, because that call creates the
 * components it then passes to addBaseEditableAlways. Inside initComponents the group and the
 * container exist before any binding is made, and bindingGroup.bind runs last, after the layout is
 * set.
 */
package panel;

import converter.CustomerTypeConverter;
import converter.DoubleConverter;
import converter.FloatConverter;

import entity.Customer;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * Extends BasePanel, which supplies the statusConverter used for the status combo and the
 * addBaseEditableAlways registration, since neither is declared here.
 */
public class CustomerPanel extends BasePanel {
    
    private JTextField addressField;
    /**
     * Formatted fields hold a Number as their value, shown and parsed through a DecimalFormat
     * pattern set in initComponents.
     */
    private JFormattedTextField conFeeField;
    private JFormattedTextField creditLimitField;
    private JTextField customerCodeField;
    private JTextField customerNameField;
    private JFormattedTextField discountField;
    /**
     * Source object of every binding; its customer property is the record being edited.
     */
    private EntityContainer entityContainer;
    private JCheckBox ewtField;
    /**
     * Plain captions whose texts do not follow the numbers in their names, for example jLabel1
     * reads Code: and jLabel2 reads Name:.
     */
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField siteCodeField;
    /**
     * Raw JComboBox; its items and the conversion of the bound value both come from
     * statusConverter.
     */
    private JComboBox statusField;
    private JTextField tinField;
    /**
     * Raw JComboBox whose items come from a CustomerTypeConverter model.
     */
    private JComboBox typeField;
    private JCheckBox vatField;
    
    /**
     * Holds all twelve bindings so they are bound together at the end of initComponents.
     */
    private BindingGroup bindingGroup;

    public CustomerPanel() {

        // Must come first, because the fields passed below are still null until initComponents
        // creates them.
        initComponents();


        // Every bound input except customerCodeField is registered here, so the code field is the
        // only one left out of this set.
        addBaseEditableAlways(customerNameField);
        addBaseEditableAlways(addressField);
        addBaseEditableAlways(tinField);
        addBaseEditableAlways(typeField);
        addBaseEditableAlways(discountField);
        addBaseEditableAlways(ewtField);
        addBaseEditableAlways(creditLimitField);
        addBaseEditableAlways(vatField);
        addBaseEditableAlways(conFeeField);
        addBaseEditableAlways(siteCodeField);
        addBaseEditableAlways(statusField);

    }

    @Override
    public Object getEntity() {
       // Returns the Customer the bindings write into, so edits already committed in the fields
       // are already on it.
       return entityContainer.getCustomer();
        
    }

    @Override
    public void setEntity(Object entity) {
        
        // The cast throws ClassCastException for any object that is not a Customer, while null
        // passes the cast.
        entityContainer.setCustomer((Customer) entity);
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Created before any binding so each binding can be added to it as soon as it is made.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Must exist before the bindings, since every one of them takes it as its source object.
        entityContainer = new EntityContainer();
        addressField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        customerCodeField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();
        customerNameField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        typeField = new javax.swing.JComboBox();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        ewtField = new javax.swing.JCheckBox();
        discountField = new javax.swing.JFormattedTextField();
        creditLimitField = new javax.swing.JFormattedTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        conFeeField = new javax.swing.JFormattedTextField();
        vatField = new javax.swing.JCheckBox();
        jLabel9 = new javax.swing.JLabel();
        siteCodeField = new javax.swing.JTextField();
        tinField = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();

        addressField.setEnabled(false);
        addressField.setName("addressField"); // NOI18N
        // READ_WRITE means text typed into addressField is written to customer.address and the
        // customer's value is shown in the field; the binding variable is reused for each later
        // binding once this one is in the group.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.address}"), addressField, org.jdesktop.beansbinding.BeanProperty.create("text"), "addressFieldText");
        // A null address shows as empty text, and so does an unreadable path, such as when the
        // container holds no customer.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        customerCodeField.setEnabled(false);
        customerCodeField.setName("customerCodeField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "customerCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Address:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel6.setText("Site Code:");
        jLabel6.setName("jLabel6"); // NOI18N

        // statusConverter supplies both the list of items and, below, the converter of the
        // binding, so the items shown and the conversion of the status value come from one object.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        // Binds selectedItem rather than text, so the converter translates between the customer's
        // status value and an item of the combo's model.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status sets the selected item to null, which leaves the combo with
        // no selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        customerNameField.setEnabled(false);
        customerNameField.setName("customerNameField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.customerName}"), customerNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "customerNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // One CustomerTypeConverter supplies the items here, and a second, new instance converts
        // the bound value below.
        typeField.setModel(new CustomerTypeConverter().getModel());
        typeField.setEnabled(false);
        typeField.setName("typeField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.type}"), typeField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "typeFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new CustomerTypeConverter());
        bindingGroup.addBinding(binding);

        jLabel7.setText("Discount:");
        jLabel7.setName("jLabel7"); // NOI18N

        jLabel8.setText("Type:");
        jLabel8.setName("jLabel8"); // NOI18N

        ewtField.setText("EWT");
        ewtField.setEnabled(false);
        ewtField.setName("ewtField"); // NOI18N
        // Binds the checkbox's selected state, so ticking or unticking it writes true or false
        // into customer.ewt.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.ewt}"), ewtField, org.jdesktop.beansbinding.BeanProperty.create("selected"), "ewtFieldSelected");
        // A null or unreadable ewt shows as an unticked box.
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        // The percent pattern multiplies by 100 when formatting and divides when parsing: a stored
        // 0.125 shows as 12.50%, and typing 7.5% gives 0.075. Parsing needs the percent sign,
        // because it is the pattern's suffix.
        discountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00%"))));
        discountField.setEnabled(false);
        discountField.setName("discountField"); // NOI18N
        // The value property changes only when the text is committed; by default a
        // JFormattedTextField commits or reverts on focus loss, so invalid text goes back to the
        // last value and nothing is written.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.discount}"), discountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "discountFieldValue");
        // A null discount leaves the field without a value, so it shows empty.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // FloatConverter sits between the Number the formatter produces and customer.discount.
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        // Grouping pattern with two fixed decimals: 1234567.5 shows as 1,234,567.50, 0 shows as
        // 0.00, and parsing accepts the commas back.
        creditLimitField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        creditLimitField.setEnabled(false);
        creditLimitField.setName("creditLimitField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.creditLimit}"), creditLimitField, org.jdesktop.beansbinding.BeanProperty.create("value"), "creditLimitFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // DoubleConverter sits between the field's Number value and customer.creditLimit.
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel4.setText("Credit Limit:");
        jLabel4.setName("jLabel4"); // NOI18N

        jLabel5.setText("Con Fee:");
        jLabel5.setName("jLabel5"); // NOI18N

        // Same percent pattern as the discount field, but with DoubleConverter: a stored 0.05
        // shows as 5.00%.
        conFeeField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00%"))));
        conFeeField.setEnabled(false);
        conFeeField.setName("conFeeField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.conFee}"), conFeeField, org.jdesktop.beansbinding.BeanProperty.create("value"), "conFeeFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        vatField.setText("VAT (for branch)");
        vatField.setEnabled(false);
        vatField.setName("vatField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.vat}"), vatField, org.jdesktop.beansbinding.BeanProperty.create("selected"), "vatFieldSelected");
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        jLabel9.setText("Status:");
        jLabel9.setName("jLabel9"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setName("siteCodeField"); // NOI18N
        // Same empty-text handling as the other text fields, applied to customer.siteCode.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "siteCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Unlike the other inputs, tinField is not disabled here, and an unreadable customer path
        // gives it null instead of empty text, while a null tin still shows as empty.
        tinField.setName("tinField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.tin}"), tinField, org.jdesktop.beansbinding.BeanProperty.create("text"), "tinFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel10.setText("TIN:");
        jLabel10.setName("jLabel10"); // NOI18N

        // Horizontally, one column of right-aligned labels sits beside a field column. The code,
        // name, address, type and TIN fields span the whole field column, while the lower rows
        // split it into a narrow column for discount, credit limit and site code and a right-hand
        // block for EWT, VAT, Con Fee and Status.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // creditLimitField prefers 120 pixels and may grow without limit, statusField is fixed at
        // 105 pixels and ewtField at 97; the gaps of 38, 5 and 18 pixels are fixed as well.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(38, 38, 38)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel2)
                                .addComponent(jLabel1)))
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(jLabel3)))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(5, 5, 5)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel7)
                                .addComponent(jLabel4)))
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(jLabel8)))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6)
                            .addComponent(jLabel10, GroupLayout.Alignment.TRAILING))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(creditLimitField, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(discountField)
                            .addComponent(siteCodeField))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jLabel9)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                                    .addComponent(vatField, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(ewtField, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap())
                                    .addComponent(conFeeField)))))
                    .addComponent(customerCodeField)
                    .addComponent(customerNameField)
                    .addComponent(addressField)
                    .addComponent(typeField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(tinField)))
        );
        // Rows run from top to bottom: Code, Name, Address, TIN, Type, then Discount with EWT and
        // VAT on one baseline, then Credit Limit with Con Fee beside it, and last Site Code with
        // Status. The closing container gap can grow, so extra height collects below the last row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(customerNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(typeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(ewtField)
                    .addComponent(discountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(vatField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(creditLimitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel9)
                            .addComponent(jLabel6)))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(conFeeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Every component in each list gets the height of the tallest member, so the EWT box,
        // three labels and the Status combo share one height, and the Type label matches the Type
        // combo.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {ewtField, jLabel6, jLabel7, jLabel9, statusField});
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jLabel8, typeField});

        // Nothing is synchronised before this call; it runs once, after all twelve bindings are
        // added, and copies the current customer values into the fields, or the null or unreadable
        // values where none can be read.
        bindingGroup.bind();
    }
    
}
