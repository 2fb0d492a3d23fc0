/*
 * Holds one employee's payroll for a cut-off period as a persisted row and keeps its pay figures
 * consistent as fields change. Setters fire property-change events through changeSupport, and
 * several cascade: the day and hour counts feed recomputeTotalWages, setTotalWages recomputes the
 * SSS, PhilHealth and Pag-IBIG contributions and then the net, and each deduction setter
 * recomputes the net. recomputeHours fills the counts from the attached Payrollhours rows.
 * Choosing an employee or an end date links this payroll to an earlier one of the same employee in
 * the same month. The contributions can then be split over the two halves of a month; they are
 * computed only once an employee is set.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Mapped to the payroll table; the id, equals, hashCode, toString and getPrimarykey all come from
 * payrollNo.
 */
@Entity
@Table(name = "payroll")
public class Payroll extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key; the previous-payroll search compares other payrolls against it to skip this
     * one.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "PayrollNo", nullable = false)
    private String payrollNo;
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Basic(optional = false)
    @Column(name = "StartDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;
    @Basic(optional = false)
    @Column(name = "EndDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;
    /**
     * Copied from the employee in setEmployeeCode; setting it alone does not recompute the wages.
     */
    @Basic(optional = false)
    @Column(name = "RatePerDay", nullable = false)
    private double ratePerDay;
    /**
     * Counted in days; recomputeHours divides worked hours by 8 to get it.
     */
    @Basic(optional = false)
    @Column(name = "RegularDay", nullable = false)
    private double regularDay;
    /**
     * Counted in hours, not days, and paid through the hourly rate in recomputeTotalWages.
     */
    @Basic(optional = false)
    @Column(name = "OvertimeHour", nullable = false)
    private double overtimeHour;
    /**
     * Days flagged as legal holidays; they are paid on top of regularDay in recomputeTotalWages.
     */
    @Basic(optional = false)
    @Column(name = "Legal", nullable = false)
    private double legal;
    @Basic(optional = false)
    @Column(name = "LegalOT", nullable = false)
    private double legalOT;
    /**
     * Days flagged as special; each adds 30% of the daily rate.
     */
    @Basic(optional = false)
    @Column(name = "Special", nullable = false)
    private double special;
    @Basic(optional = false)
    @Column(name = "Leaves", nullable = false)
    private double leaves;
    /**
     * Derived by recomputeTotalWages, and setting it recomputes the contributions and the net.
     */
    @Basic(optional = false)
    @Column(name = "TotalWages", nullable = false)
    private double totalWages;
    /**
     * The three contributions below are recomputed from totalWages whenever an employee is set.
     */
    @Column(name = "SSS", nullable = false)
    private double sss;
    @Column(name = "Philhealth", nullable = false)
    private double philhealth;
    @Column(name = "Pagibig", nullable = false)
    private double pagibig;
    @Column(name = "SSSLoan", nullable = false)
    private double sssLoan;
    @Column(name = "PagibigLoan", nullable = false)
    private double pagibigLoan;
    @Column(name = "Vale", nullable = false)
    private double vale;
    @Column(name = "OtherDeduction", nullable = false)
    private double otherDeduction;
    /**
     * Derived: totalWages minus every deduction field, refreshed by each deduction setter.
     */
    @Basic(optional = false)
    @Column(name = "NET", nullable = false)
    private double net;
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
    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode", nullable = false)
    @ManyToOne(optional = false)
    private Employee employeeCode;
    @JoinColumn(name = "BranchCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer branchCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    /**
     * Hour rows are persisted and removed along with this payroll; recomputeHours reads them.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "payrollNo")
    private List<Payrollhours> payrollhoursList;
    /**
     * The link is stored as a foreign key to another payroll row. It is null for the first payroll
     * of a month.
     */
    @JoinColumn(name = "PreviousPayroll", referencedColumnName = "PayrollNo")
    @ManyToOne
    private Payroll previousPayroll;

    /**
     * A new payroll is dated now and prepared by the user that LoginInfo currently returns.
     */
    public Payroll() {
        create();
        documentDate = new Date();
        preparedBy = LoginInfo.getUser();
    }

    public String getPayrollNo() {
        return payrollNo;
    }

    public void setPayrollNo(String payrollNo) {
        String oldPayrollNo = this.payrollNo;
        this.payrollNo = payrollNo;
        changeSupport.firePropertyChange("payrollNo", oldPayrollNo, payrollNo);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Besides storing the start, this derives the end date, which in turn re-links the previous
     * payroll.
     */
    public void setStartDate(Date startDate) {
        Date oldStartDate = this.startDate;
        this.startDate = startDate;
        changeSupport.firePropertyChange("startDate", oldStartDate, startDate);
        
        // Cut-off periods: the 11th ends on the 25th, the 26th ends on the 10th of the next month
        Calendar cal = Calendar.getInstance();
        // A start on the 11th ends on the 25th (11 + 14); a start on the 26th, such as January 26,
        // first moves to February 26 and then to February 10. Any other start day leaves the end
        // equal to the start.
        cal.setTime(startDate);
        if (cal.get(Calendar.DAY_OF_MONTH) == 11) {
            cal.add(Calendar.DAY_OF_MONTH, 14);
        } else if (cal.get(Calendar.DAY_OF_MONTH) == 26) {
            cal.add(Calendar.MONTH, 1);
            cal.set(Calendar.DAY_OF_MONTH, 10);
        }
        setEndDate(cal.getTime());
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Storing the end date also redoes the search for an earlier payroll of the same month.
     */
    public void setEndDate(Date endDate) {
        Date oldEndDate = this.endDate;
        this.endDate = endDate;
        changeSupport.firePropertyChange("endDate", oldEndDate, endDate);
        
        // Link to another payroll of the same employee ending earlier in the same month
        setPreviousPayroll(null);
        // Without an employee nothing is linked here; setEmployeeCode links it once one is chosen.
        // The last matching payroll in the list wins.
        if (employeeCode == null) {
            return;
        }
        // Example: with this payroll ending January 25, another ending January 10 is linked, while
        // one ending December 25 is not, as the month differs. getMonth and getYear read the dates
        // in the default time zone.
        for (Payroll payroll : employeeCode.getPayrollList()) {
            if (!payroll.getPayrollNo().equals(payrollNo)) {
                if (getEndDate() != null && payroll.getEndDate().before(getEndDate()) && payroll.getEndDate().getMonth() == getEndDate().getMonth() && payroll.getEndDate().getYear() == getEndDate().getYear()) {
                    setPreviousPayroll(payroll);
                }
            }
        }
    }

    public double getRatePerDay() {
        return ratePerDay;
    }

    public void setRatePerDay(double ratePerDay) {
        double oldRatePerDay = this.ratePerDay;
        this.ratePerDay = ratePerDay;
        changeSupport.firePropertyChange("ratePerDay", oldRatePerDay, ratePerDay);
    }

    public double getRegularDay() {
        return regularDay;
    }

    public void setRegularDay(double regularDay) {
        double oldRegularDay = this.regularDay;
        this.regularDay = regularDay;
        changeSupport.firePropertyChange("regularDay", oldRegularDay, regularDay);
        // Each count setter rebuilds the wages, so contributions and net follow at once.
        recomputeTotalWages();
    }

    public double getOvertimeHour() {
        return overtimeHour;
    }

    public void setOvertimeHour(double overtimeHour) {
        double oldOvertimeHour = this.overtimeHour;
        this.overtimeHour = overtimeHour;
        changeSupport.firePropertyChange("overtimeHour", oldOvertimeHour, overtimeHour);
        recomputeTotalWages();
    }

    public double getLegal() {
        return legal;
    }

    public void setLegal(double legal) {
        double oldLegal = this.legal;
        this.legal = legal;
        changeSupport.firePropertyChange("legal", oldLegal, legal);
        recomputeTotalWages();
    }

    public double getLegalOT() {
        return legalOT;
    }

    public void setLegalOT(double legalOT) {
        double oldLegalOT = this.legalOT;
        this.legalOT = legalOT;
        changeSupport.firePropertyChange("legalOT", oldLegalOT, legalOT);
        recomputeTotalWages();
    }

    public double getSpecial() {
        return special;
    }

    public void setSpecial(double special) {
        double oldSpecial = this.special;
        this.special = special;
        changeSupport.firePropertyChange("special", oldSpecial, special);
        recomputeTotalWages();
    }

    public double getLeaves() {
        return leaves;
    }

    public void setLeaves(double leaves) {
        double oldLeaves = this.leaves;
        this.leaves = leaves;
        changeSupport.firePropertyChange("leaves", oldLeaves, leaves);
        recomputeTotalWages();
    }

    public double getTotalWages() {
        return totalWages;
    }

    public void setTotalWages(double totalWages) {
        double oldTotalWages = this.totalWages;
        this.totalWages = totalWages;
        changeSupport.firePropertyChange("totalWages", oldTotalWages, totalWages);
        
        // The contributions must be recomputed before the net, since the net subtracts them.
        recomputeRegulatories();
        // Also covers the case where no employee is set and recomputeRegulatories returns early.
        recomputeNet();
    }

    public double getSss() {
        return sss;
    }

    public void setSss(double sss) {
        double oldSss = this.sss;
        this.sss = sss;
        changeSupport.firePropertyChange("sss", oldSss, sss);
        // Each deduction setter refreshes the net straight away; setTotalWages reaches these
        // through the contribution recomputes.
        recomputeNet();
    }

    public double getPhilhealth() {
        return philhealth;
    }

    public void setPhilhealth(double philhealth) {
        double oldPhilhealth = this.philhealth;
        this.philhealth = philhealth;
        changeSupport.firePropertyChange("philhealth", oldPhilhealth, philhealth);
        recomputeNet();
    }

    public double getPagibig() {
        return pagibig;
    }

    public void setPagibig(double pagibig) {
        double oldPagibig = this.pagibig;
        this.pagibig = pagibig;
        changeSupport.firePropertyChange("pagibig", oldPagibig, pagibig);
        recomputeNet();
    }

    public double getSssLoan() {
        return sssLoan;
    }

    public void setSssLoan(double sssLoan) {
        double oldSssLoan = this.sssLoan;
        this.sssLoan = sssLoan;
        changeSupport.firePropertyChange("sssLoan", oldSssLoan, sssLoan);
        recomputeNet();
    }

    public double getPagibigLoan() {
        return pagibigLoan;
    }

    public void setPagibigLoan(double pagibigLoan) {
        double oldPagibigLoan = this.pagibigLoan;
        this.pagibigLoan = pagibigLoan;
        changeSupport.firePropertyChange("pagibigLoan", oldPagibigLoan, pagibigLoan);
        recomputeNet();
    }

    public double getVale() {
        return vale;
    }

    public void setVale(double vale) {
        double oldVale = this.vale;
        this.vale = vale;
        changeSupport.firePropertyChange("vale", oldVale, vale);
        recomputeNet();
    }

    public double getOtherDeduction() {
        return otherDeduction;
    }

    public void setOtherDeduction(double otherDeduction) {
        double oldOtherDeduction = this.otherDeduction;
        this.otherDeduction = otherDeduction;
        changeSupport.firePropertyChange("otherDeduction", oldOtherDeduction, otherDeduction);
        recomputeNet();
    }

    public double getNet() {
        return net;
    }

    public void setNet(double net) {
        double oldNet = this.net;
        this.net = net;
        changeSupport.firePropertyChange("net", oldNet, net);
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

    public Employee getEmployeeCode() {
        return employeeCode;
    }

    /**
     * Choosing an employee copies the rate and branch, resets the contributions, re-links the
     * previous payroll and recomputes everything; a null employee only fires the event.
     */
    public void setEmployeeCode(Employee employeeCode) {
        Employee oldEmployeeCode = this.employeeCode;
        this.employeeCode = employeeCode;
        changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
        
        if (employeeCode != null) {
            setRatePerDay(this.employeeCode.getRatePerDay());
            setBranchCode(this.employeeCode.getBranchCode());
            
            // Default contributions, applied only when the employee has the matching membership number
            if (employeeCode.getSssNo() != null && !employeeCode.getSssNo().isEmpty()) {
                // These fields are assigned directly, without a change event. The recomputation
                // at the end of this method then works them out from the wages where it can.
                sss = 125;
            } else {
                sss = 0;
            }
            
            if (employeeCode.getPhilhealthNo() != null && !employeeCode.getPhilhealthNo().isEmpty()) {
                philhealth = 50;
            } else {
                philhealth = 0;
            }
            
            if (employeeCode.getPagibigNo() != null && !employeeCode.getPagibigNo().isEmpty()) {
                pagibig = 50;
            } else {
                pagibig = 0;
            }
            
            // This is the same search as in setEndDate, repeated because the employee may be
            // chosen after the end date is set.
            setPreviousPayroll(null);
            for (Payroll payroll : employeeCode.getPayrollList()) {
                if (!payroll.getPayrollNo().equals(payrollNo)) {
                    if (getEndDate() != null && payroll.getEndDate().before(getEndDate()) && payroll.getEndDate().getMonth() == getEndDate().getMonth() && payroll.getEndDate().getYear() == getEndDate().getYear()) {
                        setPreviousPayroll(payroll);
                    }
                }
            }
            // The wages, contributions and net follow the new rate and link.
            recomputeTotalWages();
        }
    }

    public Payroll getPreviousPayroll() {
        return previousPayroll;
    }

    /**
     * Unlike the other setters, this fires no change event.
     */
    public void setPreviousPayroll(Payroll previousPayroll) {
        this.previousPayroll = previousPayroll;
    }

    public Customer getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(Customer branchCode) {
        Customer oldBranchCode = this.branchCode;
        this.branchCode = branchCode;
        changeSupport.firePropertyChange("branchCode", oldBranchCode, branchCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public List<Payrollhours> getPayrollhoursList() {
        return payrollhoursList;
    }

    public void setPayrollhoursList(List<Payrollhours> payrollhoursList) {
        this.payrollhoursList = payrollhoursList;
    }

    @Override
    public int hashCode() {
        // Equals payrollNo.hashCode(), or 0 while no number is set, matching equals.
        int hash = 0;
        hash += (payrollNo != null ? payrollNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Payroll)) {
            return false;
        }
        Payroll other = (Payroll) object;
        // Two payrolls that both lack a number count as equal here.
        if ((this.payrollNo == null && other.payrollNo != null) || (this.payrollNo != null && !this.payrollNo.equals(other.payrollNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return payrollNo;
    }

    @Override
    public Object getPrimarykey() {
        return payrollNo;
    }

    /**
     * Checks the employee, start date and end date in that order and reports only the first one
     * missing.
     */
    @Override
    public String getSaveError() {
        if (employeeCode == null) {
            return msgValueRequired("Employee");
        } else if (startDate == null) {
            return msgValueRequired("Start Date");
        } else if (endDate == null) {
            return msgValueRequired("End Date");
        }
        return msgNoError();
    }

    // Special days add 30% of the daily rate; overtime is paid at 130% of the hourly rate (8-hour day)
    private void recomputeTotalWages() {
        // Example: rate 400, 10 regular days, 1 legal and 1 special day, 4 overtime hours gives
        // (10 + 1 + 0.3) × 400 = 4520 plus 4 × (50 × 1.3) = 260, so 4780. legalOT and leaves are
        // not terms of this formula.
        double totalWage = (regularDay + legal + (special * 0.3)) * ratePerDay + overtimeHour * ((ratePerDay / 8) * 1.3);
        setTotalWages(totalWage);
    }

    private void recomputeNet() {
        // Every deduction is subtracted as stored, so a negative deduction raises the net.
        setNet(totalWages - sss - philhealth - pagibig - sssLoan - pagibigLoan - vale - otherDeduction );
    }
    
    /**
     * Sums the hour rows into the day and hour counts; each setter at the end rebuilds the wages,
     * so the last call leaves the final result.
     */
    public void recomputeHours() {
        double dRegularDay = 0;
        double dOvertime = 0;
        double dLegal = 0;
        double dLegalOT = 0;
        double dSpecial = 0;
        double dLeaves = 0;
        
        // The list must have been set, as it is iterated without a null check.
        for (Payrollhours ph : getPayrollhoursList()) {
            if (ph.getTotal() != null && ph.getTotal() > 0) {
                // Hours beyond the overtime are regular time; a row with 10 total and 2 actual
                // overtime adds 8 hours, one day after the division by 8.
                dRegularDay += ph.getTotal() - ph.getOvertimeActual();
                if (ph.getLegal()) {
                    dLegal += ph.getTotal() - ph.getOvertimeActual();
                }
                if (ph.getSpecial()) {
                    dSpecial += ph.getTotal() - ph.getOvertimeActual();
                }
            } else if (ph.getLegal()) {
                // A legal holiday with no hours worked still counts as a full 8-hour day.
                dLegal += 8;
            }
            
            if (ph.getOvertimeApproved() != null) {
                // Only approved overtime is paid, while actual overtime is used above just to take
                // the overtime out of the regular hours.
                dOvertime += ph.getOvertimeApproved();
            }
            
            if (ph.getLeaves() != null) {
                dLeaves += ph.getLeaves();
            }
        }
        
        setRegularDay(dRegularDay / 8);
        setOvertimeHour(dOvertime);
        setLegal(dLegal / 8);
        setSpecial(dSpecial / 8);
        // Leaves are summed as given, not divided by 8.
        setLeaves(dLeaves);
    }
    
    public void recomputeRegulatories() {
        // Without an employee the contributions wait; setEmployeeCode recomputes them.
        if (employeeCode == null) {
            return;
        }
        recomputeSss();
        recomputePhilhealth();
        recomputePagibig();
    }
    
    /**
     * Without a previous payroll the wages are doubled to pick the monthly bracket and half its
     * contribution is taken; with one, the bracket of both halves combined is used and the earlier
     * half's SSS is subtracted, so the two add up to the monthly amount.
     */
    private void recomputeSss() {
        // employeeCode is non-null here, because recomputeRegulatories returns before this
        // without one.
        if (employeeCode.getSssNo() != null && !employeeCode.getSssNo().isEmpty()) {
            if (previousPayroll == null) {
                // Example: wages of 4780 look up the bracket for 9560; if no bracket is found, sss
                // keeps its current value, such as the default set in setEmployeeCode.
                Ssstable sssTable = LoginInfo.getSssBracket(totalWages * 2);
                if (sssTable != null) {
                    setSss(sssTable.getEmployeeContribution() / 2);
                }
            } else {
                Ssstable sssTable = LoginInfo.getSssBracket(totalWages + previousPayroll.getTotalWages());
                if (sssTable != null) {
                    setSss(sssTable.getEmployeeContribution() - previousPayroll.getSss());
                }
            }
        } else {
            setSss(0);
        }
    }
    
    /**
     * The rate is 2.75% of the wages, halved for each half of the month.
     */
    private void recomputePhilhealth() {
        if (employeeCode.getPhilhealthNo() != null && !employeeCode.getPhilhealthNo().isEmpty()) {
            if (previousPayroll == null) {
                // Example: 4780 × 0.0275 = 131.45, halved to 65.725 and then passed through
                // round2.
                setPhilhealth(round2((totalWages * 0.0275)/2));
            } else {
                // Here round2 is applied to the monthly amount before halving; for 9560 combined
                // that is 262.9 / 2 = 131.45, minus an earlier 65.73 gives 65.72.
                setPhilhealth(round2((totalWages + previousPayroll.getTotalWages()) * 0.0275) / 2 - previousPayroll.getPhilhealth());
            }
        } else {
            setPhilhealth(0);
        }
    }
    
    /**
     * The monthly total is 100: 50 on the first payroll, and on the second, 100 minus what the
     * earlier one took, so 50 again after a default first half.
     */
    private void recomputePagibig() {
        if (employeeCode.getPagibigNo() != null && !employeeCode.getPagibigNo().isEmpty()) {
            if (previousPayroll == null) {
                
                setPagibig(50);
            } else {
                setPagibig(100 - previousPayroll.getPagibig());
            }
        } else {
            setPagibig(0);
        }
    }
}
