/*
 * Declares the views of the test vehicle search fragment: a scan button and label, a text field, a
 * container and a set button. It also has factories that inflate or bind
 * R.layout.fragment_test_search_vehicle. It holds no bound variables;
 * FragmentTestSearchVehicleBinding finds the views and passes them to the constructor in its
 * parameter order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;

public abstract class TestSearchVehicleBinding extends ViewDataBinding {

   public final Button btnScan;

   /**
    * FragmentTestSearchVehicleBinding fills this from the view with id R.id.et, and fills layout
    * from R.id.ll, so these field names differ from the layout ids.
    */
   public final EditText editText;

   public final LinearLayout layout;

   public final Button set;

   public final TextView tvScan;

   /**
    * btnScan and set are both Buttons, so their order must match, or the two buttons swap without
    * any compile error.
    */
   public TestSearchVehicleBinding(Object component, View view, int localFieldCount,
                            Button btnScan,
                            EditText editText,
                            LinearLayout layout,
                            Button set,
                            TextView tvScan) {

      super(component, view, localFieldCount);

      this.btnScan = btnScan;

      this.editText = editText;

      this.layout = layout;

      this.set = set;

      this.tvScan = tvScan;
   }

   public static TestSearchVehicleBinding bind(View view) {
      // the default component is looked up, but null is passed on
      DataBindingUtil.getDefaultComponent();
      return bind(view,
         null);
   }

   /**
    * Passes attachToParent through; with false, the root is only used for layout parameters.
    */
   public static TestSearchVehicleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToParent, null);
   }

   @Deprecated public static TestSearchVehicleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_test_search_vehicle, root, attachToParent, component);
   }

   @Deprecated public static TestSearchVehicleBinding bind(View view, Object component) {
      return (TestSearchVehicleBinding) ViewDataBinding.bind(component, view, R.layout.fragment_test_search_vehicle);
   }

   public static TestSearchVehicleBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater,
         null);
   }

   @Deprecated public static TestSearchVehicleBinding inflate(LayoutInflater inflater, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_test_search_vehicle, null, false, component);
   }
}
