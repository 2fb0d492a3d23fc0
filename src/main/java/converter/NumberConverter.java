package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Passes a number to a formatted field as it is; subclasses turn whatever Number the field hands
 * back into the type of the entity property.
 */
public abstract class NumberConverter extends Converter<Object, Object> {

    @Override
    public Object convertForward(Object value) {
        return value;
    }
}
