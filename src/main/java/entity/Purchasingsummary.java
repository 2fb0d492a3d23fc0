/*
 * Maps a purchase order header keyed by purchasingNo, holding the supplier, document and delivery
 * dates, who prepared and approved it and when, a status character and its lines. A new header is
 * stamped at construction with the logged-in user and the current time, while the approval fields
 * stay null until set. Lines live in purchasingList with every JPA operation cascaded to them, but
 * each line's own purchasingNo reference is what fills the foreign key. Setters report old and new
 * values through the inherited changeSupport, and getSaveError checks the supplier before handing
 * the lines to the inherited list check.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Purchase order header (status N new, A approved, C cancelled). Only lines of approved orders
 * are offered to "Receiving with PO" (PurchasingDialog). Lines are saved and removed with it.
 */
@Entity
@Table(name = "purchasingsummary")
public class Purchasingsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * This is null on a new header. Until it is assigned, equals falls back to identity and
     * hashCode is 0, so the hash changes when the number is set.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "PurchasingNo", nullable = false, length = 15)
    private String purchasingNo;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    /**
     * The constructor fills this from LoginInfo.getUser(). The mapping allows null, and
     * getSaveError does not check it.
     */
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @Column(name = "PreparedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    /**
     * approvedBy and approvedDate are independent setters. Neither setStatus('A') nor anything
     * else in this class fills them, so an approved status and the approval fields can disagree.
     */
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    /**
     * setStatus takes any character. No transition between N, A and C is checked here.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    /**
     * mappedBy makes Purchasing.purchasingNo the owner of the link. A line only added to this list
     * has no header of its own, so it also needs setPurchasingNo(this) before a save to fill its
     * non-null PurchasingNo column. Cascade ALL carries persist, merge and remove of the header on
     * to the lines.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "purchasingNo")
    private List<Purchasing> purchasingList;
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

    // Constructor for a new document: prepared now by the logged-in user, status 'N'. The number
    // is assigned when it is first saved.
    public Purchasingsummary() {
        // preparedDate and documentDate come from two separate new Date() calls, so they can
        // differ by a few milliseconds. These fields are assigned directly, so no change events
        // are reported for the starting values.
        create();
        preparedBy = LoginInfo.getUser();
        preparedDate = new Date();
        documentDate = new Date();
        status = 'N';
        purchasingList = new ArrayList<>();
    }

    public String getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(String purchasingNo) {
        String oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
        Date oldPreparedDate = this.preparedDate;
        this.preparedDate = preparedDate;
        changeSupport.firePropertyChange("preparedDate", oldPreparedDate, preparedDate);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    /**
     * This returns the header's own list, so lines added or removed through it are what the
     * cascade and getSaveError see.
     */
    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    /**
     * Unlike the scalar setters, this reports no change event.
     */
    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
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
     * A header's hash is 0 until its number is assigned and then becomes the number's hash. It
     * should not sit in a hash-based collection across that change.
     */
    @Override
    public int hashCode() {
        return purchasingNo != null ? purchasingNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasingsummary)) {
            return false;
        }
        Purchasingsummary other = (Purchasingsummary) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return purchasingNo == null ? this == other : purchasingNo.equals(other.purchasingNo);
    }

    /**
     * This returns null for a header not yet numbered, and Purchasing.toString then prints null as
     * the header part of each line.
     */
    @Override
    public String toString() {
        return purchasingNo;
    }

    @Override
    public Object getPrimarykey() {
        return purchasingNo;
    }

    @Override
    public String getSaveError() {
        // The supplier is checked first. A header with no supplier and a faulty line reports only
        // the supplier, and the line check runs only once a supplier is set.
        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        }
        return getSaveError(purchasingList);
    }
}
