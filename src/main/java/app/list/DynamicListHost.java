/*
 * Lets list code reach its rows, selection handler, cell factory and redraw hook.
 */
package app.list;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import app.adapter.ExpandAdapter;

public interface DynamicListHost {

    void notifyItemsChanged();

    ExpandAdapter getSelectionHandler();

    List getItems();

    TextView createItemTextView(Context context, int weight);

}
