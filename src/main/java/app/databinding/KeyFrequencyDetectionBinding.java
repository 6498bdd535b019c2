/*
 * Declares the view fields for the key frequency detection screen and the static entry points that
 * inflate or bind R.layout.activity_key_frequency_detection_layout. The constructor only stores
 * the view references it is given. A concrete subclass such as
 * ActivityKeyFrequencyDetectionLayoutBinding finds those views and passes them in this parameter
 * order. The non-deprecated factories forward to the deprecated overloads with a null component,
 * and those call ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;

public abstract class KeyFrequencyDetectionBinding extends ViewDataBinding {

   /**
    * Set once in the constructor and fixed for the binding's lifetime; the same holds for every
    * view field below.
    */
   public final ConstraintLayout cl;

   public final ConstraintLayout clRootLayout;

   public final View line;

   public final View line2;

   public final View line3;

   /**
    * mProgressBar is a separate bar from the ten numbered ones, progressBar0 through progressBar9.
    */
   public final ProgressBar mProgressBar;

   public final ProgressBar progressBar0;

   public final ProgressBar progressBar1;

   public final ProgressBar progressBar2;

   public final ProgressBar progressBar3;

   public final ProgressBar progressBar4;

   public final ProgressBar progressBar5;

   public final ProgressBar progressBar6;

   public final ProgressBar progressBar7;

   public final ProgressBar progressBar8;

   public final ProgressBar progressBar9;

   public final TextView tvKeyFrequencyInfo;

   public final TextView tvPercent;

   /**
    * The parameter order is the contract with subclasses. Swapping two views of the same type,
    * such as two progress bars or the two text views, still compiles but binds the wrong view.
    */
   public KeyFrequencyDetectionBinding(Object component, View view, int localFieldCount,
                                       ConstraintLayout cl,
                                       ConstraintLayout clRootLayout,
                                       View line,
                                       View line2,
                                       View line3,
                                       ProgressBar mProgressBar,
                                       ProgressBar progressBar0,
                                       ProgressBar progressBar1,
                                       ProgressBar progressBar2,
                                       ProgressBar progressBar3,
                                       ProgressBar progressBar4,
                                       ProgressBar progressBar5,
                                       ProgressBar progressBar6,
                                       ProgressBar progressBar7,
                                       ProgressBar progressBar8,
                                       ProgressBar progressBar9,
                                       TextView tvKeyFrequencyInfo,
                                       TextView tvPercent) {

      // The local field count tells ViewDataBinding how many observable fields to track; the
      // subclass passes 0.
      super(component, view, localFieldCount);

      this.cl = cl;

      this.clRootLayout = clRootLayout;

      this.line = line;

      this.line2 = line2;

      this.line3 = line3;

      this.mProgressBar = mProgressBar;

      this.progressBar0 = progressBar0;

      this.progressBar1 = progressBar1;

      this.progressBar2 = progressBar2;

      this.progressBar3 = progressBar3;

      this.progressBar4 = progressBar4;

      this.progressBar5 = progressBar5;

      this.progressBar6 = progressBar6;

      this.progressBar7 = progressBar7;

      this.progressBar8 = progressBar8;

      this.progressBar9 = progressBar9;

      this.tvKeyFrequencyInfo = tvKeyFrequencyInfo;

      this.tvPercent = tvPercent;
   }

   public static KeyFrequencyDetectionBinding bind(View view) {
      // the default component is looked up, but null is passed on
      DataBindingUtil.getDefaultComponent();
      // Binds an already inflated view, which is expected to come from this layout.
      return bind(view,
         null);
   }

   /**
    * As with LayoutInflater, when attachToParent is false the root only supplies layout
    * parameters, and the caller adds the view itself.
    */
   public static KeyFrequencyDetectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToParent, null);
   }

   @Deprecated public static KeyFrequencyDetectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent, Object component) {
      // Every inflate overload ends here with the same layout id; only root, attachToParent and
      // component differ.
      return ViewDataBinding.inflateInternal(inflater, R.layout.activity_key_frequency_detection_layout, root, attachToParent, component);
   }

   @Deprecated public static KeyFrequencyDetectionBinding bind(View view, Object component) {
      return (KeyFrequencyDetectionBinding) ViewDataBinding.bind(component, view, R.layout.activity_key_frequency_detection_layout);
   }

   /**
    * Inflates with no parent, so the root view gets no layout parameters from a container.
    */
   public static KeyFrequencyDetectionBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater,
         null);
   }

   @Deprecated public static KeyFrequencyDetectionBinding inflate(LayoutInflater inflater, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.activity_key_frequency_detection_layout, null, false, component);
   }
}
