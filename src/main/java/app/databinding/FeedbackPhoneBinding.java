/*
 * Declares the abstract binding for fragment_feedback_phone_layout. It holds five edit boxes, two
 * lists, and four label-and-divider pairs, which the concrete binding supplies through the
 * constructor. It also holds the view model and the click handler. Every static inflate and bind
 * overload ends in ViewDataBinding.inflateInternal() or bind() with that layout id, and the
 * deprecated overloads take the component. The overloads without a component call
 * getDefaultComponent(), ignore its result, and pass null instead. FeedbackPhoneBindingImpl
 * implements the two abstract setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.module.mine.vm.FeedbackPhoneVM;

import kotlin.jvm.functions.Function1;

public abstract class FeedbackPhoneBinding extends ViewDataBinding {
    /**
     * setViewModel() in FeedbackPhoneBindingImpl writes this field, and that class's text watchers
     * and executeBindings() read it.
     */
    public FeedbackPhoneVM viewModel;

    /**
     * FeedbackPhoneBindingImpl.onItemClick() reads this field and calls it with the clicked view.
     */
    public Function1 clickHandler;

    /**
     * The parameter order is fixed because FeedbackPhoneBindingImpl casts bindings entries into
     * these positions. Each parameter is stored under a different field name: rvImg becomes
     * imageList, tvBrand becomes brandLabel, tvBrandView becomes brandDivider, and so on.
     */
    public FeedbackPhoneBinding(
        Object _bindingComponent,
        View _root,
        int _localFieldCount,
        AppCompatEditText etPhone,
        AppCompatEditText etEmail,
        AppCompatEditText etDescription,
        AppCompatEditText etTitle,
        AppCompatEditText etContact,
        RecyclerView rvImg,
        RecyclerView rvProblem,
        TextView tvBrand,
        View tvBrandView,
        TextView tvModel,
        View tvModelView,
        TextView tvVin,
        View tvVinView,
        TextView tvYear,
        View tvYearView
    ) {
        super( _bindingComponent, _root, _localFieldCount );
    this.etPhone = etPhone;

    this.etEmail = etEmail;

    this.etDescription = etDescription;

    this.etTitle = etTitle;

    this.etContact = etContact;

    this.imageList = rvImg;

    this.problemList = rvProblem;

    this.brandLabel = tvBrand;

    this.brandDivider = tvBrandView;

    this.modelLabel = tvModel;

    this.modelDivider = tvModelView;

    this.vinLabel = tvVin;

    this.vinDivider = tvVinView;

    this.yearLabel = tvYear;

    this.yearDivider = tvYearView;
    }
    
    public final AppCompatEditText etPhone;
    public final AppCompatEditText etEmail;
    public final AppCompatEditText etDescription;
    public final AppCompatEditText etTitle;
    public final AppCompatEditText etContact;
    public final RecyclerView imageList;
    public final RecyclerView problemList;
    public final TextView brandLabel;
    public final View brandDivider;
    public final TextView modelLabel;
    public final View modelDivider;
    public final TextView vinLabel;
    public final View vinDivider;
    public final TextView yearLabel;
    public final View yearDivider;

    /**
     * Inflates without a parent and with a null component; the getDefaultComponent() call has no
     * effect on the result.
     */
    public static FeedbackPhoneBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return FeedbackPhoneBinding.inflate(inflater, null);
    }

    @Deprecated
    public static FeedbackPhoneBinding inflate(LayoutInflater inflater,
            Object component) {
        // With a null parent and attach set to false, the returned root has no layout parent until
        // the caller adds it to one.
        return (FeedbackPhoneBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_feedback_phone_layout, null, false, component);
    }

    /**
     * Attaches the root to viewGroup only when attachToViewGroupParent is true.
     */
    public static FeedbackPhoneBinding inflate(LayoutInflater inflater,
            ViewGroup viewGroup, boolean attachToViewGroupParent) {
        DataBindingUtil.getDefaultComponent();
        return FeedbackPhoneBinding.inflate(inflater, viewGroup, attachToViewGroupParent, null);
    }

    @Deprecated
    public static FeedbackPhoneBinding inflate(LayoutInflater inflater,
            ViewGroup viewGroup, boolean attachToViewGroupParent, Object component) {
        return (FeedbackPhoneBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_feedback_phone_layout, viewGroup, attachToViewGroupParent, component);
    }

    /**
     * The view must have been inflated from fragment_feedback_phone_layout, because bind() finds
     * the binding class by that layout id.
     */
    public static FeedbackPhoneBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return FeedbackPhoneBinding.bind(view, null);
    }

    @Deprecated
    public static FeedbackPhoneBinding bind(View view, Object component) {
        return (FeedbackPhoneBinding)ViewDataBinding.bind(component, view, R.layout.fragment_feedback_phone_layout);
    }

    /**
     * FeedbackPhoneBindingImpl implements this; its version also marks a dirty bit and requests a
     * rebind.
     */
    public abstract void setClickHandler(Function1 clickHandler);

    public abstract void setViewModel(FeedbackPhoneVM viewModel);
}
