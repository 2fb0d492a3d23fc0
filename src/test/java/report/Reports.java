package report;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.Assume;

import support.Db;
import support.Gui;
import support.Viewers;

/**
 * Runs ReportLoader calls as the screens do and reads the reports they show; inserts the rows
 * the reports read.
 */
final class Reports {

    static final EntityManager em = Db.em();
    private static final Set<Frame> seen = new HashSet<Frame>();

    interface Call {
        void run() throws Exception;
    }

    private Reports() {
    }

    /**
     * Runs the call on the event thread and returns, by report name, the texts of each viewer it
     * opened (a filled image as "[image]"), and closes the viewers.
     */
    static Map<String, List<String>> show(Call call) {
        Gui.call(() -> {
            call.run();
            return null;
        });
        return Gui.call(() -> {
            Map<String, List<String>> shown = new HashMap<String, List<String>>();
            for (Frame f : Frame.getFrames()) {
                if (f instanceof JasperViewer && f.isShowing() && seen.add(f)) {
                    List<String> texts = Viewers.read((JasperViewer) f);
                    shown.put(texts.get(0), texts.subList(1, texts.size()));
                }
            }
            return shown;
        });
    }

    /** The texts of the one report the call showed. */
    static List<String> texts(Call call) {
        Map<String, List<String>> shown = show(call);
        if (shown.size() != 1) {
            throw new AssertionError("Reports shown: " + shown.keySet());
        }
        return shown.values().iterator().next();
    }

    /** The text printed right after a label, e.g. the value of "Net:". */
    static String after(List<String> texts, String label) {
        int i = texts.indexOf(label);
        if (i < 0) {
            throw new AssertionError("No " + label + " in " + texts);
        }
        return texts.get(i + 1);
    }

    /** The file the default CUPS queue writes to; the test is skipped without a default file queue. */
    static File printerFile() throws Exception {
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        Assume.assumeNotNull(service);
        Process p = new ProcessBuilder("lpstat", "-v", service.getName()).start();
        String device = new Scanner(p.getInputStream()).useDelimiter("\\A").next().trim();
        Assume.assumeTrue(device.contains("///"));
        return new File(device.substring(device.indexOf("///") + 2));
    }

    /** Waits until the printer's file holds all the texts, and returns it. */
    static String printed(File file, String... texts) throws Exception {
        String content = "";
        for (int i = 0; i < 200; i++) {
            content = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
            boolean all = true;
            for (String t : texts) {
                all &= content.contains(t);
            }
            if (all) {
                return content;
            }
            Gui.sleep(100);
        }
        throw new AssertionError("Not printed: " + String.join(", ", texts) + " in " + content);
    }

    static Date date(String yyyyMMdd) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Inserts a row made by admin1 now, from column and value pairs. */
    static void insert(String table, Object... pairs) {
        StringBuilder columns = new StringBuilder("CreatedID, CreatedDate");
        StringBuilder marks = new StringBuilder("'admin1', NOW()");
        Object[] values = new Object[pairs.length / 2];
        for (int i = 0; i < pairs.length; i += 2) {
            columns.append(", ").append(pairs[i]);
            marks.append(", ?");
            values[i / 2] = pairs[i + 1];
        }
        Db.execute("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")", values);
    }

    /** A customer (type B for a branch) named "Name " + its code. */
    static String customer(String type) {
        String code = Db.unique("C");
        insert("customer", "CustomerCode", code, "CustomerName", "Name " + code, "Type", type, "VAT", 1, "ConFee", 0.05, "Status", "A");
        return code;
    }

    static String item(String group, String desc) {
        String code = Db.unique("I");
        insert("item", "ItemCode", code, "ItemDesc", desc, "ItemSpecs", "Specs " + code, "ItemGroupCode", group, "BuyUnit", "KG",
                "UseUnit", "KG", "VAT", 1, "Status", "A");
        return code;
    }

    /** An approved receiving report of the type with one line per item: sack, quantity and price. */
    static String receiving(String type, Object... lines) {
        String no = Db.unique("RR");
        insert("receivingsummary", "ReceivingNo", no, "Type", type, "SupplierCode", "S-0000", "ReceiptNo", "RC" + no,
                "ActualReceivedDate", "2031-01-05", "PreparedBy", "admin1", "ApprovedBy", "admin1", "Status", "A");
        for (int i = 0; i < lines.length; i += 4) {
            insert("receiving", "ReceivingNo", no, "ItemCode", lines[i], "Seq", i / 4 + 1, "SackNo", lines[i + 1],
                    "ReceivedQuantity", lines[i + 2], "Price", lines[i + 3], "Amount", (Double) lines[i + 2] * (Double) lines[i + 3]);
        }
        return no;
    }

    static long receivingID(String sackNo) {
        return (Long) Db.value("SELECT ReceivingID FROM receiving WHERE SackNo = ?", sackNo);
    }

    /** A withdrawal of the type to the customer on the date, one line per receiving ID, quantity, price and paid amount. */
    static String withdrawal(String type, String customer, String date, Object... lines) {
        String no = Db.unique("WD");
        insert("withdrawalsummary", "WithdrawalNo", no, "DocumentNo", "D" + no, "DocumentDate", date, "DeliveryDate", date,
                "Type", type, "Status", "A", "PreparedBy", "admin1", "CustomerCode", customer);
        for (int i = 0; i < lines.length; i += 4) {
            double amount = (Double) lines[i + 1] * (Double) lines[i + 2];
            insert("withdrawal", "WithdrawalNo", no, "ReceivingID", lines[i], "Seq", i / 4 + 1, "ReleasedQuantity", lines[i + 1],
                    "ReceivedQuantity", lines[i + 1], "Price", lines[i + 2], "Amount", amount, "PaidAmount", lines[i + 3]);
        }
        return no;
    }

    /** A payment of the type (O or A) by the customer on the date, of withdrawal and amount pairs. */
    static String payment(String type, String customer, String date, Object... paid) {
        String no = Db.unique("P");
        insert("paymentsummary", "PaymentNo", no, "CustomerCode", customer, "PaymentDate", date, "DocumentNo", "N" + no,
                "PaymentType", "M", "PreparedBy", "admin1", "PreparedDate", date, "Type", type, "Status", "A");
        for (int i = 0; i < paid.length; i += 2) {
            insert("payment", "PaymentNo", no, "WithdrawalNo", paid[i], "PaidAmount", paid[i + 1], "Seq", i / 2 + 1);
        }
        return no;
    }
}
