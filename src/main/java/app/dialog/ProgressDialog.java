/*
 * Shows a horizontal percentage progress bar with an optional message label and hides the bottom
 * area. max, progress and message are stored in fields, so they can be set before onBuildContent.
 * Each setter also updates the view at once if it already exists, and onBuildContent copies the
 * stored values onto the new views.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldarex.widgets.progressbar.PercentProgressBar;

import ui.BaseDialogFragment;
import ui.IgnoredSoftRegistry;

import text.EditTextConfigurer;

public class ProgressDialog extends BaseDialog {

    public PercentProgressBar progressBar;
    /**
     * Both start at 0 and reach progressBar only through setMax, setProgress or onBuildContent.
     */
    public int max = 0;
    public int progress = 0;
    public View middleView;
    public TextView messageView;
    public EditTextConfigurer messageSpec;


    public void setMax(int max) {
        this.max = max;
        if (progressBar != null) {
            progressBar.setMax(max);
        }
    }


    public void setMessageRes(int res) {
        if (messageSpec == null) {
            messageSpec = new EditTextConfigurer();
        }
        messageSpec.setTextRes(res);
        messageSpec.applyToLabel(messageView);
    }


    public void setMessage(String text) {
        if (messageSpec == null) {
            messageSpec = new EditTextConfigurer();
        }
        messageSpec.setText(text);
        messageSpec.applyToLabel(messageView);
    }


    /**
     * Only stores and forwards the value. No range check against max is made here.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }


    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup parent) {
        middleView = inflater.inflate(BaseDialogFragment.layout_dialog_progress, parent);
        progressBar = (PercentProgressBar) middleView.findViewById(IgnoredSoftRegistry.pb_dialog_horizontal);
        // The null check lets a layout without the bar still build. The stored values then simply
        // remain in the fields.
        if (progressBar != null) {
            progressBar.setMax(max);
            progressBar.setProgress(progress);
        }
        messageView = (TextView) middleView.findViewById(IgnoredSoftRegistry.tv_dialog_message);
        if (messageSpec != null) {
            messageSpec.applyToLabel(messageView);
        }
        setMiddleView(middleView);
        setBottomVisibility(View.GONE);
    }
}
