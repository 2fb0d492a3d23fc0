/*
 * Maps a row of the series table to a JPA entity keyed by its code, holding a description, a
 * length, a counter and audit fields. Setters for the editable fields fire property-change events
 * through the changeSupport inherited from BaseEntity, so bound views receive both old and new
 * values. getSaveError checks the required fields before a save. Equality and hashing rest on the
 * code alone. The inverse one-to-many list links each series to the item groups that point at it.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "series")
@NamedQueries({
    @NamedQuery(name = "Series.findAll", query = "SELECT s FROM Series s")})
public class Series extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Required timestamp; its setter, like the one for updatedDate, fires no change event, unlike
    // the descriptive fields.
    @Temporal(TemporalType.TIMESTAMP)
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Inverse side of the link owned by Itemgroup's seriesCode field; its setter replaces the list
    // without firing an event.
    @OneToMany(mappedBy = "seriesCode")
    private List<Itemgroup> itemgroupList;
    @Basic(optional = false)
    @Column(name = "SeriesLength", nullable = false)
    private int seriesLength;
    @Basic(optional = false)
    @Column(name = "SeriesDesc", nullable = false, length = 45)
    private String seriesDesc;
    // Counter column; getSaveError refuses a negative value, and the three-argument constructor
    // starts it at zero.
    @Basic(optional = false)
    @Column(name = "LastSeries", nullable = false)
    private long lastSeries;
    // Primary key, also returned by getPrimarykey and the only input to equals and hashCode.
    @Id
    @Basic(optional = false)
    @Column(name = "SeriesCode", nullable = false, length = 15)
    private String seriesCode;
    @Basic(optional = false)
    @Column(name="CreatedID", length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    // Runs the inherited create() before JPA or a caller fills the fields.
    public Series() {
        create();
    }

    // Builds a new series with its counter at zero, createdID set to UPDATE and the creation date
    // set to now; create() is not called on this path.
    public Series(String seriesCode, String seriesDesc, int seriesLength) {
        this.seriesCode = seriesCode;
        this.seriesDesc = seriesDesc;
        this.seriesLength = seriesLength;
        this.lastSeries = 0;
        this.createdID = "UPDATE";
        this.createdDate = new Date();
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    // Like the other tracked setters, keeps the old value first so the change event carries both
    // old and new.
    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public int getSeriesLength() {
        return seriesLength;
    }

    public void setSeriesLength(int seriesLength) {
        int oldSeriesLength = this.seriesLength;
        this.seriesLength = seriesLength;
        changeSupport.firePropertyChange("seriesLength", oldSeriesLength, seriesLength);
    }

    @Override
    public int hashCode() {
        // Uses only the code, so it agrees with equals; a null code hashes to zero.
        int hash = 0;
        hash += (seriesCode != null ? seriesCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Series)) {
            return false;
        }
        Series other = (Series) object;
        // Two series are equal when their codes match, and two with null codes also count as
        // equal.
        if ((this.seriesCode == null && other.seriesCode != null) || (this.seriesCode != null && !this.seriesCode.equals(other.seriesCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the description, not the key, wherever the object is rendered as text.
        return seriesDesc;
    }
    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        String oldSeriesDesc = this.seriesDesc;
        this.seriesDesc = seriesDesc;
        changeSupport.firePropertyChange("seriesDesc", oldSeriesDesc, seriesDesc);
    }


    public long getLastSeries() {
        return lastSeries;
    }

    public void setLastSeries(long lastSeries) {
        long oldLastSeries = this.lastSeries;
        this.lastSeries = lastSeries;
        changeSupport.firePropertyChange("lastSeries", oldLastSeries, lastSeries);
    }

    @Override
    public Object getPrimarykey() {
        return seriesCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first failing message is returned, so a series missing both
        // code and description reports only the code.
        if (seriesCode == null || seriesCode.isEmpty()) return msgValueRequired("Code");
        
        if (seriesDesc == null || seriesDesc.isEmpty()) return msgValueRequired("Description");
        
        if (lastSeries < 0) return msgValueCannotBeNegative("Last Series");
        
        // Length must not be zero; this is the last check before msgNoError.
        if (seriesLength == 0) return msgValueCannotBeZero("Length");
        
        return msgNoError();
    }

    public List<Itemgroup> getItemgroupList() {
        return itemgroupList;
    }

    public void setItemgroupList(List<Itemgroup> itemgroupList) {
        this.itemgroupList = itemgroupList;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }
    
}
