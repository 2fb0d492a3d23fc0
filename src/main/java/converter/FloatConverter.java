package converter;

/**
 * Keeps the entity side a Float whatever Number a formatted field hands back.
 */
public class FloatConverter extends NumberConverter {

    @Override
    public Object convertReverse(Object value) {
        return ((Number) value).floatValue();
    }
}
