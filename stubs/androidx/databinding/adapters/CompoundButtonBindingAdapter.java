// Stand-in for the data-binding adapters' CompoundButtonBindingAdapter: checks a button only when its
// state differs, and reports user changes to a listener and an inverse-binding listener.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

public class CompoundButtonBindingAdapter {

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    public static void setListeners(CompoundButton view, CompoundButton.OnCheckedChangeListener listener,
            InverseBindingListener attrChange) {
        if (attrChange == null) {
            view.setOnCheckedChangeListener(listener);
            return;
        }
        view.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null) {
                listener.onCheckedChanged(button, isChecked);
            }
            attrChange.onChange();
        });
    }
}
