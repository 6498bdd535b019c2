/*
 * Declares the binding type for item_tpms_report_layout, a report row. The row has eleven
 * ClickDrawableEditText fields, thirteen plain TextViews, a MarqueeTextView, a RadioGroup with two
 * RadioButtons, three LinearLayouts and a Guideline. Three variables (an adapter, a report bean
 * and a position) are exposed as public fields whose setters are left abstract for a subclass. The
 * static inflate and bind overloads work as in the other binding types. The short forms pass a
 * null component to deprecated long forms, which give this layout id to ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.app.diag.adapters.TPMSReportAdapter;
import com.raldarex.app.diag.beans.TPMSReportBean;
import com.raldarex.app.widgets.ClickDrawableEditText;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.view.MarqueeTextView;

public abstract class TpmsReportItemBinding extends ViewDataBinding {
    /**
     * Backing fields for the three layout variables. The abstract setters below are the declared
     * way to supply them.
     */
    public TPMSReportAdapter mAdapter;
    public TPMSReportBean mReportBean;
    /**
     * A boxed Integer, so the position can be null until a value is set.
     */
    public Integer mPosition;
    /**
     * The eleven edit fields are named by their place in the constructor's parameter list, not by
     * any value they hold.
     */
    public final ClickDrawableEditText firstEditText;
    public final ClickDrawableEditText secondEditText;
    public final ClickDrawableEditText thirdEditText;
    public final ClickDrawableEditText fourthEditText;
    public final ClickDrawableEditText fifthEditText;
    public final ClickDrawableEditText sixthEditText;
    public final ClickDrawableEditText seventhEditText;
    public final ClickDrawableEditText eighthEditText;
    public final ClickDrawableEditText ninthEditText;
    public final ClickDrawableEditText tenthEditText;
    public final ClickDrawableEditText eleventhEditText;
    public final Guideline guideline;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    /**
     * Groups the two radio buttons below. As a RadioGroup it keeps at most one of them checked.
     */
    public final RadioGroup radioGroup;
    public final RadioButton firstRadioButton;
    public final RadioButton secondRadioButton;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final TextView thirdTextView;
    public final TextView fourthTextView;
    public final TextView fifthTextView;
    public final TextView sixthTextView;
    public final TextView seventhTextView;
    public final TextView eighthTextView;
    public final TextView ninthTextView;
    public final TextView tenthTextView;
    public final TextView eleventhTextView;
    /**
     * The only MarqueeTextView. It sits between the eleventh and twelfth TextViews in the
     * constructor's parameter list.
     */
    public final MarqueeTextView marqueeTextView;
    public final TextView twelfthTextView;
    public final TextView thirteenthTextView;

    /**
     * Takes thirty-two views in a fixed order that the caller must match exactly. Swapping two
     * views of the same type still compiles but wires the wrong view to a field.
     */
    public TpmsReportItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ClickDrawableEditText firstEditText
        , ClickDrawableEditText secondEditText
        , ClickDrawableEditText thirdEditText
        , ClickDrawableEditText fourthEditText
        , ClickDrawableEditText fifthEditText
        , ClickDrawableEditText sixthEditText
        , ClickDrawableEditText seventhEditText
        , ClickDrawableEditText eighthEditText
        , ClickDrawableEditText ninthEditText
        , ClickDrawableEditText tenthEditText
        , ClickDrawableEditText eleventhEditText
        , Guideline guideline
        , LinearLayout firstLayout
        , LinearLayout secondLayout
        , LinearLayout thirdLayout
        , RadioGroup radioGroup
        , RadioButton firstRadioButton
        , RadioButton secondRadioButton
        , TextView firstTextView
        , TextView secondTextView
        , TextView thirdTextView
        , TextView fourthTextView
        , TextView fifthTextView
        , TextView sixthTextView
        , TextView seventhTextView
        , TextView eighthTextView
        , TextView ninthTextView
        , TextView tenthTextView
        , TextView eleventhTextView
        , MarqueeTextView marqueeTextView
        , TextView twelfthTextView
        , TextView thirteenthTextView
    ) {
        // Passes the layout-wide arguments to ViewDataBinding before any field is assigned.
        // _localFieldCount sizes how many observable registrations the subclass can hold.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.thirdEditText = thirdEditText;
        this.fourthEditText = fourthEditText;
        this.fifthEditText = fifthEditText;
        this.sixthEditText = sixthEditText;
        this.seventhEditText = seventhEditText;
        this.eighthEditText = eighthEditText;
        this.ninthEditText = ninthEditText;
        this.tenthEditText = tenthEditText;
        this.eleventhEditText = eleventhEditText;
        this.guideline = guideline;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.radioGroup = radioGroup;
        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
        this.seventhTextView = seventhTextView;
        this.eighthTextView = eighthTextView;
        this.ninthTextView = ninthTextView;
        this.tenthTextView = tenthTextView;
        this.eleventhTextView = eleventhTextView;
        this.marqueeTextView = marqueeTextView;
        this.twelfthTextView = twelfthTextView;
        this.thirteenthTextView = thirteenthTextView;
    }
    /**
     * Left to the subclass, which decides how each value reaches the views and whether a rebind
     * follows.
     */
    public abstract void setAdapter(TPMSReportAdapter adapter);
    public abstract void setPosition(Integer position);
    public abstract void setReportBean(TPMSReportBean reportBean);

    /**
     * Inflates a new row and returns its binding. The row view is the binding's root.
     */
    public static TpmsReportItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @Deprecated
    public static TpmsReportItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot false, as adapters usually pass, the row is not added to root, but
        // root still supplies its layout parameters.
        return ViewDataBinding.<TpmsReportItemBinding>inflateInternal(inflater, R.layout.item_tpms_report_layout, root, attachToRoot, component);
    }
    public static TpmsReportItemBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @Deprecated
    public static TpmsReportItemBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<TpmsReportItemBinding>inflateInternal(inflater, R.layout.item_tpms_report_layout, null, false, component);
    }
    /**
     * Wraps an existing view tree of this layout instead of inflating one.
     */
    public static TpmsReportItemBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }
    @Deprecated
    public static TpmsReportItemBinding bind(View view, Object component) {
        // The component argument is forwarded as given, so null here means no custom component.
        return (TpmsReportItemBinding)ViewDataBinding.bind(component, view, R.layout.item_tpms_report_layout);
    }
}
