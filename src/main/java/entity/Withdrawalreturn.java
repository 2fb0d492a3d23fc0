/*
 * Maps one row of the withdrawalreturn table as a JPA entity: a return for one customer, keyed by
 * returnNo, that owns the Withdrawal rows whose returnNo field points back to it. Most setters
 * store the value and then fire a property change through the inherited changeSupport, so bound
 * listeners see the old and new values. setPreparedBy, setPreparedDate and setWithdrawalList fire
 * no event. getTotalAmount sums the linked rows and writes that sum into amount, so amount matches
 * the rows only after it is called. Equality, hashing and the primary key all rest on returnNo
 * alone.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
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
@Table(name = "withdrawalreturn")
@NamedQueries({
    @NamedQuery(name = "Withdrawalreturn.findAll", query = "SELECT r FROM Withdrawalreturn r")})
public class Withdrawalreturn extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key of at most 15 characters; equals, hashCode and getPrimarykey read only this
    // field.
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 15)
    private String returnNo;
    // Required link to a Customer through the CustomerCode column; getSaveError refuses a save
    // while it is null.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(optional = false)
    private Customer customerCode;
    @Basic(optional = false)
    @Column(name = "ReturnDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @Column(name = "PreparedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Column(name = "Remarks", length = 45)
    private String remarks;
    // One-character state; the no-argument constructor starts it at 'N'.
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
    // Inverse side of the relation: the returnNo field on Withdrawal owns the foreign key, so
    // adding a row to this list alone does not link it in the database.
    @OneToMany(mappedBy = "returnNo")
    private List<Withdrawal> withdrawalList;

    // Used for new records. Base create() runs first. The return and prepared dates are then set
    // to now, status to 'N', and preparedBy to the user from LoginInfo.getUser(). An empty list
    // replaces null so the loops below have something to walk.
    public Withdrawalreturn() {
        create();
        returnDate = new Date();
        status = 'N';
        withdrawalList = new ArrayList<>();
        preparedBy = LoginInfo.getUser();
        preparedDate = new Date();
    }

    // Key-only constructor; it skips create() and leaves withdrawalList and every date null.
    public Withdrawalreturn(String returnNo) {
        this.returnNo = returnNo;
    }

    // Fills only the required columns; withdrawalList stays null, which is why the list loops here
    // test for null.
    public Withdrawalreturn(String returnNo, Customer customerCode, Date returnDate, double amount, char status, String createdID, Date createdDate) {
        this.returnNo = returnNo;
        this.customerCode = customerCode;
        this.returnDate = returnDate;
        this.amount = amount;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        String oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        Date oldReturnDate = this.returnDate;
        this.returnDate = returnDate;
        changeSupport.firePropertyChange("returnDate", oldReturnDate, returnDate);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    // Unlike most setters here, this fires no change event, so listeners bound to preparedBy are
    // not told of the new value.
    public void setPreparedBy(User preparedBy) {
        this.preparedBy = preparedBy;
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
        this.preparedDate = preparedDate;
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    // Adds up the amount of each linked row whose amount is not null. For rows of 100.0, null and
    // 50.5 the result is 150.5. A null or empty list gives 0.0.
    public Double getTotalAmount() {
        Double totalAmount = 0D;
        if (withdrawalList != null) {
            for (int i = 0; i < withdrawalList.size(); i++) {
                if (withdrawalList.get(i).getAmount() != null) {
                    totalAmount += withdrawalList.get(i).getAmount();
                }
            }
        }
        // Side effect: the sum is stored in amount and an "amount" change fires, so reading the
        // total also updates the persisted column.
        setAmount(totalAmount);
        return totalAmount;
    }
    
    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    // Replaces the list without an event and without touching amount; call getTotalAmount
    // afterwards to bring amount back in line.
    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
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

    // Hash of returnNo, or 0 when it is unset, so it agrees with equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (returnNo != null ? returnNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Withdrawalreturn)) {
            return false;
        }
        Withdrawalreturn other = (Withdrawalreturn) object;
        // Two returns are equal when both keys are null or both keys are equal strings; every
        // other field is ignored.
        if ((this.returnNo == null && other.returnNo != null) || (this.returnNo != null && !this.returnNo.equals(other.returnNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Withdrawalreturn[ returnNo=" + returnNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return returnNo;
    }

    // Only the customer is checked; when it is set, the base msgNoError() result is returned.
    @Override
    public String getSaveError() {
        if (customerCode == null) {
            return msgValueRequired("Customer Code");
        }
        return msgNoError();
    }
 
    // Runs the base registration for this entity, then for each linked row, so rows in the list
    // get the same treatment; a null list registers only this entity.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        if (withdrawalList != null) {
            for (int i = 0; i < withdrawalList.size(); i++) {
                withdrawalList.get(i).addUpdateListener();
            }
        }
    }
    
}
