package keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.raldarex.app.diag.keyboard.FXKeyBoardWrapper;

/**
 * The in-app keyboard of the diagnosis input screens: shows the FXKeyBoardWrapper layout for the
 * input's keyboard type in a KeyboardView and types its keys into the attached EditText. Done
 * hides the keyboard and tells the confirm listener.
 */
public class KeyboardHelper {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final FXKeyBoardWrapper wrapper = new FXKeyBoardWrapper();
    private Context context;
    private KeyboardView keyboardView;
    private View container;
    private View contentView;
    private EditText editText;
    private OnConfirmListener confirmListener;

    public void init(Context context, KeyboardView keyboardView, View container) {
        this.context = context;
        this.keyboardView = keyboardView;
        this.container = container;
        if (keyboardView != null) {
            keyboardView.setKeyboard(wrapper.getKeyboard(context));
            keyboardView.setPreviewEnabled(false);
            keyboardView.setOnKeyboardActionListener(actionListener);
        }
    }

    /** The view the keyboard sits under; its taps hide the keyboard (mode 1) through its owner. */
    public void bindRootView(View rootView, int mode) {
        this.contentView = rootView;
    }

    /** Content area shown beside the keyboard. */
    public void attachContent(View content) {
        this.contentView = content;
    }

    public void bindEditText(EditText editText, boolean show) {
        attachTo(editText, show);
    }

    /** Types into this field from now on; shows the keyboard at once when show is set. */
    public void attachTo(EditText editText, boolean show) {
        this.editText = editText;
        if (editText != null) {
            editText.setShowSoftInputOnFocus(false);
        }
        if (show) {
            show();
        }
    }

    /** Keyboard type of the diagnosis input: the FXKeyBoardWrapper.KEYBOARD_TYPE at that index. */
    public void setKeyboardType(Context context, int type) {
        FXKeyBoardWrapper.KEYBOARD_TYPE[] types = FXKeyBoardWrapper.KEYBOARD_TYPE.values();
        FXKeyBoardWrapper.KEYBOARD_TYPE keyboardType = type >= 0 && type < types.length
                ? types[type] : FXKeyBoardWrapper.KEYBOARD_TYPE.UNKNOWN;
        Keyboard keyboard = wrapper.initKeyBoard(context, keyboardType, wrapper.capsLock);
        if (keyboardView != null) {
            keyboardView.setKeyboard(keyboard);
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public boolean isShowing() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {
        hide();
    }

    public void release() {
        if (keyboardView != null) {
            keyboardView.setOnKeyboardActionListener(null);
        }
        keyboardView = null;
        container = null;
        contentView = null;
        editText = null;
        confirmListener = null;
    }

    private final KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                keyboardView.setKeyboard(wrapper.toggleShift());
                keyboardView.invalidateAllKeys();
                return;
            }
            if (primaryCode == Keyboard.KEYCODE_DONE) {
                hide();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                return;
            }
            if (editText == null) {
                return;
            }
            Editable text = editText.getText();
            int start = Math.max(0, editText.getSelectionStart());
            int end = Math.max(start, editText.getSelectionEnd());
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (end > start) {
                    text.delete(start, end);
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
            } else if (primaryCode > 0) {
                text.replace(start, end, String.valueOf((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
