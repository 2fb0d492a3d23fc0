/*
 * JPA entity for one document number in a booklet, linked back to its booklet and to the
 * withdrawal or payment that used it. This side holds the foreign key, so it is this entity's
 * bookletNo that stores the link for the booklet's cascaded list. The key is generated by the
 * database, so a new row has a null ID until it is inserted. Setters fire property changes through
 * BaseEntity like the other entities.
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
 * One document number of a booklet and the withdrawal or receipt that used it (both empty while
 * unused).
 */
@Entity
@Table(name = "bookletdetail")
public class Bookletdetail extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY means the database assigns the ID on insert; until then the ID is null, and equals
     * and hashCode fall back to object identity and 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "BookletDetailID", nullable = false)
    private Long bookletDetailID;
    /**
     * Required link and the column Booklet's mappedBy list reads, so it must be set for a row to
     * belong to a booklet.
     */
    @JoinColumn(name = "BookletNo", referencedColumnName = "BookletNo", nullable = false)
    @ManyToOne(optional = false)
    private Booklet bookletNo;
    /**
     * The printed number; getSaveError only checks that it is present.
     */
    @Basic(optional = false)
    @Column(name = "DocumentNo", nullable = false)
    private Integer documentNo;
    /**
     * Nullable join column; getSaveError requires neither this link nor the payment link.
     */
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo")
    @ManyToOne
    private Paymentsummary paymentNo;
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
     * Only the creator stamp is set, since this entity has no status to start.
     */
    public Bookletdetail() {
        create();
    }

    public Long getBookletDetailID() {
        return bookletDetailID;
    }

    public void setBookletDetailID(Long bookletDetailID) {
        Long oldBookletDetailID = this.bookletDetailID;
        this.bookletDetailID = bookletDetailID;
        changeSupport.firePropertyChange("bookletDetailID", oldBookletDetailID, bookletDetailID);
    }

    public Booklet getBookletNo() {
        return bookletNo;
    }

    /**
     * The old and new booklets are compared by their booklet numbers, so swapping in an equal
     * booklet fires no event.
     */
    public void setBookletNo(Booklet bookletNo) {
        Booklet oldBookletNo = this.bookletNo;
        this.bookletNo = bookletNo;
        changeSupport.firePropertyChange("bookletNo", oldBookletNo, bookletNo);
    }

    public Integer getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(Integer documentNo) {
        Integer oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Paymentsummary getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(Paymentsummary paymentNo) {
        Paymentsummary oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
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
        // Changes from 0 to the ID's hash once the database assigns it.
        return bookletDetailID != null ? bookletDetailID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Bookletdetail)) {
            return false;
        }
        Bookletdetail other = (Bookletdetail) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return bookletDetailID == null ? this == other : bookletDetailID.equals(other.bookletDetailID);
    }

    @Override
    public Object getPrimarykey() {
        return bookletDetailID;
    }

    @Override
    public String getSaveError() {
        // The booklet is checked before the number, e.g. a row with a booklet but no number
        // reports Document Number is required.
        if (bookletNo == null) {
            return msgValueRequired("Booklet");
        }
        if (documentNo == null) {
            return msgValueRequired("Document Number");
        }
        return msgNoError();
    }
}
