/*
 * Declares the share dialog's two images and separator, together with one bound variable,
 * shareInfo, a single-argument Kotlin function. A concrete subclass supplies setShareInfo and the
 * views. The static factories inflate or bind R.layout.dialog_qrcode_share, and the shorter
 * overloads pass a null component to the deprecated ones.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;

import kotlin.jvm.functions.Function1;

public abstract class QrCodeShareDialogBinding extends ViewDataBinding {

   public final AppCompatImageView imageLeft;

   public final AppCompatImageView imageRight;

   public final View separator;

   /**
    * A raw Function1, so the argument and result types are not checked at compile time.
    */
   public Function1 shareInfo;

   public QrCodeShareDialogBinding(Object component, View view, int localFieldCount,
                            AppCompatImageView imageLeft,
                            AppCompatImageView imageRight,
                            View separator) {

      super(component, view, localFieldCount);

      this.imageLeft = imageLeft;

      this.imageRight = imageRight;

      this.separator = separator;
   }

   /**
    * Left to the concrete binding for this layout; besides the public field, it is the only way
    * this class offers to change shareInfo.
    */
   public abstract void setShareInfo(Function1 shareInfo);

   public static QrCodeShareDialogBinding bind(View view) {
      // the default component is looked up, but null is passed on
      DataBindingUtil.getDefaultComponent();
      return bind(view,
         null);
   }

   public static QrCodeShareDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToParent, null);
   }

   @Deprecated public static QrCodeShareDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_qrcode_share, root, attachToParent, component);
   }

   @Deprecated public static QrCodeShareDialogBinding bind(View view, Object component) {
      return (QrCodeShareDialogBinding) ViewDataBinding.bind(component, view, R.layout.dialog_qrcode_share);
   }

   /**
    * Inflates without a parent or attachment, so the caller must place the view, for example as
    * the dialog's content.
    */
   public static QrCodeShareDialogBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater,
         null);
   }

   @Deprecated public static QrCodeShareDialogBinding inflate(LayoutInflater inflater, Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_qrcode_share, null, false, component);
   }
}
