/*
 * Declares the binding for a TPMS home list item, with an action button and a value text. Its
 * bound variables are an item click callback, a button click callback, the row's ItemInfo and a
 * visibility flag. ItemTpmsNewHomeBindingImpl implements the abstract setters by storing each
 * value, marking it dirty and requesting a rebind. The static bind and inflate overloads build the
 * binding from the item layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.raldarex.diag.datas.TpmsNewHomeData;
import com.raldarex.foxscan.phone.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ItemTpmsNewHomeBinding extends ViewDataBinding {
    public final Button actionButton;
    /**
     * Receives the clicked View. ItemTpmsNewHomeBindingImpl reads this callback when the click
     * happens, not during a rebind.
     */
    public Function1 clickListener;
    public TpmsNewHomeData.ItemInfo itemInfo;
    /**
     * Receives the clicked View and the id returned by itemInfo.getId().
     */
    public Function2 itemClickListener;
    /**
     * A null value counts as false in the implementation, which hides the action button.
     */
    public Boolean visible;
    public final TextView valueText;

    public ItemTpmsNewHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = button;
        this.valueText = textView;
    }

    public static ItemTpmsNewHomeBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    public static ItemTpmsNewHomeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    public abstract void setOnClick(Function1 clickCallback);

    public abstract void setItemInfo(TpmsNewHomeData.ItemInfo itemInfo);

    public abstract void setVisible(Boolean visible);

    public abstract void setOnItemClick(Function2 itemCallback);

    @Deprecated
    public static ItemTpmsNewHomeBinding bind(View view, Object bindingComponent) {
        // Casts whatever binding data binding builds for the item layout; the view must come from
        // that layout.
        return (ItemTpmsNewHomeBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_tpms_new_home_layout);
    }

    @Deprecated
    public static ItemTpmsNewHomeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // With attachToParent false, viewGroup only supplies layout params and the caller adds the
        // row itself, which is the usual case for list items.
        return (ItemTpmsNewHomeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_tpms_new_home_layout, viewGroup, attachToParent, bindingComponent);
    }

    public static ItemTpmsNewHomeBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static ItemTpmsNewHomeBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (ItemTpmsNewHomeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_tpms_new_home_layout, null, false, bindingComponent);
    }
}
