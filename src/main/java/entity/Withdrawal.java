/*
 * Maps one withdrawal line to a JPA entity that ties a parent Withdrawalsummary to the Receiving
 * record the goods come from, carrying released, received and returned quantities, price, amount
 * and paid amount. Setters keep derived values current: quantity changes recompute the variance,
 * and received quantity or price recomputes the amount. The amount setter also announces the
 * derived VAT. The summary's total and the receiving record's issued quantity are refreshed
 * through calls on those objects. getSaveError both validates and registers the line in its
 * receiving record's withdrawal list before checking the available balance.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "withdrawal")
@NamedQueries({
    @NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w")
})
public class Withdrawal extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    // Generated by the database on insert, so a new line has a null ID until saved; equals handles
    // that case.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalID", nullable = false)
    private Long withdrawalID;
    @Basic(optional = false)
    @Column(name = "ReleasedQuantity", nullable = false)
    private Double releasedQuantity;
    // Feeds both the variance and, with price, the amount; while it is null the amount is zero.
    @Column(name = "ReceivedQuantity",precision=22)
    private Double receivedQuantity;
    @Column(name = "ReturnQuantity",precision=22)
    private Double returnQuantity;
    // Holds the ratio from computeVariance, such as 0.05, not a value multiplied by 100.
    @Column(name = "VariancePercent")
    private Float variancePercent;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private Double paidAmount;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    // Ordering key used by compareTo.
    @Column(name = "Seq")
    private Integer seq;
   
    @Temporal(TemporalType.TIMESTAMP)
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Owning summary; recomputeAmount reads its discount and pushes total changes to it, and
    // getVatAmount reads its customer.
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
    @ManyToOne(optional = false )
    private Withdrawalsummary withdrawalNo;
    // Source receiving record whose issued quantity and available balance this line affects.
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo")
    @ManyToOne
    private Withdrawalreturn returnNo;
    @Column(name = "ActualVat")
    private Double actualVat;


    // Zeroes return quantity, amount and paid amount so computeVariance and getBalance start from
    // numbers instead of null.
    public Withdrawal() {
        create();
        
        returnQuantity = 0.0;
        amount = 0.0;
        paidAmount = 0.0;

    }

    // Sets only the key; create() is not run and every other field stays null.
    public Withdrawal(Long withdrawalID) {
        this.withdrawalID = withdrawalID;
    }

    // Assigns fields directly without the setters, so no variance, amount recomputation or change
    // events happen.
    public Withdrawal(Long withdrawalID, Double releasedQuantity, Double price, Double amount) {
        this.withdrawalID = withdrawalID;
        this.releasedQuantity = releasedQuantity;
        this.price = price;
        this.amount = amount;
    }

    public Long getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Long withdrawalID) {
        Long oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    public void setReleasedQuantity(Double releasedQuantity) {
        Double oldReleasedQuantity = this.releasedQuantity;
        this.releasedQuantity = releasedQuantity;
        changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
        // Recomputes the variance, then the receiving record's issued quantity; receivingID must
        // already be set because it is dereferenced without a check.
        computeVariance();
        receivingID.recomputeIssuedQuantity();
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        // Received quantity feeds both the variance and the amount, so both are recomputed here.
        computeVariance();
        recomputeAmount();
       
    }

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        // Return quantity affects only the variance.
        computeVariance();
    }

  
    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq= seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }
    public Float getVariancePercent() {
        return variancePercent;
    }

    public void setVariancePercent(Float variancePercent) {
        Float oldVariancePercent = this.variancePercent;
        this.variancePercent = variancePercent;
        changeSupport.firePropertyChange("variancePercent", oldVariancePercent, variancePercent);
    }
    

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        
        changeSupport.firePropertyChange("price", oldPrice, price);
        // A new price changes the amount, which in turn refreshes the VAT and the summary total.
        recomputeAmount();
    }

   

    public Double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(Double paidAmount) {
        Double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }
    public Double getActualVat() {
        return actualVat;
    }

    public void setActualVat(Double actualVat) {
        Double oldActualVat= this.actualVat;
        this.actualVat = actualVat;
        changeSupport.firePropertyChange("actualVat", oldActualVat, actualVat);
    }
    
    public Double getBalance(){
        // Outstanding amount; for example, amount 450 and paid 200 give 250.
        return amount - paidAmount;        
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        // VAT is derived from amount, so its old value must be captured before amount changes for
        // the vatAmount event to carry a correct old value.
        Double oldVatAmount = getVatAmount();
       
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        
        changeSupport.firePropertyChange("vatAmount", oldVatAmount, getVatAmount());
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

   
    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
        // Detaches this line from the previous receiving record's list and recomputes that
        // record's issued quantity; the new record is not updated here, since getSaveError adds
        // the line to it.
        if(oldReceivingID!=null){
            oldReceivingID.getWithdrawalList().remove(this);
            oldReceivingID.recomputeIssuedQuantity();
        }
    }
    
     public Withdrawalreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Withdrawalreturn returnNo) {
        Withdrawalreturn oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }
    
  

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes only the ID, which agrees with equals because equal lines share an ID; every
        // unsaved line hashes to zero.
        hash += (withdrawalID != null ? withdrawalID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawal)) {
            return false;
        }
        Withdrawal other = (Withdrawal) object;
        // Lines not yet saved have no ID, so each is equal only to itself.
        if (this.withdrawalID == null && other.withdrawalID == null) {
            return this == other;
        }
        if ((this.withdrawalID == null && other.withdrawalID != null) || (this.withdrawalID != null && !this.withdrawalID.equals(other.withdrawalID))) {
            return false;
        }
        // With matching IDs, the receiving records must match too.
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the parent summary, so withdrawalNo must be set.
        return  withdrawalNo.toString();
    }
    
    public void recomputeAmount(){
        // The summary total is read before the amount changes so the event below can carry old and
        // new totals.
        Double oldTotalAmount = null;
        if(withdrawalNo!=null){ 
            oldTotalAmount = withdrawalNo.getTotalAmount();
        }
        // Amount is received quantity times price less the summary discount; for example, 10
        // received at 50 with a discount of 0.1 gives 10 × 50 × 0.9 = 450. If either value is
        // missing the amount becomes zero.
        if(receivedQuantity!=null && price!=null){
            // A line not yet attached to a summary takes no discount.
            setAmount(receivedQuantity * price *(1.0F-(withdrawalNo!=null ? withdrawalNo.getDiscount() : 0)));
        }else{
            setAmount(0D);
        }
        // The summary's total depends on its lines, so its listeners are told after this line's
        // amount changes.
        if(withdrawalNo!=null)
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
    }
    private void computeVariance(){
        // Variance is the share of released quantity neither returned nor received: released 100,
        // returned 5 and received 90 give (100 − 5 − 90) / 100 = 0.05. Any null input sets it to
        // zero; a released quantity of zero makes the division yield NaN or infinity.
        if(releasedQuantity != null && returnQuantity != null && receivedQuantity!= null)
            setVariancePercent((float) ((releasedQuantity-returnQuantity - receivedQuantity)/releasedQuantity)) ;
        else 
            setVariancePercent(0f);
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalID;
    }

    @Override
    public String getSaveError() {
        // Released quantity is checked first; its label becomes Cut Quantity when the summary type
        // is 'S', which needs withdrawalNo to be set.
        if(releasedQuantity == null) {
            if(getWithdrawalNo().getType()!= null && getWithdrawalNo().getType().equals('S'))
                return msgValueRequired("Cut Quantity");
            else 
                return msgValueRequired("Released Quantity");
        }
          
        if(receivingID == null) return msgValueRequired("Source Meat");
        
        // Validation also registers the line in the receiving record's list, once, since equals
        // lets an unsaved line match only itself; the record then recomputes its issued quantity
        // before its available balance is checked.
        if(!receivingID.getWithdrawalList().contains(this))
            receivingID.getWithdrawalList().add(this);
                
        receivingID.recomputeIssuedQuantity();
        
        // A negative available balance refuses the save with a fixed message.
        if(receivingID.getAvailable()< 0.0) return "Cannot deliver more than RR available balance.";
        
        // Price is checked last, so its message appears only after quantity, source and balance
        // pass.
        if(price == null) return msgValueRequired("Price");
        
        return msgNoError();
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

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        // Unlike in Series, the audit-date setters here fire change events.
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
    

    public String getReceipts() {
        return "";
    }
    
    // Extracts the VAT included in a gross amount at 12%; for example, 112 yields 12. VAT applies
    // only when both the customer and the item are VAT-registered, so a line without a summary or
    // a receiving record yet has none.
    public double getVatAmount(){
        // Needs both the summary and the receiving record, plus a customer; the item code is
        // dereferenced without a null check.
        if((withdrawalNo!=null && receivingID!=null && withdrawalNo.getCustomerCode()!=null &&  withdrawalNo.getCustomerCode().isVat() && receivingID.getItemCode().isVat())){
            return  (amount /1.12) *0.12;  
        } else return 0.0;
            
    }

    @Override
    public int compareTo(Object t) {
        // Orders lines by seq; if either seq is null the two count as equal, so a stable sort
        // leaves them in their current order.
        Withdrawal other = (Withdrawal)t;
        if(seq!=null && other.getSeq()!=null)
            return seq.compareTo(other.getSeq());
        else 
           return 0;
    }
}
