package panel;

/**
 * Placeholder: shows nothing until its issue fills it.
 */
public class EmployeePanel extends BasePanel {

    private Object entity;

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        this.entity = entity;
    }
}
