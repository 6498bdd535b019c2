/*
 * Binds a row of three buttons to one click action. The constructor takes the views from the
 * mapped array and clears their binding tags. It builds three ItemClickListener objects with this
 * binding as callback and ids 1, 2 and 3, which are the values onItemClick switches on.
 * invalidateAll marks the binding dirty, so the next executeBindings attaches those listeners. A
 * click passes the clicked view to whatever updateAction holds at that moment, so a new action
 * from setUpdateAction works without reattaching listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.listener.ItemClickListener;
import com.raldarex.widgets.button.ButtonBgUi;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class ButtonBgBinding extends DataManagerPhoneBinding implements ItemClickListener.ItemClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final View.OnClickListener clickListener3;
    public final View.OnClickListener clickListener1;
    public final View.OnClickListener clickListener2;

    /**
     * Dirty bits, read and written only under this object's lock. invalidateAll sets bit 2, which
     * attaches the listeners, and setUpdateAction sets bit 1.
     */
    public long mDirtyFlags = -1;
    public final LinearLayout rootLayout;

    public ButtonBgBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: index 0 is the root layout and 1 to 3 are the buttons. No ID map is given,
        // so all four come from their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ButtonBgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ButtonBgUi) bindings[2],
                (ButtonBgUi) bindings[1],
                (ButtonBgUi) bindings[3]);
        this.buttonFirst.setTag(null);
        this.buttonSecond.setTag(null);
        this.buttonThird.setTag(null);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.clickListener3 = new ItemClickListener(this, 3);
        this.clickListener1 = new ItemClickListener(this, 1);
        this.clickListener2 = new ItemClickListener(this, 2);
        this.invalidateAll();
    }

    @Override
    public void setUpdateAction(Function1 data) {
        this.updateAction = data;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object object, int fieldValue) {
        return false;
    }

    /**
     * All three buttons forward their click to the update action.
     */
    @Override
    public final void onItemClick(int itemViewType, View view) {
        Function1 action;
        switch (itemViewType) {
            case 1:
                action = this.updateAction;
                if (action != null) {
                    Unit result1 = (Unit) action.invoke(view);
                    return;
                }
                return;
            case 2:
                action = this.updateAction;
                if (action != null) {
                    Unit result2 = (Unit) action.invoke(view);
                    return;
                }
                return;
            case 3:
                action = this.updateAction;
                if (action != null) {
                    Unit result3 = (Unit) action.invoke(view);
                    return;
                }
                return;
            default:
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are taken and cleared under the lock and the views are touched after it, so a bit
        // set during binding waits for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // buttonFirst gets listener id 2 and buttonSecond gets id 1, so they land in different
        // onItemClick cases, though each case runs the same action.
        if ((dirtyFlags & 2) != 0) {
            this.buttonFirst.setOnClickListener(this.clickListener2);
            this.buttonSecond.setOnClickListener(this.clickListener1);
            this.buttonThird.setOnClickListener(this.clickListener3);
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
            mDirtyFlags = 2;
        }
        requestRebind();
    }
}
