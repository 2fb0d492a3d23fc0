/*
 * Maps one row of payrollhours, which records a work date under a Payroll with hours worked,
 * actual and approved overtime, the holiday flags and leave. Rows get a database-generated
 * payrollHoursID, which drives equals, hashCode and getPrimarykey and is null until the row is
 * inserted. Each setter stores its value and then reports the old and new values through the
 * inherited changeSupport. Before a save only the payroll link is checked; hours, overtime, flags
 * and dates are accepted as given.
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
 * Time record of one work day of a payroll; Payroll.recomputeHours() turns the rows into days
 * and hours.
 */
@Entity
@Table(name = "payrollhours")
public class Payrollhours extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database fills this on insert (IDENTITY). Until then it is null, and the record is equal
     * only to itself.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PayrollHoursID", nullable = false)
    private Long payrollHoursID;
    @JoinColumn(name = "PayrollNo", referencedColumnName = "PayrollNo", nullable = false)
    @ManyToOne(optional = false)
    private Payroll payrollNo;
    /**
     * This is stored as a DATE column, so any time of day carried in the Date is not kept. It may
     * be null.
     */
    @Column(name = "WorkDate")
    @Temporal(TemporalType.DATE)
    private Date workDate;
    // Hours worked that day, overtime included.
    @Column(name = "Total")
    private Double total;
    /**
     * This field is a primitive double, so it reads 0.0 on a new record and can never be null. By
     * contrast, total and overtimeApproved start as null.
     */
    @Basic(optional = false)
    @Column(name = "OvertimeActual", nullable = false)
    private double overtimeActual;
    /**
     * This is a separate field from overtimeActual. It may be null, and null and 0 are distinct
     * stored values, so code that reads it must handle null before unboxing.
     */
    @Column(name = "OvertimeApproved")
    private Double overtimeApproved;
    // Worked on a legal (regular) holiday; special marks a special holiday.
    @Basic(optional = false)
    @Column(name = "Legal", nullable = false)
    private boolean legal;
    /**
     * Nothing in this class keeps legal and special apart, so both flags can be true for the same
     * day.
     */
    @Basic(optional = false)
    @Column(name = "Special", nullable = false)
    private boolean special;
    /**
     * This nullable Double starts as null. getSaveError does not check it.
     */
    @Column(name = "Leaves")
    private Double leaves;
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

    /**
     * Only create() runs here. payrollNo stays null, so the record fails getSaveError until
     * setPayrollNo is called.
     */
    public Payrollhours() {
        create();
    }

    public Long getPayrollHoursID() {
        return payrollHoursID;
    }

    public void setPayrollHoursID(Long payrollHoursID) {
        Long oldPayrollHoursID = this.payrollHoursID;
        this.payrollHoursID = payrollHoursID;
        changeSupport.firePropertyChange("payrollHoursID", oldPayrollHoursID, payrollHoursID);
    }

    public Payroll getPayrollNo() {
        return payrollNo;
    }

    public void setPayrollNo(Payroll payrollNo) {
        Payroll oldPayrollNo = this.payrollNo;
        this.payrollNo = payrollNo;
        changeSupport.firePropertyChange("payrollNo", oldPayrollNo, payrollNo);
    }

    public Date getWorkDate() {
        return workDate;
    }

    public void setWorkDate(Date workDate) {
        Date oldWorkDate = this.workDate;
        this.workDate = workDate;
        changeSupport.firePropertyChange("workDate", oldWorkDate, workDate);
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        Double oldTotal = this.total;
        this.total = total;
        changeSupport.firePropertyChange("total", oldTotal, total);
    }

    public double getOvertimeActual() {
        return overtimeActual;
    }

    public void setOvertimeActual(double overtimeActual) {
        double oldOvertimeActual = this.overtimeActual;
        this.overtimeActual = overtimeActual;
        changeSupport.firePropertyChange("overtimeActual", oldOvertimeActual, overtimeActual);
    }

    public Double getOvertimeApproved() {
        return overtimeApproved;
    }

    public void setOvertimeApproved(Double overtimeApproved) {
        Double oldOvertimeApproved = this.overtimeApproved;
        this.overtimeApproved = overtimeApproved;
        changeSupport.firePropertyChange("overtimeApproved", oldOvertimeApproved, overtimeApproved);
    }

    /**
     * These boolean getters use the get prefix rather than is, so the property names are legal and
     * special, matching the names passed to firePropertyChange.
     */
    public boolean getLegal() {
        return legal;
    }

    public void setLegal(boolean legal) {
        boolean oldLegal = this.legal;
        this.legal = legal;
        changeSupport.firePropertyChange("legal", oldLegal, legal);
    }

    public boolean getSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        boolean oldSpecial = this.special;
        this.special = special;
        changeSupport.firePropertyChange("special", oldSpecial, special);
    }

    public Double getLeaves() {
        return leaves;
    }

    public void setLeaves(Double leaves) {
        Double oldLeaves = this.leaves;
        this.leaves = leaves;
        changeSupport.firePropertyChange("leaves", oldLeaves, leaves);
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
     * Every unsaved row hashes to 0, and the hash changes once the generated key is assigned on
     * insert. Rows held in a hash-based collection across their first save are then filed under
     * the old hash.
     */
    @Override
    public int hashCode() {
        return payrollHoursID != null ? payrollHoursID.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Payrollhours)) {
            return false;
        }
        Payrollhours other = (Payrollhours) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return payrollHoursID == null ? this == other : payrollHoursID.equals(other.payrollHoursID);
    }

    @Override
    public Object getPrimarykey() {
        return payrollHoursID;
    }

    @Override
    public String getSaveError() {
        // Only a missing payroll fails this check. A row with no work date, no total and no leaves
        // still passes.
        if (payrollNo == null) {
            return msgValueRequired("Payroll");
        }
        return msgNoError();
    }
}
