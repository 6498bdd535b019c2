/*
 * Reuses OneStopServerHomeBinding's titleText and subtitleText fields for a two-text layout with
 * no bound variables. Both text views are located through viewIds by their R.id values. The
 * constructor hands slot 2 to the superclass as titleText and slot 1 as subtitleText, then calls
 * invalidateAll(). That call marks a single dirty bit, which executeBindings() clears without
 * touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.raldarex.foxscan.phone.R;

public class TpmsSensorTextBinding extends OneStopServerHomeBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * tv_ts goes to slot 1 and tv_car to slot 2, so tv_car becomes titleText and tv_ts becomes
     * subtitleText.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags;
    public final LinearLayout rootLayout;

    static {
        viewIds.put(R.id.tv_ts, 1);
        viewIds.put(R.id.tv_car, 2);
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
            // Bit 1 just marks the binding dirty; executeBindings() has nothing to write.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    public TpmsSensorTextBinding(DataBindingComponent bindingComponent, View view) {
        // Three slots: the root LinearLayout at 0, then the two texts placed by viewIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includes, viewIds));
    }

    public TpmsSensorTextBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TextView) bindings[2], (TextView) bindings[1]);
        // -1 keeps hasPendingBindings() true until invalidateAll() below narrows the flags to 1.
        this.dirtyFlags = -1;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        // Only the root has a binding tag to clear. The texts were found by id.
        linearLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
