/*
 * Gives typed access to the images, row layouts, RecyclerView and TextViews of the TPMS help
 * layout, and declares four variables: a presenter, a learn-info record, an update action and an
 * item decoration. A concrete subclass implements the setters and copies these variables into the
 * views. The static inflate and bind methods create an instance from the layout resource or from a
 * view already inflated from it. The overloads without a component call
 * DataBindingUtil.getDefaultComponent() and then forward null to the deprecated overloads.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.diag.adapter.TpmsPresenter;
import com.raldarex.diag.datas.DiagTPMSData;
import com.raldarex.foxscan.phone.R;

import kotlin.jvm.functions.Function1;

/**
 * Binding for the `fragment_tpms_help_layout` layout.
 */
public abstract class TpmsHelpBinding extends ViewDataBinding {

    // views
    public final androidx.appcompat.widget.AppCompatImageView firstImage;
    /**
     * The subclass sends clicks on the first image to updateAction with false, and clicks on this
     * second image with true.
     */
    public final androidx.appcompat.widget.AppCompatImageView secondImage;

    /**
     * The subclass finds this layout and sensorLayout by id only; it binds nothing to them.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout hardwareInfoLayout;

    public final androidx.constraintlayout.widget.ConstraintLayout sensorLayout;

    /**
     * The subclass hides each of these six row layouts when its matching learnInfo string is null
     * or empty.
     */
    public final android.widget.LinearLayout supplyLayout;

    public final android.widget.LinearLayout rfLayout;

    public final android.widget.LinearLayout partNoLayout;

    public final android.widget.LinearLayout printNumLayout;

    public final android.widget.LinearLayout modelLayout;

    public final android.widget.LinearLayout guideTypeLayout;

    /**
     * The subclass sets up this list from presenter and itemDecoration whenever either of them
     * changes.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Guide text has no enclosing row that gets hidden, so it is always shown, even when empty.
     */
    public final android.widget.TextView guideTextView;

    /**
     * countTextView receives no value from the subclass and is only located by id.
     */
    public final android.widget.TextView countTextView;

    public final android.widget.TextView rfTextView;

    public final android.widget.TextView partNoTextView;

    public final android.widget.TextView printNumTextView;

    public final android.widget.TextView guideTypeTextView;

    public final android.widget.TextView supplyTextView;

    public final android.widget.TextView modelTextView;

    // variables
    public TpmsPresenter presenter;
    /**
     * When learnInfo is null, the subclass hides every row and clears the texts.
     */
    public DiagTPMSData.UIData.LearnInfo learnInfo;
    /**
     * The function receives a Boolean that tells which image was clicked.
     */
    public Function1 updateAction;
    public RecyclerView.ItemDecoration itemDecoration;

    /**
     * The parameter order must match the order of the casts in the subclass's constructor; a
     * mismatch would assign the wrong views.
     */
    public TpmsHelpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView firstImage
        , androidx.appcompat.widget.AppCompatImageView secondImage
        , androidx.constraintlayout.widget.ConstraintLayout hardwareInfoLayout
        , androidx.constraintlayout.widget.ConstraintLayout sensorLayout
        , android.widget.LinearLayout supplyLayout
        , android.widget.LinearLayout rfLayout
        , android.widget.LinearLayout partNoLayout
        , android.widget.LinearLayout printNumLayout
        , android.widget.LinearLayout modelLayout
        , android.widget.LinearLayout guideTypeLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView guideTextView
        , android.widget.TextView countTextView
        , android.widget.TextView rfTextView
        , android.widget.TextView partNoTextView
        , android.widget.TextView printNumTextView
        , android.widget.TextView guideTypeTextView
        , android.widget.TextView supplyTextView
        , android.widget.TextView modelTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.hardwareInfoLayout = hardwareInfoLayout;
        this.sensorLayout = sensorLayout;
        this.supplyLayout = supplyLayout;
        this.rfLayout = rfLayout;
        this.partNoLayout = partNoLayout;
        this.printNumLayout = printNumLayout;
        this.modelLayout = modelLayout;
        this.guideTypeLayout = guideTypeLayout;
        this.recyclerView = recyclerView;
        this.guideTextView = guideTextView;
        this.countTextView = countTextView;
        this.rfTextView = rfTextView;
        this.partNoTextView = partNoTextView;
        this.printNumTextView = printNumTextView;
        this.guideTypeTextView = guideTypeTextView;
        this.supplyTextView = supplyTextView;
        this.modelTextView = modelTextView;
    }
    /**
     * Each setter is implemented by the subclass, which stores the value and requests a rebind.
     */
    public abstract void setPresenter(TpmsPresenter presenter);
    public abstract void setLearnInfo(DiagTPMSData.UIData.LearnInfo learnInfo);
    public abstract void setUpdateAction(Function1 updateAction);
    public abstract void setItemDecoration(RecyclerView.ItemDecoration itemDecoration);

    public static TpmsHelpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @Deprecated
    public static TpmsHelpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast succeeds only if the binding registered for fragment_tpms_help_layout extends
        // this class.
        return (TpmsHelpBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tpms_help_layout, root, attachToRoot, bindingComponent);
    }
    public static TpmsHelpBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @Deprecated
    public static TpmsHelpBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // A null parent with attachToRoot false means no parent layout params are applied.
        return (TpmsHelpBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tpms_help_layout, null, false, bindingComponent);
    }
    public static TpmsHelpBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }
    @Deprecated
    public static TpmsHelpBinding bind(View view, Object bindingComponent) {
        // The view must have been inflated from fragment_tpms_help_layout.
        return (TpmsHelpBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_tpms_help_layout);
    }
}
