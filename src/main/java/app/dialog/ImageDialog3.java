/*
 * Builds a dialog whose middle area is inflated from the image layout, with a scrollable message
 * text view and one button at index 0 labeled with the OK string. Message text can be set before
 * or after onBuildContent, because it is kept in messageSpec and applied again when the view is
 * built.
 */
package app.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ui.BaseDialogFragment;
import ui.IgnoredSoftRegistry;
import ui.UnitChangeNotifier;

import text.EditTextConfigurer;

public class ImageDialog3 extends BaseDialog {

    public TextView messageView;
    public EditTextConfigurer messageSpec;
    public View middleView;
    public ButtonClickHandler positiveListener;
    /**
     * Fallback handler used when no positive listener is set. It returns true for every button
     * index.
     */
    public ButtonClickHandler defaultListener = new ButtonClickHandler() {
        @Override
        public boolean onButtonClick(int which) {
            return true;
        }
    };


    public void setMessageRes(int res) {
        if (messageSpec == null) {
            messageSpec = new EditTextConfigurer();
        }
        messageSpec.setTextRes(res);
        messageSpec.applyTo(messageView);
    }


    public void setMessage(String text) {
        if (messageSpec == null) {
            messageSpec = new EditTextConfigurer();
        }
        messageSpec.setText(text);
        messageSpec.applyToMessage(messageView);
    }


    /**
     * Stores the handler and passes it to putCallback under index 0, the same index that
     * onBuildContent later passes to addButton. Setting it before building also makes
     * onBuildContent choose it over defaultListener.
     */
    public void setPositiveListener(ButtonClickHandler callback) {
        this.positiveListener = callback;
        this.putCallback(0, this.positiveListener);
    }

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup parent) {
        middleView = inflater.inflate(BaseDialogFragment.layout_dialog_image, parent);

        messageView = (TextView) middleView.findViewById(IgnoredSoftRegistry.tv_dialog_message);
        // ScrollingMovementMethod lets a long message scroll inside the text view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // messageSpec stays null until a message setter has run. In that case the layout's own
        // text is left as it is.
        if (messageSpec != null) {
            messageSpec.applyToMessage(messageView);
        }

        setMiddleView(middleView);
        int titleId = UnitChangeNotifier.dialog_btn_ok;
        addButton(0, titleId, positiveListener == null ? defaultListener : positiveListener);
    }
}
