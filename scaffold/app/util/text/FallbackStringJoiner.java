package app.util.text;

/** Scaffold twin of pending/app/util/text/FallbackStringJoiner.java (part P1): signatures only. */
public class FallbackStringJoiner {
    public FallbackStringJoiner(CharSequence delimiter) {}
    public FallbackStringJoiner add(CharSequence newElement) { return this; }
}
