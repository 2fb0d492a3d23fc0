package panel;

import converter.StatusConverter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Base of the entity panels. Its registered widgets follow setEnabled, so a master can switch a
 * whole panel for editing; a panel shown for viewing stays disabled.
 */
public abstract class BasePanel extends JPanel {

    protected StatusConverter statusConverter = new StatusConverter();
    private final List<Component> editableAlways = new ArrayList<Component>();

    public abstract Object getEntity();

    public abstract void setEntity(Object entity);

    protected void addBaseEditableAlways(Component component) {
        editableAlways.add(component);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Component c : editableAlways) {
            c.setEnabled(enabled);
        }
    }
}
