/*
 * Shows a text on a ButtonBgUi and loads an image URL into an image view. setText() and
 * setImageUrl() each store their value, set their dirty bit, notify their property id and request
 * a rebind. executeBindings() takes the bits under the lock and, depending on which are set,
 * writes the button text, reloads the image, or both. invalidateAll() forces both updates.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.raldarex.app.widgets.ViewBindings;
import com.raldarex.widgets.button.ButtonBgUi;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Dirty bit 1 is imageUrl, 2 is text and 4 is the full-rebind bit set by invalidateAll().
 */
public class TpmsHelpSensorIconBindingImpl extends TpmsHelpSensorIconBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIds = null;
    public long dirtyFlags;
    public final LinearLayout rootLayout;

    public TpmsHelpSensorIconBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Three slots: the root LinearLayout at 0, the image at 1 and the button at 2. viewIds is
        // null, so all three are found by binding tag.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includes, viewIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 14 and 24 match the ids that setText() and setImageUrl() notify. Any other id returns
        // false.
        if (14 == variableId) {
            setText((String) variable);
        } else if (24 == variableId) {
            setImageUrl((String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onFieldChange(int fieldIndex, Object value, int propertyId) {
        // The superclass is given 0 observable local fields, so no field change ever arrives here.
        return false;
    }

    @Override
    public void setText(String text) {
        this.text = text;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        String imageToLoad;
        String buttonText;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String imageUrlValue = this.imageUrl;
        String textValue = this.text;
        // 5 = 1 | 4 means the image changed or a full rebind is due, and 6 = 2 | 4 below does the
        // same for the text. For example, after only setText() the flags are 2, so 2 & 6 writes
        // the text while 2 & 5 is 0 and the image is not reloaded.
        long imageFlags = flags & 5;
        if ((flags & 6) != 0) {
            buttonText = textValue;
            imageToLoad = imageUrlValue;
            TextViewBindingAdapter.setText(this.iconButton, buttonText);
        } else {
            imageToLoad = imageUrlValue;
        }
        if (imageFlags != 0) {
            // Reloads only when the URL changed or on a full rebind, so changing the text alone
            // starts no new image load.
            ViewBindings.loadImage(this.iconImage, imageToLoad, null);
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
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    public TpmsHelpSensorIconBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ButtonBgUi) bindings[2], (AppCompatImageView) bindings[1]);
        // Starting with all bits set keeps the binding dirty until invalidateAll() narrows the flags.
        this.dirtyFlags = -1;
        // Clears the binding tags that mapBindings used to locate the button, the image and the
        // root.
        this.iconButton.setTag(null);
        this.iconImage.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
