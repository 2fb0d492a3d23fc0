/*
 * JPA entity for one right, keyed by the right's own text, which LoginInfo loads per user group
 * and hasRights compares against. Every setter fires a property change through BaseEntity's
 * support, so bindings and the update listener see it. Equality and hash use the key alone, and
 * getSaveError checks only the key before a save.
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
 * One right, named by its text "<form title> - <right>", e.g. "Withdrawal - Approve".
 */
@Entity
@Table(name = "access")
public class Access extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The key is typed by the user, not generated, so it must be set before persisting;
     * getSaveError refuses a null or empty one.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "AccessCode", nullable = false, length = 100)
    private String accessCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    /**
     * Unlike the creator columns of the other entities here, this one allows null, the value
     * create() sets when nobody is logged in.
     */
    @Column(name = "CreatedID", length = 15)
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
    public Access() {
        // create() stamps creator and time through the overridden setters, which fire on
        // changeSupport; BaseEntity's field initializer has already run by now, so changeSupport
        // is not null.
        create();
        status = 'A';
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        String oldAccessCode = this.accessCode;
        this.accessCode = accessCode;
        changeSupport.firePropertyChange("accessCode", oldAccessCode, accessCode);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // The chars are boxed, and PropertyChangeSupport drops an event whose old and new values
        // are equal and non-null, so setting 'A' over 'A' fires nothing and the update listener
        // does not stamp the record.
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
        // Matches equals: every unsaved record hashes to 0, yet each is equal only to itself.
        return accessCode != null ? accessCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Access)) {
            return false;
        }
        Access other = (Access) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return accessCode == null ? this == other : accessCode.equals(other.accessCode);
    }

    @Override
    public String toString() {
        // The key doubles as the display text, null until one is entered.
        return accessCode;
    }

    @Override
    public Object getPrimarykey() {
        return accessCode;
    }

    @Override
    public String getSaveError() {
        // Status cannot be missing, as a char, and the stamps come from create and update, so only
        // the key needs checking.
        if (accessCode == null || accessCode.isEmpty()) {
            return msgValueRequired("Access Code");
        }
        return msgNoError();
    }
}
