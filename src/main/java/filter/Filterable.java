package filter;

/**
 * An item that a list search keeps or drops: isFilter tells whether the item matches the text.
 */
public interface Filterable {
    boolean isFilter(String text);
}
