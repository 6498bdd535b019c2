/*
 * Declares the typed binding for fragment_depth_detection_layout, which exposes its top image
 * view. It also supplies the static entry points that inflate that layout or bind an existing view
 * to it. The short overloads fetch the default binding component, discard it and pass null to the
 * deprecated overloads. Those overloads hand the layout id to ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;

public abstract class DepthDetectionBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivTop;

    public DepthDetectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    AppCompatImageView ivTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTop = ivTop;
    }

    /**
     * Returns the binding for a view already inflated from this layout; the fetched default
     * component is not used.
     */
    public static DepthDetectionBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @NonNull
    public static DepthDetectionBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static DepthDetectionBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot,
                                                @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, and the caller must add
        // the returned root view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_depth_detection_layout, root, attachToRoot, component);
    }

    @NonNull
    public static DepthDetectionBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static DepthDetectionBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_depth_detection_layout, null, false, component);
    }

    @Deprecated
    public static DepthDetectionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view came from fragment_depth_detection_layout.
        return (DepthDetectionBinding) ViewDataBinding.bind(component, view, R.layout.fragment_depth_detection_layout);
    }
}
