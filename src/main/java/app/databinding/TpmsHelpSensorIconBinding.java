/*
 * Declares the binding for a TPMS help sensor icon item. It holds a ButtonBgUi that shows text and
 * an image view filled from a URL. TpmsHelpSensorIconBindingImpl implements the abstract setText()
 * and setImageUrl() setters. The static bind and inflate overloads build the binding from the item
 * layout and cast it to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.button.ButtonBgUi;

public abstract class TpmsHelpSensorIconBinding extends ViewDataBinding {
    public final ButtonBgUi iconButton;
    public final AppCompatImageView iconImage;
    /**
     * Holds the value from setImageUrl(). The implementation loads it into iconImage on the next
     * rebind that selects it.
     */
    public String imageUrl;
    /**
     * Holds the value from setText(). The implementation shows it on iconButton.
     */
    public String text;

    /**
     * The implementation supplies slot 2 of its bindings array as iconButton and slot 1 as
     * iconImage.
     */
    public TpmsHelpSensorIconBinding(Object _bindingComponent, View _root, int _localFieldCount, ButtonBgUi iconButton, AppCompatImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconButton = iconButton;
        this.iconImage = iconImage;
    }

    public static TpmsHelpSensorIconBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    public static TpmsHelpSensorIconBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    public abstract void setText(String text);

    public abstract void setImageUrl(String imageUrl);

    @Deprecated
    public static TpmsHelpSensorIconBinding bind(View view, Object bindingComponent) {
        // The view must come from the sensor icon layout, or the cast of the built binding fails.
        return (TpmsHelpSensorIconBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_tpms_help_sensor_icon_layout);
    }

    @Deprecated
    public static TpmsHelpSensorIconBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // With attachToParent false, viewGroup only supplies layout params and the caller adds the
        // item.
        return (TpmsHelpSensorIconBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_tpms_help_sensor_icon_layout, viewGroup, attachToParent, bindingComponent);
    }

    public static TpmsHelpSensorIconBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static TpmsHelpSensorIconBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (TpmsHelpSensorIconBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_tpms_help_sensor_icon_layout, null, false, bindingComponent);
    }
}
