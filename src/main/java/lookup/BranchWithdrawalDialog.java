/*
 * Lookup dialog listing withdrawal lines with their item, unit, received quantity, price and
 * amount, optionally limited to one customer. Each withdrawal is joined to its receiving, item,
 * unit and summary rows. Rows come back sorted by item description and specs, and a chosen row
 * resolves to a Withdrawal entity.
 */
package lookup;

import entity.Withdrawal;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class BranchWithdrawalDialog extends LookupDialog {

    public BranchWithdrawalDialog(Frame parent, String customerCode, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Withdrawal List");

        query.append("SELECT withdrawal.WithdrawalID 'ID' ");
        query.append(",withdrawal.WithdrawalNo 'DR #' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",withdrawal.ReceivedQuantity 'Quantity' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        query.append(",withdrawal.Price 'Price' ");
        query.append(",withdrawal.Amount 'Amount' ");
        query.append("FROM withdrawal ");
        query.append("JOIN receiving ");
        query.append("ON receiving.ReceivingID = withdrawal.ReceivingID ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN withdrawalsummary ");
        query.append("ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        // WHERE 1=1 lets the optional customer clause start with AND. A null customerCode lists
        // withdrawals for every customer.
        query.append("WHERE 1=1 ");
        if (customerCode != null) {
            query.append("AND CustomerCode = '").append(escape(customerCode)).append("' ");
        }
        query.append("ORDER BY ItemDesc, ItemSpecs ");

        entityClass = Withdrawal.class;
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escape(String value) {
        // Backslashes are doubled and single quotes are doubled, so O'Neil becomes O''Neil inside
        // the literal.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Indexes follow the SELECT list: 2 is Description, 3 is Specs, 6 is Price and 7 is Amount,
     * and the last two are drawn with AmountRenderer.
     */
    protected void format() {
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
        table.getColumnModel().getColumn(3).setPreferredWidth(100);
        table.getColumnModel().getColumn(6).setPreferredWidth(50);
        table.getColumnModel().getColumn(7).setPreferredWidth(50);

        table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(7).setCellRenderer(new AmountRenderer());
    }
}
