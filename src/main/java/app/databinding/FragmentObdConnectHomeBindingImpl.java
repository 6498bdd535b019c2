/*
 * Binds title, subtitle and subtitleVisible to the OBD connect home views using a bit mask of
 * pending changes. Each setter stores its value, ORs a bit into mDirtyFlags under the object lock
 * and requests a rebind. executeBindings later takes and clears the mask and updates only the
 * views whose inputs changed. The bits are 1 for title, 2 for subtitle, 4 for subtitleVisible and
 * 8 for full invalidation. The subtitle drives primaryButton's text and visibility, and the title
 * drives secondaryButton's text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.view.RainbowTextView;

public class FragmentObdConnectHomeBindingImpl extends FragmentObdConnectHomeBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the layout ids of views that have no binding expressions to slots 3 to 6 of the
     * bindings array. Slots 0 to 2 hold the root and the two buttons.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ConstraintLayout mboundView0;
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.tv_top, 3);
        sViewsWithIds.put(R.id.imageView, 4);
        sViewsWithIds.put(R.id.image_obd, 5);
        sViewsWithIds.put(R.id.tv_obd_desc, 6);
        sIncludes = null;
    }

    public FragmentObdConnectHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots cover the root, both buttons and the four id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public FragmentObdConnectHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are cast from fixed slots, so these indices must agree with sViewsWithIds and the
        // layout: slot 2 becomes primaryButton and slot 1 becomes secondaryButton.
        super(bindingComponent, root, 0, (Button) bindings[2], (Button) bindings[1], (AppCompatImageView) bindings[5],
                (AppCompatImageView) bindings[4], (TextView) bindings[6], (RainbowTextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings, so the views get their initial text and visibility
        // even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is part of every mask in executeBindings (12, 10 and 9), so one invalidation
            // refreshes all three updates.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setSubtitleVisible(Boolean subtitleVisible) {
        this.subtitleVisible = subtitleVisible;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and resetting under the lock means a setter that runs during binding sets a
        // fresh bit and causes another pass, instead of its change being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String strTitle = this.title;
        String strSubtitle = this.subtitle;
        Boolean boolObj = this.subtitleVisible;
        int subtitleVisibility = 0;
        // The mask 12 is the subtitleVisible bit 4 plus the invalidation bit 8. safeUnbox turns a
        // null Boolean into false, so a null subtitleVisible hides the button with GONE. Example:
        // setSubtitleVisible(null) sets bit 4, 4 & 12 is nonzero, and the visibility becomes 8.
        long visibleDirty = dirtyFlags & 12;
        if (visibleDirty != 0) {
            boolean subtitleVisibleGet = ViewDataBinding.safeUnbox(boolObj);
            if (visibleDirty != 0) {
                if (subtitleVisibleGet) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if (!subtitleVisibleGet) {
                subtitleVisibility = 8;
            }
        }
        // The mask 10 is the subtitle bit 2 plus bit 8, so the subtitle text on primaryButton is
        // reapplied only when the subtitle changes or on full invalidation. A null subtitle is
        // passed to the adapter as is.
        if ((10 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.primaryButton, strSubtitle);
        }
        if ((dirtyFlags & 12) != 0) {
            this.primaryButton.setVisibility(subtitleVisibility);
        }
        // The mask 9 is the title bit 1 plus bit 8, so only a title change or a full invalidation
        // rewrites secondaryButton.
        if ((dirtyFlags & 9) != 0) {
            TextViewBindingAdapter.setText(this.secondaryButton, strTitle);
        }
    }
}
