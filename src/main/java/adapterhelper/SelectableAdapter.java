package adapterhelper;

/**
 * An adapter whose rows SelectionHelper can select: rows are known by stable ids.
 */
public interface SelectableAdapter {
    int getItemCount();

    long getItemId(int position);

    int getPositionById(long itemId);

    boolean containsItemId(long itemId);

    void notifyDataSetChanged();
}
