/*
 * Declares a TPMS pop-up list row, made of a delete icon and the root layout, plus five bound
 * variables whose setters are left to a concrete subclass such as ItemTpmsPopListLayoutBinding.
 * That subclass turns the setters into dirty bits and view updates. The factories here inflate or
 * bind R.layout.item_tpms_pop_list_layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.app.diag.adapters.TPMSPOPListAdapter;
import com.raldarex.foxscan.phone.R;

public abstract class TpmsPopListItemBinding extends ViewDataBinding {

   public final ImageView icon;

   public final LinearLayout root;

   /**
    * The variables are public fields, but assigning them directly sets no dirty bit and requests
    * no rebind; use the setters so the views follow.
    */
   public TPMSPOPListAdapter adapter;

   /**
    * Boxed so it can be null; ItemTpmsPopListLayoutBinding treats a null selected or visible as
    * false.
    */
   public Boolean selected;

   public String text;

   /**
    * Not shown in any view; it is passed with text to the adapter's block when the row or icon is
    * clicked.
    */
   public Integer position;

   public Boolean visible;

   public TpmsPopListItemBinding(Object component, View view, int localFieldCount,
                                 ImageView icon,
                                 LinearLayout root) {

      super(component, view, localFieldCount);

      this.icon = icon;

      this.root = root;
   }

   public abstract void setAdapter(TPMSPOPListAdapter adapter);

   public abstract void setSelected(Boolean selected);

   public abstract void setText(String text);

   public abstract void setPosition(Integer position);

   public abstract void setVisible(Boolean visible);

   public static TpmsPopListItemBinding bind(View view) {
      // the default component is looked up, but null is passed on
      DataBindingUtil.getDefaultComponent();
      return bind(view,
         null);
   }

   public static TpmsPopListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToParent, null);
   }

   @Deprecated public static TpmsPopListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.item_tpms_pop_list_layout, root, attachToParent, component);
   }

   @Deprecated public static TpmsPopListItemBinding bind(View view, Object component) {
      return (TpmsPopListItemBinding) ViewDataBinding.bind(component, view, R.layout.item_tpms_pop_list_layout);
   }

   public static TpmsPopListItemBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater,
         null);
   }

   @Deprecated public static TpmsPopListItemBinding inflate(LayoutInflater inflater, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.item_tpms_pop_list_layout, null, false, component);
   }
}
