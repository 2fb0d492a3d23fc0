/*
 * JPA entity for a booklet of numbered documents, keyed by the booklet number the user enters. Its
 * detail rows are mapped from Bookletdetail's bookletNo field, and all operations cascade, so
 * persisting, merging or removing a booklet does the same to the rows in bookletdetailList. Scalar
 * setters fire property changes through BaseEntity; the list setter does not, so replacing the
 * list neither notifies bindings nor triggers the update stamp. getSaveError checks type, first
 * number and last number in that order.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Booklet of pre-printed document numbers firstNum..lastNum. Types 'O' and 'A' are receipts,
 * the others withdrawal documents. Its detail rows are saved and removed with it.
 */
@Entity
@Table(name = "booklet")
public class Booklet extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "BookletNo", nullable = false, length = 15)
    private String bookletNo;
    /**
     * A Character wrapper, unlike status, so a new booklet starts with no type and getSaveError
     * can report it missing; the codes are those listed by BookletTypeConverter.
     */
    @Basic(optional = false)
    @Column(name = "DocumentType", nullable = false)
    private Character documentType;
    /**
     * Integer wrappers let a new booklet start blank; getSaveError checks that both are present
     * but not how they compare.
     */
    @Basic(optional = false)
    @Column(name = "FirstNum", nullable = false)
    private Integer firstNum;
    @Basic(optional = false)
    @Column(name = "LastNum", nullable = false)
    private Integer lastNum;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    /**
     * mappedBy makes Bookletdetail.bookletNo the owning side, so a row added to this list is
     * stored against this booklet only if that row's own bookletNo is set as well.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "bookletNo")
    private List<Bookletdetail> bookletdetailList;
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

    // A new record starts active.
    public Booklet() {
        // create() stamps creator and time through the setters below, so each stamp fires a
        // property change.
        create();
        status = 'A';
        // An empty list lets rows be added to a new booklet before it is saved, and spares callers
        // a null check.
        bookletdetailList = new ArrayList<>();
    }

    public String getBookletNo() {
        return bookletNo;
    }

    public void setBookletNo(String bookletNo) {
        String oldBookletNo = this.bookletNo;
        this.bookletNo = bookletNo;
        changeSupport.firePropertyChange("bookletNo", oldBookletNo, bookletNo);
    }

    public Character getDocumentType() {
        return documentType;
    }

    public void setDocumentType(Character documentType) {
        Character oldDocumentType = this.documentType;
        this.documentType = documentType;
        changeSupport.firePropertyChange("documentType", oldDocumentType, documentType);
    }

    public Integer getFirstNum() {
        return firstNum;
    }

    public void setFirstNum(Integer firstNum) {
        Integer oldFirstNum = this.firstNum;
        this.firstNum = firstNum;
        changeSupport.firePropertyChange("firstNum", oldFirstNum, firstNum);
    }

    public Integer getLastNum() {
        return lastNum;
    }

    public void setLastNum(Integer lastNum) {
        Integer oldLastNum = this.lastNum;
        this.lastNum = lastNum;
        changeSupport.firePropertyChange("lastNum", oldLastNum, lastNum);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Bookletdetail> getBookletdetailList() {
        return bookletdetailList;
    }

    public void setBookletdetailList(List<Bookletdetail> bookletdetailList) {
        // No event is fired here, so replacing the list does not reach the update listener.
        this.bookletdetailList = bookletdetailList;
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
        // Consistent with equals: unsaved booklets all hash to 0 but each equals only itself.
        return bookletNo != null ? bookletNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Booklet)) {
            return false;
        }
        Booklet other = (Booklet) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return bookletNo == null ? this == other : bookletNo.equals(other.bookletNo);
    }

    @Override
    public String toString() {
        // The booklet number is the display text, null until one is entered.
        return bookletNo;
    }

    @Override
    public Object getPrimarykey() {
        return bookletNo;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first missing value, e.g. a booklet with type 'I', first number 1 and
        // no last number reports Last Number is required.
        if (documentType == null) {
            return msgValueRequired("Document Type");
        }
        if (firstNum == null) {
            return msgValueRequired("First Number");
        }
        if (lastNum == null) {
            return msgValueRequired("Last Number");
        }
        return msgNoError();
    }
}
