/*
 * Holds typed references to the three buttons of the data-manager layout and declares an
 * updateAction function variable that a concrete subclass must apply. The static inflate and bind
 * methods turn the layout resource, or a view already inflated from it, into an instance through
 * ViewDataBinding. The overloads without a binding component call
 * DataBindingUtil.getDefaultComponent() and then pass null to the deprecated overloads, which do
 * the actual inflating or binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;

import kotlin.jvm.functions.Function1;

/**
 * Binding for the `fragment_data_manager_phone_layout` layout.
 */
public abstract class DataManagerPhoneBinding extends ViewDataBinding {

    // views
    public final com.raldarex.widgets.button.ButtonBgUi buttonFirst;

    public final com.raldarex.widgets.button.ButtonBgUi buttonSecond;

    public final com.raldarex.widgets.button.ButtonBgUi buttonThird;

    // variables
    public Function1 updateAction;

    /**
     * The three buttons are passed in by the caller, which has already found them in the view
     * tree, and _localFieldCount is handed unchanged to ViewDataBinding.
     */
    public DataManagerPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.raldarex.widgets.button.ButtonBgUi buttonFirst
        , com.raldarex.widgets.button.ButtonBgUi buttonSecond
        , com.raldarex.widgets.button.ButtonBgUi buttonThird
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonFirst = buttonFirst;
        this.buttonSecond = buttonSecond;
        this.buttonThird = buttonThird;
    }
    /**
     * This class only declares the field; each subclass decides how the stored function is used.
     */
    public abstract void setUpdateAction(Function1 updateAction);

    public static DataManagerPhoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The returned default component is discarded, and null is what gets forwarded as the
        // binding component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @Deprecated
    public static DataManagerPhoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast succeeds only when the binding registered for
        // fragment_data_manager_phone_layout is a subtype of this class.
        return (DataManagerPhoneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_data_manager_phone_layout, root, attachToRoot, bindingComponent);
    }
    public static DataManagerPhoneBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @Deprecated
    public static DataManagerPhoneBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Passing a null parent and false means the view is inflated on its own, without layout
        // params from any parent.
        return (DataManagerPhoneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_data_manager_phone_layout, null, false, bindingComponent);
    }
    public static DataManagerPhoneBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }
    @Deprecated
    public static DataManagerPhoneBinding bind(View view, Object bindingComponent) {
        // The view passed in must already have been inflated from
        // fragment_data_manager_phone_layout.
        return (DataManagerPhoneBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_data_manager_phone_layout);
    }
}
