/*
 * Persists one line of a payment summary: a typed amount with optional bank, check and deposit
 * data, plus an approval state. Each setter stores the new value and then fires a property-change
 * event with the old and new values through the inherited changeSupport, so bound listeners see
 * every change. The amount can be set directly or as a percentage of the parent summary's paid
 * total. An amount change also fires "totalPayment" on that parent. Marking the line paid or
 * unpaid writes the status, approver and approval date together.
 */
package entity;

import common.LoginInfo;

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
import javax.persistence.Transient;

@Entity
@Table(name = "paymentdetails")
public class Paymentdetails extends BaseEntity implements Serializable {

	@Transient
	private static final long serialVersionUID = 1L;
	/**
	 * Generated by the database on insert, so it stays null on a new object until it is saved;
	 * equals compares this field, and two unsaved details both hold null here.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Basic(optional = false)
	@Column(name = "PaymentDetailsID", nullable = false)
	private Long paymentDetailsID;

	@Column(name = "PaymentType", nullable = false)
	private String paymentType;
	@JoinColumn(name = "BankCode", referencedColumnName = "bankCode")
	@ManyToOne(optional = false)
	private Bank bankCode;
	@Column(name = "CheckNo", length = 45)
	private String checkNo;
	@Column(name = "DepositDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date depositDate;
	@JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
	@ManyToOne
	private User approvedBy;
	@Column(name = "ApprovedDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date approvedDate;

	/**
	 * Primitive, so a new detail starts at 0, and getPercent returns null for it until a positive
	 * amount is set.
	 */
	@Basic(optional = false)
	@Column(name = "Amount", nullable = false)
	private double amount;
	/**
	 * Holds 'N' or 'A' as read by getPaid; any other character makes getPaid return null.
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
	/**
	 * Owning side of the summary's paymentdetailsList mapping, so this field decides the stored
	 * PaymentNo; hashCode and equals both read it.
	 */
	@JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo", nullable = false)
	@ManyToOne(optional = false)
	private Paymentsummary paymentNo;

	/**
	 * Starts unpaid, so getPaid is false until setPaid(true) or setStatus('A') runs.
	 */
	public Paymentdetails() {
		create();
		status = 'N';
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		String oldPaymentType = this.paymentType;
		this.paymentType = paymentType;
		changeSupport.firePropertyChange("paymentType", oldPaymentType,
				paymentType);
	}

	public Bank getBankCode() {
		return bankCode;
	}

	public void setBankCode(Bank bankCode) {
		Bank oldBankCode = this.bankCode;
		this.bankCode = bankCode;
		changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
	}

	public String getCheckNo() {
		return checkNo;
	}

	public void setCheckNo(String checkNo) {
		String oldCheckNo = this.checkNo;
		this.checkNo = checkNo;
		changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
	}

	public Date getDepositDate() {
		return depositDate;
	}

