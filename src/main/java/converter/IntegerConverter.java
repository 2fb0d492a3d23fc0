package converter;

/**
 * Keeps the entity side an Integer whatever Number a formatted field hands back.
 */
public class IntegerConverter extends NumberConverter {

    @Override
    public Object convertReverse(Object value) {
        return ((Number) value).intValue();
    }
}
