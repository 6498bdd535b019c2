/*
 * Declares the header of the TPMS report: two ButtonBgUi buttons, two edit texts, two text views,
 * a TextViewLabel and their container. It also has one bound variable, a TPMSReportViewModel. A
 * concrete subclass implements setViewModel and supplies the views. The static factories inflate
 * or bind R.layout.item_tpms_report_header_layout, and the shorter ones pass a null component to
 * the deprecated ones.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.app.diag.models.TPMSReportViewModel;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.button.ButtonBgUi;
import com.raldarex.widgets.edittext.TextViewLabel;

public abstract class TpmsReportHeaderBinding extends ViewDataBinding {

   public final ButtonBgUi buttonPrimary;

   public final ButtonBgUi buttonSecondary;

   public final EditText editTextFirst;

   public final EditText editTextSecond;

   public final LinearLayout layoutContainer;

   public final TextViewLabel labelView;

   public final TextView textViewFirst;

   public final TextView textViewSecond;

   /**
    * Holds the model given to setViewModel; a direct assignment does not go through that setter.
    */
   public TPMSReportViewModel viewModel;

   /**
    * labelView is the last parameter although its field is declared before the text views, so a
    * subclass must follow this parameter order, not the field order.
    */
   public TpmsReportHeaderBinding(Object component, View view, int localFieldCount,
                           ButtonBgUi buttonPrimary,
                           ButtonBgUi buttonSecondary,
                           EditText editTextFirst,
                           EditText editTextSecond,
                           LinearLayout layoutContainer,
                           TextView textViewFirst,
                           TextView textViewSecond,
                           TextViewLabel labelView) {

      super(component, view, localFieldCount);

      this.buttonPrimary = buttonPrimary;

      this.buttonSecondary = buttonSecondary;

      this.editTextFirst = editTextFirst;

      this.editTextSecond = editTextSecond;

      this.layoutContainer = layoutContainer;

      this.textViewFirst = textViewFirst;

      this.textViewSecond = textViewSecond;

      // Like the other views, assigned once here and never replaced.
      this.labelView = labelView;
   }

   public abstract void setViewModel(TPMSReportViewModel viewModel);

   public static TpmsReportHeaderBinding bind(View view) {
      // the default component is looked up, but null is passed on
      DataBindingUtil.getDefaultComponent();
      return bind(view,
         null);
   }

   /**
    * Like the other factories, root is optional, and attachToParent decides whether the inflated
    * view is added to it.
    */
   public static TpmsReportHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToParent, null);
   }

   @Deprecated public static TpmsReportHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.item_tpms_report_header_layout, root, attachToParent, component);
   }

   /**
    * The cast assumes the view was inflated from this header layout.
    */
   @Deprecated public static TpmsReportHeaderBinding bind(View view, Object component) {
      return (TpmsReportHeaderBinding) ViewDataBinding.bind(component, view, R.layout.item_tpms_report_header_layout);
   }

   public static TpmsReportHeaderBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater,
         null);
   }

   @Deprecated public static TpmsReportHeaderBinding inflate(LayoutInflater inflater, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.item_tpms_report_header_layout, null, false, component);
   }
}
