package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives Swing from a test thread. An action that opens a modal dialog is started with
 * {@link #later}; the test then waits for the dialog with {@link #dialog}, reads it and closes it
 * with {@link #click}, while the event thread stays blocked in the dialog as in real use.
 */
public final class Gui {

    private static final Set<Window> seen = new HashSet<Window>();

    private Gui() {
    }

    /** Runs on the event thread and waits for it. */
    public static void edt(final Runnable r) {
        call(new Callable<Object>() {
            @Override
            public Object call() {
                r.run();
                return null;
            }
        });
    }

    public static <T> T call(final Callable<T> c) {
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return c.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    try {
                        result.set(c.call());
                    } catch (Throwable t) {
                        error.set(t);
                    }
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (error.get() != null) {
            throw new RuntimeException(error.get());
        }
        return result.get();
    }

    /** Starts an action that may block in a modal dialog, without waiting for it. */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    public static void clickLater(final AbstractButton button) {
        later(new Runnable() {
            @Override
            public void run() {
                button.doClick();
            }
        });
    }

    /** Waits for a dialog that was not shown before and is showing now. */
    public static JDialog dialog() {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            JDialog found = call(new Callable<JDialog>() {
                @Override
                public JDialog call() {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && !seen.contains(w)) {
                            seen.add(w);
                            return (JDialog) w;
                        }
                    }
                    return null;
                }
            });
            if (found != null) {
                return found;
            }
            sleep(50);
        }
        throw new AssertionError("No dialog appeared");
    }

    /** Waits for the next dialog, returns its text and presses one of its buttons. */
    public static String answer(String buttonText) {
        JDialog d = dialog();
        String text = text(d);
        click(d, buttonText);
        return text;
    }

    /** The message of an option pane dialog, or the texts of its labels. */
    public static String text(final JDialog d) {
        return call(new Callable<String>() {
            @Override
            public String call() {
                JOptionPane pane = find(d, JOptionPane.class);
                if (pane != null && pane.getMessage() instanceof String) {
                    return (String) pane.getMessage();
                }
                StringBuilder sb = new StringBuilder();
                for (JLabel l : all(d, JLabel.class)) {
                    sb.append(l.getText()).append('\n');
                }
                return sb.toString();
            }
        });
    }

    /** Presses the button with this text inside the container, waiting for it on the event thread. */
    public static void click(final Container root, final String buttonText) {
        final AbstractButton b = button(root, buttonText);
        later(new Runnable() {
            @Override
            public void run() {
                b.doClick();
            }
        });
        sleep(100);
    }

    public static AbstractButton button(final Container root, final String text) {
        AbstractButton b = call(new Callable<AbstractButton>() {
            @Override
            public AbstractButton call() {
                for (AbstractButton b : all(root, AbstractButton.class)) {
                    if (text.equals(b.getText())) {
                        return b;
                    }
                }
                return null;
            }
        });
        if (b == null) {
            throw new AssertionError("No button " + text);
        }
        return b;
    }

    /** Types into the text fields of a dialog in their order, e.g. user name and password. */
    public static void fill(final Container root, final String... values) {
        edt(new Runnable() {
            @Override
            public void run() {
                List<JTextComponent> fields = all(root, JTextComponent.class);
                for (int i = 0; i < values.length; i++) {
                    fields.get(i).setText(values[i]);
                }
            }
        });
    }

    /** Filters a master's list: picks the column in its filter box, types the text and clicks Filter. */
    public static void filter(final Container form, final String column, final String text) {
        edt(new Runnable() {
            @Override
            public void run() {
                find(form, JComboBox.class, "filterComboBox").setSelectedItem(column);
                find(form, JTextField.class, "filterField").setText(text);
                button(form, "Filter").doClick();
            }
        });
    }

    /** The component of that class and name (or the first of that class when name is null). */
    public static <T extends Component> T find(Container root, Class<T> type, String name) {
        for (T c : all(root, type)) {
            if (name == null || name.equals(c.getName())) {
                return c;
            }
        }
        return null;
    }

    public static <T extends Component> T find(Container root, Class<T> type) {
        return find(root, type, null);
    }

    public static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> list = new ArrayList<T>();
        collect(root, type, list);
        return list;
    }

    private static <T extends Component> void collect(Container root, Class<T> type, List<T> list) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                list.add(type.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, type, list);
            }
        }
    }

    /** Waits until the event queue has run what was posted so far. */
    public static void idle() {
        edt(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
