/*
 * JPA entity for a shipper master record, mapped to the shipper table and keyed by a code that is
 * entered rather than generated. Setters fire change events with old and new values, and a new
 * record starts with status 'A'. toString shows the name and falls back to the code, and
 * getSaveError requires both a code and a name before a save.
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
 * Shipper (trucker) of a receiving report.
 */
@Entity
@Table(name = "shipper")
public class Shipper extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * There is no generator, so the code is entered and must be non-empty to save. While it is
     * null, equals falls back to object identity and hashCode returns 0.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ShipperCode", nullable = false, length = 15)
    private String shipperCode;
    @Column(name = "ShipperName", length = 100)
    private String shipperName;
    /**
     * This is a primitive, so it always holds a value, and the constructor sets it.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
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
    public Shipper() {
        create();
        status = 'A';
    }

    public String getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(String shipperCode) {
        String oldShipperCode = this.shipperCode;
        this.shipperCode = shipperCode;
        changeSupport.firePropertyChange("shipperCode", oldShipperCode, shipperCode);
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        String oldShipperName = this.shipperName;
        this.shipperName = shipperName;
        changeSupport.firePropertyChange("shipperName", oldShipperName, shipperName);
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
        // Records without a code all hash to 0, and the hash changes once a code is set.
        return shipperCode != null ? shipperCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Shipper)) {
            return false;
        }
        Shipper other = (Shipper) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return shipperCode == null ? this == other : shipperCode.equals(other.shipperCode);
    }

    @Override
    public String toString() {
        // The code is shown when no name is set; the result is null only when both are null.
        return shipperName != null ? shipperName : shipperCode;
    }

    @Override
    public Object getPrimarykey() {
        return shipperCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked before the name, and only the first missing value is reported. An
        // empty string counts as missing, but a string of blanks passes.
        if (shipperCode == null || shipperCode.isEmpty()) {
            return msgValueRequired("Code");
        }
        if (shipperName == null || shipperName.isEmpty()) {
            return msgValueRequired("Shipper Name");
        }
        return msgNoError();
    }
}
