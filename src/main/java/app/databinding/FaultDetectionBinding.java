/*
 * Declares the typed binding for fragment_fault_detection_layout_phone: seventeen views handed in
 * by a subclass, a view model field, and static factories. Unlike the other factories in this
 * package, the short bind and inflate overloads pass the default component on instead of null.
 * setViewModel is left abstract, so how the model reaches the views is defined only by a subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.vm.FaultDetectionVM;
import com.raldarex.widgets.view.RainbowTextView;

public abstract class FaultDetectionBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final ConstraintLayout sectionLayout;
    @NonNull
    public final AppCompatImageView statusIcon1;
    @NonNull
    public final ConstraintLayout sectionLayout2;
    @NonNull
    public final AppCompatImageView statusIcon2;
    @NonNull
    public final ConstraintLayout sectionLayout3;
    @NonNull
    public final AppCompatImageView statusIcon3;
    @NonNull
    public final AppCompatImageView statusIcon4;
    @NonNull
    public final ConstraintLayout sectionLayout4;
    @NonNull
    public final AppCompatImageView statusIcon5;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ViewAnimator viewAnimator;
    @NonNull
    public final RecyclerView recyclerView1;
    @NonNull
    public final RecyclerView recyclerView2;
    @NonNull
    public final RainbowTextView rainbowTitle;
    @NonNull
    public final TextView titleText;

    /**
     * Has no initializer and nothing in this class writes it, so it stays null until a subclass or
     * caller assigns it.
     */
    public FaultDetectionVM mViewModel;

    /**
     * Stores the views in parameter order. Several parameters share a type, so a subclass that
     * passes them out of order still compiles but binds the wrong fields.
     */
    public FaultDetectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    Button confirmButton, ConstraintLayout topLayout,
                                    ConstraintLayout sectionLayout, AppCompatImageView statusIcon1,
                                    ConstraintLayout sectionLayout2, AppCompatImageView statusIcon2,
                                    ConstraintLayout sectionLayout3, AppCompatImageView statusIcon3,
                                    AppCompatImageView statusIcon4, ConstraintLayout sectionLayout4,
                                    AppCompatImageView statusIcon5, LinearLayout bottomLayout,
                                    ViewAnimator viewAnimator, RecyclerView recyclerView1,
                                    RecyclerView recyclerView2, RainbowTextView rainbowTitle,
                                    TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.topLayout = topLayout;
        this.sectionLayout = sectionLayout;
        this.statusIcon1 = statusIcon1;
        this.sectionLayout2 = sectionLayout2;
        this.statusIcon2 = statusIcon2;
        this.sectionLayout3 = sectionLayout3;
        this.statusIcon3 = statusIcon3;
        this.statusIcon4 = statusIcon4;
        this.sectionLayout4 = sectionLayout4;
        this.statusIcon5 = statusIcon5;
        this.bottomLayout = bottomLayout;
        this.viewAnimator = viewAnimator;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.rainbowTitle = rainbowTitle;
        this.titleText = titleText;
    }

    public static FaultDetectionBinding bind(@NonNull View view) {
        // Binds an existing view through the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FaultDetectionBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root; with false, root (when given)
        // only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FaultDetectionBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot,
                                                @Nullable Object component) {
        // inflateInternal returns a binding typed by the call site, so no cast is needed here,
        // unlike in bind.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_fault_detection_layout_phone, root, attachToRoot, component);
    }

    @NonNull
    public static FaultDetectionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller must add getRoot() to a view hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FaultDetectionBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable Object component) {
        // With a null parent, the layout_ attributes of the XML root are not applied, as with
        // LayoutInflater.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_fault_detection_layout_phone, null, false, component);
    }

    @Deprecated
    public static FaultDetectionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_fault_detection_layout_phone.
        return (FaultDetectionBinding) ViewDataBinding.bind(component, view, R.layout.fragment_fault_detection_layout_phone);
    }

    /**
     * Nothing in this class calls it or reads mViewModel, so any effect of the model on the views
     * comes from the subclass.
     */
    public abstract void setViewModel(@Nullable FaultDetectionVM viewModel);
}
