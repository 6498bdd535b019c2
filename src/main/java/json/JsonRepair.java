package json;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Mends JSON text that came in damaged: drops what stands before the first '{' or '[', drops
 * commas right before a closing bracket, and closes strings and brackets left open at the end.
 */
public final class JsonRepair {
    private JsonRepair() {
    }

    public static String repair(String json) {
        if (json == null) {
            return null;
        }
        int start = 0;
        while (start < json.length() && json.charAt(start) != '{' && json.charAt(start) != '[') {
            start++;
        }
        if (start == json.length()) {
            return json;
        }
        StringBuilder out = new StringBuilder(json.length() + 8);
        Deque<Character> open = new ArrayDeque<>();
        boolean inString = false;
        boolean escaped = false;
        for (int i = start; i < json.length() && !(open.isEmpty() && out.length() > 0); i++) {
            char c = json.charAt(i);
            if (inString) {
                out.append(c);
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                open.push(c == '{' ? '}' : ']');
            } else if (c == '}' || c == ']') {
                dropTrailingComma(out);
                if (open.isEmpty() || open.peek() != c) {
                    continue;
                }
                open.pop();
            }
            out.append(c);
        }
        if (inString) {
            out.append('"');
        }
        while (!open.isEmpty()) {
            dropTrailingComma(out);
            out.append(open.pop());
        }
        return out.toString();
    }

    private static void dropTrailingComma(StringBuilder out) {
        int i = out.length() - 1;
        while (i >= 0 && Character.isWhitespace(out.charAt(i))) {
            i--;
        }
        if (i >= 0 && out.charAt(i) == ',') {
            out.setLength(i);
        }
    }
}
