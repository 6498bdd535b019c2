/*
 * Reuses ObdConnectVehicleBinding's button and text fields for a layout whose title and retry
 * views are found by id rather than by binding tags. The constructor maps three slots, hands slot
 * 2 to the superclass as the button and slot 1 as the text, clears the root's tag and calls
 * invalidateAll(). That call sets a single dirty bit, and the next executeBindings() pass only
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.raldarex.foxscan.phone.R;

/**
 * Binds a retry layout that has only a title text and a retry button and no bound variables, so
 * executeBindings() only clears flags.
 */
public class StatusRetryBinding extends ObdConnectVehicleBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Puts R.id.tv_top in slot 1 and R.id.btn_retry in slot 2. Since these views carry no binding
     * tag, mapBindings places them by id.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        viewIds.put(R.id.tv_top, 1);
        viewIds.put(R.id.btn_retry, 2);
    }

    @Override
    public boolean onFieldChange(int fieldIndex, Object value, int propertyId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings() true until the rebind clears it. Bit 1
            // selects nothing else.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    public StatusRetryBinding(DataBindingComponent bindingComponent, View view) {
        // Three slots: the root at 0, the title text at 1 and the retry button at 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includes, viewIds));
    }

    public StatusRetryBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (Button) bindings[2], (TextView) bindings[1]);
        // -1 makes hasPendingBindings() report true until invalidateAll() below sets the flags to
        // 1.
        this.dirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        // Only the root carries a binding tag. The other two views came from viewIds and have no
        // tag to clear.
        constraintLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
