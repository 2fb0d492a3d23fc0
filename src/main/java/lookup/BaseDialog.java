package lookup;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base of the dialogs: lookups and the panels shown by a lookup's View button.
 */
public class BaseDialog extends JDialog {

    public BaseDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
