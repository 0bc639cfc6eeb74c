/*
 * Holds a dialog and a mode, and any click on the bound view dismisses that dialog, since both
 * switch branches act alike.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/** Click listener that dismisses the dialog in every mode. */
public final class DismissClickListener implements View.OnClickListener {
	public final int mode;
	public final Dialog dialog;

	public DismissClickListener(Dialog dialog, int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (mode) {
			case 0: this.dialog.dismiss(); break;
			default: this.dialog.dismiss(); break;
		}
	}
}
