/*
 * JPA entity for one receiving line, mapped to the receiving table and linked to its header
 * (Receivingsummary), an optional PO line (Purchasing) and an item. Every setter saves the old
 * value before it assigns the new one, then fires a change event that carries both values. The
 * quantity and price setters also update derived values. setReceivedQuantity and setPrice call
 * recomputeAmount, which rewrites amount and tells the header that its totalAmount changed;
 * setReceivedQuantity also asks the PO line to recompute. recomputeIssuedQuantity sums the
 * withdrawal lines and passes the result through setIssuedQuantity, so the available figure is
 * announced again as well.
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
 * Receiving report line: one lot (sack) of stock. Available stock is receivedQuantity minus
 * issuedQuantity, the latter kept by the withdrawal lines drawn from it.
 */
@Entity
@Table(name = "receiving")
public class Receiving extends BaseEntity implements Serializable, Comparable<Receiving> {

    private static final long serialVersionUID = 1L;
    /**
     * The database identity column fills this on insert, so it is null on a new line. Until then,
     * equals falls back to object identity and hashCode returns 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)
    private Long receivingID;
    /**
     * This is the owning side of the header link: the header's receivingList is mapped by this
     * field. A line is stored with its header only when this field points to that header, and the
     * header's cascade then saves the line.
     */
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingsummary receivingNo;
    /**
     * The column allows null. For a line without a PO link, setReceivedQuantity skips the PO
     * recompute.
     */
    @JoinColumn(name = "PurchasingID", referencedColumnName = "PurchasingID")
    @ManyToOne
    private Purchasing purchasingID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @Column(name = "Seq")
    private Integer seq;
    @Column(name = "SackNo", length = 45)
    private String sackNo;
    @Column(name = "PreviousMileage")
    private Double previousMileage;
    /**
     * This field is a required primitive, so a new line holds 0.0 until it is set.
     */
    @Basic(optional = false)
    @Column(name = "CurrentMileage", nullable = false)
    private double currentMileage;
    // Empty until the quantity is entered; an RR cannot be approved with an empty one.
    @Column(name = "ReceivedQuantity")
    private Double receivedQuantity;
    /**
     * This is a primitive, so a new line starts with 0.0 issued; recomputeIssuedQuantity
     * overwrites it with the sum of the withdrawal lines.
     */
    @Basic(optional = false)
    @Column(name = "IssuedQuantity", nullable = false)
    private double issuedQuantity;
    @Column(name = "Price")
    private Double price;
    /**
     * recomputeAmount derives this from receivedQuantity and price. setAmount writes it directly,
     * without those inputs and without notifying the header.
     */
    @Column(name = "Amount")
    private Double amount;
    // 1 once the sack has been scanned (Scanning lists those rows).
    @Basic(optional = false)
    @Column(name = "Scanned", nullable = false)
    private int scanned;
    // Not cascaded: a new withdrawal line is added here before its header is saved, and
    // reaches the database through the header, which cascades to its lines.
    @OneToMany(mappedBy = "receivingID")
    private List<Withdrawal> withdrawalList;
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

    public Receiving() {
        create();
        // The list starts empty so that recomputeIssuedQuantity and newly added withdrawal lines
        // work on a line that has not been saved.
        withdrawalList = new ArrayList<>();
    }

