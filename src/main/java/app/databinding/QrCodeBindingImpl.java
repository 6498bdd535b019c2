/*
 * Binds a view tree to a single variable, a Kotlin Function1 held in shareInfo. The tree has a
 * root LinearLayout, two AppCompatImageViews and a plain View. The constructor maps the inflated
 * views into a four-slot array, hands them to the superclass and calls invalidateAll, so the first
 * executeBindings attaches one click listener to imageLeft. That listener routes clicks back
 * through onItemClick, which reads shareInfo at click time, so replacing the function later needs
 * no rebind for clicks to reach the new one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;
import app.listener.ItemClickListener;

import kotlin.jvm.functions.Function1;
public class QrCodeBindingImpl extends QrCodeShareDialogBinding  implements ItemClickListener.ItemClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 and 3 are found by view id. Slot 0 is the root and slot 1 is imageLeft, whose tag
     * the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_qr_code, 2);
        sViewsWithIds.put(R.id.view_line, 3);
    }
    // views
    public final LinearLayout rootLayout;
    // listeners
    public final View.OnClickListener mClickListener;

    public QrCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public QrCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[2]
            , (View) bindings[3]
            );
        this.imageLeft.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new ItemClickListener(this, 1);
        // Sets dirty bit 0x2, the only bit executeBindings acts on, and schedules the pass that
        // installs the click listener.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x2 comes from invalidateAll, so the listener is attached again on each full
        // invalidation. Bit 0x1 from setShareInfo is cleared here without touching any view.
        if ((dirtyFlags & 0x2L) != 0) {

            this.imageLeft.setOnClickListener(mClickListener);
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
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setShareInfo(Function1 ShareInfo) {
        this.shareInfo = ShareInfo;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings, because the click path reads the
            // shareInfo field directly. Observers are then told of property id 5.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // shareInfo != null
        boolean shareInfoJavaLangObjectNull = false;
        // shareInfo.invoke(view)
        kotlin.Unit shareInfoInvokeView = null;
        // shareInfo
        Function1 shareInfo = this.shareInfo;



        // The only listener is created with id 1, so sourceId is not checked. The clicked view is
        // passed to the function and its Unit result is discarded. A null shareInfo makes the
        // click do nothing.
        shareInfoJavaLangObjectNull = (shareInfo) != (null);
        if (shareInfoJavaLangObjectNull) {



            shareInfoInvokeView = (kotlin.Unit) shareInfo.invoke(callbackArg_0);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = -0x1L;
}
