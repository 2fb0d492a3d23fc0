/*
 * Maps one row of the customer table to a JPA entity keyed by customerCode, with one-to-many links
 * to withdrawal summaries, payment summaries and withdrawal returns, each owned by a customerCode
 * field on the other side. Each scalar setter stores the new value first and then passes the old
 * and new values to the inherited changeSupport under the property's name, so a listener sees the
 * field already updated. Identity, hashing and getPrimarykey all rest on customerCode alone, and
 * getSaveError returns msgNoError() whatever the field values are.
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
@Table(name = "customer")
@NamedQueries({
        // Customer.findAll selects every customer row, with no filter and no ordering.
        @NamedQuery(name = "Customer.findAll", query = "SELECT c FROM Customer c")})
public class Customer extends BaseEntity implements Serializable{
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // With mappedBy, the join column is held by the customerCode field of Withdrawalsummary, so
    // JPA does not write changes made only to this list; the same holds for the two lists below.
    @OneToMany(mappedBy = "customerCode")
    private List<Withdrawalsummary> withdrawalsummaryList;
    @OneToMany(mappedBy = "customerCode")
    private List<Paymentsummary> paymentsummaryList;
    @OneToMany(mappedBy = "customerCode")
    private List<Withdrawalreturn> returnList;

    private static final long serialVersionUID = 1L;
    // The primary key is the only input to equals, hashCode and getPrimarykey, so changing it
    // changes the instance's identity.
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerCode", nullable = false, length = 45)
    private String customerCode;
    @Basic(optional = false)
    @Column(name = "CustomerName", nullable = false, length = 100)
    private String customerName;
    @Column(name = "ShortName", nullable = false, length = 10)
    private String shortName;
    @Column(name = "TIN")
    private String tin;
    @Column(name = "Address", length = 255)
    private String address;
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    // discount is a boxed Float mapped to a non-null column; only the no-argument constructor
    // fills it with 0, and the other constructors leave it null.
    @Basic(optional = false)
    @Column(name = "Discount", nullable = false)
    private Float discount;
    @Column(name = "CreditLimit")
    private Double creditLimit;
    @Column(name = "ConFee")
    private Double conFee;
    @Basic(optional = false)
    @Column(name = "EWT", nullable = false)
    private boolean ewt;
    @Basic(optional = false)
    @Column(name = "VAT", nullable = false)
    private boolean vat;
    @Column(name = "SiteCode", length = 15)
    private String siteCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    // JPA calls this no-argument constructor when loading rows, so create() and these defaults run
    // before the provider sets the loaded column values; a new record starts with status 'A', a
    // discount of 0 and VAT off.
    public Customer() {
        create();
        discount = 0F;
        status = 'A';
        vat = false;
    }

    public Customer(String customerCode) {
        this.customerCode = customerCode;
    }

    // Sets the required columns directly and skips both create() and the defaults of the
    // no-argument constructor; these assignments fire no change events.
    public Customer(String customerCode, String customerName, char status, String createdID, Date createdDate) {
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    // A new code here also changes equals and hashCode, so an instance already stored in a hash
    // set or map under the old code will no longer be found there.
    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        String oldShortName = this.shortName;
        this.shortName = shortName;
        changeSupport.firePropertyChange("shortName", oldShortName, shortName);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        Float oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Double creditLimit) {
        Double oldCreditLimit = this.creditLimit;
        this.creditLimit = creditLimit;
        changeSupport.firePropertyChange("creditLimit", oldCreditLimit, creditLimit);
    }

    public Double getConFee() {
        return conFee;
    }

    public void setConFee(Double conFee) {
        Double oldConFee = this.conFee;
        this.conFee = conFee;
        changeSupport.firePropertyChange("conFee", oldConFee, conFee);
    }

    public boolean isEwt() {
        return ewt;
    }

    public void setEwt(boolean ewt) {
        boolean oldEwt = this.ewt;
        this.ewt = ewt;
        changeSupport.firePropertyChange("ewt", oldEwt, ewt);
    }

    public boolean isVat() {
        return vat;
    }

    public void setVat(boolean vat) {
        boolean oldVat = this.vat;
        this.vat = vat;
        changeSupport.firePropertyChange("vat", oldVat, vat);
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        String oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    // The result is the key's hash, or 0 when the key is null, which keeps it consistent with
    // equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (customerCode != null ? customerCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Customer)) {
            return false;
        }
        Customer other = (Customer) object;
        // The check rejects a null key paired with a non-null one, and a non-null key that
        // differs; two customers whose keys are both null fall through and compare equal.
        if ((this.customerCode == null && other.customerCode != null) || (this.customerCode != null && !this.customerCode.equals(other.customerCode))) {
            return false;
        }
        return true;
    }

    // Returns the display name, which stays null for instances built with the single-key
    // constructor until a name is set.
    @Override
    public String toString() {
        return customerName;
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }

    // The collection setters replace the list reference without firing a change event, unlike the
    // scalar setters.
    public void setWithdrawalsummaryList(List<Withdrawalsummary> withdrawalsummaryList) {
        this.withdrawalsummaryList = withdrawalsummaryList;
    }

    // paymentsummaryList has a getter but no setter, so only JPA fills it, through the field.
    public List<Paymentsummary> getPaymentsummaryList() {
        return paymentsummaryList;
    }

    public List<Withdrawalreturn> getReturnList() {
        return returnList;
    }

    public void setReturnList(List<Withdrawalreturn> returnList) {
        this.returnList = returnList;
    }

    // Returns the same String that equals and hashCode compare.
    @Override
    public Object getPrimarykey() {
        return customerCode;
    }
    
    // No field checks run before saving: any state, including a null name, yields msgNoError().
    @Override
    public String getSaveError() {
        return msgNoError();
    }
}
