package app.util.text;

import java.util.Objects;

/**
 * Joins character sequences with a delimiter, framed by a prefix and a suffix.
 * Used where {@link java.util.StringJoiner} is not available.
 */
@SuppressWarnings("all")
public class FallbackStringJoiner {

    /**
     * The three parts are fixed once built; only value changes as elements are added.
     */
    public final String prefix;
    public final String delimiter;
    public final String suffix;
    /* Returned by toString() while nothing has been added: prefix + suffix. */
    public String emptyValue;

    /*
     * Holds the prefix and the elements added so far; created on the first add.
     */
    public StringBuilder value;
    /**
     * Constructs a joiner with the given delimiter, prefix and suffix.
     *
     * @param delimiter the sequence of characters to be used between each
     *                  added element
     * @param prefix    the sequence of characters to be used at the beginning
     * @param suffix    the sequence of characters to be used at the end
     * @throws NullPointerException if {@code prefix}, {@code delimiter},
     *                              or {@code suffix} is {@code null}
     * @see #toString()
     */
    public FallbackStringJoiner(CharSequence delimiter,
                                CharSequence prefix,
                                CharSequence suffix) {
        Objects.requireNonNull(prefix, "The prefix must not be null");
        Objects.requireNonNull(delimiter, "The delimiter must not be null");
        Objects.requireNonNull(suffix, "The suffix must not be null");
        // make defensive copies of arguments
        this.prefix = prefix.toString();
        this.delimiter = delimiter.toString();
        this.suffix = suffix.toString();
        // This is computed once, so toString() needs no work before the first add.
        this.emptyValue = this.prefix + this.suffix;
    }

    /**
     * Constructs a joiner with the given delimiter and an empty prefix and suffix.
     * Until an element is added, {@link #toString()} returns an empty String.
     * A {@code null} element is added as {@code "null"}.
     *
     * @param delimiter the sequence of characters to be used between each
     *                  added element
     * @throws NullPointerException if the {@code delimiter} is {@code null}
     * @see #toString()
     */
    public FallbackStringJoiner(CharSequence delimiter) {
        this(delimiter, "", "");
    }

    /**
     * The element is appended through StringBuilder.append, so null becomes the text "null". Calls
     * can be chained.
     */
    public FallbackStringJoiner add(CharSequence newElement) {
        prepareBuilder().append(newElement);
        return this;
    }

    /**
     * Prepares the StringBuilder field (if necessary) to append an element.
     * If it was null then it creates it and adds the {@code prefix}.
     * Else it adds the delimiter to prepare for new element.
     */
    public final StringBuilder prepareBuilder() {
        // The first element gets the prefix and every later one gets a delimiter first. Example
        // with delimiter "," and prefix "[": adding a, then b gives "[a,b".
        if (value != null) {
            value.append(delimiter);
        } else {
            value = new StringBuilder().append(prefix);
        }
        return value;
    }

    @Override
    public String toString() {
        if (value == null) {
            return emptyValue;
        } else {
            // With no suffix the builder already holds the full result.
            if (suffix.equals("")) {
                return value.toString();
            } else {
                // The suffix is appended only for this call and then cut off again, so later adds
                // continue right after the last element. Example: "[a,b" becomes "[a,b]" and then
                // returns to "[a,b".
                int initialLength = value.length();
                String result = value.append(suffix).toString();
                // reset value to pre-append initialLength
                value.setLength(initialLength);
                return result;
            }
        }
    }

}
