/*
 * Abstract binding for the TS new home layout, exposing its container LinearLayout and a viewModel
 * field typed as TpmsHomeAdapter. The generated subclass supplies setViewModel, and the static
 * inflate and bind helpers load that layout or attach to an existing view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.diag.adapter.TpmsHomeAdapter;
import com.raldarex.foxscan.phone.R;

public abstract class TsNewHomeBinding extends ViewDataBinding {
  public final LinearLayout containerLayout;

  public TpmsHomeAdapter viewModel;

  public TsNewHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
  }

  /**
   * Declared abstract so the concrete subclass decides how the value is stored and rebound.
   */
  public abstract void setViewModel(TpmsHomeAdapter ViewModel);

  public static TsNewHomeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // The default component is read and discarded; null goes on as the component.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static TsNewHomeBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  public static TsNewHomeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object unused) {
    // With attachToRoot false the root only lends layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ts_new_home_layout, root, attachToRoot, unused);
  }

  @Deprecated
  public static TsNewHomeBinding inflate(LayoutInflater inflater, Object unused) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ts_new_home_layout, null, false, unused);
  }

  public static TsNewHomeBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static TsNewHomeBinding bind(View view, Object unused) {
    // Attaches to a view already inflated from this layout rather than inflating anew.
    return ViewDataBinding.bind(unused, view, R.layout.fragment_ts_new_home_layout);
  }
}
