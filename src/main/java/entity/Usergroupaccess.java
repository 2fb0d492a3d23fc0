/*
 * Maps one row of the usergroupaccess table, which links a user group to an access entry and
 * carries a status character and created/updated audit fields. Each setter reads the old value,
 * assigns the new one, then fires a property-change event from the inherited changeSupport, so
 * bound widgets follow every change. Identity rests on the database-generated key, and
 * getSaveError checks both required links before a form may persist the record.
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
 * Grants one right to one access group; LoginInfo reads the active ones at login.
 */
@Entity
@Table(name = "usergroupaccess")
public class Usergroupaccess extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database's identity column fills this on insert, so it stays null on a new record until
     * the persist is flushed or committed; equals and hashCode depend on it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "UserGroupAccessID", nullable = false)
    private Long userGroupAccessID;
    /**
     * Joined through the GroupCode column of both tables; optional=false and nullable=false allow
     * no insert without a group, so getSaveError reports a missing one before persist is tried.
     */
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Usergroup groupCode;
    /**
     * Same rule as the group link, through AccessCode; getSaveError checks it second.
     */
    @JoinColumn(name = "AccessCode", referencedColumnName = "AccessCode", nullable = false)
    @ManyToOne(optional = false)
    private Access accessCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    /**
     * CreatedDate must not be null, while the update fields may stay null on a record never
     * edited; the overridden accessors below let the base class read and write these audit fields.
     */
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
    public Usergroupaccess() {
        create();
        status = 'A';
    }

    public Long getUserGroupAccessID() {
        return userGroupAccessID;
    }

    public void setUserGroupAccessID(Long userGroupAccessID) {
        // The old value is read before the assignment so the event carries both old and new; every
        // setter in this class follows the same three steps.
        Long oldUserGroupAccessID = this.userGroupAccessID;
        this.userGroupAccessID = userGroupAccessID;
        changeSupport.firePropertyChange("userGroupAccessID", oldUserGroupAccessID, userGroupAccessID);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public Access getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(Access accessCode) {
        Access oldAccessCode = this.accessCode;
        this.accessCode = accessCode;
        changeSupport.firePropertyChange("accessCode", oldAccessCode, accessCode);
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
        // An unsaved record hashes to 0 and its hash changes once the key is assigned, so keep it
        // out of hash-based sets and maps until it is saved.
        return userGroupAccessID != null ? userGroupAccessID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(object instanceof Usergroupaccess)) {
            return false;
        }
        Usergroupaccess other = (Usergroupaccess) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return userGroupAccessID == null ? this == other : userGroupAccessID.equals(other.userGroupAccessID);
    }

    /**
     * BaseForm's cancel passes this key to find, to reload an edited record after the rollback.
     */
    @Override
    public Object getPrimarykey() {
        return userGroupAccessID;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and only the first failure is returned: with both links null, only
        // the Access Group message comes back. BaseForm saves only when the result equals
        // msgNoError().
        if (groupCode == null) {
            return msgValueRequired("Access Group");
        }
        if (accessCode == null) {
            return msgValueRequired("Access");
        }
        return msgNoError();
    }
}
