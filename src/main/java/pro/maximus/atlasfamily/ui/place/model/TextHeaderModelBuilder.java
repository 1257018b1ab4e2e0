package pro.maximus.atlasfamily.ui.place.model;

/**
 * Fluent setter contract for TextHeaderModel_.
 */
public interface TextHeaderModelBuilder {
    /**
     * The only setter; a string key identifies the header.
     */
    TextHeaderModelBuilder id(CharSequence key);
}
