/*
 * Shows a loading_info loading dialog while the email dialog's PDF is generated when the user does
 * not send, and dismisses it when finished, through the listener's fragment.
 */
package com.raldarex.app.diag.fragments;

import com.raldarex.app.diag.PdfGenerateAndPrintUtil;
import com.raldarex.foxscan.phone.R;

import app.dialog.LoadingDialog;

public class PdfSaveCallbackC implements PdfGenerateAndPrintUtil.PdfGenerateCallback {

    public final ButtonClickListener buttonListener;

    public PdfSaveCallbackC(ButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void onStarted() {
        buttonListener.fragment.showLoading2(new LoadingDialog.Builder(R.string.loading_info));
    }

    @Override
    public void onFinished() {
        buttonListener.fragment.dismissLoading();
    }
}
