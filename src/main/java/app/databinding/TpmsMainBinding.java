/*
 * Declares the typed binding for fragment_tpms_main_layout: eleven views passed in by a subclass
 * and the static factories for that layout. The short overloads fetch the default binding
 * component, discard it and forward null, so each path ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the layout id. No variables or abstract setters are declared, so
 * callers use the binding only to reach the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.raldarex.app.widgets.TPMSCarView;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.GridRecyclerView;

public abstract class TpmsMainBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final LinearLayout commonBottomLayout;
    @NonNull
    public final GridRecyclerView recyclerView;
    /**
     * Four ImageView fields (singleWheel, singleWheelMode, singleWheelVoice and
     * singleWheelVoiceState) share a type, so only parameter order keeps them apart.
     */
    @NonNull
    public final ImageView singleWheel;
    @NonNull
    public final ConstraintLayout singleWheelLayout;
    @NonNull
    public final ImageView singleWheelMode;
    @NonNull
    public final ImageView singleWheelVoice;
    @NonNull
    public final ImageView singleWheelVoiceState;
    @NonNull
    public final ViewAnimator viewAnimator;
    @NonNull
    public final TPMSCarView viewPlaceholder;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Stores each view in parameter order. A subclass that passes two same-typed views swapped
     * still compiles but binds the wrong fields.
     */
    public TpmsMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              FrameLayout fragmentContainer, LinearLayout commonBottomLayout,
                              GridRecyclerView recyclerView, ImageView singleWheel,
                              ConstraintLayout singleWheelLayout, ImageView singleWheelMode,
                              ImageView singleWheelVoice, ImageView singleWheelVoiceState,
                              ViewAnimator viewAnimator, TPMSCarView viewPlaceholder,
                              ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.commonBottomLayout = commonBottomLayout;
        this.recyclerView = recyclerView;
        this.singleWheel = singleWheel;
        this.singleWheelLayout = singleWheelLayout;
        this.singleWheelMode = singleWheelMode;
        this.singleWheelVoice = singleWheelVoice;
        this.singleWheelVoiceState = singleWheelVoiceState;
        this.viewAnimator = viewAnimator;
        this.viewPlaceholder = viewPlaceholder;
        this.viewPager = viewPager;
    }

    @NonNull
    public static TpmsMainBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        // The component is always null here; the fetched default is not used.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static TpmsMainBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root, boolean attachToRoot,
                                          @Nullable Object component) {
        // With attachToRoot true the tree is added to root; with false, root only supplies layout
        // parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tpms_main_layout, root, attachToRoot, component);
    }

    @NonNull
    public static TpmsMainBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static TpmsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent drops the XML root's layout_ attributes, so the caller sets params when
        // adding getRoot() to a hierarchy.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tpms_main_layout, null, false, component);
    }

    public static TpmsMainBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static TpmsMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_tpms_main_layout.
        return (TpmsMainBinding) ViewDataBinding.bind(component, view, R.layout.fragment_tpms_main_layout);
    }
}
