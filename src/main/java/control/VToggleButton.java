package control;

import javax.swing.JToggleButton;

import panel.EntityContainer;

/**
 * A toggle button that carries an entity, such as the customer it stands for.
 */
public class VToggleButton extends JToggleButton {

    private final EntityContainer entityContainer = new EntityContainer();

    public EntityContainer getEntityContainer() {
        return entityContainer;
    }
}
