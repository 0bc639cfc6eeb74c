package app.ui;

import android.content.DialogInterface;

/** Cancel (back) listener that dismisses the dialog in every mode. */
public final class DismissCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * Mode is stored only; every value dismisses.
	 */
	public final int mode;

	public DismissCancelListener(int mode) {
		this.mode = mode;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		switch (mode) {
			// Both branches dismiss the dialog.
			case 0: dialog.dismiss(); break;
			default: dialog.dismiss(); break;
		}
	}
}
