package listing;

import androidx.recyclerview.widget.RecyclerView;

/** Runs changes of a list's data at a moment when its RecyclerView can take them. */
public interface DataLoader {

    /** One change of the list's data. */
    interface ListAction {
        void apply();
    }

    /** Told by a caller that queues a list change; the callers that take one pass null. */
    interface LoadCallback {
    }

    void post(ListAction action);

    void attach(RecyclerView recyclerView);
}
