package support;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/** The report viewers a form opens with ReportLoader. */
public final class Viewers {

    private static final Set<Frame> seen = new HashSet<Frame>();

    private Viewers() {
    }

    /** The report name and texts of a viewer opened since the last call, which is closed. */
    public static List<String> next() {
        return Gui.call(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof JasperViewer && f.isShowing() && seen.add(f)) {
                    Field context = JRViewer.class.getDeclaredField("viewerContext");
                    context.setAccessible(true);
                    JasperPrint print = ((JRViewerController) context.get(Gui.find((JasperViewer) f, JRViewer.class))).getJasperPrint();
                    List<String> texts = new ArrayList<String>();
                    texts.add(print.getName());
                    for (JRPrintPage page : print.getPages()) {
                        collect(page.getElements(), texts);
                    }
                    f.dispose();
                    return texts;
                }
            }
            throw new AssertionError("No report shown");
        });
    }

    private static void collect(List<JRPrintElement> elements, List<String> texts) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText) {
                texts.add(((JRPrintText) e).getFullText());
            } else if (e instanceof JRPrintFrame) {
                collect(((JRPrintFrame) e).getElements(), texts);
            }
        }
    }
}
