/*
 * Declares the binding for the OBD connect-vehicle fragment layout. It holds the layout's connect
 * button and status text and has no bound variables. Each static bind and inflate overload ends in
 * ViewDataBinding.bind or inflateInternal with that layout id and casts the result to this type.
 * StatusRetryBinding extends it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.raldarex.foxscan.phone.R;

public abstract class ObdConnectVehicleBinding extends ViewDataBinding {
    public final Button connectButton;
    public final TextView statusText;

    /**
     * StatusRetryBinding supplies slot 2 of its bindings array as the button and slot 1 as the
     * text.
     */
    public ObdConnectVehicleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.connectButton = button;
        this.statusText = textView;
    }

    public static ObdConnectVehicleBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    /**
     * With attachToParent false, viewGroup only supplies layout params and the caller must add the
     * root.
     */
    public static ObdConnectVehicleBinding inflate(LayoutInflater layoutInflater,
            ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static ObdConnectVehicleBinding bind(View view, Object bindingComponent) {
        // The view must come from this layout, or the cast of the built binding fails.
        return (ObdConnectVehicleBinding) ViewDataBinding.bind(bindingComponent, view,
                R.layout.fragment_obd_connect_vehicle_layout);
    }

    @Deprecated
    public static ObdConnectVehicleBinding inflate(LayoutInflater layoutInflater,
            ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // Passing true for attachToParent adds the inflated root to viewGroup directly.
        return (ObdConnectVehicleBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.fragment_obd_connect_vehicle_layout, viewGroup, attachToParent, bindingComponent);
    }

    public static ObdConnectVehicleBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static ObdConnectVehicleBinding inflate(LayoutInflater layoutInflater,
            Object bindingComponent) {
        // Inflates with no parent, so the root has no container layout params until the caller
        // adds it somewhere.
        return (ObdConnectVehicleBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.fragment_obd_connect_vehicle_layout, null, false, bindingComponent);
    }
}
