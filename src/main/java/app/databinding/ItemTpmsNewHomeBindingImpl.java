/*
 * Fills a TPMS home list item from a TpmsNewHomeData.ItemInfo and routes clicks on its two buttons
 * to Kotlin function callbacks. Each setter stores its value, ORs in a dirty bit and requests a
 * rebind: bit 1 is the item click, 2 the click, 4 visible and 16 item info, while invalidateAll()
 * sets 32. executeBindings() swaps the bits out under the lock and updates only what they select.
 * Bit 32 attaches the listeners, 4 or 32 sets the action button's visibility, and 16 or 32 sets
 * the icon button's text and enabled state and the label. Clicks reach onItemClick through two
 * ItemClickListener instances, which read the current callbacks and item when the click happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import app.listener.ItemClickListener;
import com.raldarex.diag.datas.TpmsNewHomeData;
import com.raldarex.widgets.button.ButtonBgUi;

import androidx.databinding.adapters.TextViewBindingAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class ItemTpmsNewHomeBindingImpl extends ItemTpmsNewHomeBinding implements ItemClickListener.ItemClickCallback {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIds = null;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;
    public final ButtonBgUi iconButton;
    /**
     * Carries source id 1, so clicks on actionButton take onItemClick's first branch.
     */
    public final View.OnClickListener actionClickListener;
    /**
     * Carries source id 2, so clicks on iconButton take the branch that also needs itemInfo.
     */
    public final View.OnClickListener iconClickListener;

    public ItemTpmsNewHomeBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Four slots: the root at 0, valueText at 1, actionButton at 2 and iconButton at 3.
        // viewIds is null, so every view is found by its binding tag.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includes, viewIds));
    }

    @Override
    public boolean onFieldChange(int fieldIndex, Object value, int propertyId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each id matches the one its setter passes to notifyPropertyChanged. Any other id returns
        // false, meaning this layout has no such variable.
        if (5 == variableId) {
            setOnClick((Function1) variable);
        } else if (7 == variableId) {
            setItemInfo((TpmsNewHomeData.ItemInfo) variable);
        } else if (11 == variableId) {
            setVisible((Boolean) variable);
        } else if (19 == variableId) {
            setOnItemClick((Function2) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setOnClick(Function1 clickCallback) {
        // onItemClick reads clickListener when the click happens, so a new callback applies to the
        // next click whether or not the rebind has run.
        this.clickListener = clickCallback;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setItemInfo(TpmsNewHomeData.ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setVisible(Boolean visible) {
        this.visible = visible;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setOnItemClick(Function2 itemCallback) {
        this.itemClickListener = itemCallback;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    // Source id 1 comes from the action button, 2 from the icon button.
    @Override
    public final void onItemClick(int sourceId, View view) {
        boolean missing = false;
        if (sourceId != 1) {
            if (sourceId == 2) {
                Function2 itemCallback = this.itemClickListener;
                TpmsNewHomeData.ItemInfo itemInfo = this.itemInfo;
                // The callback runs only when both it and the item are present, so a click before
                // setItemInfo() does nothing.
                if ((itemCallback != null ? true : missing) && (itemInfo != null ? true : missing)) {
                    itemCallback.invoke(view, itemInfo.getId());
                }
            }
        } else {
            Function1 clickCallback = this.clickListener;
            if (clickCallback != null ? true : missing) {
                clickCallback.invoke(view);
            }
        }
    }

    @Override
    public void executeBindings() {
        int buttonVisibility;
        long flags;
        boolean enabled;
        String labelText;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean visibleValue = this.visible;
        TpmsNewHomeData.ItemInfo itemInfo = this.itemInfo;
        // 36 = 4 | 32 selects on either the visible bit or the full-rebind bit.
        long visibilityFlags = flags & 36;
        String valueText = null;
        if (visibilityFlags != 0) {
            // safeUnbox turns a null Boolean into false. So a visible value of null or FALSE gives
            // 8 (View.GONE), and TRUE gives 0 (View.VISIBLE).
            boolean isVisible = ViewDataBinding.safeUnbox(visibleValue);
            if (visibilityFlags != 0) {
                flags |= isVisible ? 128 : 64;
            }
            buttonVisibility = isVisible ? 0 : 8;
        } else {
            // When neither bit is set, visibility is not applied below, so this 0 never reaches
            // the view.
            buttonVisibility = 0;
        }
        // 48 = 16 | 32 selects on item info or a full rebind. A null item under these bits clears
        // both texts and disables iconButton.
        long infoFlags = flags & 48;
        if (infoFlags == 0 || itemInfo == null) {
            enabled = false;
            labelText = null;
            valueText = null;
        } else {
            String label = itemInfo.getLabel();
            enabled = itemInfo.isEnable();
            valueText = itemInfo.getValue();
            labelText = label;
        }
        // Only the full-rebind pass attaches listeners. They are fixed objects, and later clicks
        // pick up new callbacks through the fields.
        if ((flags & 32) != 0) {
            this.actionButton.setOnClickListener(this.actionClickListener);
            this.iconButton.setOnClickListener(this.iconClickListener);
        }
        if ((flags & 36) != 0) {
            this.actionButton.setVisibility(buttonVisibility);
        }
        if (infoFlags != 0) {
            // The item's value goes on iconButton, which is accepted as a TextView here. The label
            // goes into valueText.
            TextViewBindingAdapter.setText(this.iconButton, valueText);
            this.iconButton.setEnabled(enabled);
            TextViewBindingAdapter.setText(this.valueText, labelText);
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
            // 32 matches every mask in executeBindings(), so the next pass rewrites listeners,
            // visibility and texts.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    public ItemTpmsNewHomeBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 2 becomes actionButton and slot 1 becomes valueText. Slot 3 is taken below as
        // iconButton.
        super(bindingComponent, view, 0, (Button) bindings[2], (TextView) bindings[1]);
        // -1 keeps hasPendingBindings() true while the constructor runs, until invalidateAll()
        // narrows the flags to 32.
        this.dirtyFlags = -1;
        this.actionButton.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        ButtonBgUi buttonBgUi = (ButtonBgUi) bindings[3];
        this.iconButton = buttonBgUi;
        buttonBgUi.setTag(null);
        this.valueText.setTag(null);
        setRootTag(view);
        // The listeners are created after setRootTag(view) but before invalidateAll(), so they exist before the first
        // pass attaches them.
        this.actionClickListener = new ItemClickListener(this, 1);
        this.iconClickListener = new ItemClickListener(this, 2);
        invalidateAll();
    }
}
