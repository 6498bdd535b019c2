/*
 * Declares the abstract binding for fragment_vci_connect_layout, whose only named view is the
 * TextView stored as statusLabel. It declares no variables or setters, so it only gives access to
 * that view. The static inflate and bind overloads all resolve to the same layout id. Those
 * without a component call getDefaultComponent(), ignore its result, and pass null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.raldarex.foxscan.phone.R;

public abstract class VciConnectBinding extends ViewDataBinding {
    /**
     * tvTop is stored as statusLabel; the concrete binding passes 0 observable slots because
     * nothing is observed.
     */
    public VciConnectBinding(
        Object _bindingComponent,
        View _root,
        int _localFieldCount,
        TextView tvTop
    ) {
        super( _bindingComponent, _root, _localFieldCount );
    this.statusLabel = tvTop;
    }
    
    public final TextView statusLabel;

    /**
     * Inflates without a parent and with a null component.
     */
    public static VciConnectBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return VciConnectBinding.inflate(inflater, null);
    }

    @Deprecated
    public static VciConnectBinding inflate(LayoutInflater inflater,
            Object component) {
        return (VciConnectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vci_connect_layout, null, false, component);
    }

    public static VciConnectBinding inflate(LayoutInflater inflater,
            ViewGroup viewGroup, boolean attachToViewGroupParent) {
        DataBindingUtil.getDefaultComponent();
        return VciConnectBinding.inflate(inflater, viewGroup, attachToViewGroupParent, null);
    }

    @Deprecated
    public static VciConnectBinding inflate(LayoutInflater inflater,
            ViewGroup viewGroup, boolean attachToViewGroupParent, Object component) {
        // Attaches the root to viewGroup only when attachToViewGroupParent is true.
        return (VciConnectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vci_connect_layout, viewGroup, attachToViewGroupParent, component);
    }

    /**
     * The view must have been inflated from fragment_vci_connect_layout, because bind() finds the
     * binding by that layout id.
     */
    public static VciConnectBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return VciConnectBinding.bind(view, null);
    }

    @Deprecated
    public static VciConnectBinding bind(View view, Object component) {
        return (VciConnectBinding)ViewDataBinding.bind(component, view, R.layout.fragment_vci_connect_layout);
    }
}
