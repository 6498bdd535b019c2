/*
 * Provides the concrete binding for fragment_vci_connect_layout. It captures the root
 * ConstraintLayout and the status TextView and binds no data. It accepts no variables and observes
 * nothing. executeBindings() only clears the dirty flag that invalidateAll() set in the
 * constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.raldarex.foxscan.phone.R;

public class VciConnectBindingImpl extends VciConnectBinding {

    public static final IncludedLayouts INCLUDES = null;

    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        VIEWS_WITH_IDS = viewsWithIds;
        // tv_top has no binding tag, so it is found by id at index 1, which the constructor passes
        // up as statusLabel.
        viewsWithIds.put( R.id.tv_top, 1 );
    }

    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1;

    public VciConnectBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings() fills a two-entry array: the tagged root at 0 and tv_top at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to bind, so clearing the flag is the whole pass, and
        // hasPendingBindings() then reports false.
        synchronized (this) {
            dirtyFlags = 0;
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
            // The initial rebind flag makes the first pending check report true until executeBindings() runs.
            dirtyFlags = 0x1L;
        }
        super.requestRebind();
    }

    public VciConnectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root, 0
                , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's binding tag is cleared once it has been captured from the array.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
