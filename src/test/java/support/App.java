package support;

import form.BaseForm;
import form.MainMDI;

import java.awt.Component;
import java.awt.Frame;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The program as a user starts it: MainMDI with the seeded admin logged in, and forms opened
 * from its menu.
 */
public final class App {

    private static MainMDI main;
    private static final Set<Frame> opened = new HashSet<Frame>();

    private App() {
    }

    /** Starts MainMDI once per test JVM and logs in as admin1. */
    public static synchronized MainMDI start() {
        if (main == null) {
            try {
                MainMDI.main(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            javax.swing.JDialog login = Gui.dialog();
            Gui.fill(login, "admin1", "admin1");
            Gui.click(login, "OK");
            main = Gui.call(() -> {
                for (Frame f : Frame.getFrames()) {
                    if (f instanceof MainMDI) {
                        return (MainMDI) f;
                    }
                }
                return null;
            });
        }
        return main;
    }

    /** The menu item whose text, without its "[n] " number, is the last of the path. */
    public static JMenuItem menuItem(String... path) {
        return menuItem(start(), path);
    }

    public static JMenuItem menuItem(MainMDI main, String... path) {
        JMenuBar bar = main.getJMenuBar();
        Component[] items = new Component[bar.getMenuCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = bar.getMenu(i);
        }
        JMenuItem found = null;
        for (String name : path) {
            found = null;
            for (Component c : items) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().replaceFirst("^\\[\\d+\\] ", "").equals(name)) {
                    found = (JMenuItem) c;
                }
            }
            if (found == null) {
                throw new AssertionError("No menu item " + name);
            }
            if (found instanceof JMenu) {
                items = ((JMenu) found).getMenuComponents();
            }
        }
        return found;
    }

    /** Clicks a menu item, e.g. open("Masters", "Booklet"), and returns the form it opened. */
    public static BaseForm open(String... path) {
        return open(start(), path);
    }

    public static BaseForm open(MainMDI main, String... path) {
        final JMenuItem item = menuItem(main, path);
        Gui.edt(item::doClick);
        return Gui.call(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof BaseForm && f.isShowing() && opened.add(f)) {
                    return (BaseForm) f;
                }
            }
            throw new AssertionError("No form opened by " + String.join(" > ", path));
        });
    }
}
