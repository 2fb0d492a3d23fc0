package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * Maps the one-letter (or two-letter) codes stored in an entity to the labels a combo shows,
 * and back. Subclasses only list the pairs.
 */
public abstract class CodeConverter extends Converter<Object, Object> {

    private final Object[] codes;
    private final String[] labels;

    protected CodeConverter(Object[] codes, String[] labels) {
        this.codes = codes;
        this.labels = labels;
    }

    /** A new model of the labels on every call, so a form may add items of its own to it. */
    public ComboBoxModel getModel() {
        return new DefaultComboBoxModel(labels.clone());
    }

    /** No label (an empty combo) for a code that is not in the list, such as a new record's. */
    @Override
    public Object convertForward(Object code) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].toString().equals(code.toString())) {
                return labels[i];
            }
        }
        return null;
    }

    @Override
    public Object convertReverse(Object label) {
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(label)) {
                return codes[i];
            }
        }
        throw new IllegalArgumentException("Unknown value " + label);
    }
}
