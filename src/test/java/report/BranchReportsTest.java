/*
 * Fills branch, sales, inventory, profit and loss, payslip, payroll summary and leave reports
 * through ReportLoader, and reads back their rendered text in order. The constructor seeds
 * everything each test needs: a branch customer, two items, branch data documents, one delivery
 * from a receiving line, and an employee. JUnit builds a new instance for each test method, so
 * every test works on its own rows. Values are checked through Reports.after, which reads the text
 * that follows a label, or through list slices anchored on item names.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static report.Reports.after;
import static report.Reports.date;
import static report.Reports.em;
import static report.Reports.insert;
import static report.Reports.texts;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import support.Db;

/**
 * The branch designs (profit and loss with its subreports, sales, inventory) and the payroll
 * designs filled through ReportLoader on a branch of its own: in May 2031 it sold 15 kg of pork
 * and 5 kg of beef for 4,500.00, received 2,500.00 of goods and counted 300.00 of stock at the end
 * of April and 400.00 at the end of May.
 */
public class BranchReportsTest {

    private final String branch = Reports.customer("B");
    private final String pork = Reports.item("BRANCHMEAT", "Pork");
    private final String beef = Reports.item("BRANCHMEAT", "Beef");
    private final String employee = Db.unique("E");

    /**
     * The April 30 count is 2 × 150 = 300. Sales are 10 × 200 + 5 × 300 = 3500 on May 10 and 5 ×
     * 200 = 1000 on May 20, which makes 4500. The May 31 count is 2 × 200 = 400 and carries Kilos
     * 600 and Price 100, which show as payroll and others.
     */
    public BranchReportsTest() {
        branchData("BB", "2031-04-30", 0, 0, pork, 2.0, 150.0);
        String sales = branchData("BS", "2031-05-10", 0, 0, pork, 10.0, 200.0, beef, 5.0, 300.0);
        branchData("BS", "2031-05-20", 0, 0, pork, 5.0, 200.0);
        String count = branchData("BB", "2031-05-31", 600, 100, pork, 2.0, 200.0);
        Db.execute("UPDATE branchdatasummary SET ConFee = 0.05 WHERE BranchDataNo = ?", count);
        String sack = Db.unique("K");
        String goods = "Goods " + Db.unique("");
        Reports.receiving("B", Reports.item("MEAT", goods), sack, 100.0, 10.0);
        // The delivery of the goods line to the branch on May 5 shows as the 2,500.00 of
        // deliveries.
        Reports.withdrawal("D", branch, "2031-05-05", Reports.receivingID(sack), 50.0, 50.0, 0.0);
        insert("employee", "EmployeeCode", employee, "EmployeeName", "Employee " + employee, "BranchCode", branch, "Status", "A");
    }

    /**
     * Lines are passed in threes (item, quantity, price); Amount is quantity × price and Seq runs
     * from 1. Quantity and price are cast to Double, so they must be double values: an Integer
     * would throw ClassCastException.
     */
    private String branchData(String type, String date, double kilos, double price, Object... lines) {
        String no = Db.unique(type);
        insert("branchdatasummary", "BranchDataNo", no, "TransactionType", type, "TransactionDate", date, "CustomerFrom", branch,
                "Kilos", kilos, "Price", price, "PreparedBy", "admin1", "PreparedDate", date, "Status", "A");
        for (int i = 0; i < lines.length; i += 3) {
            insert("branchdata", "BranchDataNo", no, "ItemCode", lines[i], "Quantity", lines[i + 1], "Price", lines[i + 2],
                    "Amount", (Double) lines[i + 1] * (Double) lines[i + 2], "Seq", i / 3 + 1);
        }
        return no;
    }

    @Test
    public void inventoryCountPrintsProfitAndLossAndSalesOfTheMonth() {
        Map<String, List<String>> shown = Reports.show(() -> ReportLoader.showBranchReports(branch, date("2031-05-31"), em));
        List<String> pl = shown.get("ProfitAndLoss");
        assertEquals("4,500.00", after(pl, "Sales:"));
        assertEquals("247.50", after(pl, "Con. Fee:"));
        assertEquals("300.00", after(pl, "Beginning Inventory:"));
        assertEquals("2,500.00", after(pl, "Deliveries:"));
        assertEquals("400.00", after(pl, "Ending Inventory:"));
        assertEquals("600.00", after(pl, "Payroll:"));
        assertEquals("100.00", after(pl, "Others:"));
        // The net is 4500 − 247.50 − (300 + 2500 − 400) − 600 − 100 = 1152.50.
        assertEquals("1,152.50", after(pl, "Net:"));
        // The pork line in the profit and loss is the May 31 count: 2.00 at 200.00 is 400.00.
        assertEquals(Arrays.asList("Pork", "Specs " + pork, "2.00", "200.00", "400.00"), pl.subList(pl.indexOf("Pork"), pl.indexOf("Pork") + 5));
        assertTrue(pl.containsAll(Arrays.asList("CUSTOMER TRANSACTIONS", "50.00", "2,500.00")));

        List<String> sales = shown.get("BranchSalesQtyAmt");
        // Pork adds the two sales, 10 + 5 = 15 at 200 = 3000, and is listed after Beef; the totals
        // are 20 kg and 4500.
        assertEquals(Arrays.asList("Beef", "Specs " + beef, "5.00", "300.00", "1,500.00", "Pork", "Specs " + pork, "15.00", "200.00", "3,000.00",
                "Total", "20.00", "4,500.00"), sales.subList(sales.indexOf("Beef"), sales.size()));

        // From May 15, only the May 20 pork sale of 5 × 200 = 1000 is left, and Beef is gone.
        List<String> late = texts(() -> ReportLoader.showBranchSalesQtyAmt(branch, date("2031-05-15"), date("2031-05-31"), em));
        assertFalse(late.contains("Beef"));
        assertEquals("1,000.00", late.get(late.size() - 1));
    }

