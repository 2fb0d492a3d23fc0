/*
 * Maps one row of the customeritem table to a JPA entity that ties a Customer and an Item to a
 * price, with an optional effectivity date and audit fields. Each setter stores the new value
 * first and then passes the property name, old value and new value to the inherited changeSupport.
 * Identity rests on the database-generated customerItemID, which equals, hashCode and
 * getPrimarykey all read and which stays null until the row is inserted. getSaveError checks the
 * required references and the price before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A price of an item for one customer or branch; the newest row (highest id) is the one in force.
 */
@Entity
@Table(name = "customeritem")
public class Customeritem extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database assigns this value on insert (IDENTITY), so it is null for every record not yet
     * persisted. Code that compares or hashes records sees a different identity before and after
     * the first save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CustomerItemID", nullable = false)
    private Long customerItemID;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    /**
     * May be null. getSaveError does not require it, so a price row can be saved without an
     * effectivity date.
     */
    @Column(name = "EffectivityDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date effectivityDate;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    /**
     * Only the inherited create() runs here. Customer, item and price stay null until they are
     * set, so a freshly built record fails getSaveError at the customer check.
     */
    public Customeritem() {
        create();
    }

    public Long getCustomerItemID() {
        return customerItemID;
    }

    public void setCustomerItemID(Long customerItemID) {
        Long oldCustomerItemID = this.customerItemID;
        this.customerItemID = customerItemID;
        changeSupport.firePropertyChange("customerItemID", oldCustomerItemID, customerItemID);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public Date getEffectivityDate() {
        return effectivityDate;
    }

    public void setEffectivityDate(Date effectivityDate) {
        Date oldEffectivityDate = this.effectivityDate;
        this.effectivityDate = effectivityDate;
        changeSupport.firePropertyChange("effectivityDate", oldEffectivityDate, effectivityDate);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    /**
     * Every unsaved record hashes to 0, and the value changes once the key is assigned. A record
     * put in a hash-based set or map before its first save will not be found under its new hash
     * afterwards.
     */
    @Override
    public int hashCode() {
        return customerItemID != null ? customerItemID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customeritem)) {
            return false;
        }
        Customeritem other = (Customeritem) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return customerItemID == null ? this == other : customerItemID.equals(other.customerItemID);
    }

    @Override
    public Object getPrimarykey() {
        return customerItemID;
    }

    @Override
    public String getSaveError() {
        // The checks run in a fixed order (customer, item, price), and the first missing value is
        // the only one reported. A record missing both customer and price reports only the
        // customer.
        if (customerCode == null) {
            return msgValueRequired("Customer");
        }
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        // Only null is rejected. A price of 0 or a negative price passes this check.
        if (price == null) {
            return msgValueRequired("Price");
        }
        return msgNoError();
    }
}
