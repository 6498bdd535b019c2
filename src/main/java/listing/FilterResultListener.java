package listing;

import android.widget.Filter;

import filter.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters a source list by a search text off the main thread: the items whose
 * {@link Filterable#isFilter} keeps the text, in order, go to {@link #publishResults}.
 */
public abstract class FilterResultListener extends Filter {

    private volatile List<? extends Filterable> source = new ArrayList<>();
    private volatile CharSequence lastText;

    public void setSourceList(List<? extends Filterable> items) {
        source = new ArrayList<>(items);
    }

    /** Sets the source list and filters it again by the last text, so the last result published is for it. */
    public void refreshSourceList(List<? extends Filterable> items) {
        setSourceList(items);
        filter(lastText);
    }

    public void filterBy(CharSequence text) {
        filter(text);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        lastText = constraint;
        String text = constraint == null ? "" : constraint.toString();
        List<Filterable> kept = new ArrayList<>();
        for (Filterable item : source) {
            if (item.isFilter(text)) kept.add(item);
        }
        FilterResults results = new FilterResults();
        results.values = kept;
        results.count = kept.size();
        return results;
    }

    @Override
    public abstract void publishResults(CharSequence constraint, FilterResults results);
}