    @Test
    public void salesInventoryAndProfitAndLossOverARange() {
        List<String> sales = texts(() -> ReportLoader.showBranchSales(branch, date("2031-05-01"), date("2031-05-31"), em));
        // The average price is 4500 / 20 kg = 225.00.
        assertEquals(Arrays.asList("Total", "15.00", "5.00", "0.00", "4,500.00", "Average Price:", "225.00"),
                sales.subList(sales.size() - 7, sales.size()));

        List<String> inventory = texts(() -> ReportLoader.showBranchInventory(branch, date("2031-04-01"), date("2031-05-31"), em));
        // The last inventory row is the May 31 count: 2.00 kg worth 400.00.
        assertEquals(Arrays.asList("05/31/2031", "2.00", "0.00", "0.00", "400.00"), Arrays.asList(inventory.get(inventory.size() - 6),
                inventory.get(inventory.size() - 4), inventory.get(inventory.size() - 3), inventory.get(inventory.size() - 2), inventory.get(inventory.size() - 1)));

        // This payroll row moves the range's payroll from 600.00 to 560.00, so the net becomes
        // 4500 − 247.50 − 2400 − 560 − 100 = 1192.50.
        insert("payroll", "PayrollNo", Db.unique("PY"), "DocumentDate", "2031-05-25", "StartDate", "2031-05-11", "EndDate", "2031-05-25",
                "EmployeeCode", employee, "BranchCode", branch, "TotalWages", 500, "SSS", 20, "Philhealth", 10, "Pagibig", 10, "PreparedBy", "admin1");
        List<String> pl = texts(() -> ReportLoader.showBranchProfitAndLoss(branch, date("2031-05-01"), date("2031-05-31"), "The branch", em));
        assertEquals("The branch", after(pl, "Branch:"));
        assertEquals("560.00", after(pl, "Payroll:"));
        assertEquals("1,192.50", after(pl, "Net:"));
        assertEquals("3,000.00", pl.get(pl.indexOf("Specs " + pork) + 3));
        assertEquals("2,500.00", pl.get(pl.size() - 1));
    }

    @Test
    public void payslipPayrollSummaryAndLeaves() {
        String payroll = Db.unique("PY");
        // Gross pay is 400 × 13 = 5200, and net pay is 5200 − 250 SSS − 100 vale = 4850.
        insert("payroll", "PayrollNo", payroll, "DocumentDate", "2031-05-25", "StartDate", "2031-05-11", "EndDate", "2031-05-25",
                "EmployeeCode", employee, "BranchCode", branch, "RatePerDay", 400, "RegularDay", 13, "Leaves", 2, "TotalWages", 5200,
                "SSS", 250, "Vale", 100, "NET", 4850, "PreparedBy", "admin1");
        List<String> payslip = texts(() -> ReportLoader.showPayslip(payroll, em));
        assertEquals("Employee " + employee, after(payslip, "Employee:"));
        assertEquals("05/11/2031 - 05/25/2031", after(payslip, "Period:"));
        assertEquals("5,200.00", after(payslip, "Gross Pay:"));
        assertEquals("4,850.00", after(payslip, "Net Pay:"));

        List<String> summary = texts(() -> ReportLoader.showPayrollSummary(date("2031-05-01"), date("2031-05-31"), Collections.singletonList(branch), em));
        assertEquals(Arrays.asList("Employee " + employee, payroll, "05/25/2031", "13.00", "0.00", "5,200.00", "250.00", "0.00", "0.00", "0.00", "100.00",
                "0.00", "4,850.00"), summary.subList(summary.indexOf(payroll) - 1, summary.indexOf(payroll) + 12));

        // The leave report shows the branch name, then the employee, the year and the 2 leaves
        // taken.
        List<String> leaves = texts(() -> ReportLoader.showLeaves(em));
        assertEquals(Arrays.asList("Name " + branch, "Employee " + employee, "2031", "2.00"),
                leaves.subList(leaves.indexOf("Employee " + employee) - 1, leaves.indexOf("Employee " + employee) + 3));
    }
}
