/*
 * Concrete binding for the manual input layout. mapBindings fills four slots: the root from its
 * tag and the other three from the IDs registered in the static block. The constructor passes them
 * on in the order the parent expects. The layout binds no expressions, so a rebind only clears the
 * dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.foxscan.phone.R;

public class ManualInputBindingImpl extends ManualInputBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    public ManualInputBindingImpl(DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    public ManualInputBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slots 1, 3 and 2 map to top row, list and spinner, matching the parent's parameter order
        // rather than slot order.
        super(component, root, 0,
                (LinearLayout) bindings[1],
                (RecyclerView) bindings[3],
                (Spinner) bindings[2]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object object, int fieldValue) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing to apply; clearing the flag just makes hasPendingBindings report false.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    static {
        // Slot numbers here must match the indexes cast in the constructor.
        sViewsWithIds.put(R.id.llTopLayout, 1);
        sViewsWithIds.put(R.id.spinnerH, 2);
        sViewsWithIds.put(R.id.rv, 3);
    }
}
