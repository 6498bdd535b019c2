/*
 * Binds a ScrollView holding six TextViews, with no variables or observables. The constructor maps
 * seven slots, passes the six TextViews to TestUpdateInfoBinding and keeps the ScrollView root.
 * executeBindings only clears the dirty flag, so the only pending state is the bit invalidateAll
 * sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;

public class VehicleInfoBindingImpl extends TestUpdateInfoBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // All six text views are found by id at slots 1 to 6. Slot 0 is the root ScrollView.
        sViewsWithIds.put(R.id.product, 1);
        sViewsWithIds.put(R.id.builtin, 2);
        sViewsWithIds.put(R.id.car, 3);
        sViewsWithIds.put(R.id.carDetails, 4);
        sViewsWithIds.put(R.id.service, 5);
        sViewsWithIds.put(R.id.serviceDetails, 6);
    }
    // dirty flag
    public long mDirtyFlags = -0x1L;
    // views
    public final ScrollView scrollView;

    public VehicleInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public VehicleInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views as builtin, car, carDetails, product, service,
        // serviceDetails, which is why slot 1 is passed fourth.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Leaves bit 0x1 set, so hasPendingBindings reports true until the first pass.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // No view depends on data, so clearing the flag is the whole pass.
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
