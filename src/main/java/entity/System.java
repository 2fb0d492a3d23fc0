/*
 * Maps the version table to a JPA entity with a database-generated integer key and the same
 * change-reporting setters as the other entities. The no-argument constructor leaves the creation
 * fields empty for rows the provider loads, while System(true) stamps a row built in code.
 * getSaveError then requires only a non-empty version.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The single row holding the database version. The JPQL entity name is System; inside this
 * package the class hides java.lang.System.
 */
@Entity
@Table(name = "system")
public class System extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SystemID", nullable = false)
    private Integer systemID;
    @Basic(optional = false)
    @Column(name = "Version", nullable = false, length = 10)
    private String version;
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // Used when rows are read; stamps nothing.
    public System() {
    }

    // With stamp = true the new row gets its creation stamp (MainMDI creates the row before login).
    public System(boolean stamp) {
        if (stamp) {
            create();
        }
    }

    public Integer getSystemID() {
        return systemID;
    }

    /**
     * Fires a change event like the other setters; because the mapping annotations sit on fields,
     * the provider writes fields directly and loading a row fires nothing.
     */
    public void setSystemID(Integer systemID) {
        Integer oldSystemID = this.systemID;
        this.systemID = systemID;
        changeSupport.firePropertyChange("systemID", oldSystemID, systemID);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        String oldVersion = this.version;
        this.version = version;
        changeSupport.firePropertyChange("version", oldVersion, version);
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
        // A new unsaved row hashes to 0; once inserted, the hash becomes that of its generated id.
        return systemID != null ? systemID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return systemID == null ? this == other : systemID.equals(other.systemID);
    }

    @Override
    public Object getPrimarykey() {
        // Returns the generated id, which is null before the first save.
        return systemID;
    }

    @Override
    public String getSaveError() {
        // Only the version is required; an empty string fails the same way as null.
        if (version == null || version.isEmpty()) {
            return msgValueRequired("Version");
        }
        return msgNoError();
    }
}
