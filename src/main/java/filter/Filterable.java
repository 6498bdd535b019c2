package filter;

/** A list item that a search text can keep or drop. */
public interface Filterable {
    /** True to keep the item for {@code text}. */
    boolean isFilter(String text);
}
