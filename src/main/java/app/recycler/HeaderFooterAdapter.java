package app.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A base adapter that separates header, data and footer item types.
 * <p/>
 * Subclasses supply the data count, the data view holders and the
 * binding of data items; header and footer binding can be overridden.
 */

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter {

    /*
     * Abstract methods
     */
    public abstract int getDataCount();

    /**
     * Every view type, header and footer included, is created here.
     */
    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    public abstract void bindDataItem(RecyclerView.ViewHolder holder, int position);
    /*
     * Optional overrides
     */

    public final int getHeaderCount() {
        // Final and always 0, so subclasses cannot add headers and the header branches never run.
        return 0;
    }

    public final int getFooterCount() {
        return 0;
    }
    /*
     * Binding view holders
     */

    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        //Default does nothing. Maybe you don't care about headers.
    }

    public void bindFooter(RecyclerView.ViewHolder holder, int position) {
        //Default does nothing. Maybe you don't care about footer.
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDataViewHolder(parent, viewType);
    }

    @Override
    public final int getItemCount() {
        return getHeaderCount() + getDataCount() + getFooterCount();
    }

    protected static final int ITEM_TYPE_FOOTER = -2;
    protected static final int ITEM_TYPE_HEADER = -1;

    @Override
    public int getItemViewType(int position) {
        if (getHeaderCount() > 0) {
            // Throwing null raises a NullPointerException; this is reached only if headers ever
            // exist.
            throw null;
        }
        if (getFooterCount() > 0) {
            // Positions past the header and data rows are footers.
            if (position >= (getHeaderCount() + getDataCount())) {
                return ITEM_TYPE_FOOTER;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case ITEM_TYPE_HEADER: {
                this.bindHeader(holder, position);
                return;
            }

            case ITEM_TYPE_FOOTER: {
                //footers are bound with their distance from the end of the adapter
                this.bindFooter(holder, getItemCount() - position);
                return;
            }

            default: {
                //default is data item
            }
        }


        // Data positions are shifted so the first data row is 0.
        this.bindDataItem(holder, position - getHeaderCount());
    }


}
