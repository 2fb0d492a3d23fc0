/*
 * Maps one row of the withdrawalsummary table as a JPA entity: a withdrawal header, keyed by
 * withdrawalNo, that owns Withdrawal and Payment rows linked back through their withdrawalNo
 * fields. Setters store the value and fire a property change through the inherited changeSupport.
 * Changing the customer copies its discount and EWT flag, and each of those setters then calls
 * recomputeAmount on every row. Totals, balance and VAT are recomputed on each call by walking the
 * row list. reassignPayments spreads the summed payments over the rows in list order, and
 * getSaveError checks the header fields before handing the rows to the base class.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
@Table(name = "withdrawalsummary")
@NamedQueries({
    @NamedQuery(name = "Withdrawalsummary.findAll", query = "SELECT w FROM Withdrawalsummary w")})
public class Withdrawalsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key of at most 15 characters, and the only input to equals, hashCode, getPrimarykey
    // and toString.
    @Id
    @Basic(optional = false)
    @Column(name = "WithdrawalNo", nullable = false, length = 15)
    private String withdrawalNo;
    @Column(name = "DocumentNo")
    private String documentNo;
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Held as a nullable wrapper although the column is required; a value of 'S' lifts the
    // customer and delivery-date requirements in getSaveError.
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private Character type;
    // Copied from the customer by setCustomerCode; new records start at 0.
    @Column(name = "Discount")
    private float discount;
    // Copied from the customer together with discount; new records start at false.
    @Basic(optional = false)
    @Column(name = "EWT", nullable = false)
    private boolean ewt;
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
    // Loaded lazily. Persist and merge of a summary carry on to its rows, but remove is not in the
    // cascade list, so removing a summary does not remove its rows.
    @OneToMany(fetch= FetchType.LAZY,cascade = {CascadeType.PERSIST, CascadeType.MERGE}, mappedBy = "withdrawalNo")
    private List<Withdrawal> withdrawalList;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false)
    @ManyToOne(optional = false)
    private Terms termCode;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    // Every JPA operation, removal included, cascades from the summary to its payments.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "withdrawalNo")
    private List<Payment> paymentList;
    @Column(name = "StartDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;
    @Column(name = "EndDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;

    // For new records: base create() runs, status starts at 'N', preparedBy is the user from
    // LoginInfo.getUser(), the document date is now, discount is 0 and EWT is off. Both lists
    // start empty so the loops in the setters and totals can run. Fields are assigned directly, so
    // no change events fire here.
    public Withdrawalsummary() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        documentDate = new Date();
        ewt = false;
        discount = 0;
        withdrawalList = new ArrayList<>();
        paymentList = new ArrayList<>();
    }

    // Key-only constructor that leaves both lists null. setDiscount, setEwt, reassignPayments,
    // getBalance and getVatAmount loop without a null check, so they need the lists set first.
    public Withdrawalsummary(String withdrawalNo) {
        this.withdrawalNo = withdrawalNo;
    }

    // The status argument is unboxed from Character to char, so passing null throws a
    // NullPointerException.
    public Withdrawalsummary(String withdrawalNo, Date documentDate, Character status, String createdID, Date createdDate) {
        this.withdrawalNo = withdrawalNo;
        this.documentDate = documentDate;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(String withdrawalNo) {
        String oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public Character getType() {
        return type;
    }

    public void setType(Character type) {
        Character oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public float getDiscount() {
        return discount;
    }

    // The change event fires first; then recomputeAmount runs on every row. withdrawalList must
    // not be null here.
    public void setDiscount(float discount) {
        float oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        for (int i = 0; i < withdrawalList.size(); i++) {
            withdrawalList.get(i).recomputeAmount();
        }
    }

    public boolean isEwt() {
        return ewt;
    }

    // Same order as setDiscount: the change event first, then recomputeAmount on each row.
    public void setEwt(boolean ewt) {
        boolean oldEwt = this.ewt;
        this.ewt = ewt;
        changeSupport.firePropertyChange("ewt", oldEwt, ewt);
        for (int i = 0; i < withdrawalList.size(); i++) {
            withdrawalList.get(i).recomputeAmount();
        }
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        Date oldStartDate = this.startDate;
        this.startDate = startDate;
        changeSupport.firePropertyChange("startDate", oldStartDate, startDate);
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        Date oldEndDate = this.endDate;
        this.endDate = endDate;
        changeSupport.firePropertyChange("endDate", oldEndDate, endDate);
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

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public int getNumberOfItems() {
        if (withdrawalList != null) {
            return withdrawalList.size();
        }
        return 0;
    }

    // Sums receivedQuantity times price over the rows whose amount is set, so it skips the same
    // rows as getTotalAmount. A row with quantity 3 and price 10.0 adds 30.0.
    public Double getOriginalAmount() {
        Double totalAmount = 0.0;
        if (withdrawalList != null) {
            for (int i = 0; i < withdrawalList.size(); i++) {
                if (withdrawalList.get(i).getAmount() != null) {
                    totalAmount += (withdrawalList.get(i).getReceivedQuantity() * withdrawalList.get(i).getPrice());
                }
            }
        }
        return totalAmount;
    }

    // Sums the stored row amounts and skips null ones; unlike the return entity's total, it writes
    // nothing back.
    public Double getTotalAmount() {
        Double totalAmount = 0.0;
        if (withdrawalList != null) {
            for (int i = 0; i < withdrawalList.size(); i++) {
                if (withdrawalList.get(i).getAmount() != null) {
                    totalAmount += withdrawalList.get(i).getAmount();
                }
            }
        }
        return totalAmount;
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    // The customerCode event fires before setDiscountAndEWT, so listeners see the customer change,
    // then the discount and ewt changes, each followed by a pass over the rows. Setting null
    // leaves discount and ewt as they were.
    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        setDiscountAndEWT();
    }

    // Looks only at the first payment. It uses that payment header's document number when it is
    // non-null and non-empty, and otherwise the header's payment number. A null or empty payment
    // list gives an empty string.
    public String getOrNo() {
        if (paymentList == null || paymentList.isEmpty()) {
            return "";
        } else {
            if (paymentList.get(0).getPaymentNo().getDocumentNo() != null && !paymentList.get(0).getPaymentNo().getDocumentNo().isEmpty()) {
                return paymentList.get(0).getPaymentNo().getDocumentNo();
            } else {
                return paymentList.get(0).getPaymentNo().getPaymentNo();
            }
        }
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalNo != null ? withdrawalNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        // Two summaries are equal when both keys are null or both keys are equal strings; every
        // other field is ignored.
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return withdrawalNo;
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalNo;
    }

    @Override
    public String getSaveError() {
        // Checks run in this order and the first failure is returned. The customer is required
        // unless type is 'S', and a null type counts as not 'S'.
        if (customerCode == null && (type == null || (type != null && type != 'S'))) {
            return msgValueRequired("Customer");
        } else if (documentDate == null) {
            return msgValueRequired("Document Date");
        } else if (documentDate.after(new Date())) {
            return msgValueCannotBeLater("Document Date", "Today");
        } else if (approvedDate != null && approvedDate.after(new Date())) {
            return msgValueCannotBeLater("Approved Date", "Today");
        } else if (deliveryDate == null && (type == null || (type != null && type != 'S'))) {
            return msgValueRequired("Delivery Date");
        }
        // Once the header passes, the row list goes to the base class check with false as its
        // second argument.
        return getSaveError(withdrawalList, false);
    }

    // Copies discount and then EWT through the public setters, so each one fires its event and
    // runs its own recompute pass over the rows. A null customer changes nothing.
    private void setDiscountAndEWT() {
        if (customerCode != null) {
            setDiscount(customerCode.getDiscount());
            setEwt(customerCode.isEwt());
        }
    }
    
    @Override
    public void addUpdateListener() {
        // Runs the base registration for this entity, then for each row in the list; a null list
        // registers only this entity.
        super.addUpdateListener();
        if (withdrawalList != null) {
            for (int i = 0; i < withdrawalList.size(); i++) {
                withdrawalList.get(i).addUpdateListener();
            }
        }
    }
    
    // Rebuilds each row's paid amount from the payments. The old balance is read first so the
    // closing "balance" event carries before and after values. The payment total is laid over the
    // rows in list order, and each row takes the smaller of what is left and its own amount.
    // Example: payments of 70 and 50 give 120; rows of 100 and 30 receive 100 and 20, leaving 0.
    // Both lists must be non-null.
    public void reassignPayments() {
        double oldBalance = getBalance();
        double balance = 0;
        
        double amount = 0;
        
        // Compute total paid amount
        for (int i = 0; i < paymentList.size(); i++) {
            amount += paymentList.get(i).getPaidAmount();
        }
        
        // Update withdrawal records
        for (int i = 0; i < withdrawalList.size(); i++) {
            // The reset comes first, so a skipped row, or a row reached after the money runs out,
            // ends at 0 rather than keeping an old paid amount.
            withdrawalList.get(i).setPaidAmount(0.0);
            // A row without an amount yet takes nothing, as in the totals.
            if (withdrawalList.get(i).getAmount() == null) {
                continue;
            }
            // The amount > 0 test sends an exhausted total to the else branch, which writes 0 and
            // leaves the total at 0.
            if (amount >= withdrawalList.get(i).getAmount() && amount > 0) {
                withdrawalList.get(i).setPaidAmount(withdrawalList.get(i).getAmount());
                amount -= withdrawalList.get(i).getAmount();
            } else {
                withdrawalList.get(i).setPaidAmount(amount);
                amount = 0;
            }
            // Each row's balance is read after its paid amount is set, so the running sum reflects
            // the new allocation.
            balance += withdrawalList.get(i).getBalance();
        }

        // Update last record with additional allocation
        if (amount > 0 && !withdrawalList.isEmpty()) {
            Withdrawal withdrawal = withdrawalList.get(withdrawalList.size() - 1);
            withdrawal.setPaidAmount(withdrawal.getPaidAmount() + amount);
            balance -= amount;
        }
        
        // This is the only summary-level event fired by the reallocation.
        changeSupport.firePropertyChange("balance", oldBalance, balance);
    }
    
    // Sums the balances of rows whose amount is not null; withdrawalList must not be null.
    public double getBalance() {
        double balance = 0;
        for (int i = 0; i < withdrawalList.size(); i++) {
            if (withdrawalList.get(i).getAmount() != null) {
                balance += withdrawalList.get(i).getBalance();
            }
        }
        return balance;
    }
    
    // Returns 0.0 when customerCode.isVat() is false. Otherwise each row adds its actualVat when
    // that is set, and its computed vatAmount when it is not. customerCode must not be null.
    public double getVatAmount() {
        if (!customerCode.isVat()) {
            return 0.0;
        }
        
        double vatAmount = 0.0;
        
        for (Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getActualVat() == null) {
                vatAmount += withdrawal.getVatAmount();
            } else {
                vatAmount += withdrawal.getActualVat();
            }
        }
        return vatAmount;
    }

}
