/*
 * Declares the binding type for fragment_tpms_auto_crate_layout, whose only exposed view is a
 * GridRecyclerView. The static inflate and bind overloads mirror one another. The short forms pass
 * a null component to the deprecated long forms, which give the layout id to ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.GridRecyclerView;

public abstract class TpmsAutoCrateBinding extends ViewDataBinding {
    /**
     * Set once from the view the concrete subclass maps at slot 1 of its bindings array.
     */
    public final GridRecyclerView recyclerView;

    public TpmsAutoCrateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , GridRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public static TpmsAutoCrateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @Deprecated
    public static TpmsAutoCrateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true the inflated tree is added to root. In both cases the binding is
        // returned.
        return ViewDataBinding.<TpmsAutoCrateBinding>inflateInternal(inflater, R.layout.fragment_tpms_auto_crate_layout, root, attachToRoot, component);
    }
    public static TpmsAutoCrateBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @Deprecated
    public static TpmsAutoCrateBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<TpmsAutoCrateBinding>inflateInternal(inflater, R.layout.fragment_tpms_auto_crate_layout, null, false, component);
    }
    /**
     * Use this when the layout was inflated elsewhere. The view must be the root of this layout.
     */
    public static TpmsAutoCrateBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }
    @Deprecated
    public static TpmsAutoCrateBinding bind(View view, Object component) {
        return (TpmsAutoCrateBinding)ViewDataBinding.bind(component, view, R.layout.fragment_tpms_auto_crate_layout);
    }
}
