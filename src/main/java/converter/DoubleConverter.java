package converter;

/**
 * Keeps the entity side a Double whatever Number a formatted field hands back.
 */
public class DoubleConverter extends NumberConverter {

    @Override
    public Object convertReverse(Object value) {
        return ((Number) value).doubleValue();
    }
}
