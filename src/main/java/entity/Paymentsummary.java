/*
 * Persists a customer payment header keyed by a string payment number, which owns two child lists.
 * The payments hold paid amounts that make up the amount due, and the payment details hold the
 * amounts that record how it was paid. Setters fire property-change events through the inherited
 * changeSupport, and choosing a payment type other than 'C' also clears the bank, check and
 * deposit fields. Totals are summed from the lists on every call; Paymentdetails reads
 * getTotalAmount for its percent and has this object fire "totalPayment" when its amount changes.
 * getSaveError checks the header fields, then the details, then that both totals agree, then the
 * payments.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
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
import javax.persistence.Transient;

@Entity
@Table(name = "paymentsummary")
@NamedQueries({ @NamedQuery(name = "Paymentsummary.findAll", query = "SELECT p FROM Paymentsummary p") })
public class Paymentsummary extends BaseEntity implements Serializable {
    @Transient
    private static final long serialVersionUID = 1L;
    
    // Assigned by the caller rather than generated, so hashCode and equals work on it from the
    // moment it is set.
    @Id
    @Basic(optional = false)
    @Column(name = "PaymentNo", nullable = false, length = 15)
    private String paymentNo;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;
    @Basic(optional = false)
    @Column(name = "PaymentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date paymentDate;
    @Column(name = "DocumentNo")
    private String documentNo;
    // Read by setPaymentType, where any value other than 'C' clears the check-related fields.
    @Basic(optional = false)
    @Column(name = "PaymentType", nullable = false)
    private char paymentType;
    @JoinColumn(name = "BankCode", referencedColumnName = "bankCode")
    @ManyToOne
    private Bank bankCode;
    @Column(name = "CheckNo", length = 45)
    private String checkNo;
    @Column(name = "DepositDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date depositDate;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @Basic(optional = false)
    @Column(name = "PreparedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    // Holds 'N' or 'A' as read by getPaid; other values make getPaid return null.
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
    // Inverse side, so the Payment rows hold the foreign key; CascadeType.ALL carries persist,
    // merge and remove from this summary to each payment in the list.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "paymentNo")
    private List<Payment> paymentList;
	// Inverse side of Paymentdetails.paymentNo: adding a detail to this list does not set its
	// paymentNo, and under JPA only the detail's field decides the stored link.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "paymentNo")
	private List<Paymentdetails> paymentdetailsList;
    
    // A new summary is prepared by the logged-in user, dated now and unpaid. Both lists start
    // empty, so every total returns 0 before any child is added.
    public Paymentsummary() {
    	create();
    	preparedBy= LoginInfo.getUser();
    	preparedDate=new Date();
    	paymentDate=new Date();
    	status='N';
    	paymentList=new ArrayList<>();
    	paymentdetailsList=new ArrayList<>();
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
    	String oldPaymentNo=this.paymentNo;
        this.paymentNo = paymentNo;
		changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
    	Customer oldCustomerCode=this.customerCode;
        this.customerCode = customerCode;
		changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
    	Date oldPaymentDate=this.paymentDate;
        this.paymentDate = paymentDate;
		changeSupport.firePropertyChange("paymentDate", oldPaymentDate, paymentDate);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
    	String oldDocumentNo=this.documentNo;
        this.documentNo = documentNo;
		changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public char getPaymentType() {
        return paymentType;
    }

	public void setPaymentType(char paymentType) {
		char oldPaymentType = this.paymentType;
		this.paymentType = paymentType;
		changeSupport.firePropertyChange("paymentType", oldPaymentType,
				paymentType);
		// Runs after the type event, so listeners see the new type first and then one event each
		// for clearing the bank, check number and deposit date. A 'C' type keeps any existing
		// values.
		if (this.paymentType != 'C') {
			setBankCode(null);
			setCheckNo(null);
			setDepositDate(null);
		}
	}

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
    	Bank oldBankCode=this.bankCode;
        this.bankCode = bankCode;
		changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
    	String oldCheckNo=this.checkNo;
        this.checkNo = checkNo;
		changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
    	Date oldDepositDate=this.depositDate;
        this.depositDate = depositDate;
		changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
    	User oldPreparedBy=this.preparedBy;
        this.preparedBy = preparedBy;
		changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
    	Date oldPreparedDate=this.preparedDate;
        this.preparedDate = preparedDate;
		changeSupport.firePropertyChange("preparedDate", oldPreparedDate, preparedDate);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
    	User oldApprovedBy=this.approvedBy;
        this.approvedBy = approvedBy;
		changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
    	Date oldApprovedDate=this.approvedDate;
        this.approvedDate = approvedDate;
		changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }
        
    // Sums getPaidAmount over the payments through getPaymentList, so a list replaced by
    // setPaymentList is the one summed; an empty list gives 0.0. Paymentdetails divides by this
    // value for its percent.
    public Double getTotalAmount(){
    	Double total=0.0;
    	for (int i=0;i<getPaymentList().size();i++){
    		total+=getPaymentList().get(i).getPaidAmount();
    	}
    	return total;
    }
    
    // Sums the detail amounts straight from the field; e.g. details of 600 and 400 give 1000,
    // which getSaveError compares with getTotalAmount.
    public double getTotalPayment(){
    	double total=0;
    	for (Paymentdetails paymentdetails:paymentdetailsList)
    		total+=paymentdetails.getAmount();
    	return total;
    }
    
    // Adds, for each payment, its linked withdrawal's original amount minus that withdrawal's
    // total amount; e.g. 1200 and 1000 add 200. An empty list gives 0.0.
    public Double getTotalDiscount(){
    	Double total=0.0;
    	for (int i=0;i<getPaymentList().size();i++){
    		total+=getPaymentList().get(i).getWithdrawalNo().getOriginalAmount()-getPaymentList().get(i).getWithdrawalNo().getTotalAmount();
    	}
    	return total;
    }
    

    public char getType() {
        return type;
    }

    public void setType(char type) {
    	char oldType=this.type;
        this.type = type;
		changeSupport.firePropertyChange("type", oldType, type);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
    	char oldStatus=this.status;
        this.status = status;
		changeSupport.firePropertyChange("status", oldStatus, status);
    }
    
	public Boolean getPaid() {
		if (status == 'N')
			return false;
		else if (status == 'A')
			return true;
		return null;
	}

	public void setPaid(Boolean paid) {
		Boolean oldPaid = getPaid();
		// A null argument returns with no change and no event.
		if (paid == null)
			return;
		else if (paid) {
			// Approving records the logged-in user and the current time; the else branch clears
			// both. Each setter fires its own event before "paid".
			setStatus('A');
			setApprovedBy(LoginInfo.getUser());
			setApprovedDate(new Date());
		} else {
			setStatus('N');
			setApprovedBy(null);
			setApprovedDate(null);
		}
		changeSupport.firePropertyChange("paid", oldPaid, getPaid());
	}

    public String getCreatedID() {
        return createdID;
    }

    public void setCreatedID(String createdID) {
    	String oldCreatedID=this.createdID;
        this.createdID = createdID;
		changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) { 
    	Date oldCreatedDate=this.createdDate;
        this.createdDate = createdDate;
		changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    public String getUpdatedID() {
        return updatedID;
    }

    public void setUpdatedID(String updatedID) {
    	String oldUpdatedID=this.updatedID;
        this.updatedID = updatedID;
		changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
    	Date oldUpdatedDate=this.updatedDate;
        this.updatedDate = updatedDate;
		changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }   

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    // Replaces the list without firing an event; the totals and save checks then read the new
    // list.
    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

	public List<Paymentdetails> getPaymentdetailsList() {
		return paymentdetailsList;
	}

	public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
		this.paymentdetailsList = paymentdetailsList;
	}

    // Hashes only paymentNo, matching equals, so setting paymentNo after the object is placed in a
    // hash-based collection changes its hash.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (paymentNo != null ? paymentNo.hashCode() : 0);
        return hash;
    }

    // Identity is the payment number alone, so two unsaved summaries with null numbers compare
    // equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Paymentsummary)) {
            return false;
        }
        Paymentsummary other = (Paymentsummary) object;
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Paymentsummary[ paymentNo=" + paymentNo + " ]";
    }

	@Override
	public Object getPrimarykey() {
		return paymentNo;
	}

	// Returns the message of the first failing check, in this order: customer, payment date,
	// document number, then the details list as checked by the inherited list overload.
	@Override
	public String getSaveError() {
		if (customerCode == null)
			return msgValueRequired("Customer");
		if (paymentDate == null)
			return msgValueRequired("Payment Date");
		if (documentNo == null || documentNo.isEmpty())
			return msgValueRequired("Document No.");
		// When the details check fails, it runs a second time to produce the returned message.
		if (!getSaveError(paymentdetailsList).equals(msgNoError()))
			return getSaveError(paymentdetailsList);
		// Applies only when payments exist: their total, passed through round2, must match the
		// detail total within 0.01. For example, payments of 1000.00 against details of 999.995
		// pass, while details of 990 fail with "Mismatch on payments, total cash/checks = 990.00".
		// The pattern shows 1234.5 as "1,234.50".
		if (!paymentList.isEmpty()
				&& Math.abs(round2(getTotalAmount()).doubleValue() - getTotalPayment()) >= 0.01)
			return "Mismatch on payments, total cash/checks = "
					+ new DecimalFormat("#,##0.00").format(getTotalPayment());
		// Reached only after the totals agree. With no payments, both this check and the total
		// check are skipped, and the no-error message is returned.
		if (!paymentList.isEmpty())
			return getSaveError(paymentList);
		return msgNoError();
	}

}
