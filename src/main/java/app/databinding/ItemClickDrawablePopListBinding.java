/*
 * Declares the abstract binding for one row of a clickable popup list. It holds final references
 * to the row's LinearLayout container and icon ImageView, plus public fields for the adapter,
 * index, text, visible, dark and selected values. The static inflate and bind factories resolve to
 * R.layout.item_click_drawable_pop_list_layout. ItemClickDrawablePopListBindingImpl implements the
 * abstract setters and wires clicks back to the adapter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.app.widgets.ClickDrawablePOPListAdapter;
import com.raldarex.foxscan.phone.R;

public abstract class ItemClickDrawablePopListBinding extends ViewDataBinding {
    /**
     * Kept so that a click can reach the adapter's item click callback together with this row's
     * index and text.
     */
    public ClickDrawablePOPListAdapter adapter;
    public final ImageView iconImage;
    public final LinearLayout container;
    public Integer index;
    public Boolean visible;
    public Boolean dark;
    public Boolean selected;
    public String text;

    /**
     * In the subclass, container is the layout root in bindings slot 0 and iconImage is slot 2.
     * Swapping these arguments would mismatch the casts.
     */
    public ItemClickDrawablePopListBinding(Object obj, View root, int i, ImageView imageView, LinearLayout linearLayout) {
        super(obj, root, i);
        this.iconImage = imageView;
        this.container = linearLayout;
    }

    /**
     * Forwards to the component-taking overload with a null component.
     */
    public static ItemClickDrawablePopListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ItemClickDrawablePopListBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static ItemClickDrawablePopListBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static ItemClickDrawablePopListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ItemClickDrawablePopListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_click_drawable_pop_list_layout, root, attachToRoot, component);
    }

    @Deprecated
    public static ItemClickDrawablePopListBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates detached, with no parent and no attachment, so the caller adds the root to a
        // parent itself.
        return (ItemClickDrawablePopListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_click_drawable_pop_list_layout, null, false, component);
    }

    @Deprecated
    public static ItemClickDrawablePopListBinding bind(View view, Object component) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (ItemClickDrawablePopListBinding) ViewDataBinding.bind(component, view, R.layout.item_click_drawable_pop_list_layout);
    }

    public abstract void setAdapter(ClickDrawablePOPListAdapter clickDrawablePOPListAdapter);

    public abstract void setDark(Boolean bool);

    public abstract void setIndex(Integer num);

    public abstract void setSelected(Boolean bool);

    public abstract void setText(String str);

    public abstract void setVisible(Boolean bool);
}
