/*
 * Reads back the reports that forms show in JasperReports viewer windows. next goes through
 * Gui.call, scans the open frames for the first showing JasperViewer not yet returned, and passes
 * it to read. read takes the filled JasperPrint from the embedded JRViewer by reflection, flattens
 * its pages into strings and disposes the window. The seen set persists across calls, so each
 * viewer is returned once.
 */
package support;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/** The report viewers a form opens with ReportLoader. */
public final class Viewers {

    /**
     * Frames already handed to read; entries are never removed.
     */
    private static final Set<Frame> seen = new HashSet<Frame>();

    private Viewers() {
    }

    /** The report name and texts of a viewer opened since the last call, which is closed. */
    public static List<String> next() {
        return Gui.call(() -> {
            for (Frame f : Frame.getFrames()) {
                // seen.add is true only the first time a frame is met, so a returned viewer is
                // skipped.
                if (f instanceof JasperViewer && f.isShowing() && seen.add(f)) {
                    return read((JasperViewer) f);
                }
            }
            // Reached when every showing viewer was already read, or none is open.
            throw new AssertionError("No report shown");
        });
    }

    /**
     * The report name, then the texts of the viewer's filled report (a filled image as "[image]");
     * the viewer is closed.
     */
    public static List<String> read(JasperViewer viewer) throws ReflectiveOperationException {
        // viewerContext is private to JRViewer, so it is opened with setAccessible.
        Field context = JRViewer.class.getDeclaredField("viewerContext");
        context.setAccessible(true);
        JasperPrint print = ((JRViewerController) context.get(Gui.find(viewer, JRViewer.class))).getJasperPrint();
        List<String> texts = new ArrayList<String>();
        texts.add(print.getName());
        for (JRPrintPage page : print.getPages()) {
            collect(page.getElements(), texts);
        }
        viewer.dispose();
        return texts;
    }

    /**
     * Walks depth-first, recursing into frames so nested texts keep their order; images without a
     * renderer and other elements add nothing.
     */
    private static void collect(List<JRPrintElement> elements, List<String> texts) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText) {
                texts.add(((JRPrintText) e).getFullText());
            } else if (e instanceof JRPrintImage && ((JRPrintImage) e).getRenderer() != null) {
                texts.add("[image]");
            } else if (e instanceof JRPrintFrame) {
                collect(((JRPrintFrame) e).getElements(), texts);
            }
        }
    }
}
