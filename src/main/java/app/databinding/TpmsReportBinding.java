/*
 * Abstract binding for the TPMS report layout, exposing its two buttons, a bottom LinearLayout,
 * the grid list and the report view model field that the subclass fills. Static helpers inflate
 * the layout or bind an existing view and hand back the generated subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.app.diag.models.TPMSReportViewModel;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.GridRecyclerView;

public abstract class TpmsReportBinding extends ViewDataBinding {
  public final Button fbReview;

  public final Button fbSave;

  public final LinearLayout llCommonBottom;

  public final GridRecyclerView rv;

  /**
   * Set through setViewModel in the generated subclass, which also forwards it to the included
   * header binding.
   */
  public TPMSReportViewModel mViewModel;

  public TpmsReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button fbReview, Button fbSave, LinearLayout llCommonBottom, GridRecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fbReview = fbReview;
    this.fbSave = fbSave;
    this.llCommonBottom = llCommonBottom;
    this.rv = rv;
  }

  public static TpmsReportBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The fetched default component is unused; null is passed on as the component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static TpmsReportBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  public static TpmsReportBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object unused) {
    // With attachToRoot false the view comes back unattached, and root is only used for layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tpms_report_layout, root, attachToRoot, unused);
  }

  @Deprecated
  public static TpmsReportBinding inflate(LayoutInflater inflater, Object unused) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tpms_report_layout, null, false, unused);
  }

  public static TpmsReportBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static TpmsReportBinding bind(View view, Object unused) {
    // Attaches to a view already inflated from the TPMS report layout.
    return ViewDataBinding.bind(unused, view, R.layout.fragment_tpms_report_layout);
  }
}
