/*
 * Declares the binding for the one-stop service fragment layout. It holds final references to the
 * layout's button, two input fields, flow layout, two images, divider and text views. It also
 * holds three bound variables, loading, connected and a OneStopServerViewModel, whose setters a
 * concrete subclass implements. Callers get an instance through bind() or inflate(). The short
 * overloads pass a null component on to the deprecated ones, which give the layout id to
 * ViewDataBinding.bind or inflateInternal and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.raldarex.app.home.vm.OneStopServerViewModel;
import com.raldarex.app.widgets.ClickDrawableEditText;
import com.raldarex.app.widgets.FlowLayout;
import com.raldarex.foxscan.phone.R;

public abstract class FragmentOneStopServiceBinding extends ViewDataBinding {
    public final Button actionButton;
    /**
     * Holds the last value given to setConnected() by the implementing subclass. Assigning this
     * field directly does not go through that setter, so no rebind is requested.
     */
    public Boolean connected;
    public final ClickDrawableEditText clearableEditText;
    public final View divider;
    public final TextView descriptionText;
    public final EditText inputEditText;
    /**
     * Holds the value from setLoading(); the same rule applies as for connected.
     */
    public Boolean loading;
    public final AppCompatImageView leftImage;
    public final AppCompatImageView rightImage;
    public final TextView stepFourText;
    public final TextView stepOneText;
    public final TextView stepThreeText;
    public final TextView stepTwoText;
    public final FlowLayout tagFlowLayout;
    public final TextView titleText;
    /**
     * Holds the view model from setViewModel(); it is read by whatever bindings the subclass
     * generates for it.
     */
    public OneStopServerViewModel viewModel;

    /**
     * The views arrive already located, in the order the concrete subclass pulls them out of its
     * bindings array. The int is the count of observable local fields handed to ViewDataBinding.
     */
    public FragmentOneStopServiceBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionButton, EditText inputEditText, ClickDrawableEditText clearableEditText, FlowLayout tagFlowLayout, AppCompatImageView leftImage, AppCompatImageView rightImage, View divider, TextView titleText, TextView descriptionText, TextView stepOneText, TextView stepTwoText, TextView stepThreeText, TextView stepFourText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.inputEditText = inputEditText;
        this.clearableEditText = clearableEditText;
        this.tagFlowLayout = tagFlowLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.divider = divider;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.stepOneText = stepOneText;
        this.stepTwoText = stepTwoText;
        this.stepThreeText = stepThreeText;
        this.stepFourText = stepFourText;
    }

    public static FragmentOneStopServiceBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    public static FragmentOneStopServiceBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    public abstract void setLoading(Boolean loading);

    public abstract void setConnected(Boolean connected);

    public abstract void setViewModel(OneStopServerViewModel viewModel);

    @Deprecated
    public static FragmentOneStopServiceBinding bind(View view, Object bindingComponent) {
        // The layout id tells data binding which binding class to build for an already inflated
        // view. A view from another layout would make this cast fail.
        return (FragmentOneStopServiceBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_one_stop_service_layout);
    }

    @Deprecated
    public static FragmentOneStopServiceBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // With attachToParent true the inflated root is added to viewGroup. When viewGroup is
        // given it also supplies the root's layout params.
        return (FragmentOneStopServiceBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_one_stop_service_layout, viewGroup, attachToParent, bindingComponent);
    }

    public static FragmentOneStopServiceBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static FragmentOneStopServiceBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        // Inflates with no parent, so the root gets no container layout params and stays detached
        // until the caller adds it.
        return (FragmentOneStopServiceBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_one_stop_service_layout, null, false, bindingComponent);
    }
}
