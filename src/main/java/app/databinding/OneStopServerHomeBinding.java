/*
 * Declares the binding for the one-stop server home fragment layout. It holds a title text and a
 * subtitle text and has no bound variables. The static bind and inflate overloads resolve the
 * layout through ViewDataBinding.bind or inflateInternal and cast the result to this type.
 * TpmsSensorTextBinding extends it with a layout whose two texts are located by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.raldarex.foxscan.phone.R;

public abstract class OneStopServerHomeBinding extends ViewDataBinding {
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * TpmsSensorTextBinding supplies slot 2 of its bindings array as titleText and slot 1 as
     * subtitleText.
     */
    public OneStopServerHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static OneStopServerHomeBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    /**
     * With attachToParent false, viewGroup only supplies layout params and the caller must add the
     * root.
     */
    public static OneStopServerHomeBinding inflate(LayoutInflater layoutInflater,
            ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static OneStopServerHomeBinding bind(View view, Object bindingComponent) {
        // The view must come from this layout, or the cast of the built binding fails.
        return (OneStopServerHomeBinding) ViewDataBinding.bind(bindingComponent, view,
                R.layout.fragment_one_stop_server_home_layout);
    }

    @Deprecated
    public static OneStopServerHomeBinding inflate(LayoutInflater layoutInflater,
            ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // Passing true for attachToParent adds the inflated root to viewGroup directly.
        return (OneStopServerHomeBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.fragment_one_stop_server_home_layout, viewGroup, attachToParent, bindingComponent);
    }

    public static OneStopServerHomeBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static OneStopServerHomeBinding inflate(LayoutInflater layoutInflater,
            Object bindingComponent) {
        // Inflates with no parent, so the root has no container layout params until the caller
        // adds it.
        return (OneStopServerHomeBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.fragment_one_stop_server_home_layout, null, false, bindingComponent);
    }
}
