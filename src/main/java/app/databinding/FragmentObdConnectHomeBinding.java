/*
 * Declares the abstract binding for the OBD connect home layout. It holds final references to two
 * buttons, two images, a description TextView and a RainbowTextView, plus title, subtitle and
 * subtitleVisible values that a subclass pushes into those views. All static inflate and bind
 * factories end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_obd_connect_home_layout. The layout resource is therefore fixed here, and
 * callers only choose the parent, the attachment and the component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.view.RainbowTextView;

public abstract class FragmentObdConnectHomeBinding extends ViewDataBinding {
    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextView descriptionText;
    public final RainbowTextView titleText;
    public String title;
    public final AppCompatImageView obdImage;
    public final AppCompatImageView topImage;
    public String subtitle;
    public Boolean subtitleVisible;

    /**
     * Views arrive by position, so the argument order must match what the subclass pulls from its
     * bindings array. Swapping button and button2 would swap which button shows the subtitle and
     * which shows the title.
     */
    public FragmentObdConnectHomeBinding(Object obj, View root, int i, Button button, Button button2, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, TextView textView, RainbowTextView rainbowTextView) {
        super(obj, root, i);
        this.primaryButton = button;
        this.secondaryButton = button2;
        this.obdImage = appCompatImageView;
        this.topImage = appCompatImageView2;
        this.descriptionText = textView;
        this.titleText = rainbowTextView;
    }

    /**
     * Forwards to the four-argument overload with a null component, so the layout is inflated
     * without a custom DataBindingComponent.
     */
    public static FragmentObdConnectHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root to
     * a view hierarchy itself.
     */
    public static FragmentObdConnectHomeBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @Deprecated
    public static FragmentObdConnectHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (FragmentObdConnectHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_obd_connect_home_layout, root, attachToRoot, component);
    }

    @Deprecated
    public static FragmentObdConnectHomeBinding inflate(LayoutInflater inflater, Object component) {
        return (FragmentObdConnectHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_obd_connect_home_layout, null, false, component);
    }

    /**
     * Binds to a view already inflated from this layout instead of inflating a new one.
     */
    public static FragmentObdConnectHomeBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static FragmentObdConnectHomeBinding bind(View view, Object component) {
        return (FragmentObdConnectHomeBinding) ViewDataBinding.bind(component, view, R.layout.fragment_obd_connect_home_layout);
    }

    /**
     * FragmentObdConnectHomeBindingImpl implements these setters. Each one records a dirty bit and
     * requests a rebind rather than touching the views at once.
     */
    public abstract void setSubtitle(String str);

    public abstract void setSubtitleVisible(Boolean bool);

    public abstract void setTitle(String str);
}
