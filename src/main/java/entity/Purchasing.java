/*
 * Maps a purchase order line: one Item on one Purchasingsummary header, with a barcode, an ordered
 * quantity, a received quantity and an optional price. The line also holds the Receiving rows that
 * point back to it, and recomputeReceivedQuantity rebuilds the stored received quantity from those
 * rows. Scalar setters store their value and then report the old and new values through the
 * inherited changeSupport, while the receiving list is replaced without any event. Identity comes
 * from the generated purchasingID, which is null until the row is inserted.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Purchase order line. receivedQuantity is what the receivings of the line brought in; the line
 * stays open for receiving while it is below orderQuantity.
 */
@Entity
@Table(name = "purchasing")
public class Purchasing extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Long purchasingID;
    /**
     * This is the owning side of the header's purchasingList, so this reference is what fills the
     * PurchasingNo column. The mapping marks it as required, but getSaveError does not check it,
     * so a line without a header still passes validation.
     */
    @JoinColumn(name = "PurchasingNo", referencedColumnName = "PurchasingNo", nullable = false)
    @ManyToOne(optional = false)
    private Purchasingsummary purchasingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // Label of the sack or box, scanned when it is received.
    @Column(name = "Barcode", length = 45)
    private String barcode;
    /**
     * This primitive double reads 0.0 on a new line. getSaveError does not check it, so a line
     * ordering 0 passes.
     */
    @Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private double orderQuantity;
    /**
     * The value is stored, not computed on read. Apart from loading, it changes only through
     * setReceivedQuantity, which recomputeReceivedQuantity calls.
     */
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private double receivedQuantity;
    @Column(name = "Price")
    private Double price;
    // Not cascaded: new receivings reach the database through their RR header.
    @OneToMany(mappedBy = "purchasingID")
    private List<Receiving> receivingList;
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
     * The receiving list starts empty, so recomputeReceivedQuantity works on a new line and gives
     * 0.
     */
    public Purchasing() {
        create();
        receivingList = new ArrayList<>();
    }

    public Long getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Long purchasingID) {
        Long oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public Purchasingsummary getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(Purchasingsummary purchasingNo) {
        Purchasingsummary oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        String oldBarcode = this.barcode;
        this.barcode = barcode;
        changeSupport.firePropertyChange("barcode", oldBarcode, barcode);
    }

    public double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(double orderQuantity) {
        double oldOrderQuantity = this.orderQuantity;
        this.orderQuantity = orderQuantity;
        changeSupport.firePropertyChange("orderQuantity", oldOrderQuantity, orderQuantity);
    }

    public double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(double receivedQuantity) {
        double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    /**
     * This returns the list held by the line itself, so receivings that callers add to it are
     * counted by the next recomputeReceivedQuantity.
     */
    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    /**
     * Unlike the scalar setters, this fires no change event. recomputeReceivedQuantity iterates
     * the list, so passing null makes that call throw.
     */
    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    // Received quantity is the sum over the receiving lines whose RR is not cancelled ('C'); lines
    // without a quantity yet count as 0. Receivings of 30 and 10 plus a cancelled 5 give 40.
    public void recomputeReceivedQuantity() {
        double total = 0;
        for (Receiving receiving : receivingList) {
            // A receiving with no RR header yet is still counted. For example, 12 on an unattached
            // receiving plus 8 under an open RR gives 20, while a receiving whose quantity is null
            // adds nothing.
            if (receiving.getReceivedQuantity() != null
                    && (receiving.getReceivingNo() == null || receiving.getReceivingNo().getStatus() != 'C')) {
                total += receiving.getReceivedQuantity();
            }
        }
        // The total goes through the setter, so it is reported as a receivedQuantity change with
        // the previous total as the old value.
        setReceivedQuantity(total);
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
     * A line's hash is 0 until its generated key exists and then changes. Lines added to
     * hash-based collections before the header is saved are affected.
     */
    @Override
    public int hashCode() {
        return purchasingID != null ? purchasingID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return purchasingID == null ? this == other : purchasingID.equals(other.purchasingID);
    }

    @Override
    public String toString() {
        // This joins the header's toString, which is its number, with the item's toString. String
        // concatenation prints null for a missing side, so a line on an unsaved header starts with
        // null |.
        return purchasingNo + " | " + itemCode;
    }

    @Override
    public Object getPrimarykey() {
        return purchasingID;
    }

    @Override
    public String getSaveError() {
        // Only the item is required here. Quantities of 0, a missing price, a missing barcode and
        // a missing header all pass.
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        return msgNoError();
    }
}
