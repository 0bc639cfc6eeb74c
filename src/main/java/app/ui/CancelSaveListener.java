/*
 * Treats cancelling the naming dialog like accepting the default: the recording is saved under the
 * name fixed at construction, then the interstitial is shown and the dialog is closed.
 */
package app.ui;

import android.content.DialogInterface;

import com.nainfomatics.hearing.amplifier.earx.MainActivity;

/** Cancelling the save-name dialog saves under the default name. */
public final class CancelSaveListener implements DialogInterface.OnCancelListener {
	public final MainActivity activity;
	public final String defaultName;

	public CancelSaveListener(MainActivity activity, String defaultName) {
		this.activity = activity;
		this.defaultName = defaultName;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.saveRecording(defaultName);
		activity.showInterstitialAd();
		dialog.dismiss();
	}
}
