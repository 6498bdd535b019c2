/*
 * Abstract binding for the feedback home layout that holds its one RecyclerView; the static
 * inflate and bind helpers load or attach that layout and return the generated subclass through
 * ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.foxscan.phone.R;

public abstract class FeedbackHomeBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public FeedbackHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public static FeedbackHomeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The default component is fetched and discarded; null is then passed on as the component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static FeedbackHomeBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  public static FeedbackHomeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object unused) {
    // With attachToRoot false the root only supplies layout parameters, and the inflated view is
    // returned unattached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_feedback_home_layout, root, attachToRoot, unused);
  }

  @Deprecated
  public static FeedbackHomeBinding inflate(LayoutInflater inflater, Object unused) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_feedback_home_layout, null, false, unused);
  }

  public static FeedbackHomeBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static FeedbackHomeBinding bind(View view, Object unused) {
    // Binds to a view already inflated from this layout rather than inflating a new one.
    return ViewDataBinding.bind(unused, view, R.layout.fragment_feedback_home_layout);
  }
}
