/*
 * Exposes the title and message TextViews of the one-stop server window layout, together with
 * titleText and messageText variables that a concrete subclass pushes into them. The static
 * inflate and bind methods create an instance from the layout resource or from a view already
 * inflated from it. The overloads that take no component call
 * DataBindingUtil.getDefaultComponent() and then forward null to the deprecated overloads that do
 * the work.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;

/**
 * Binding for the `layout_one_stop_server_window` layout.
 */
public abstract class OneStopServerBinding extends ViewDataBinding {

    // views
    public final android.widget.TextView titleView;

    public final android.widget.TextView messageView;

    // variables
    public String titleText;
    public String messageText;

    /**
     * Both TextViews are supplied by the caller after it has mapped the view tree, and
     * _localFieldCount goes straight up to ViewDataBinding.
     */
    public OneStopServerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleView
        , android.widget.TextView messageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.messageView = messageView;
    }
    /**
     * Each setter is implemented by the subclass, which stores the value and schedules a rebind.
     */
    public abstract void setTitleText(String titleText);
    public abstract void setMessageText(String messageText);

    public static OneStopServerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @Deprecated
    public static OneStopServerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only if the binding registered for layout_one_stop_server_window extends
        // this class.
        return (OneStopServerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_one_stop_server_window, root, attachToRoot, bindingComponent);
    }
    public static OneStopServerBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @Deprecated
    public static OneStopServerBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // With a null parent and attachToRoot false, the inflated view has no parent layout
        // params.
        return (OneStopServerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_one_stop_server_window, null, false, bindingComponent);
    }
    public static OneStopServerBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }
    @Deprecated
    public static OneStopServerBinding bind(View view, Object bindingComponent) {
        // The view passed in must come from layout_one_stop_server_window.
        return (OneStopServerBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.layout_one_stop_server_window);
    }
}
