/*
 * Models one line of a Branchdatasummary as a JPA entity: quantity, price and amount for an item,
 * a second item link, a receiving record, an order number and audit fields. Every setter fires a
 * property change through the inherited changeSupport. Quantity, price and amount keep each other
 * consistent in one of two modes chosen from the parent summary. For a BS summary whose source
 * customer is not of type 'S', price is derived as amount over quantity; otherwise amount is
 * quantity times price. A quantity change also triggers the summary's cost recomputation and
 * updates the linked receiving record, and an amount change announces the summary's new total and
 * averages.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "branchdata")
@NamedQueries({
    @NamedQuery(name = "Branchdata.findAll", query = "SELECT b FROM Branchdata b")
})
public class Branchdata extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert, so it is null until the line is persisted; hashCode and
    // equals both read it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "BranchDataID", nullable = false)
    private Long branchDataID;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Column(name = "Seq")
    private Integer seq;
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
    // Merging or refreshing a line cascades to this item, so changes made to the item through the
    // line travel with a merge.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false, cascade = {CascadeType.MERGE, CascadeType.REFRESH})
    private Item itemCode;
    // A required second link to an Item by its ItemCode; the shown code only stores it and returns
    // it.
    @JoinColumn(name = "ItemCode2", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false, cascade = {CascadeType.MERGE, CascadeType.REFRESH})
    private Item itemCode2;
    @JoinColumn(name = "BranchDataNo", referencedColumnName = "BranchDataNo", nullable = false)
    @ManyToOne(optional = false)
    private Branchdatasummary branchDataNo;
    // Not persisted; getSaveError reports any non-null value as an SKU that does not exist.
    @Transient
    private String sku;
    // setQuantity writes each new quantity into this record when it is present.
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;

    public Branchdata() {
        create();
    }

    // Stores the summary and item directly, so no change events fire for them; both constructors
    // call the inherited create().
    public Branchdata(Branchdatasummary branchDataNo, Item itemCode) {
        this.branchDataNo = branchDataNo;
        this.itemCode = itemCode;
        create();
    }

    public Long getBranchDataID() {
        return branchDataID;
    }

    public void setBranchDataID(Long branchDataID) {
        Long oldBranchDataID = this.branchDataID;
        this.branchDataID = branchDataID;
        changeSupport.firePropertyChange("branchDataID", oldBranchDataID, branchDataID);
    }

    public double getQuantity() {
        return quantity;
    }

    // Requires branchDataNo to be set and its transaction type to be non-null, since both are read
    // without checks. In the derived-price mode the amount stays and the price follows: amount 500
    // over quantity 4 gives price 125. In the other mode, quantity 4 at price 125 gives amount
    // 500. For a BC summary, the recomputeCost call that follows then reprices this line from its
    // item's SRP, overriding the price used here.
    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);

        // For BS transactions from a customer not of type 'S', derive price from amount; otherwise compute amount.
        if(branchDataNo.getTransactionType().equals("BS") && branchDataNo.getCustomerFrom() != null && branchDataNo.getCustomerFrom().getType() != 'S'){
            // A zero quantity sets the price to 0.0 instead of dividing by zero.
            if (quantity != 0) {
                setPrice(this.amount / this.quantity);
            }else{
                setPrice(0.0);
            }

        }else{
            setAmount(this.quantity * this.price);    // Compute Amount
        }
        
        // recompute item costs
        branchDataNo.recomputeCost();

        //update the quantity of received item
        if (receivingID != null) {
            // The receiving record gets the raw quantity each time it changes here; a line without
            // a receiving record skips this step.
            receivingID.setReceivedQuantity(quantity);
        }
    }

    public double getPrice() {
        return price;
    }

    // In the amount-from-quantity mode this recomputes the amount and, through setAmount, fires
    // the summary's total and average events. Each of setPrice and setAmount calls the other only
    // in its own mode, and the two modes exclude each other, so the pair never calls back and
    // forth without end.
    public void setPrice(double price) {
        double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        
        if(!(branchDataNo.getTransactionType().equals("BS") && branchDataNo.getCustomerFrom() != null && branchDataNo.getCustomerFrom().getType() != 'S')){
            // compute amount unless the price is derived from the amount
            setAmount(this.quantity * this.price);
        }
    }

    public double getAmount() {
        return amount;
    }

    // The summary's total and three averages are read before the new amount is stored, because the
    // summary sums them from its lines on every call; reading them afterwards would send equal old
    // and new values. The new values include this line only if it is in the summary's
    // branchdataList.
    public void setAmount(double amount) {
        double oldTotalAmount = branchDataNo.getTotalAmount();
        double oldAveragePork = branchDataNo.getAveragePork();
        double oldAverageBeef = branchDataNo.getAverageBeef();
        double oldAverageTemplado = branchDataNo.getAverageTemplado();
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        branchDataNo.firePropertyChange("totalAmount", oldTotalAmount, branchDataNo.getTotalAmount());
        branchDataNo.firePropertyChange("averagePork", oldAveragePork, branchDataNo.getAveragePork());
        branchDataNo.firePropertyChange("averageBeef", oldAverageBeef, branchDataNo.getAverageBeef());
        branchDataNo.firePropertyChange("averageTemplado", oldAverageTemplado, branchDataNo.getAverageTemplado());
        
        
        // Derive price from amount for BS transactions from a customer not of type 'S'.
        if(branchDataNo.getTransactionType().equals("BS") && branchDataNo.getCustomerFrom() != null && branchDataNo.getCustomerFrom().getType() != 'S'){
            // The derived price goes through setPrice, which does not call back into setAmount in
            // this mode. For example, amount 300 with quantity 0 gives price 0.0.
            if (quantity != 0) {
                setPrice(this.amount / quantity);
            }else{
                setPrice(0.0);
            }
        }
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        String oldSku = this.sku;
        this.sku = sku;
        changeSupport.firePropertyChange("sku", oldSku, sku);
    }

    // The audit accessors override BaseEntity members and fire change events like the other
    // setters.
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

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Item getItemCode2() {
        return itemCode2;
    }

    public void setItemCode2(Item itemCode2) {
        Item oldItemCode2 = this.itemCode2;
        this.itemCode2 = itemCode2;
        changeSupport.firePropertyChange("itemCode2", oldItemCode2, itemCode2);
    }

    public Branchdatasummary getBranchDataNo() {
        return branchDataNo;
    }

    // Only rebinds the line and fires an event. It does not add the line to the new summary's list
    // or remove it from the old one, so the totals of either summary change only when the caller
    // updates those lists.
    public void setBranchDataNo(Branchdatasummary branchDataNo) {
        Branchdatasummary oldBranchDataNo = this.branchDataNo;
        this.branchDataNo = branchDataNo;
        changeSupport.firePropertyChange("branchDataNo", oldBranchDataNo, branchDataNo);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    // Uses the id alone, so every unsaved line hashes to 0. Equal lines always share an id, which
    // keeps this consistent with equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (branchDataID != null ? branchDataID.hashCode() : 0);
        return hash;
    }

    // Lines are equal when the ids match and the items match by Item.equals, with null matching
    // only null. So two unsaved lines with equal items compare equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Branchdata)) {
            return false;
        }
        Branchdata other = (Branchdata) object;
        if ((this.branchDataID == null && other.branchDataID != null) || (this.branchDataID != null && !this.branchDataID.equals(other.branchDataID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Branchdata[ branchDataID=" + branchDataID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return branchDataID;
    }

    // An unresolved SKU is checked first, so it is reported even when the item is also missing. A
    // line passes only with no sku text and an item set.
    @Override
    public String getSaveError() {
        if (sku != null) {
            return "SKU " + sku + " does not exist.";
        } else if (itemCode == null) {
            return msgValueRequired("Item");
        } else {
            return msgNoError();
        }
    }

    // Orders by seq in ascending order; if either seq is null the line compares equal to the
    // other. An argument that is not a Branchdata fails the cast with ClassCastException.
    @Override
    public int compareTo(Object t) {
        Branchdata other = (Branchdata) t;
        if (seq != null && other.getSeq() != null) {
            return seq.compareTo(other.getSeq());
        }else{
            return 0;
        }
    }
}
