/*
 * Gives each entity panel one observable slot per entity type, which its bindings use as the root
 * of their paths. A panel creates its own container, sets a slot through setEntity and reads it
 * back through getEntity; in the panels shown, only the matching slot is ever set. Every setter
 * stores the new value and then fires a change named after the property, which beans binding
 * receives through addPropertyChangeListener.
 */
package panel;

import entity.Bank;
import entity.Customer;
import entity.Employee;
import entity.Item;
import entity.Itemgroup;
import entity.Series;
import entity.Shipper;
import entity.Supplier;
import entity.Terms;
import entity.Unitofmeasure;
import entity.User;
import entity.Usergroup;
import entity.Withdrawalsummary;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds the entity a panel shows. Each property is bound, so the panel's bindings, which read
 * through it (e.g. "${customer.address}"), follow when the entity is replaced.
 */
public class EntityContainer {

    // Entities are equal by key, and a record read again (refresh, or find after a rollback) is
    // equal to the one shown; the change is still announced so the bindings show its values.
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this) {
        // Only this overload is replaced; every setter below calls it with objects, so all of them
        // pass through here.
        @Override
        public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
            // Dropping the old value defeats PropertyChangeSupport's skip of equal non-null pairs,
            // so every set fires, even one from null to null or from an object to itself.
            super.firePropertyChange(propertyName, null, newValue);
        }
    };
    /**
     * One field per entity type; each is null until its setter is called, and a binding that reads
     * through a null slot gets its null or unreadable value.
     */
    private Customer customer;
    private Item item;
    private Withdrawalsummary withdrawalsummary;
    private Bank bank;
    private Employee employee;
    private Itemgroup itemgroup;
    private Series series;
    private Shipper shipper;
    private Supplier supplier;
    private Terms terms;
    private Unitofmeasure unitofmeasure;
    private User user;
    private Usergroup usergroup;

    /**
     * Beans binding finds this pair by reflection and uses it to watch the slot a path starts
     * from; without it, a replaced entity would not reach the fields.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Bindings call this when unbound, so their listeners do not outlive the binding group.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        // The old value is read before assignment, as in the usual bean setter, although the
        // overridden support then discards it.
        Customer oldCustomer = this.customer;
        this.customer = customer;
        changeSupport.firePropertyChange("customer", oldCustomer, customer);
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        Item oldItem = this.item;
        this.item = item;
        changeSupport.firePropertyChange("item", oldItem, item);
    }

    public Withdrawalsummary getWithdrawalsummary() {
        return withdrawalsummary;
    }

    public void setWithdrawalsummary(Withdrawalsummary withdrawalsummary) {
        Withdrawalsummary oldWithdrawalsummary = this.withdrawalsummary;
        this.withdrawalsummary = withdrawalsummary;
        changeSupport.firePropertyChange("withdrawalsummary", oldWithdrawalsummary, withdrawalsummary);
    }

    public Bank getBank() {
        return bank;
    }

    /**
     * Reached through BankPanel.setEntity; passing null blanks the bank form.
     */
    public void setBank(Bank bank) {
        Bank oldBank = this.bank;
        this.bank = bank;
        changeSupport.firePropertyChange("bank", oldBank, bank);
    }

    public Employee getEmployee() {
        return employee;
    }

    /**
     * Reached through EmployeePanel.setEntity; the event named employee makes every ${employee...}
     * path read its value again.
     */
    public void setEmployee(Employee employee) {
        Employee oldEmployee = this.employee;
        this.employee = employee;
        changeSupport.firePropertyChange("employee", oldEmployee, employee);
    }

    public Itemgroup getItemgroup() {
        return itemgroup;
    }

    /**
     * Reached through ItemgroupPanel.setEntity; the item group's series and inventory paths start
     * from this slot.
     */
    public void setItemgroup(Itemgroup itemgroup) {
        Itemgroup oldItemgroup = this.itemgroup;
        this.itemgroup = itemgroup;
        changeSupport.firePropertyChange("itemgroup", oldItemgroup, itemgroup);
    }

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series series) {
        Series oldSeries = this.series;
        this.series = series;
        changeSupport.firePropertyChange("series", oldSeries, series);
    }

    public Shipper getShipper() {
        return shipper;
    }

    public void setShipper(Shipper shipper) {
        Shipper oldShipper = this.shipper;
        this.shipper = shipper;
        changeSupport.firePropertyChange("shipper", oldShipper, shipper);
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        Supplier oldSupplier = this.supplier;
        this.supplier = supplier;
        changeSupport.firePropertyChange("supplier", oldSupplier, supplier);
    }

    public Terms getTerms() {
        return terms;
    }

    public void setTerms(Terms terms) {
        Terms oldTerms = this.terms;
        this.terms = terms;
        changeSupport.firePropertyChange("terms", oldTerms, terms);
    }

    public Unitofmeasure getUnitofmeasure() {
        return unitofmeasure;
    }

    public void setUnitofmeasure(Unitofmeasure unitofmeasure) {
        Unitofmeasure oldUnitofmeasure = this.unitofmeasure;
        this.unitofmeasure = unitofmeasure;
        changeSupport.firePropertyChange("unitofmeasure", oldUnitofmeasure, unitofmeasure);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User oldUser = this.user;
        this.user = user;
        changeSupport.firePropertyChange("user", oldUser, user);
    }

    public Usergroup getUsergroup() {
        return usergroup;
    }

    public void setUsergroup(Usergroup usergroup) {
        Usergroup oldUsergroup = this.usergroup;
        this.usergroup = usergroup;
        // The property name fired must match the first segment of the panels' paths, here
        // usergroup, or the bindings never learn of the change.
        changeSupport.firePropertyChange("usergroup", oldUsergroup, usergroup);
    }
}