    public Long getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Long receivingID) {
        Long oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Purchasing getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Purchasing purchasingID) {
        Purchasing oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public String getSackNo() {
        return sackNo;
    }

    public void setSackNo(String sackNo) {
        String oldSackNo = this.sackNo;
        this.sackNo = sackNo;
        changeSupport.firePropertyChange("sackNo", oldSackNo, sackNo);
    }

    public Double getPreviousMileage() {
        return previousMileage;
    }

    public void setPreviousMileage(Double previousMileage) {
        Double oldPreviousMileage = this.previousMileage;
        this.previousMileage = previousMileage;
        changeSupport.firePropertyChange("previousMileage", oldPreviousMileage, previousMileage);
    }

    public double getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(double currentMileage) {
        double oldCurrentMileage = this.currentMileage;
        this.currentMileage = currentMileage;
        changeSupport.firePropertyChange("currentMileage", oldCurrentMileage, currentMileage);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // Also updates the amount, the available balance and the received total of the PO line.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        // This is read before the field changes, because getAvailable uses receivedQuantity. For
        // example, with 50 received and 30 issued, setting 60 fires an available event from 20 to
        // 30.
        Double oldAvailable = getAvailable();
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
        // This runs after the assignment so that the new quantity goes into the amount.
        recomputeAmount();
        // This is skipped for a line with no PO link.
        if (purchasingID != null) {
            purchasingID.recomputeReceivedQuantity();
        }
    }

    public double getIssuedQuantity() {
        return issuedQuantity;
    }

    public void setIssuedQuantity(double issuedQuantity) {
        double oldIssuedQuantity = this.issuedQuantity;
        // The old value is captured before the change for the available event. For example, with
        // 50 received, raising issued from 30 to 45 moves available from 20 to 5.
        Double oldAvailable = getAvailable();
        this.issuedQuantity = issuedQuantity;
        changeSupport.firePropertyChange("issuedQuantity", oldIssuedQuantity, issuedQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        // The new price goes into the amount, and a null price makes the amount null.
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public int getScanned() {
        return scanned;
    }

    public void setScanned(int scanned) {
        int oldScanned = this.scanned;
        this.scanned = scanned;
        changeSupport.firePropertyChange("scanned", oldScanned, scanned);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        // No change event fires and the issued quantity is not recomputed; call
        // recomputeIssuedQuantity after replacing the list.
        this.withdrawalList = withdrawalList;
    }

    // Received minus issued, e.g. 50 - 30 = 20; empty while nothing is received.
    public Double getAvailable() {
        return receivedQuantity != null ? receivedQuantity - issuedQuantity : null;
    }

    // Amount is received quantity times price; empty while either is missing. The RR header is told
    // that its total changed.
    private void recomputeAmount() {
        // This is read before setAmount because the header total sums all line amounts, including
        // this one; read afterwards, the old and new values would match. For example, with lines
        // at 100 and 50 and this one going from 50 to 80, the event carries 150 and 180.
        Double oldTotalAmount = receivingNo != null ? receivingNo.getTotalAmount() : null;
        // For example, 20 received at 2.5 gives 50.0. A null on either side stores null, which the
        // header total counts as 0.
        setAmount(receivedQuantity != null && price != null ? receivedQuantity * price : null);
        // A line not yet attached to a header updates only its own amount.
        if (receivingNo != null) {
            receivingNo.firePropertyChange("totalAmount", oldTotalAmount, receivingNo.getTotalAmount());
        }
    }

    // Issued quantity is the released quantity of the withdrawal lines whose document is not
    // cancelled ('C'). Returns are not netted: returned goods come back as a receiving of their own.
    public void recomputeIssuedQuantity() {
        double total = 0;
        for (Withdrawal withdrawal : withdrawalList) {
            // A withdrawal with no released quantity adds nothing, and one not yet tied to a
            // document counts as not cancelled. For example, 10 released on a new document, 5 on a
            // cancelled one and one with nothing released give 10.
            if (withdrawal.getReleasedQuantity() != null
                    && (withdrawal.getWithdrawalNo() == null || withdrawal.getWithdrawalNo().getStatus() != 'C')) {
                total += withdrawal.getReleasedQuantity();
            }
        }
        // The total goes through the setter so that listeners of issuedQuantity and available are
        // told.
        setIssuedQuantity(total);
    }

    // Orders lines by seq; a missing seq compares as equal.
    @Override
    public int compareTo(Receiving other) {
        // For example, seq 2 against seq 5 gives a negative value; if either seq is null, the pair
        // counts as equal.
        return seq != null && other.getSeq() != null ? seq.compareTo(other.getSeq()) : 0;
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

    @Override
    public int hashCode() {
        // Unsaved lines all hash to 0, and the hash changes once the database assigns the key.
        return receivingID != null ? receivingID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return receivingID == null ? this == other : receivingID.equals(other.receivingID);
    }

    @Override
    public String toString() {
        // The result is the item's text, plus " | " and the sack number when one is set. A null or
        // empty sack number adds nothing, and a null item prints as "null".
        return itemCode + (sackNo != null && !sackNo.isEmpty() ? " | " + sackNo : "");
    }

    @Override
    public Object getPrimarykey() {
        return receivingID;
    }

    @Override
    public String getSaveError() {
        // Only the item is checked here, so a null quantity, price or PO link does not block a
        // save.
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        return msgNoError();
    }
}
