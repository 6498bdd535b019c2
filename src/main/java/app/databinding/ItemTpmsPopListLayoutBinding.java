/*
 * Binds one row of the TPMS pop-up list, made of a text label, a delete icon and the row's root,
 * and drives it with five variables. Each setter stores its value, sets one dirty bit and requests
 * a rebind. executeBindings then copies and clears the bits under the lock and updates only the
 * views whose inputs changed. Clicks on the row and on the icon both go through onItemClick, which
 * reads text, position and adapter at click time and forwards them to the adapter's block.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.listener.ItemClickListener;
import com.raldarex.app.diag.adapters.TPMSPOPListAdapter;
import com.raldarex.foxscan.phone.R;

import kotlin.jvm.functions.Function3;

public class ItemTpmsPopListLayoutBinding extends TpmsPopListItemBinding implements ItemClickListener.ItemClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because every view is located through its tag rather than by id; the three slots are
     * root (0), textView (1) and icon (2).
     */
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * The numbers given to the listeners below are the sourceId values that onItemClick receives:
     * 2 from the icon and 1 from the root.
     */
    public final View.OnClickListener mCallback2;
    public final View.OnClickListener mCallback1;

    public final TextView textView;

    public long mDirtyFlags = -1;
    public ItemTpmsPopListLayoutBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    public ItemTpmsPopListLayoutBinding(DataBindingComponent component, View view, Object[] bindings
    ) {
        super(component, view, 0
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[0]
            );

        this.icon.setTag(null);
        this.root.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);

        setRootTag(view);
        // listeners
        this.mCallback2 = new ItemClickListener(this, 2);
        this.mCallback1 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 32 is 0x20, the invalidateAll bit. It passes every mask in executeBindings, so
                // every view block runs, including the one that attaches the click listeners.
                this.mDirtyFlags = 32;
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
        long dirtyFlags;
        synchronized (this) {
            // Copies and resets the flags inside the lock, so a setter called while binding runs
            // sets its bit again and schedules a fresh pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String text = this.text;
        Boolean visible = this.visible;
        Boolean selected = this.selected;
        int iconVisibility = 0;
        Drawable iconDrawable = null;
        int rootBackgroundColor = 0;
        int textViewCommonUiColorWhiteTextViewCommonUiColorBlack2A = 0;

        if ((dirtyFlags & 0x24L) != 0) {
            // safeUnbox turns a null visible into false, so an unset value hides the icon; 0 is
            // View.VISIBLE and 8 is View.GONE.
            boolean visibleValue = ViewDataBinding.safeUnbox(visible);
            // records which branch was taken
            dirtyFlags |= visibleValue ? 0x80L : 0x40L;
            iconVisibility = visibleValue ? 0 : 8;
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // Example: selected = true gives a color_blue_2b background, white text and the white
            // delete icon; false or null gives a white background, color_black_2A text and the
            // black icon.
            boolean selectedValue = ViewDataBinding.safeUnbox(selected);
            // records which branches were taken
            if (selectedValue) {
                dirtyFlags |= 0x200L | 0x800L | 0x2000L;
            } else {
                dirtyFlags |= 0x100L | 0x400L | 0x1000L;
            }
            rootBackgroundColor = selectedValue ? ViewDataBinding.getColorFromResource(this.root, R.color.color_blue_2b) : ViewDataBinding.getColorFromResource(this.root, R.color.white);
            textViewCommonUiColorWhiteTextViewCommonUiColorBlack2A = selectedValue ? ViewDataBinding.getColorFromResource(this.textView, R.color.white) : ViewDataBinding.getColorFromResource(this.textView, R.color.color_black_2A);
            Context iconContext;
            int iconResId;
            if (selectedValue) {
                iconContext = this.icon.getContext();
                iconResId = R.drawable.ic_delete_white;
            } else {
                iconContext = this.icon.getContext();
                iconResId = R.drawable.ic_delete_black;
            }
            iconDrawable = AppCompatResources.getDrawable(iconContext, iconResId);
        }
        // Uses the same mask as the block above, so the colors and drawable are applied only when
        // they were computed. For example, setSelected alone sets 0x8, which passes this check but
        // not the 0x24 or 0x21 ones.
        if ((dirtyFlags & 0x28L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, iconDrawable);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.root, androidx.databinding.adapters.Converters.convertColorToDrawable(rootBackgroundColor));
            this.textView.setTextColor(textViewCommonUiColorWhiteTextViewCommonUiColorBlack2A);
        }
        // Listeners are attached only on a full invalidation, which the constructor triggers, not
        // on every variable change.
        if ((dirtyFlags & 0x20L) != 0) {
            this.icon.setOnClickListener(this.mCallback2);
            this.root.setOnClickListener(this.mCallback1);
        }
        // Text is reapplied when setText ran (0x1) or on a full invalidation (0x20).
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.icon.setVisibility(iconVisibility);
        }
    }

    @Override
    public void setAdapter(TPMSPOPListAdapter Adapter) {
        // Adapter and position (bits 0x10 and 0x2) change no view in executeBindings; they are
        // only read when a click arrives.
        this.adapter = Adapter;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding that the adapter property changed, identified by its
        // property id.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setText(String Text) {
        this.text = Text;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setPosition(Integer Position) {
        this.position = Position;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setVisible(Boolean Visible) {
        this.visible = Visible;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setSelected(Boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_1) {

        // Both sources take the same path, so a click on the row and a click on the delete icon
        // reach the same block, with the clicked view as its first argument.
        switch(sourceId) {
            case 1: {
                // text
                String text = this.text;
                // position
                Integer position = this.position;
                // adapter
                TPMSPOPListAdapter adapter = this.adapter;
                // adapter != null
                boolean adapterJavaLangObjectNull;


                adapterJavaLangObjectNull = (adapter) != (null);
                // With no adapter, or an adapter whose block is null, the click is ignored.
                if (adapterJavaLangObjectNull) {


                    Function3 adapterBlock = adapter.getBlock();
                    // adapter.block != null
                    boolean adapterBlockJavaLangObjectNull;


                    adapterBlockJavaLangObjectNull = (adapterBlock) != (null);
                    if (adapterBlockJavaLangObjectNull) {


                        // position and text are passed as they are, so either may be null if its
                        // setter was never called.
                        adapterBlock.invoke(callbackArg_1, position, text);
                    }
                }
                break;
            }
            case 2: {
                // text
                String text = this.text;
                // position
                Integer position = this.position;
                // adapter
                TPMSPOPListAdapter adapter = this.adapter;
                // adapter != null
                boolean adapterJavaLangObjectNull;


                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {


                    Function3 adapterBlock = adapter.getBlock();
                    // adapter.block != null
                    boolean adapterBlockJavaLangObjectNull;


                    adapterBlockJavaLangObjectNull = (adapterBlock) != (null);
                    if (adapterBlockJavaLangObjectNull) {


                        adapterBlock.invoke(callbackArg_1, position, text);
                    }
                }
                break;
            }
        }
    }
    // flag mapping
        // flag 0 (0x1L): text
        // flag 1 (0x2L): position
        // flag 2 (0x4L): visible
        // flag 3 (0x8L): selected
        // flag 4 (0x10L): adapter
        // flag 5 (0x20L): invalidateAll
    // flag mapping end
}
