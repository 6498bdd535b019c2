package app.decoration;

import androidx.recyclerview.widget.RecyclerView;

/** Signature-only twin of the list divider (branch lists brings the real class). */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public DividerItemDecoration(int color, int size, int orientation) {
        throw new UnsupportedOperationException();
    }
}
