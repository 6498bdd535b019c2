package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.f_2;

import com.raldarex.foxscan.phone.R;

/**
 * This layout has no variables or observed fields, so rebinding only clears the flags.
 */
public class VciConnectBindingImpl extends VciConnectBinding {

    public static final i_2 INCLUDES = null;

    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        VIEWS_WITH_IDS = viewsWithIds;
        // Slot 1 is the label found by id; slot 0 is the root, found by tag.
        viewsWithIds.put( R.id.tv_top, 1 );
    }

    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1;

    public VciConnectBindingImpl(f_2 bindingComponent, View root) {
        // Two slots: the root and the label.
        this(bindingComponent, root, ViewDataBinding.B(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public boolean C(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void l() {
        // There is nothing to bind, so clearing the flag ends any pending rebind.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean v() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void y() {
        synchronized (this) {
            // The initial rebind flag makes the first pending check report true until l() runs.
            dirtyFlags = 0x1L;
        }
        super.G();
    }

    public VciConnectBindingImpl(f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root, 0
                , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        J(root);
        y();
    }

}
