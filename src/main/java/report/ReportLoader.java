/*
 * Fills compiled JasperReports templates from the classpath folder "report/" using the JDBC
 * connection behind a JPA EntityManager, then either opens the result in a viewer window or
 * exports it as plain text and sends it to the default printer. Each public method builds a
 * parameter map (a document number, dates, customer lists, often a logo image) and passes it to
 * loadReport or printReportLX300; printInventoryReport does its own fill and export. These paths
 * begin a transaction only when none is active and roll back only the one they began, so a
 * caller's open transaction is left alone. Many public methods catch failures and show the message
 * in a dialog, while others declare checked exceptions and leave handling to the caller.
 */
package report;

import common.LoginInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

public class ReportLoader {

    /**
     * Builds the resource path from the name, so "PurchaseOrder" loads report/PurchaseOrder.jasper
     * through the system class loader. The filled report opens in JasperViewer, and the false
     * argument keeps closing that window from exiting the application.
     */
    private static void loadReport(String reportName, HashMap hashMap, EntityManager em) throws JRException {

        boolean beganTransaction = false;
        // beganTransaction records whether this call opened the transaction, so the finally block
        // never rolls back one that the caller already held.
        if (!em.getTransaction().isActive()) {
            em.getTransaction().begin();
            beganTransaction = true;
        }

        try {
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            // The template runs its own query on the unwrapped Connection, and the map keys must
            // match the parameter names declared in the template.
            JasperPrint jp = JasperFillManager.fillReport(jasperReport, hashMap, em.unwrap(Connection.class));
            JasperViewer.viewReport(jp, false);
        } finally {
            // Filling only reads, so the transaction begun here is rolled back instead of
            // committed, also when loading or filling fails.
            if (beganTransaction) {
                em.getTransaction().rollback();
            }
        }

    }

    /**
     * Fills the report, exports it as plain text and sends it to the default printer. Any
     * exception, including a missing printer, is shown to the user in a dialog.
     */
    private static void printReportLX300(String reportName, HashMap hashMap, EntityManager em) {
        // Declared outside the try so the finally block can still see whether a transaction was
        // begun, even if loading or filling throws.
        boolean beganTransaction = false;
        try {

            JasperPrint jasperPrint;

            if (!em.getTransaction().isActive()) {
                em.getTransaction().begin();
                beganTransaction = true;
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            jasperPrint = JasperFillManager.fillReport(jasperReport, hashMap, em.unwrap(Connection.class));

            // The text output goes to a temporary file, which printFile deletes once the job has
            // been submitted.
            File tempFile = File.createTempFile("temp", ".txt");

            JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, tempFile);
            // Width 5 and height 17 give the size of each page cell that becomes one text
            // character, so a 595-wide page would map to 119 columns.
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5f);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 17f);
            exporter.exportReport();

