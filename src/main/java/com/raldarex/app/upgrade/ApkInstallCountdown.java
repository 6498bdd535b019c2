/*
 * Listens to a timer dialog's countdown. Each tick is only logged, and the method returns null.
 * When the countdown ends, it dismisses the dialog it was given.
 */
package com.raldarex.app.upgrade;

import app.dialog.TimerDialog;
import app.log.Logger;

import com.raldarex.widgets.progressbar.CountDownProgress;

class ApkInstallCountdown implements CountDownProgress.TickListener {
	private final InstallFragment installFragment;

	private final TimerDialog dialog;

	/**
	 * The dialog passed in here is the one this listener is attached to, so onFinish closes that
	 * dialog itself.
	 */
	ApkInstallCountdown(InstallFragment installFragment, TimerDialog imageDialog) {
		this.installFragment = installFragment;
		this.dialog = imageDialog;
	}

	@Override
	public void onFinish() {
		Logger.debug(InstallFragment.TAG, "onFinish");
		dialog.dismiss();
	}

	@Override
	public String onTick(long millisUntilFinished, long millisProgress) {
		Logger.debug(InstallFragment.TAG, "onTick: millisUntilFinished: ", millisUntilFinished, ", millisProgress: ", millisProgress);
		return null;
	}
}
