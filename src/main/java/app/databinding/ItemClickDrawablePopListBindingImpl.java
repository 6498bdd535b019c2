/*
 * Binds one popup-list row. The text goes to a delete label, visible controls the icon, selected
 * chooses the icon drawable, label color and background, and dark chooses the unselected
 * background. Setters record bits in mDirtyFlags (1 text, 2 index, 4 visible, 8 selected, 16
 * adapter, 32 dark, 64 full invalidation) and request a rebind. executeBindings takes and clears
 * these bits and applies only what its masks select. Index and adapter appear in no mask: they
 * affect no view and are only read when onItemClick forwards a click from the container or the
 * icon to the adapter's callback.
 */
package app.databinding;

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
import com.raldarex.app.widgets.ClickDrawablePOPListAdapter;
import com.raldarex.foxscan.phone.R;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public class ItemClickDrawablePopListBindingImpl extends ItemClickDrawablePopListBinding implements ItemClickListener.ItemClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * The row's label. It receives the text and the selection-dependent text color, and the base
     * class does not expose it.
     */
    public final TextView deleteText;
    /**
     * Both listeners are created once in the constructor and attached only on full invalidation:
     * mCallback21 (source 1) on the container and mCallback20 (source 2) on the icon.
     */
    public final View.OnClickListener mCallback21;
    public final View.OnClickListener mCallback20;
    public long mDirtyFlags;

    static {
        sIncludes = null;
        // There are no id-only views, so mapBindings fills the three slots (container, delete
        // label, icon) from the layout alone.
        sViewsWithIds = null;
    }

    public ItemClickDrawablePopListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ItemClickDrawablePopListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 0 for the container, 1 for the delete label and 2 for the icon.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (LinearLayout) bindings[0]);
        this.mDirtyFlags = -1L;
        this.iconImage.setTag(null);
        this.container.setTag(null);
        this.deleteText = (TextView) bindings[1];
        this.deleteText.setTag(null);
        setRootTag(root);
        this.mCallback21 = new ItemClickListener(this, 1);
        this.mCallback20 = new ItemClickListener(this, 2);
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
            // Bit 64 is in every mask that executeBindings uses, so a full invalidation reapplies
            // every view and re-attaches both click listeners.
            this.mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setAdapter((ClickDrawablePOPListAdapter) variable);
        } else if (variableId == 6) {
            setText((String) variable);
        } else if (variableId == 15) {
            setIndex((Integer) variable);
        } else if (variableId == 18) {
            setVisible((Boolean) variable);
        } else if (variableId == 20) {
            setDark((Boolean) variable);
        } else if (variableId == 21) {
            setSelected((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setAdapter(ClickDrawablePOPListAdapter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setText(String text) {
        this.text = text;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setIndex(Integer index) {
        this.index = index;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setVisible(Boolean visible) {
        this.visible = visible;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setDark(Boolean dark) {
        this.dark = dark;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setSelected(Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * Both source ids act the same way. Each reads text, index and adapter at click time and calls
     * the adapter's item click callback with the clicked view, the index and the text. Nothing
     * happens if the adapter or its callback is null, or for any other source id.
     */
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                String text = this.text;
                Integer index = this.index;
                ClickDrawablePOPListAdapter adapter = this.adapter;
                boolean jBooleanTrue = adapter != null;
                if (jBooleanTrue) {
                    Function3 itemClickCallback = adapter.getItemClickCallback();
                    boolean hasCallback = itemClickCallback != null;
                    if (hasCallback) {
                        Unit result = (Unit) itemClickCallback.invoke(callbackArg_0, index, text);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        String text2 = this.text;
        Integer index2 = this.index;
        ClickDrawablePOPListAdapter adapter2 = this.adapter;
        boolean jBooleanTrue2 = adapter2 != null;
        if (jBooleanTrue2) {
            Function3 itemClickCallback2 = adapter2.getItemClickCallback();
            boolean hasCallback2 = itemClickCallback2 != null;
            if (hasCallback2) {
                Unit result2 = (Unit) itemClickCallback2.invoke(callbackArg_0, index2, text2);
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String strText = this.text;
        Boolean visible = this.visible;
        Boolean selected = this.selected;
        Boolean dark = this.dark;
        // The mask 68 is the visible bit 4 plus 64. A null or false visible hides the icon with
        // GONE (8), and otherwise the icon stays VISIBLE (0).
        long visibleDirty = dirtyFlags & 68;
        int iconVisibility;
        if (visibleDirty != 0) {
            boolean visibleGet = ViewDataBinding.safeUnbox(visible);
            if (visibleDirty != 0) {
                if (visibleGet) {
                    dirtyFlags |= 1024;
                } else {
                    dirtyFlags |= 512;
                }
            }
            if (!visibleGet) {
                iconVisibility = 8;
            } else {
                iconVisibility = 0;
            }
        } else {
            iconVisibility = 0;
        }
        // The mask 104 covers selected (8), dark (32) and 64. Dark is included because the
        // background depends on both values. safeUnbox treats a null selected as unselected.
        long selectedDirty = dirtyFlags & 104;
        boolean selectedGet;
        int textColor;
        Drawable drawable;
        if (selectedDirty != 0) {
            selectedGet = ViewDataBinding.safeUnbox(selected);
            if (selectedDirty != 0) {
                if (selectedGet) {
                    dirtyFlags |= 4096;
                } else {
                    dirtyFlags |= 2048;
                }
            }
            // The mask 72 is selected 8 plus 64, so only a selection change or a full invalidation
            // reloads the icon and the label color. Example: selected true gives ic_delete_white
            // and white text, and false gives ic_delete_black and color_black_2A.
            if ((dirtyFlags & 72) != 0) {
                long extraFlags;
                if (selectedGet) {
                    dirtyFlags |= 16384;
                    extraFlags = 65536;
                } else {
                    dirtyFlags |= 8192;
                    extraFlags = 32768;
                }
                dirtyFlags |= extraFlags;
            }
            if ((dirtyFlags & 72) != 0) {
                textColor = ViewDataBinding.getColorFromResource(this.deleteText,
                        selectedGet ? R.color.white : R.color.color_black_2A);
                drawable = selectedGet ? AppCompatResources.getDrawable(this.iconImage.getContext(), R.drawable.ic_delete_white)
                        : AppCompatResources.getDrawable(this.iconImage.getContext(), R.drawable.ic_delete_black);
            } else {
                drawable = null;
                textColor = 0;
            }
        } else {
            drawable = null;
            selectedGet = false;
            textColor = 0;
        }
        // only resolved while the item is not selected
        long darkDirty = dirtyFlags & 2048;
        // Bit 2048 was set above only when selected evaluated to false, so dark is unboxed only in
        // that case. Dark true picks color_white, and false or null picks color_f5f5f5.
        int unselectedColor;
        if (darkDirty != 0) {
            boolean darkGet = ViewDataBinding.safeUnbox(dark);
            if (darkDirty != 0) {
                if (darkGet) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            LinearLayout linearLayout = this.container;
            int colorRes;
            if (darkGet) {
                colorRes = R.color.color_white;
            } else {
                colorRes = R.color.color_f5f5f5;
            }
            unselectedColor = ViewDataBinding.getColorFromResource(linearLayout, colorRes);
        } else {
            unselectedColor = 0;
        }
        long backgroundDirty = dirtyFlags & 104;
        // When the row is selected, color_blue_2b wins regardless of dark. Worked case:
        // setDark(true) alone sets bit 32, and 32 & 104 is nonzero, so selected is read. If
        // selected is false, bit 2048 is set, dark gives color_white, and the container background
        // becomes white. The icon and label updates, gated by 72, are left alone.
        int backgroundColor = backgroundDirty != 0
                ? selectedGet ? ViewDataBinding.getColorFromResource(this.container, R.color.color_blue_2b) : unselectedColor
                : 0;
        if ((dirtyFlags & 72) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconImage, drawable);
            this.deleteText.setTextColor(textColor);
        }
        if ((dirtyFlags & 68) != 0) {
            this.iconImage.setVisibility(iconVisibility);
        }
        if ((64 & dirtyFlags) != 0) {
            // This block runs only under bit 64, that is at construction and on invalidateAll, so
            // later setters never replace the listeners.
            this.iconImage.setOnClickListener(this.mCallback20);
            this.container.setOnClickListener(this.mCallback21);
        }
        if (backgroundDirty != 0) {
            // The resolved color is wrapped as a drawable and set as the container background.
            // This happens whenever selected, dark or full invalidation is dirty.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.container, androidx.databinding.adapters.Converters.convertColorToDrawable(backgroundColor));
        }
        // The mask 65 is the text bit 1 plus 64.
        if ((dirtyFlags & 65) != 0) {
            TextViewBindingAdapter.setText(this.deleteText, strText);
        }
    }
}
