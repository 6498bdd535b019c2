/*
 * Declares six text views for the update info test fragment, with no bound variables, plus static
 * factories that inflate or bind R.layout.fragment_test_update_info. The constructor stores the
 * views it receives from a concrete subclass, which locates them in the inflated layout. The
 * shorter factory overloads look up the default component, discard it and pass null to the
 * deprecated overloads.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;

public abstract class TestUpdateInfoBinding extends ViewDataBinding {

   public final TextView textView1;

   public final TextView textView2;

   public final TextView textView3;

   public final TextView textView4;

   public final TextView textView5;

   public final TextView textView6;

   /**
    * All six parameters are TextViews, so a caller that passes them out of order still compiles
    * but fills each field with the wrong view.
    */
   public TestUpdateInfoBinding(Object component, View view, int localFieldCount,
                         TextView textView1,
                         TextView textView2,
                         TextView textView3,
                         TextView textView4,
                         TextView textView5,
                         TextView textView6) {

      super(component, view, localFieldCount);

      this.textView1 = textView1;

      this.textView2 = textView2;

      this.textView3 = textView3;

      this.textView4 = textView4;

      this.textView5 = textView5;

      this.textView6 = textView6;
   }

   public static TestUpdateInfoBinding bind(View view) {
      // the default component is looked up, but null is passed on
      DataBindingUtil.getDefaultComponent();
      return bind(view,
         null);
   }

   public static TestUpdateInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToParent, null);
   }

   @Deprecated public static TestUpdateInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_test_update_info, root, attachToParent, component);
   }

   /**
    * The cast assumes the view was inflated from this layout.
    */
   @Deprecated public static TestUpdateInfoBinding bind(View view, Object component) {
      return (TestUpdateInfoBinding) ViewDataBinding.bind(component, view, R.layout.fragment_test_update_info);
   }

   /**
    * Inflates with no parent and no attachment, so the caller has to add the returned binding's
    * root to a container.
    */
   public static TestUpdateInfoBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater,
         null);
   }

   @Deprecated public static TestUpdateInfoBinding inflate(LayoutInflater inflater, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_test_update_info, null, false, component);
   }
}