	public void setDepositDate(Date depositDate) {
		Date oldDepositDate = this.depositDate;
		this.depositDate = depositDate;
		changeSupport.firePropertyChange("depositDate", oldDepositDate,
				depositDate);
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * The parent's total and the percent are read before the amount changes, so the "totalPayment"
	 * event on the summary and the "percent" event carry the real old and new values.
	 */
	public void setAmount(double amount) {
		Double oldTotalPayment = null;
		double oldAmount = this.amount;
		Double oldPercent = getPercent();
		// A detail with no parent summary skips the "totalPayment" event entirely.
		if (paymentNo != null)
			oldTotalPayment = paymentNo.getTotalPayment();
		this.amount = amount;
		changeSupport.firePropertyChange("amount", oldAmount, amount);
		changeSupport.firePropertyChange("percent", oldPercent, getPercent());
		// getTotalPayment sums the parent's paymentdetailsList, so the new total reflects this
		// change only when this detail is in that list.
		if (paymentNo != null)
			paymentNo.firePropertyChange("totalPayment", oldTotalPayment,
					paymentNo.getTotalPayment());
	}

	public String getCreatedID() {
		return createdID;
	}

	public void setCreatedID(String createdID) {
		String oldCreatedID = this.createdID;
		this.createdID = createdID;
		changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		Date oldCreatedDate = this.createdDate;
		this.createdDate = createdDate;
		changeSupport.firePropertyChange("createdDate", oldCreatedDate,
				createdDate);
	}

	public String getUpdatedID() {
		return updatedID;
	}

	public void setUpdatedID(String updatedID) {
		String oldUpdatedID = this.updatedID;
		this.updatedID = updatedID;
		changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
	}

	public Date getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(Date updatedDate) {
		Date oldUpdatedDate = this.updatedDate;
		this.updatedDate = updatedDate;
		changeSupport.firePropertyChange("updatedDate", oldUpdatedDate,
				updatedDate);
	}

	public Paymentsummary getPaymentNo() {
		return paymentNo;
	}

	public void setPaymentNo(Paymentsummary paymentNo) {
		Paymentsummary oldPaymentNo = this.paymentNo;
		this.paymentNo = paymentNo;
		changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
	}

	/**
	 * Maps the status character to three states: 'N' gives false, 'A' gives true, and anything
	 * else gives null.
	 */
	public Boolean getPaid() {
		if (status == 'N')
			return false;
		else if (status == 'A')
			return true;
		return null;
	}

	public void setPaid(Boolean paid) {
		Boolean oldPaid = getPaid();
		// A null argument leaves every field unchanged and fires no event, not even "paid".
		if (paid == null)
			return;
		else if (paid) {
			// Approving stamps the logged-in user from LoginInfo and the current time; each of
			// these three setters fires its own event before the "paid" event.
			setStatus('A');
			setApprovedBy(LoginInfo.getUser());
			setApprovedDate(new Date());
		} else {
			// Reverting clears the approver and the date, so an unpaid row carries no approval
			// data.
			setStatus('N');
			setApprovedBy(null);
			setApprovedDate(null);
		}
		// The old value was read before any setter ran, so listeners see the full move, e.g. false
		// to true.
		changeSupport.firePropertyChange("paid", oldPaid, getPaid());
	}

	public User getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(User approvedBy) {
		User oldApprovedBy = this.approvedBy;
		this.approvedBy = approvedBy;
		changeSupport.firePropertyChange("approvedBy", oldApprovedBy,
				approvedBy);
	}

	public Date getApprovedDate() {
		return approvedDate;
	}

	public void setApprovedDate(Date approvedDate) {
		Date oldApprovedDate = this.approvedDate;
		this.approvedDate = approvedDate;
		changeSupport.firePropertyChange("approvedDate", oldApprovedDate,
				approvedDate);
	}

	public char getStatus() {
		return status;
	}

	public void setStatus(char status) {
		char oldStatus = this.status;
		this.status = status;
		changeSupport.firePropertyChange("status", oldStatus, status);
	}

	/**
	 * Hashes only the parent summary, which in turn hashes its paymentNo string, so details of one
	 * summary share a hash. Equal details always hash alike because equals also requires equal
	 * parents. Changing paymentNo while the detail sits in a hash-based set changes its hash.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (paymentNo != null ? paymentNo.hashCode() : 0);
		return hash;
	}

	/**
	 * Equal only when ID, parent summary and amount all match. Two unsaved details under one
	 * summary with the same amount therefore compare equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Paymentdetails)) {
			return false;
		}
		Paymentdetails other = (Paymentdetails) object;
		if ((this.paymentDetailsID == null && other.paymentDetailsID != null)
				|| (this.paymentDetailsID != null && !this.paymentDetailsID
						.equals(other.paymentDetailsID)))
			return false;
		if ((this.paymentNo == null && other.paymentNo != null)
				|| (this.paymentNo != null && !this.paymentNo
						.equals(other.paymentNo)))
			return false;
		if (this.amount != other.amount)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "entity.Paymentsummary[ paymentNo=" + paymentNo + " ]";
	}

	/**
	 * Returns the parent summary object, not this detail's generated ID.
	 */
	@Override
	public Object getPrimarykey() {
		return paymentNo;
	}

	/**
	 * Only the payment type is required: a null or empty string returns the required-value
	 * message, and anything else returns the no-error message.
	 */
	@Override
	public String getSaveError() {
		if (paymentType == null || paymentType.isEmpty())
			return msgValueRequired("Payment Type");
		return msgNoError();
	}

	/**
	 * Gives a percentage of the summary total, the scale setPercent takes, e.g. 250 of 1000 gives
	 * 25; null when there is no summary, the total is not positive, or the amount is zero or less.
	 */
	public Double getPercent() {
		if (paymentNo != null && paymentNo.getTotalAmount() != null
				&& paymentNo.getTotalAmount() > 0 && amount > 0)
			return amount * 100 / paymentNo.getTotalAmount();
		return null;
	}

	/**
	 * Converts a percentage of the parent's paid total into an amount. For example, a total of
	 * 1000 and percent 25 give setAmount(250), which then fires the amount, percent and
	 * totalPayment events. Nothing changes and no event fires if any of these hold: there is no
	 * parent, the total is null or not positive, or the percent is null, zero or negative.
	 */
	public void setPercent(Double percent) {
		if (paymentNo != null && paymentNo.getTotalAmount() != null
				&& paymentNo.getTotalAmount() > 0 && percent != null
				&& percent > 0) {
			setAmount(paymentNo.getTotalAmount() * percent / 100);
		}

	}
}
