/*
 * Passes a TpmsHomeAdapter to a layout made of a LinearLayout container, a RecyclerView and a
 * bottom LinearLayout. setViewModel() stores the adapter and raises bit 0x1, while invalidateAll()
 * raises bit 0x2. executeBindings() copies and clears the flags under the lock, then calls
 * RecyclerViewHelper.setupRecyclerView() on the list if either bit was set. The adapter is not
 * observed, so a later change inside it does not trigger a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.diag.adapter.TpmsHomeAdapter;

import com.raldarex.businesslib.base.RecyclerViewHelper;
import com.raldarex.foxscan.phone.R;

public class BottomListBindingImpl extends TsNewHomeBinding {

    /**
     * This layout has no included layouts, so mapBindings() receives null for them.
     */
    public static final IncludedLayouts INCLUDES = null;

    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        VIEWS_WITH_IDS = viewsWithIds;
        // ll_common_bottom has no binding tag, so it is found by id and stored at index 2, which
        // the second constructor passes to the superclass.
        viewsWithIds.put( R.id.ll_common_bottom, 2 );
    }

    public final LinearLayout container;

    public final RecyclerView list;

    /**
     * Bit 0x1 marks a new adapter and bit 0x2 a full rebind; invalidateAll() in the constructor
     * overwrites the -1 start.
     */
    public long dirtyFlags = -1;

    public BottomListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings() fills a three-entry array: indices 0 and 1 from tagged views and index 2
        // from VIEWS_WITH_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(TpmsHomeAdapter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsSnapshot = 0;
        synchronized (this) {
            dirtyFlagsSnapshot = dirtyFlags;
            dirtyFlags = 0;
        }

        TpmsHomeAdapter localViewModel = viewModel;
        // Mask 3 covers both bits, so either setter path re-runs the setup; for example, the 0x2
        // left by construction gives 2 & 3 = 2, which is non-zero.
        boolean dirent = (dirtyFlagsSnapshot & 3) != 0;
        if (dirent) {
            {
                // If setViewModel() was never called, the adapter is null and is passed on as
                // null.
                RecyclerViewHelper.setupRecyclerView(this.list, localViewModel, null);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    public BottomListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root, 0
                , (LinearLayout) bindings[2]
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.list = (RecyclerView) bindings[1];
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
