package input;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldarex.foxscan.phone.R;

import app.dialog.ButtonClickHandler;
import app.dialog.InputDialog;
import keyboard.KeyboardHelper;

/**
 * Text input dialog typed on the app's own keyboard (KeyboardHelper), shown under the field in
 * place of the system keyboard; confirm is button 1 and goes to the confirm listener.
 */
public class SelectionDialogFragment extends InputDialog {
    public final KeyboardHelper keyboardHelper = new KeyboardHelper();
    public ButtonClickHandler confirmHandler;

    public View getContentLayout() {
        return middleView;
    }

    public void setInputFilter(InputFilter filter) {
        setInputFilters(filter);
        if (inputView != null) {
            inputView.setFilters(new InputFilter[]{filter});
        }
    }

    public void setHintText(String hint) {
        setHint(hint);
    }

    public void setDialogTitle(String title) {
        setTitleText(title);
    }

    public void setConfirmListener(ButtonClickHandler listener) {
        confirmHandler = listener;
        setPositiveListener(listener);
    }

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup parent) {
        super.onBuildContent(context, inflater, parent);
        ViewGroup content = (ViewGroup) middleView;
        KeyboardView keyboardView = (KeyboardView) inflater.inflate(R.layout.layout_selection_keyboard, content, false);
        content.addView(keyboardView);
        keyboardHelper.init(context, keyboardView, keyboardView);
        keyboardHelper.attachTo(inputView, true);
    }
}
