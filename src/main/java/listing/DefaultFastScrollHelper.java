package listing;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Applies list changes on the RecyclerView's thread once it is neither laying out nor scrolling,
 * so that fast scrolling never sees the data change under it; without a RecyclerView the change
 * is applied at once.
 */
public class DefaultFastScrollHelper implements DataLoader {

    private RecyclerView recyclerView;

    public DefaultFastScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void post(ListAction action) {
        RecyclerView rv = recyclerView;
        if (rv == null) {
            action.apply();
            return;
        }
        rv.post(new Runnable() {
            @Override
            public void run() {
                if (rv.isComputingLayout() || rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rv.postDelayed(this, 50);
                } else {
                    action.apply();
                }
            }
        });
    }
}
