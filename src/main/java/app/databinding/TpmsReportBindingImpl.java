/*
 * Concrete binding for the TPMS report layout that owns an included header binding and forwards
 * the report view model to it. setViewModel and invalidateAll set bits 0x1 and 0x2, and
 * executeBindings passes the model down when either is set, then always runs the header's own
 * pending bindings. hasPendingBindings and invalidateAll both reach into the header, so the pair
 * behave as one binding. No observable fields are watched here, so changes inside the model reach
 * views only through the header.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raldarex.app.diag.models.TPMSReportViewModel;
import com.raldarex.foxscan.phone.R;

public class TpmsReportBindingImpl extends TpmsReportBinding {
  // Included layouts
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  // Views with ids
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  public final LinearLayout mboundView3;

  public final LinearLayout mboundView2;

  public final TpmsReportHeaderBinding mboundView1;

  static {
    // Seven binding slots; the header layout is included inside view slot 1 and its binding sits
    // at slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(1, new String[] {"item_tpms_report_header_layout"}, new int[] {2}, new int[] {R.layout.item_tpms_report_header_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rv, 3);
    sViewsWithIds.put(R.id.ll_common_bottom, 4);
    sViewsWithIds.put(R.id.fb_review, 5);
    sViewsWithIds.put(R.id.fb_save, 6);
  }

  public TpmsReportBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public TpmsReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[5]
        , (android.widget.Button) bindings[6]
        , (android.widget.LinearLayout) bindings[4]
        , (com.raldarex.widgets.recyclerview.GridRecyclerView) bindings[3]
        );
    // Slot 1 is the LinearLayout that holds the include, and slot 0 is the root.
    this.mboundView2 = (android.widget.LinearLayout) bindings[1];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.LinearLayout) bindings[0];
    this.mboundView3.setTag(null);
    this.mboundView1 = (TpmsReportHeaderBinding) bindings[2];
    // Registers the header as a contained binding so that its rebind requests go through this
    // binding.
    setContainedBinding(this.mboundView1);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public void setViewModel(TPMSReportViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // 27 is the same variable id that setVariable accepts.
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TPMSReportViewModel viewModel = mViewModel;
    // 0x3 covers both a new model (0x1) and full invalidation (0x2); e.g. after the constructor's
    // invalidateAll the model, possibly still null, is passed to the header.
    if ((dirtyFlags & 0x3L) != 0) {
      this.mboundView1.setViewModel(viewModel);
    }
    // Runs on every pass, so header changes are applied even when this binding had no bits set.
    ViewDataBinding.executeBindingsOn(mboundView1);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (mboundView1.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Assigned, not ORed; 0x2 alone is enough for executeBindings to push the model again.
        mDirtyFlags = 0x2L;
    }
    mboundView1.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Any other id returns false, and a value of another type fails the cast with
    // ClassCastException.
    if (27 == variableId) {
      setViewModel((TPMSReportViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

}
