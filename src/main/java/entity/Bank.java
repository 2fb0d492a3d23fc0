/*
 * JPA entity for a bank, keyed by a code the user types. Setters fire property changes through
 * BaseEntity for bindings and the update listener, and the constructor stamps the creator and
 * starts the record active. getSaveError requires the code and then the name, and toString shows
 * the name when there is one.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Bank of check and online payments.
 */
@Entity
@Table(name = "bank")
public class Bank extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Spelled "bankCode" because Paymentsummary and Paymentdetails reference that column name.
    @Id
    @Basic(optional = false)
    @Column(name = "bankCode", nullable = false, length = 15)
    private String bankCode;
    @Column(name = "BankName", length = 100)
    private String bankName;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    /**
     * This column rejects null, and create() sets null when no user is logged in, so a new bank
     * can be saved only with a logged-in creator.
     */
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
    public Bank() {
        // create() stamps creator and time through the setters below before status is set, so both
        // stamps fire property changes of their own.
        create();
        status = 'A';
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        String oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        // Setting the code changes what equals and hashCode use, from object identity and 0 to the
        // code's value.
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        String oldBankName = this.bankName;
        this.bankName = bankName;
        changeSupport.firePropertyChange("bankName", oldBankName, bankName);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // Boxed chars: setting the same status again fires no event, because PropertyChangeSupport
        // skips equal non-null old and new values, so no update stamp follows.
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
        // Consistent with equals: unsaved banks all hash to 0 but each equals only itself.
        return bankCode != null ? bankCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Bank)) {
            return false;
        }
        Bank other = (Bank) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return bankCode == null ? this == other : bankCode.equals(other.bankCode);
    }

    @Override
    public String toString() {
        // Falls back to the code while the name is empty, e.g. a new bank with code B01 and no
        // name shows B01; with neither set it returns null.
        return bankName != null ? bankName : bankCode;
    }

    @Override
    public Object getPrimarykey() {
        return bankCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked first, so a bank missing both values reports only the code.
        if (bankCode == null || bankCode.isEmpty()) {
            return msgValueRequired("Code");
        }
        if (bankName == null || bankName.isEmpty()) {
            return msgValueRequired("Bank Name");
        }
        return msgNoError();
    }
}