            printFile(tempFile);

        } catch (Exception e) {
            // Catches every Exception, so callers of printReportLX300 never see a failure from
            // filling, exporting or printing.
            JOptionPane.showMessageDialog(null, e.getMessage());
        } finally {
            if (beganTransaction) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Sends the file to the system's default print service and then deletes it. AUTOSENSE lets the
     * service detect the data format. When no default printer is configured, the lookup returns
     * null and creating the job throws a NullPointerException, which the callers' catch blocks
     * show.
     */
    private static void printFile(File tempFile) throws PrintException, IOException {
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        DocPrintJob job = service.createPrintJob();
        // Try-with-resources closes the stream once print returns, before the delete below runs.
        try (FileInputStream fis = new FileInputStream(tempFile)) {
            Doc doc = new SimpleDoc(fis, flavor, null);

            job.print(doc, pras);
        }
        tempFile.delete();
    }

    @SuppressWarnings("unchecked")
    public static void showPurchaseOrder(String purchasingNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("purchasingNo", purchasingNo);
            // If the logo resource is missing, ImageIO.read gets a null stream and throws
            // IllegalArgumentException, which the catch below shows in a dialog.
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("PurchaseOrder", map, em);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }

    }

    @SuppressWarnings("unchecked")
    public static void showReceivingReportWithPO(String receivingNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("receivingNo", receivingNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("ReceivingReportWithPO", map, em);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }

    }

    @SuppressWarnings("unchecked")
    public static void showReceivingReportWithoutPO(String receivingNo, EntityManager em) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("receivingNo", receivingNo);
        map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
        loadReport("ReceivingReportWithoutPO", map, em);
    }

    @SuppressWarnings("unchecked")
    public static void showSalesInvoice(String withdrawalNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("SalesInvoice", map, em);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }

    }

    @SuppressWarnings("unchecked")
    public static void showDeliveryReceipt(String withdrawalNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("DeliveryReceipt", map, em);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }

    }

    @SuppressWarnings("unchecked")
    public static void showOfficialReceipt(String receiptNo, EntityManager em) throws JRException, IOException {
        HashMap map = new HashMap();
        map.put("receiptNo", receiptNo);
        map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
        loadReport("OfficialReceipt", map, em);
    }

    @SuppressWarnings("unchecked")
    public static void showAcknowledgementReceipt(String receiptNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("receiptNo", receiptNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("AcknowledgementReceipt", map, em);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }

    }

    @SuppressWarnings("unchecked")
    public static void printInventoryReport(EntityManager em) {
        try {
            HashMap hashMap = new HashMap();
            JasperPrint jasperPrint;
            boolean beganTransaction = false;
            try {
                if (!em.getTransaction().isActive()) {
                    em.getTransaction().begin();
                    beganTransaction = true;
                }

                JasperReport jasperReport;
                jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/Inventory.jasper"));
                JRTextExporter txtEx = new JRTextExporter();
                jasperPrint = JasperFillManager.fillReport(jasperReport, hashMap, em.unwrap(Connection.class));

                File tempFile = File.createTempFile("temp", ".txt");

                txtEx.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperPrint);
                txtEx.setParameter(JRTextExporterParameter.OUTPUT_FILE, tempFile);
                txtEx.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5f);
                // Height 20 instead of 17 gives taller cells, so the same page yields fewer text
                // lines than the delivery slip printout.
                txtEx.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 20f);
                txtEx.exportReport();

                printFile(tempFile);

            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, e.getMessage());

            } finally {
                if (beganTransaction) {
                    em.getTransaction().rollback();
                }
            }
        } catch (Exception e) {
            // The outer catch only receives what escapes the inner block, such as a failure of the
            // rollback in the finally clause.
            e.getMessage();
        }
    }

    @SuppressWarnings("unchecked")
    public static void showDeliverySlip(List withdrawalNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("DeliverySlip", map, em);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    public static void printDeliverySlipLX300(List withdrawalNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            printReportLX300("DeliverySlip", map, em);

        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    public static void showStatementOfAccount(String customerCode, Date fromDate, Date toDate, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("customerCode", customerCode);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            map.put("preparedBy", LoginInfo.getUser().toString());
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("StatementOfAccount", map, em);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }

    }

    /**
     * No logo is passed, and exceptions go to the caller.
     */
    public static void showChecklist(String receivingNo, EntityManager em) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("receivingNo", receivingNo);
        loadReport("Checklist", map, em);
    }

    /**
     * Opens two viewer windows in turn, ProfitAndLoss then BranchSalesQtyAmt, with the same map;
     * each loadReport call begins and rolls back its own transaction. Subreport and Expenses hold
     * classpath-relative template paths for the templates to use.
     */
    public static void showBranchReports(String branch, Date date, EntityManager em) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("Branch", branch);
        map.put("Date", date);
        map.put("Subreport", "report/BranchData.jasper");
        map.put("Expenses", "report/CustomerTransactions.jasper");

        loadReport("ProfitAndLoss", map, em);

        loadReport("BranchSalesQtyAmt", map, em);

    }

    /**
     * The branch value goes in under the "customer" key with lowercase dateFrom and dateTo,
     * matching this template rather than the Branch/Date keys used elsewhere.
     */
    public static void showBranchSalesQtyAmt(String branch, Date dateFrom, Date dateTo, EntityManager em) throws JRException {
        HashMap map = new HashMap();
        map.put("customer", branch);
        map.put("dateFrom", dateFrom);
        map.put("dateTo", dateTo);
        loadReport("BranchSalesQtyAmt", map, em);
    }

    @SuppressWarnings("unchecked")
    public static void showAging(Date startDate, Date endDate, List customers, EntityManager em) throws JRException {
        HashMap map = new HashMap();
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("customers", customers);

        loadReport("AgingWithDetails", map, em);

    }

    /**
     * Same keys as showAging, sent to the ReceivablesNew template; JRException goes to the caller.
     */
    public static void showReceivablesNew(Date startDate, Date endDate, List customers, EntityManager em) throws JRException {
        HashMap map = new HashMap();
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("customers", customers);

        loadReport("ReceivablesNew", map, em);
    }

    /**
     * The PayrollSummary template also receives the customer list under "customers".
     */
    public static void showPayrollSummary(Date startDate, Date endDate, List customers, EntityManager em) throws JRException {
        HashMap map = new HashMap();
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("customers", customers);

        loadReport("PayrollSummary", map, em);
    }

    /**
     * The Supplies template gets the same date range and customer list keys.
     */
    public static void showSupplies(Date startDate, Date endDate, List customers, EntityManager em) throws JRException {
        HashMap map = new HashMap();
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("customers", customers);

        loadReport("Supplies", map, em);
    }

    /**
     * Opens the Payslip report for one payroll number with the logo; any Exception, including a
     * failed logo read, is shown in a dialog.
     */
    public static void showPayslip(String payrollNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("payrollNo", payrollNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("Payslip", map, em);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }

    }

    /**
     * Only JRException is caught here, so a runtime exception from the transaction calls reaches
     * the caller.
     */
    public static void showSlicing(String slicingNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("slicingNo", slicingNo);
            loadReport("Slicing", map, em);

        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * The customer code goes in under "Branch" with "Date", the same keys showBranchReports sets,
     * which also names CustomerTransactions.jasper as its Expenses entry.
     */
    public static void showCustomerTransactions(String customerCode, Date date, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("Branch", customerCode);
            map.put("Date", date);

            loadReport("CustomerTransactions", map, em);

        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * Fills Leaves with no parameters, so the template relies on its own defaults and query.
     */
    public static void showLeaves(EntityManager em) {
        try {
            HashMap map = new HashMap();
            loadReport("Leaves", map, em);

        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * Uses capitalized FromDate and ToDate keys, which differ from the dateFrom and dateTo keys
     * that showBranchSalesQtyAmt sends.
     */
    public static void showBranchSales(String customerCode, Date fromDate, Date toDate, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("Branch", customerCode);
            map.put("FromDate", fromDate);
            map.put("ToDate", toDate);

            loadReport("BranchSales", map, em);

        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * Same three keys as showBranchSales, sent to the BranchInventory template.
     */
    public static void showBranchInventory(String customerCode, Date fromDate, Date toDate, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("Branch", customerCode);
            map.put("FromDate", fromDate);
            map.put("ToDate", toDate);

            loadReport("BranchInventory", map, em);

        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * SUBREPORT_DIR is set to "report/" so the template can build classpath paths for its
     * subreports, while the date range uses DateFrom and DateTo keys.
     */
    public static void showBranchProfitAndLoss(String customerCode, Date fromDate, Date toDate, String branchName, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("Branch", customerCode);
            map.put("DateFrom", fromDate);
            map.put("DateTo", toDate);
            map.put("BranchName", branchName);
            map.put("SUBREPORT_DIR", "report/");

            loadReport("ProfitAndLossSummary", map, em);

        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
}
