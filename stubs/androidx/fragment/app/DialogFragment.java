package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import compat.HostActivity;

/**
 * Stand-in for AndroidX's DialogFragment: show() builds the dialog with P() over a HostActivity,
 * shows it and reports its dismissal to onDismiss; f_2 holds the arguments.
 */
public class DialogFragment implements DialogInterface.OnDismissListener {
	public Host s;
	public Bundle f_2;
	public Dialog dialog;
	public boolean dismissRequested;

	public Dialog P() {
		return new Dialog(s.a);
	}

	public void show(HostActivity activity) {
		s = new Host(activity);
		dialog = P();
		dialog.setOnDismissListener(this);
		dialog.show();
		//a dismissal asked for while P() was building the dialog
		if (dismissRequested)
			dialog.dismiss();
	}

	public void O(boolean allowStateLoss, boolean fromOnDismiss) {
		if (dialog == null)
			dismissRequested = true;
		else
			dialog.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	/** The fragment's host; a is its activity. */
	public static final class Host {
		public final HostActivity a;

		public Host(HostActivity a) {
			this.a = a;
		}
	}
}
