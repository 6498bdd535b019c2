/*
 * Binds the test vehicle search fragment layout to the five views declared by
 * TestSearchVehicleBinding. It uses a five-entry id table and a six-slot bindings array, with slot
 * 0 for the LinearLayout root. It holds no variables, so executeBindings only clears the dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;

public class FragmentTestSearchVehicleBinding extends TestSearchVehicleBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The slot numbers are chosen here, and the constructor must read the same slots; for example
     * R.id.et lands in slot 4 and becomes editText.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_scan, 1);
        sViewsWithIds.put(R.id.tv_scan, 2);
        sViewsWithIds.put(R.id.ll, 3);
        sViewsWithIds.put(R.id.et, 4);
        sViewsWithIds.put(R.id.set, 5);
    }

    public final LinearLayout mRootLayout;

    public long mDirtyFlags = -1;
    public FragmentTestSearchVehicleBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    public FragmentTestSearchVehicleBinding(DataBindingComponent component, View view, Object[] bindings
    ) {
        // Arguments follow the superclass parameter order (btnScan, editText, layout, set,
        // tvScan), which is why slots 1, 4, 3, 5, 2 appear out of order.
        super(component, view, 0
            , (Button) bindings[1]
            , (EditText) bindings[4]
            , (LinearLayout) bindings[3]
            , (Button) bindings[5]
            , (TextView) bindings[2]
            );

        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);

        setRootTag(view);

        // Sets the flag to 1 and requests the first rebind, so the binding counts as pending until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {

            return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
