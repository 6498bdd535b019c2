/*
 * Declares the typed binding for fragment_tpms_manually_input, exposing its top row, list and
 * spinner, plus static factories. Each short overload fetches the default binding component,
 * ignores the result and forwards null as the component. Every path therefore ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.foxscan.phone.R;

public abstract class ManualInputBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llTopLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Spinner spinnerH;

    /**
     * Views are stored in parameter order (top row, list, spinner), which the concrete subclass
     * must match.
     */
    public ManualInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 LinearLayout llTopLayout, RecyclerView recyclerView, Spinner spinnerH) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llTopLayout = llTopLayout;
        this.recyclerView = recyclerView;
        this.spinnerH = spinnerH;
    }

    @NonNull
    public static ManualInputBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        // The component is always null here; the fetched default is discarded.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static ManualInputBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot,
                                             @Nullable Object component) {
        // attachToRoot true adds the new tree to root; false uses root only for layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tpms_manually_input, root, attachToRoot, component);
    }

    @NonNull
    public static ManualInputBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static ManualInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent means the XML root's layout_ attributes are dropped, so the caller sets
        // params when attaching.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tpms_manually_input, null, false, component);
    }

    public static ManualInputBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static ManualInputBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from fragment_tpms_manually_input.
        return (ManualInputBinding) ViewDataBinding.bind(component, view, R.layout.fragment_tpms_manually_input);
    }
}
