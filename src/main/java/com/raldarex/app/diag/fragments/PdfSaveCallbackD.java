/*
 * Shows a loading_info loading dialog while the WMS PDF is generated after saveReport succeeds,
 * and dismisses it when finished, acting on the fragment reached through the stored listener.
 */
package com.raldarex.app.diag.fragments;

import com.raldarex.app.diag.PdfGenerateAndPrintUtil;
import com.raldarex.foxscan.phone.R;

import app.dialog.LoadingDialog;

public class PdfSaveCallbackD implements PdfGenerateAndPrintUtil.PdfGenerateCallback {
    public final ButtonClickListener buttonListener;

    public PdfSaveCallbackD(ButtonClickListener buttonListener) {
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
