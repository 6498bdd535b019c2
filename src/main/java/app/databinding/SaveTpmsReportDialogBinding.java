/*
 * Declares the binding type for the dialog_save_tpms_report layout. It exposes five views (two
 * editable fields, an image and two text actions) plus a dialog variable, and offers static
 * factories that inflate or bind that layout. Each shorter factory passes a null component to its
 * deprecated sibling. That sibling hands the layout id to ViewDataBinding, which builds the
 * concrete subclass for this layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.app.diag.report.SaveTPMSReportDialog;
import com.raldarex.foxscan.phone.R;

public abstract class SaveTpmsReportDialogBinding extends ViewDataBinding {
    public final AppCompatImageView imageView;
    public final TextView saveTextView;
    public final TextView cancelTextView;
    public final EditText titleEditText;
    public final EditText fileNameEditText;
    /**
     * Holds the dialog object for layout expressions. It is public and has no setter in this type,
     * so callers or a subclass assign it directly.
     */
    public SaveTPMSReportDialog mDialog;

    /**
     * Views arrive in the order the concrete subclass passes them, which differs from the field
     * declaration order. Keep caller and parameter list in step when reordering.
     */
    public SaveTpmsReportDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText titleEditText
        , EditText fileNameEditText
        , AppCompatImageView imageView
        , TextView saveTextView
        , TextView cancelTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleEditText = titleEditText;
        this.fileNameEditText = fileNameEditText;
        this.imageView = imageView;
        this.saveTextView = saveTextView;
        this.cancelTextView = cancelTextView;
    }

    public static SaveTpmsReportDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @Deprecated
    public static SaveTpmsReportDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true the inflated tree is added to root. In both cases the binding for
        // the new tree is returned.
        return ViewDataBinding.<SaveTpmsReportDialogBinding>inflateInternal(inflater, R.layout.dialog_save_tpms_report, root, attachToRoot, component);
    }
    public static SaveTpmsReportDialogBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @Deprecated
    public static SaveTpmsReportDialogBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and attachToRoot false give a detached tree that the caller must add to a
        // window or dialog.
        return ViewDataBinding.<SaveTpmsReportDialogBinding>inflateInternal(inflater, R.layout.dialog_save_tpms_report, null, false, component);
    }
    public static SaveTpmsReportDialogBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }
    @Deprecated
    public static SaveTpmsReportDialogBinding bind(View view, Object component) {
        // Binds an already inflated tree of this layout instead of inflating a new one.
        return (SaveTpmsReportDialogBinding)ViewDataBinding.bind(component, view, R.layout.dialog_save_tpms_report);
    }
}
