/*
 * Maps one row of the employee table to a JPA entity keyed by employeeCode. It links the employee
 * to the Customer row that serves as its branch, and it owns payroll and loan collections whose
 * JPA operations cascade from it. Scalar setters store the value first and then report the old and
 * new values through the inherited changeSupport, while the collection setters only swap the list.
 * getSaveError checks the name and the branch before a save. reassignLoans rebuilds every loan's
 * paid amount from the deductions summed across the payrolls, pooling them by loan type and
 * spending each pool on the loans in list order.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "employee")
@NamedQueries({
        // Employee.findAll selects every employee row, with no filter and no ordering.
        @NamedQuery(name = "Employee.findAll", query = "SELECT e FROM Employee e")})
public class Employee extends BaseEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "EmployeeCode", nullable = false, length = 15)
    private String employeeCode;
    @Basic(optional = false)
    @Column(name = "EmployeeName", nullable = false, length = 45)
    private String employeeName;
    @Basic(optional = false)
    @Column(name = "RatePerDay", nullable = false)
    private double ratePerDay;
    @Column(name = "SSSNo")
    private String sssNo;
    @Column(name = "PhilhealthNo")
    private String philhealthNo;
    @Column(name = "PagibigNo")
    private String pagibigNo;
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
    // The BranchCode column references Customer.CustomerCode, so a branch is stored as a Customer
    // row; optional = false and nullable = false mean an employee needs one, which getSaveError
    // checks.
    @JoinColumn(name = "BranchCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer branchCode;
    // CascadeType.ALL makes persist, merge, remove and refresh on the employee apply to every
    // payroll and loan in these lists, so removing an employee removes them as well.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "employeeCode")
    private List<Payroll> payrollList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "employeeCode")
    private List<Loan> loanList;

    // Both new and loaded instances start with status 'A' after create(); ratePerDay starts at 0
    // because it is a primitive double.
    public Employee() {
        create();
        status = 'A';
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        String oldEmployeeCode = this.employeeCode;
        this.employeeCode = employeeCode;
        changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        String oldEmployeeName = this.employeeName;
        this.employeeName = employeeName;
        changeSupport.firePropertyChange("employeeName", oldEmployeeName, employeeName);
    }

    public double getRatePerDay() {
        return ratePerDay;
    }

    public void setRatePerDay(double ratePerDay) {
        double oldRatePerDay = this.ratePerDay;
        this.ratePerDay = ratePerDay;
        changeSupport.firePropertyChange("ratePerDay", oldRatePerDay, ratePerDay);
    }

    public String getSssNo() {
        return sssNo;
    }

    public void setSssNo(String sssNo) {
        String oldSssNo = this.sssNo;
        this.sssNo = sssNo;
        changeSupport.firePropertyChange("sssNo", oldSssNo, sssNo);
    }

    public String getPhilhealthNo() {
        return philhealthNo;
    }

    public void setPhilhealthNo(String philhealthNo) {
        String oldPhilhealthNo = this.philhealthNo;
        this.philhealthNo = philhealthNo;
        changeSupport.firePropertyChange("philhealthNo", oldPhilhealthNo, philhealthNo);
    }

    public String getPagibigNo() {
        return pagibigNo;
    }

    public void setPagibigNo(String pagibigNo) {
        String oldPagibigNo = this.pagibigNo;
        this.pagibigNo = pagibigNo;
        changeSupport.firePropertyChange("pagibigNo", oldPagibigNo, pagibigNo);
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

    public Customer getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(Customer branchCode) {
        Customer oldBranchCode = this.branchCode;
        this.branchCode = branchCode;
        changeSupport.firePropertyChange("branchCode", oldBranchCode, branchCode);
    }

    public List<Payroll> getPayrollList() {
        return payrollList;
    }

    public void setPayrollList(List<Payroll> payrollList) {
        this.payrollList = payrollList;
    }

    public List<Loan> getLoanList() {
        return loanList;
    }

    public void setLoanList(List<Loan> loanList) {
        this.loanList = loanList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The result is the key's hash, or 0 when the key is null, which keeps it consistent with
        // equals.
        hash += (employeeCode != null ? employeeCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Employee)) {
            return false;
        }
        Employee other = (Employee) object;
        // As in Customer, two employees whose keys are both null compare equal.
        if ((this.employeeCode == null && other.employeeCode != null) || (this.employeeCode != null && !this.employeeCode.equals(other.employeeCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the display name, which is null until a name is set.
        return employeeName;
    }

    @Override
    public Object getPrimarykey() {
        return employeeCode;
    }
    
    @Override
    public String getSaveError() {
        // The checks run in order and the first failure wins: a null or empty name reports
        // "Employee Name" before the branch is checked, and a name made only of spaces passes.
        if(employeeName == null || employeeName.isEmpty())
            return msgValueRequired("Employee Name");
        if(branchCode == null)
            return msgValueRequired("Branch Code");
        return msgNoError();
    }
    
    // Recomputes paid amounts of all loans from the deductions recorded in the payrolls
    public void reassignLoans(){
        // Setting every paid amount back to 0 first makes the result depend only on the current
        // payrolls and loans, so repeated calls give the same amounts; both lists must be
        // non-null, or this loop or the next one throws a NullPointerException.
        for(int i = 0; i < loanList.size(); i++){
            loanList.get(i).setPaidAmount(0D);
        }
        
        // There is one pool per loan type: vale for 'V', sss for 'S' and pagibig for 'P'. For
        // example, payrolls with vale deductions of 500 and 1000 give a vale pool of 1500.
        double vale = 0D, sss = 0D, pagibig = 0D;
        for(int i = 0; i < payrollList.size(); i++){
            vale += payrollList.get(i).getVale();
            sss += payrollList.get(i).getSssLoan();
            pagibig += payrollList.get(i).getPagibigLoan();
        }
        
        // A negative loan amount adds its magnitude to the pool of its type, since subtracting
        // -200 adds 200; loans with any other type code are ignored here and in the loop below.
        for(Loan loan : loanList){
            if(loan.getLoanAmount() < 0){
                switch(loan.getLoanType()){
                    case 'V':
                        vale -= loan.getLoanAmount();
                        break;
                    case 'S':
                        sss -= loan.getLoanAmount();
                        break;
                    case 'P':
                        pagibig -= loan.getLoanAmount();
                        break;
                }
            }
        }
        
        // Pools are spent in loanList order, so earlier loans are paid first. With a vale pool of
        // 1500 and 'V' loans of 1000 and then 800, the first loan gets 1000, leaving 500, and the
        // second gets 500. Adding a 'V' loan of -200 raises the pool to 1700, and the second loan
        // then gets 700. Any pool left after the last loan is not stored anywhere.
        for(Loan loan : loanList){
            switch(loan.getLoanType()){
                case 'V':
                    // A loan is marked fully paid only when its amount is positive and the pool
                    // covers what remains. Otherwise a positive loan takes the whole pool, and
                    // later loans of the same type get nothing; a negative loan, already counted
                    // in the pool above, takes nothing.
                    if(vale >= loan.getLoanAmount() - loan.getPaidAmount() && loan.getLoanAmount() > 0){
                        // Because paid amounts were set back to 0 above, the remainder here equals
                        // the full loan amount, unless the same loan appears in the list more than
                        // once.
                        vale -= loan.getLoanAmount() - loan.getPaidAmount();
                        loan.setPaidAmount(loan.getLoanAmount());
                    }else if(loan.getLoanAmount() > 0){
                        loan.setPaidAmount(loan.getPaidAmount() + vale);
                        vale = 0;
                    }
                    break;
                // The 'S' case applies the same rule to the sss pool, independently of the other
                // types.
                case 'S':
                    if(sss >= loan.getLoanAmount() - loan.getPaidAmount() && loan.getLoanAmount() > 0){
                        sss -= loan.getLoanAmount() - loan.getPaidAmount();
                        loan.setPaidAmount(loan.getLoanAmount());
                    }else if(loan.getLoanAmount() > 0){
                        loan.setPaidAmount(loan.getPaidAmount() + sss);
                        sss = 0;
                    }
                    break;
                // The 'P' case applies the same rule to the pagibig pool.
                case 'P':
                    if(pagibig >= loan.getLoanAmount() - loan.getPaidAmount() && loan.getLoanAmount() > 0){
                        pagibig -= loan.getLoanAmount() - loan.getPaidAmount();
                        loan.setPaidAmount(loan.getLoanAmount());
                    }else if(loan.getLoanAmount() > 0){
                        loan.setPaidAmount(loan.getPaidAmount() + pagibig);
                        pagibig = 0;
                    }    
                    break;
            }
        }     
    }
}
