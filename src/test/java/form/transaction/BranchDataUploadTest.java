/*
 * Uploads the sample XML through the form's file chooser, with its type, site code and SKUs
 * replaced for each test. It checks that Save validates the listed documents, naming an unknown
 * site code or SKU, and that with a known branch and known items both documents are saved. Each
 * item's Sku and each branch's SiteCode equal their own codes, so generated codes serve for both.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;

import org.junit.Test;

import support.App;
import support.Db;
import support.Gui;

/**
 * Transactions › Branch Data › XML Upload reads the sample file of src/test/resources, with its
 * codes replaced by this run's branch and items.
 */
public class BranchDataUploadTest {

    private BranchDataUpload form;

    private void open(File file) {
        // clickLater leaves the test free to wait for the chooser dialog. approveSelection then
        // accepts the file as if it were picked, and Gui.idle comes before the tables are read.
        Gui.clickLater(Gui.button(form, "Open File"));
        JDialog dialog = Gui.dialog();
        Gui.edt(() -> {
            JFileChooser chooser = Gui.find(dialog, JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        Gui.idle();
    }

    private File sample(String type, String site, String porkSku, String beefSku) throws Exception {
        String xml;
        try (InputStream in = getClass().getResourceAsStream("/branchdata-upload.xml"); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // resource as one token.
            xml = s.useDelimiter("\\A").next();
        }
        File file = File.createTempFile("branchdata", ".xml");
        // Each call writes its own temp file, which is removed when the JVM exits.
        file.deleteOnExit();
        // Replaces the attribute type="BS" with the requested type and the placeholders SITE-01,
        // SKU-PORK and SKU-BEEF with the given codes.
        Files.write(file.toPath(), xml.replace("type=\"BS\"", "type=\"" + type + "\"").replace("SITE-01", site).replace("SKU-PORK", porkSku).replace("SKU-BEEF", beefSku).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void uploadReportsAnUnknownBranchThenSavesTheDocuments() throws Exception {
        form = (BranchDataUpload) App.open("Transactions", "Branch Data", "XML Upload");
        String branch = BranchDataEntryTest.branch("B");
        String pork = BranchDataEntryTest.item("Pork", 200, 150);
        String beef = BranchDataEntryTest.item("Beef", 300, 250);
        String unknown = Db.unique("NOSITE");
        JTable documents = Gui.find(form, JTable.class, "summaryTable");

        open(sample("BS", unknown, pork, beef));
        // The sample holds two documents, and column 4 shows the site code as read, even one that
        // no branch has.
        assertEquals(2, (int) Gui.call(documents::getRowCount));
        assertEquals(unknown, Gui.call(() -> documents.getValueAt(0, 4)));
        Gui.clickLater(Gui.button(form, "Save"));
        // Save refuses the upload and names the unknown site code.
        assertEquals("Branch " + unknown + " does not exist.", Gui.answer("OK"));

        // The sample's site code is the branch's own code (see BranchDataEntryTest.branch).
        open(sample("BS", branch, pork, beef));
        // The lines table shows two lines, and the first one's price in column 3 is 250.
        JTable lines = Gui.find(form, JTable.class, "branchdataTable");
        assertEquals(2, (int) Gui.call(lines::getRowCount));
        assertEquals(250.0, (Double) Gui.call(() -> lines.getValueAt(0, 3)), 0.001);
        Gui.clickLater(Gui.button(form, "Save"));
        // Both documents are saved, and the number in the first row carries the BS series prefix.
        assertEquals("2 document(s) saved.", Gui.answer("OK"));
        String no = (String) Gui.call(() -> documents.getValueAt(0, 0));
        assertTrue(no, no.startsWith("BS-"));
        // Uploaded documents are stored with status N, not approved.
        assertEquals(2L, Db.value("SELECT COUNT(*) FROM branchdatasummary WHERE CustomerFrom = ? AND TransactionType = 'BS' AND Status = 'N'", branch));
        // 5,685 is the sum of the line amounts of the first saved document.
        assertEquals(5685.0, ((Number) Db.value("SELECT SUM(Amount) FROM branchdata WHERE BranchDataNo = ?", no)).doubleValue(), 0.001);
        Gui.edt(() -> form.dispose());
    }

    @Test
    public void uploadReportsAnUnknownItemOfATestCut() throws Exception {
        form = (BranchDataUpload) App.open("Transactions", "Branch Data", "XML Upload");
        String branch = BranchDataEntryTest.branch("B");
        String pork = BranchDataEntryTest.item("Pork", 200, 150);
        String unknown = Db.unique("NOSKU");
        open(sample("BC", branch, pork, unknown));
        // Both documents are listed even though one SKU is unknown, because the SKU check happens
        // only on Save.
        assertEquals(2, (int) Gui.call(Gui.find(form, JTable.class, "summaryTable")::getRowCount));
        Gui.clickLater(Gui.button(form, "Save"));
        assertEquals("SKU " + unknown + " does not exist.", Gui.answer("OK"));
        Gui.edt(() -> form.dispose());
    }
}
