/*
 * Pushes the titleText and messageText strings into the two TextViews of the server window. Each
 * setter stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings then
 * copies and clears those bits under the lock and rewrites only the views whose bit, or the
 * invalidateAll bit, is set. Bit 0x1 stands for the title, 0x2 for the message and 0x4 for a full
 * refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class OneStopServerBindingImpl extends OneStopServerBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * The field starts with every bit set, but the constructor's invalidateAll call replaces that
     * with 0x4 alone.
     */
    public long mDirtyFlags = -1L;
    // views
    public final ConstraintLayout rootLayout;

    public OneStopServerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills three slots: index 0 holds the root ConstraintLayout, 1 the message
        // TextView and 2 the title TextView. sViewsWithIds is null because no view is found only
        // by its id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public OneStopServerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The tags are cleared once the views have been collected into the bindings array.
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.messageView.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs the bit, because 0x4 alone is enough: both masks in
                // executeBindings include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from any setter call or invalidateAll until the next executeBindings
            // clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always returns false and never triggers a
        // rebind.
        return false;
    }

    @Override
    public void setTitleText(String TitleText) {
        this.titleText = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property-change listeners are told about the change, and the rebind request leads to a
        // later executeBindings pass.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setMessageText(String MessageText) {
        this.messageText = MessageText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset in a single locked step. A setter that runs during
            // this pass therefore sets a fresh bit and requests another pass, and its change is
            // not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field titleText
        java.lang.String titleText = this.titleText;
        // field messageText
        java.lang.String messageText = this.messageText;

        // The mask 0x6 is the message bit 0x2 plus the full-refresh bit 0x4. For example, after
        // only setTitleText the flags are 0x1: 0x1 & 0x6 is 0, so the message is skipped, while
        // 0x1 & 0x5 is non-zero, so the title is written.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.messageView, messageText);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
    }
        /* flag mapping
            flag 0 (0x1L): titleText
            flag 1 (0x2L): messageText
            flag 2 (0x4L): invalidateAll
        flag mapping end*/
}
