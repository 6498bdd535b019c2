/*
 * Progress dialog with a percentage bar and a message and no buttons. Progress, maximum and
 * message may arrive before the view exists. They are cached in fields and in the text configurer,
 * then applied when onBuildContent creates the views.
 */
package com.raldarex.app.diag.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.callbacks.IndexStringView;

import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.progressbar.PercentProgressBar;

import mvp.DiagPresenter;

import text.EditTextConfigurer;

public class ProgressDialog extends BaseDialogFragment<DiagPresenter> implements IndexStringView {
    public View contentView;
    public TextView messageView;
    public PercentProgressBar progressBar;
    public EditTextConfigurer messageHelper;

    /**
     * Cached values are replayed into the bar when the content is built. Both start at 0.
     */
    public int max = 0;
    public int progress = 0;

    @Override
    public void showSpan(int progress, int max) {
        this.progress = progress;
        this.max = max;
        if (progressBar != null) {
            progressBar.setMax(max);
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void showTitle(String message) {
        if (messageHelper == null) {
            // The configurer is created on first use and keeps the text for a message view built
            // later.
            messageHelper = new EditTextConfigurer();
        }
        messageHelper.setText(message);
        messageHelper.applyTo(messageView);
    }

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        contentView = inflater.inflate(R.layout.layout_dialog_progress, viewGroup);
        progressBar = contentView.findViewById(R.id.pb_dialog_horizontal);
        // Applies the progress and maximum received before the bar existed.
        showSpan(progress, max);

        messageView = (TextView) contentView.findViewById(R.id.tv_dialog_message);
        if (messageHelper != null) {
            messageHelper.applyTo(messageView);
        }
        setMiddleView(contentView);
        // Hides the button bar, so the dialog has no buttons.
        setBottomVisibility(View.GONE);
    }
}
