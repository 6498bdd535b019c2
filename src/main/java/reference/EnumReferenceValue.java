/*
 * Holds a reference value given as a set of allowed strings, such as <A|B|C>. The base constructor
 * parses it once, and readings are checked against it by exact string match.
 */
package reference;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 枚举参考值
 */

public class EnumReferenceValue extends ReferenceValue {

    /**
     * Has no initializer, which matters because parse runs inside the superclass constructor,
     * before subclass field initializers. An initializer would reset the list that parse just
     * filled, so parse creates the list itself when it is null.
     */
    public List<String> values;

    public EnumReferenceValue(String expression) {
        super(expression);
    }

    @Override
    public void parse(String expression) {
        if (values == null) {
            values = new ArrayList<>();
        } else {
            values.clear();
        }
        String inner = expression.replace("<", "")
                .replace(">", "")
                .replace("(", "")
                .replace(")", "");
        // Example: "<1|2|3>" becomes inner "1|2|3" and splits into "1", "2" and "3". The pipe is
        // escaped because split takes a regex.
        String[] results = inner.split("\\|");
        if (results != null) {
            for (String v:results) {
                if (v != null) {
                    values.add(v);
                }
            }
        }
    }

    @Override
    public String getText() {
        if (cachedText == null) {
            cachedText = joinValues();
        }
        return cachedText;
    }

    @Override
    public boolean isOutOfRange(String value) {
        // The match is exact and case-sensitive, so "1.0" is out of range for a list holding "1".
        return !values.contains(value);
    }

    public final String joinValues() {
        if (values == null || values.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        ListIterator<String> iterator = values.listIterator();
        while (iterator.hasNext()) {
            // hasPrevious is false only before the first next, so commas go between items: [A, B]
            // gives "A,B".
            if (iterator.hasPrevious()) {
                sb.append(",");
            }
            sb.append(iterator.next());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "EnumReferenceValue{" +
                "refValueList=" + values +
                '}';
    }
}
