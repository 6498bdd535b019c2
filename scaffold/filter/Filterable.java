package filter;

// scaffold twin: signature only; filter.Filterable belongs to P2
public interface Filterable {
    boolean isFilter(String text);
}
