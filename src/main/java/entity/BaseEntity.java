package entity;

import common.LoginInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

/**
 * Superclass of every entity: property change support for the bindings, the audit stamps, the
 * save check with its messages, and rounding. It holds no persistent state of its own.
 */
public abstract class BaseEntity {

    protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    // Set once the update listener is registered, so repeated edits do not add a second one.
    private transient boolean updateListenerAdded = false;

    public abstract Object getPrimarykey();

    public abstract String getSaveError();

    public abstract String getCreatedID();

    public abstract void setCreatedID(String createdID);

    public abstract String getUpdatedID();

    public abstract void setUpdatedID(String updatedID);

    public abstract Date getCreatedDate();

    public abstract void setCreatedDate(Date createdDate);

    public abstract Date getUpdatedDate();

    public abstract void setUpdatedDate(Date updatedDate);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    // The user is null before login (JPA also builds loaded rows through the constructors), so
    // the creator is then left empty.
    protected void create() {
        setCreatedID(currentUserCode());
        setCreatedDate(new Date());
    }

    public void update() {
        setUpdatedID(currentUserCode());
        setUpdatedDate(new Date());
    }

    private static String currentUserCode() {
        User user = LoginInfo.getUser();
        return user == null ? null : user.getUserCode();
    }

    /**
     * Any later change of a property stamps the record as updated. Changes of the update stamps
     * themselves are ignored, or every stamp would fire another one, and so is the event of a
     * record read again, which names no property.
     */
    public void addUpdateListener() {
        if (updateListenerAdded) {
            return;
        }
        updateListenerAdded = true;
        changeSupport.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName() != null && !"updatedID".equals(evt.getPropertyName()) && !"updatedDate".equals(evt.getPropertyName())) {
                    update();
                }
            }
        });
    }

    /** The first error of the rows, or an error when there are none. */
    public String getSaveError(List<? extends BaseEntity> rows) {
        return getSaveError(rows, true);
    }

    /** The first error of the rows; with requireRows an empty list is an error too. */
    public String getSaveError(List<? extends BaseEntity> rows, boolean requireRows) {
        if (rows == null || rows.isEmpty()) {
            return requireRows ? msgValueRequired("Detail") : msgNoError();
        }
        for (BaseEntity row : rows) {
            String error = row.getSaveError();
            if (!error.equals(msgNoError())) {
                return error;
            }
        }
        return msgNoError();
    }

    public String msgNoError() {
        return "OK";
    }

    public String msgValueRequired(String field) {
        return field + " is required.";
    }

    public String msgValueCannotBeNegative(String field) {
        return field + " cannot be negative.";
    }

    public String msgValueCannotBeZero(String field) {
        return field + " cannot be zero.";
    }

    public String msgValueCannotBeLater(String field, String other) {
        return field + " cannot be later than " + other + ".";
    }

    public String msgStringMustBeAtLeast(String field, String length) {
        return field + " must be at least " + length + " characters.";
    }

    public static Double round2(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
