/*
 * JPA entity for one row of the contribution bracket table, mapped to ssstable with a
 * database-generated integer key. It stores a pay range as two doubles and the three amounts for
 * that range. Nothing in the class compares a pay figure with the range or checks the amounts, and
 * getSaveError accepts every row. Setters fire change events with old and new values, and equals
 * and hashCode go by the generated key.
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
 * SSS contribution bracket: monthly pay from rangeFrom to rangeTo gives the employee (EE),
 * employer (ER) and compensation (EC) amounts.
 */
@Entity
@Table(name = "ssstable")
public class Ssstable extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The identity column fills this on insert, so it is null on a new row; until then, equals
     * compares by object identity and hashCode returns 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SssTableID", nullable = false)
    private Integer sssTableID;
    /**
     * This is the lower bound of the bracket; as a primitive, it holds 0.0 on a new row.
     */
    @Basic(optional = false)
    @Column(name = "RangeFrom", nullable = false)
    private double rangeFrom;
    /**
     * This is the upper bound; nothing here requires it to be at least rangeFrom or keeps brackets
     * from overlapping.
     */
    @Basic(optional = false)
    @Column(name = "RangeTo", nullable = false)
    private double rangeTo;
    /**
     * The three amounts are primitives stored as entered, and none of them is derived from the
     * range or from the others.
     */
    @Basic(optional = false)
    @Column(name = "EmployeeContribution", nullable = false)
    private double employeeContribution;
    @Basic(optional = false)
    @Column(name = "EmployerContribution", nullable = false)
    private double employerContribution;
    @Basic(optional = false)
    @Column(name = "EmployeeCompensation", nullable = false)
    private double employeeCompensation;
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

    public Ssstable() {
        // Only create() runs, so all five numbers start at 0.0.
        create();
    }

    public Integer getSssTableID() {
        return sssTableID;
    }

    public void setSssTableID(Integer sssTableID) {
        Integer oldSssTableID = this.sssTableID;
        this.sssTableID = sssTableID;
        changeSupport.firePropertyChange("sssTableID", oldSssTableID, sssTableID);
    }

    public double getRangeFrom() {
        return rangeFrom;
    }

    public void setRangeFrom(double rangeFrom) {
        double oldRangeFrom = this.rangeFrom;
        this.rangeFrom = rangeFrom;
        changeSupport.firePropertyChange("rangeFrom", oldRangeFrom, rangeFrom);
    }

    public double getRangeTo() {
        return rangeTo;
    }

    public void setRangeTo(double rangeTo) {
        double oldRangeTo = this.rangeTo;
        this.rangeTo = rangeTo;
        changeSupport.firePropertyChange("rangeTo", oldRangeTo, rangeTo);
    }

    public double getEmployeeContribution() {
        return employeeContribution;
    }

    public void setEmployeeContribution(double employeeContribution) {
        double oldEmployeeContribution = this.employeeContribution;
        this.employeeContribution = employeeContribution;
        changeSupport.firePropertyChange("employeeContribution", oldEmployeeContribution, employeeContribution);
    }

    public double getEmployerContribution() {
        return employerContribution;
    }

    public void setEmployerContribution(double employerContribution) {
        double oldEmployerContribution = this.employerContribution;
        this.employerContribution = employerContribution;
        changeSupport.firePropertyChange("employerContribution", oldEmployerContribution, employerContribution);
    }

    public double getEmployeeCompensation() {
        return employeeCompensation;
    }

    public void setEmployeeCompensation(double employeeCompensation) {
        double oldEmployeeCompensation = this.employeeCompensation;
        this.employeeCompensation = employeeCompensation;
        changeSupport.firePropertyChange("employeeCompensation", oldEmployeeCompensation, employeeCompensation);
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
        // Rows not yet inserted all hash to 0.
        return sssTableID != null ? sssTableID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Ssstable)) {
            return false;
        }
        Ssstable other = (Ssstable) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return sssTableID == null ? this == other : sssTableID.equals(other.sssTableID);
    }

    @Override
    public Object getPrimarykey() {
        // This reports the generated key to the base class, and it is null until the row is
        // inserted.
        return sssTableID;
    }

    @Override
    public String getSaveError() {
        // No field is checked, so a row with a zero, reversed or overlapping range still saves.
        return msgNoError();
    }
}
