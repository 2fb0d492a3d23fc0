/*
 * Maps an access group to a JPA entity that owns a list of Usergroupaccess rows through a
 * one-to-many link mapped by their groupCode field. A new group starts with status 'A' and an
 * empty list, so rights can be added before the first save. Setters for single fields report
 * changes to changeSupport. Equality and hashing go by the group code, and getSaveError requires
 * only that code.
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
 * Access group of users. Its rights are the Usergroupaccess rows, which are saved and removed
 * with it.
 */
@Entity
@Table(name = "usergroup")
public class Usergroup extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "GroupCode", nullable = false, length = 15)
    private String groupCode;
    @Column(name = "GroupDesc", length = 45)
    private String groupDesc;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "groupCode")
    private List<Usergroupaccess> usergroupaccessList;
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
    public Usergroup() {
        create();
        status = 'A';
        // Starting with an empty list lets callers add entries without a null check; loaded rows
        // get the list the provider supplies.
        usergroupaccessList = new ArrayList<>();
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        String oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        // Changing the key does not touch the access entries, which still reference this same
        // object.
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        String oldGroupDesc = this.groupDesc;
        this.groupDesc = groupDesc;
        changeSupport.firePropertyChange("groupDesc", oldGroupDesc, groupDesc);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Usergroupaccess> getUsergroupaccessList() {
        return usergroupaccessList;
    }

    /**
     * Replaces the list without a change event, unlike the other setters, so bound views are not
     * told of the swap.
     */
    public void setUsergroupaccessList(List<Usergroupaccess> usergroupaccessList) {
        this.usergroupaccessList = usergroupaccessList;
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
        // Unsaved groups with no code hash to 0, consistent with equals treating them as equal
        // only to themselves.
        return groupCode != null ? groupCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usergroup)) {
            return false;
        }
        Usergroup other = (Usergroup) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return groupCode == null ? this == other : groupCode.equals(other.groupCode);
    }

    @Override
    public String toString() {
        // Prefers the description and falls back to the code when none is set.
        return groupDesc != null ? groupDesc : groupCode;
    }

    @Override
    public Object getPrimarykey() {
        return groupCode;
    }

    @Override
    public String getSaveError() {
        // The description is optional here, unlike in Terms and Unitofmeasure; only a non-empty
        // code is needed.
        if (groupCode == null || groupCode.isEmpty()) {
            return msgValueRequired("Code");
        }
        return msgNoError();
    }
}
