// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package filter;

public interface Filterable {
    boolean isFilter(String filterStr);
}
