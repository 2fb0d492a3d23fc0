/*
 * Models the header of a branch data transaction as a JPA entity: type, dates, parties, approval,
 * per-kilo figures and the Branchdata lines it owns, which cascade with it. The total and per-item
 * averages are not stored; they are summed from the lines on each call, and the lines fire them as
 * summary events when their amounts change. For a BC transaction, recomputeCost reprices each line
 * whose item has an SRP so that those line amounts add up to kilos times price. It runs when kilos
 * or price change here, when a line's quantity changes, and during validation. getSaveError checks
 * the required header fields, adjusts the record and then passes the lines to the inherited line
 * checks.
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
@Table(name = "branchdatasummary")
@NamedQueries({
    @NamedQuery(name = "Branchdatasummary.findAll", query = "SELECT b FROM Branchdatasummary b")
})
public class Branchdatasummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Assigned by the application, not generated. hashCode uses it alone, and equals also compares
    // customerFrom and transactionDate.
    @Id
    @Basic(optional = false)
    @Column(name = "BranchDataNo", nullable = false, length = 15)
    private String branchDataNo;
    // A two-letter code: "BC", "BS" and "BT" change behaviour here and in Branchdata, and
    // getSaveError requires a non-empty value.
    @Basic(optional = false)
    @Column(name = "TransactionType", nullable = false, length = 2)
    private String transactionType;
    @Basic(optional = false)
    @Column(name = "TransactionDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date transactionDate;
    @Basic(optional = false)
    @Column(name = "PreparedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Kilos and price are the inputs recomputeCost needs for a BC transaction; repricing is
    // skipped while either is null.
    @Column(name = "Kilos")
    private Double kilos;
    @Column(name = "Price")
    private Double price;
    @Column(name = "Actual")
    private Double actual;
    // Stored as nullable. setCustomerFrom copies the customer's fee into it when the customer has
    // one.
    @Column(name = "ConFee")
    private Double conFee;
    @Column(name = "Remarks")
    private String remarks;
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
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "CustomerTo", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerTo;
    @JoinColumn(name = "CustomerFrom", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerFrom;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    // Owns the lines, since every persistence operation cascades to them. The totalling methods
    // and recomputeCost iterate it without a null check, so it must be non-null when they run.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "branchDataNo")
    private List<Branchdata> branchdataList;
    // Not persisted; getSaveError reports any non-null value as a branch that does not exist.
    @Transient
    private String branchCode;

    // Only this constructor calls create() and builds an empty line list; it also sets the current
    // time, the logged-in user as preparer and status 'N'.
    public Branchdatasummary() {
        create();
        transactionDate = new Date();
        preparedBy = LoginInfo.getUser();
        preparedDate = new Date();
        status = 'N';
        branchdataList = new ArrayList<>();
    }

    // Neither of the other constructors creates the line list or calls create(), so branchdataList
    // stays null until setBranchdataList is called.
    public Branchdatasummary(String branchDataNo) {
        this.branchDataNo = branchDataNo;
    }

    public Branchdatasummary(String branchDataNo, String transactionType, Date transactionDate, Date preparedDate, char status, String createdID, Date createdDate, User preparedBy, Customer customerFrom) {
        this.branchDataNo = branchDataNo;
        this.transactionType = transactionType;
        this.transactionDate = transactionDate;
        this.preparedDate = preparedDate;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
        this.preparedBy = preparedBy;
        this.customerFrom = customerFrom;
    }

    public String getBranchDataNo() {
        return branchDataNo;
    }

    public void setBranchDataNo(String branchDataNo) {
        String oldBranchDataNo = this.branchDataNo;
        this.branchDataNo = branchDataNo;
        changeSupport.firePropertyChange("branchDataNo", oldBranchDataNo, branchDataNo);
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        String oldTransactionType = this.transactionType;
        this.transactionType = transactionType;
        changeSupport.firePropertyChange("transactionType", oldTransactionType, transactionType);
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        Date oldTransactionDate = this.transactionDate;
        this.transactionDate = transactionDate;
        changeSupport.firePropertyChange("transactionDate", oldTransactionDate, transactionDate);
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
        Date oldPreparedDate = this.preparedDate;
        this.preparedDate = preparedDate;
        changeSupport.firePropertyChange("preparedDate", oldPreparedDate, preparedDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public Double getKilos() {
        return kilos;
    }

    // Changing kilos, or price below, reprices BC lines at once through recomputeCost; for any
    // other type that call does nothing.
    public void setKilos(Double kilos) {
        Double oldKilos = this.kilos;
        this.kilos = kilos;
        changeSupport.firePropertyChange("kilos", oldKilos, kilos);

        recomputeCost();
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);

        recomputeCost();
    }

    public Double getActual() {
        return actual;
    }

    public void setActual(Double actual) {
        Double oldActual = this.actual;
        this.actual = actual;
        changeSupport.firePropertyChange("actual", oldActual, actual);
    }

    // The stored fee is returned as it is, a fraction such as 0.05 for 5%. A null fee reads as
    // 0.00.
    public Double getConFee() {
        if(conFee == null) return 0.00;
        else{
            return conFee;
        }
    }

    public void setConFee(Double conFee) {
        Double oldConFee = this.conFee;
        this.conFee = conFee;
        // The new value in the event is read through the getter, so a null fee is sent as 0.00.
        changeSupport.firePropertyChange("conFee", oldConFee, getConFee());
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Customer getCustomerTo() {
        return customerTo;
    }

    public void setCustomerTo(Customer customerTo) {
        Customer oldCustomerTo = this.customerTo;
        this.customerTo = customerTo;
        changeSupport.firePropertyChange("customerTo", oldCustomerTo, customerTo);
    }

    public Customer getCustomerFrom() {
        return customerFrom;
    }

    // A null customer is stored and announced but changes nothing else, so the previous fee and
    // item types stay. A customer without a fee also leaves the current fee in place.
    public void setCustomerFrom(Customer customerFrom) {
        Customer oldCustomerFrom = this.customerFrom;
        this.customerFrom = customerFrom;
        changeSupport.firePropertyChange("customerFrom", oldCustomerFrom, customerFrom);
        
        if (customerFrom != null) {
            if (customerFrom.getConFee() != null) {
                setConFee(customerFrom.getConFee());
            }
            // update item type based on customer
            if (branchdataList != null) {
                for (Branchdata bd : branchdataList) {
                    // Every line's item is given the customer's type. A line without an item yet is
                    // skipped.
                    if (bd.getItemCode() != null) {
                        // The customer's type is written onto the Item objects the lines share.
                        // Because lines cascade MERGE to their items, merging this summary can
                        // carry the new type to those items.
                        bd.getItemCode().setType(customerFrom.getType());
                    }
                }
            }
        }
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public List<Branchdata> getBranchdataList() {
        return branchdataList;
    }

    // Replaces the list without firing a change event and without recomputing cost.
    public void setBranchdataList(List<Branchdata> branchdataList) {
        this.branchdataList = branchdataList;
    }

    // Sums the amount of every line, with or without an item; an empty list gives 0.00.
    // Branchdata.setAmount reads this before and after each change to fire the totalAmount event.
    public Double getTotalAmount() {
        Double totalAmount = 0.00;
        for (Branchdata branchdata : branchdataList) {
            totalAmount += branchdata.getAmount();
        }
        return totalAmount;
    }

    // Gives the amount-weighted price of the lines whose item description is exactly "Pork". For
    // example, 1000 over 10 kilos gives 100. Lines without an item are skipped, and no kilos give
    // 0.00. The Beef and Templado methods below follow the same rule.
    public Double getAveragePork() {
        Double totalAmount = 0.00;
        Double totalKilos = 0.00;
        for (Branchdata branchdata : branchdataList) {
            if (branchdata.getItemCode() != null) {
                // The description is compared with equals, so each item reached here must have a
                // non-null description.
                if (branchdata.getItemCode().getItemDesc().equals("Pork")) {
                    totalAmount += branchdata.getAmount();
                    totalKilos += branchdata.getQuantity();
                }
            }
        }
        return totalKilos == 0 ? 0.00 : totalAmount / totalKilos;
    }

    public Double getAverageBeef() {
        Double totalAmount = 0.00;
        Double totalKilos = 0.00;
        for (Branchdata branchdata : branchdataList) {
            if (branchdata.getItemCode() != null) {
                if (branchdata.getItemCode().getItemDesc().equals("Beef")) {
                    totalAmount += branchdata.getAmount();
                    totalKilos += branchdata.getQuantity();
                }
            }
        }
        return totalKilos == 0 ? 0.00 : totalAmount / totalKilos;
    }

    public Double getAverageTemplado() {
        Double totalAmount = 0.00;
        Double totalKilos = 0.00;
        for (Branchdata branchdata : branchdataList) {
            if (branchdata.getItemCode() != null) {
                if (branchdata.getItemCode().getItemDesc().equals("Templado")) {
                    totalAmount += branchdata.getAmount();
                    totalKilos += branchdata.getQuantity();
                }
            }
        }
        return totalKilos == 0 ? 0.00 : totalAmount / totalKilos;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        String oldBranchCode = this.branchCode;
        this.branchCode = branchCode;
        changeSupport.firePropertyChange("branchCode", oldBranchCode, branchCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (branchDataNo != null ? branchDataNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Branchdatasummary)) {
            return false;
        }
        Branchdatasummary other = (Branchdatasummary) object;
        if ((this.branchDataNo == null && other.branchDataNo != null) || (this.branchDataNo != null && !this.branchDataNo.equals(other.branchDataNo))) {
            return false;
        }
        if ((this.customerFrom == null && other.customerFrom != null) || (this.customerFrom != null && !this.customerFrom.equals(other.customerFrom))) {
            return false;
        }
        if ((this.transactionDate == null && other.transactionDate != null) || (this.transactionDate != null && !this.transactionDate.equals(other.transactionDate))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Branchdatasummary[ branchDataNo=" + branchDataNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return branchDataNo;
    }

    // Checks run in order, and the first failure wins. Once the required fields pass, the method
    // changes the record before returning: a BC summary is repriced, and any type other than BT
    // loses its customerTo, even if a branch error is then returned. For example, type "BS" with
    // branchCode "X01" and no customerFrom passes the first two checks, clears customerTo and
    // returns "Branch X01 does not exist."
    @Override
    public String getSaveError() {

        // A branch code that failed lookup leaves customerFrom empty; it is reported below.
        if (customerFrom == null && branchCode == null) {
            return msgValueRequired("Customer From");
        } else if (customerFrom != null && customerTo != null && customerFrom == customerTo) {
            return "Customer To must not be equal with Customer From";
        } else if (transactionType == null || transactionType.isEmpty()) {
            return msgValueRequired("Type");
        } else if (transactionDate == null) {
            return msgValueRequired("Transaction Date");
        } else {
            if (transactionType.equals("BC")) { // compute cost and margin for BC
                recomputeCost();
            }
            if (!transactionType.equals("BT")) { //only BT keeps customerTo
                setCustomerTo(null);
            }

            if (branchCode != null) {
                return "Branch " + branchCode + " does not exist.";
            } else {
                // With the header valid, the lines are checked by the inherited list form of
                // getSaveError.
                return getSaveError(branchdataList);
            }
        }
    }

    // Only a BC transaction is repriced. totalAmount is the value of the lines at SRP, and margin
    // is the share of it above kilos times price. Each priced line is set to SRP times (1 -
    // margin), which makes those lines' amounts add up to kilos times price. For example, one line
    // of quantity 10 at SRP 120 gives 1200; with kilos 10 and price 90 the margin is (1200 - 900)
    // / 1200 = 0.25, and the line price becomes 90, for an amount of 900.
    public void recomputeCost() {
        // compute cost and margin for BC
        if ("BC".equals(transactionType)) {
            double totalAmount = 0;
            for (int i = 0; i < branchdataList.size(); i++) {
                // Lines without an item, or whose item has no SRP, are excluded from both the total
                // and the repricing.
                if (branchdataList.get(i).getItemCode() != null && branchdataList.get(i).getItemCode().getSRP() != null) {
                    totalAmount += branchdataList.get(i).getQuantity()
                            * branchdataList.get(i).getItemCode().getSRP();
                }
            }

            if (kilos != null && price != null) {
                // The margin is fixed from the totals before any line is repriced, so the amount
                // updates made by the setPrice calls below do not feed back into it.
                double margin = (totalAmount - kilos * price) / totalAmount;

                for (int i = 0; i < branchdataList.size(); i++) {
                    if (branchdataList.get(i).getItemCode() != null && branchdataList.get(i).getItemCode().getSRP() != null) {
                        // Each call goes through Branchdata.setAmount, which fires the summary's
                        // total and average events once for every repriced line.
                        branchdataList.get(i).setPrice(
                                branchdataList.get(i).getItemCode().getSRP() * (1 - margin));
                    }
                }
            }
        }
    }

}
