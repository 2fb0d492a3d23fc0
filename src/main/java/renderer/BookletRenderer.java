package renderer;

import converter.BookletTypeConverter;

/**
 * Shows a booklet's document type code by its label.
 */
public class BookletRenderer extends StatusRenderer {

    public BookletRenderer() {
        super(new BookletTypeConverter());
    }
}
