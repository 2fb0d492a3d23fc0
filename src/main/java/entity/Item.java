/*
 * Maps the item table as a JPA entity whose setters publish bound-property events through the
 * inherited changeSupport, so listeners see each edit with its old and new value. The constructor
 * calls create() and then sets defaults, and getSaveError checks the required fields in a fixed
 * order before a save. A transient type flag switches the SRP property between the two
 * selling-price columns, so SRP reads and writes land on one of them and fire an extra "SRP"
 * event. Identity, hashing and the primary key all come from itemCode alone.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "item")
@NamedQueries({
    // Loads every item row with no ordering or filter.
    @NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")})
public class Item extends BaseEntity implements Serializable {

    // Not persisted, so it is lost when the item is reloaded. 'S' makes SRP use sellingPriceSM,
    // and any other value, including the default '\0', makes it use sellingPrice.
    @Transient
    char type;

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // getSaveError rejects exactly 0, and the constructor starts it at 1.
    @Basic(optional = false)
    @Column(name = "Conversion", nullable = false)
    private float conversion;

    @Column(name = "SellingPriceSM")
    private Double sellingPriceSM;

    @Column(name = "SellingPrice")
    private Double sellingPrice;

    @Column(name = "Cost")
    private Double cost;

    // CascadeType.ALL carries persist, merge and remove from the item to its Purchasing rows,
    // while Receiving rows only follow a detach. Because of mappedBy, the child's itemCode field
    // owns the join column, so editing these lists alone changes nothing in the database.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Purchasing> purchasingList;

    @OneToMany(cascade = CascadeType.DETACH, mappedBy = "itemCode")
    private List<Receiving> receivingList;

    private static final long serialVersionUID = 1L;
    // The string primary key; equals, hashCode and getPrimarykey all read this field.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 45)
    private String itemCode;
    @Basic(optional = false)
    @Column(name = "ItemDesc", nullable = false, length = 100)
    private String itemDesc;
    @Column(name = "ItemSpecs", length = 100)
    private String itemSpecs;
    @Column(name = "Sku", length = 15)
    private String sku;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // useUnit and buyUnit both point at UnitOfMeasureCode, so the same unit may serve as both.
    @JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure useUnit;
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemGroupCode;
    @JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure buyUnit;

    @Column(name = "PartNumber")
    private Integer partNumber;

    @Basic(optional = false)
    @Column(name = "VAT", nullable = false)
    private boolean vat;

    // The defaults are set after create(), so they win over anything create() may assign to these
    // two fields.
    public Item() {
        create();

        status = 'A';
        conversion = 1;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        // PropertyChangeSupport skips the event when old and new values are equal and non-null, so
        // repeating a setter with the same value notifies nobody.
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        String oldItemDesc = this.itemDesc;
        this.itemDesc = itemDesc;
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        String oldItemSpecs = this.itemSpecs;
        this.itemSpecs = itemSpecs;
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        String oldSku = this.sku;
        this.sku = sku;
        changeSupport.firePropertyChange("sku", oldSku, sku);
    }

    public boolean isVat() {
        return vat;
    }

    public void setVat(boolean vat) {
        boolean oldVat = this.vat;
        this.vat = vat;
        // Primitive overloads exist for boolean, while char values such as status are boxed into
        // the Object overload.
        changeSupport.firePropertyChange("vat", oldVat, vat);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Unitofmeasure getUseUnit() {
        return useUnit;
    }

    public void setUseUnit(Unitofmeasure useUnit) {
        Unitofmeasure oldUseUnit = this.useUnit;
        this.useUnit = useUnit;
        changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    // Also overwrites useUnit with the same unit, so a caller setting both must set buyUnit first.
    // Listeners receive a "buyUnit" event followed by a "useUnit" event.
    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit = this.buyUnit;
        this.buyUnit = buyUnit;
        changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);

        //set the use unit the be the same as the buyunit
        setUseUnit(buyUnit);
    }

    public Integer getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(Integer partNumber) {
        Integer oldPartNumber = this.partNumber;
        this.partNumber = partNumber;
        changeSupport.firePropertyChange("partNumber", oldPartNumber, partNumber);
    }

    // Items without a code all hash to 0, which stays consistent with equals treating two null
    // codes as equal.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        // Two items both lacking an itemCode compare equal, and instances of any Item subclass are
        // accepted.
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Gives "Bolt | M8" for description Bolt and specs M8, or just "Bolt" when specs are null
        // or empty. A null description prints as "null".
        return itemDesc + ((itemSpecs == null || itemSpecs.isEmpty()) ? "" : " | " + itemSpecs);
    }

    // Returns the itemCode string.
    @Override
    public Object getPrimarykey() {
        return itemCode;
    }

    @Override
    public String getSaveError() {

        // Only the first failing check is reported. For example, an item with no group and no
        // description gets only the Item Group message. A conversion of 0.0 fails, while any
        // negative or fractional value passes.
        if (itemGroupCode == null) {
            return msgValueRequired("Item Group");
        } else if (itemDesc == null || itemDesc.isEmpty()) {
            return msgValueRequired("Item Description");
        } else if (buyUnit == null) {
            return msgValueRequired("Buy Unit");
        } else if (useUnit == null) {
            return msgValueRequired("Use Unit");
        } else if (conversion == 0) {
            return msgValueCannotBeZero("Conversion");
        }

        return msgNoError();

    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    // Unlike the scalar setters, the two list setters fire no property change.
    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    public float getConversion() {
        return conversion;
    }

    public void setConversion(float conversion) {
        float oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public Double getSellingPriceSM() {
        return sellingPriceSM;
    }

    public void setSellingPriceSM(Double sellingPriceSM) {
        Double oldSellingPriceSM = this.sellingPriceSM;
        this.sellingPriceSM = sellingPriceSM;
        changeSupport.firePropertyChange("sellingPriceSM", oldSellingPriceSM, sellingPriceSM);
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        Double oldSellingPrice = this.sellingPrice;
        this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    // The audit date setters fire no change events either.
    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    // Scans receivingList for the largest getCurrentMileage, starting from 0.0. Readings of 120,
    // 90 and 150 give 150, and an empty list gives 0.0.
    public Double getLastMileage() {
        Double mileage = 0.0;

        for (int i = 0; i < receivingList.size(); i++) {
            if (receivingList.get(i).getCurrentMileage() > mileage) {
                mileage = receivingList.get(i).getCurrentMileage();
            }
        }

        return mileage;
    }

    // Reads SRP before and after the switch so a listener bound to "SRP" refreshes to the other
    // price column. No "type" event is fired.
    public void setType(char type) {
        Double oldSRP = getSRP();
        this.type = type;
        changeSupport.firePropertyChange("SRP", oldSRP, getSRP());
    }

    // When type is 'S', this returns sellingPriceSM and ignores sellingPrice. Either may be null
    // because both columns are nullable.
    public Double getSRP() {
        return (type == 'S' ? sellingPriceSM : sellingPrice);
    }

    // Delegates to the matching column setter, which fires its own event, then fires "SRP". With
    // type 'S', setSRP(9.5) stores 9.5 in sellingPriceSM and emits "sellingPriceSM" and then
    // "SRP".
    public void setSRP(Double SRP) {
        Double oldSRP = getSRP();
        if (type == 'S') {
            setSellingPriceSM(SRP);
        } else {
            setSellingPrice(SRP);
        }

        changeSupport.firePropertyChange("SRP", oldSRP, SRP);
    }
}
