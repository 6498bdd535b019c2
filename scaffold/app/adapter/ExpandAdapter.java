// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package app.adapter;

public interface ExpandAdapter {
}
